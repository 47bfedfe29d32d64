/*
 * Shows a fixed confirmation layout whose single image button finishes the activity, returning to
 * the screen beneath it.
 */
package com.valbevan.rebate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.valbevan.rebate.R;

public class PasswordEmailSuccessActivity extends BaseActivity {
    private ImageButton btnDetail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_email_success);
        initView();
    }

    public void initView() {
        btnDetail = (ImageButton)findViewById(R.id.email_home);
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is passed back; finishing simply pops this screen.
                finish();
            }
        });
    }
}
