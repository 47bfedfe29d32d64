/*
 * Shows the customer service screen, with a back button that closes it and a dial button that
 * opens a confirmation dialog. Confirming places a call with ACTION_CALL. On API 23 and later, if
 * CALL_PHONE is not yet granted, the screen asks for it first, and onRequestPermissionsResult
 * places the call once the permission is granted.
 */
package com.valbevan.rebate.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.view.ViewDialog;

/**
 * 咨询服务
 */
public class ServiceActivity extends BaseActivity {

    private ImageView myrebate_back_btn; //返回按钮
    private TextView myrebate_title; //页面标题
    private ImageButton btnDial;//拨打号码按钮
    private ViewDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        
        myrebate_back_btn = (ImageView)findViewById(R.id.myrebate_back_btn);
        myrebate_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceActivity.this.finish();
            }
        });

        myrebate_title = (TextView)findViewById(R.id.myrebate_title);
        myrebate_title.setText("咨询服务");

        //拨打客服电话
        btnDial = (ImageButton)findViewById(R.id.imageButton1);
        btnDial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        
        initData();
    }

    public void initData() {

    }

    public void showDialog() {
        // The dialog is created once and reused; its text and button listeners are set again on
        // each call.
        if (dialog == null) {
            dialog = new ViewDialog(this, true);
        }

        dialog.setContentText("拨打400-000-0000?");
        dialog.setRightBtnListener(R.string.dialog_ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:400-000-0000"));
                // From API 23 CALL_PHONE is checked at runtime. If it is not granted, it is
                // requested, and onRequestPermissionsResult places the call once it is.
                if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                } else {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                }
            }
        });
        dialog.setLeftBtnListener(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the one passed to requestPermissions. An empty grantResults
        // array, which the platform returns when the request is interrupted, places no call.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000")));
        }
    }
}
