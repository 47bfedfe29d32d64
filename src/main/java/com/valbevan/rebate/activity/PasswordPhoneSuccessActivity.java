/*
 * Shows a confirmation screen built from the "phone" extra: a title taken from a string resource
 * and a message with the phone inserted. The image button finishes the activity.
 */
package com.valbevan.rebate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valbevan.rebate.R;

public class PasswordPhoneSuccessActivity extends BaseActivity {
    private ImageButton btnGo;
    private TextView myrebate_title;
    private TextView tvDesc;
    private String phone = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_phone_success);
        // If the extra is absent, getStringExtra returns null, which replaces the "" default, and
        // String.format then prints "null" in the message.
        phone = getIntent().getStringExtra("phone");
        initView();
    }

    public void initView() {
        myrebate_title = (TextView)findViewById(R.id.myrebate_title);
        myrebate_title.setText(getResources().getString(R.string.myrebate_order_commit));
        tvDesc = (TextView)findViewById(R.id.textView1);
        // The single %s receives the phone value unchanged.
        String desc = String.format("恭喜你！已成功为%s账户充值密码，欢迎回家~",phone);
        tvDesc.setText(desc);
        btnGo = (ImageButton)findViewById(R.id.phone_go);
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
