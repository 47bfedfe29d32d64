/*
 * Serves as the settings menu: every row and the logout button go to onClick, which opens the
 * matching screen with the extras it expects. Logging out first asks for confirmation in a shared
 * dialog, then posts to the server. Only a successful response clears the stored login state and
 * closes the page. The phone row reads the account from SPUtils, while logout writes its flags
 * through SharedPreferencesUtil.
 */
package com.valbevan.rebate.activity.setting;

import com.valbevan.rebate.activity.BindPhoneActivity;
import com.valbevan.rebate.activity.FeedBackActivity;
import com.valbevan.rebate.activity.UserInfoActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.valbevan.rebate.R;
import com.valbevan.rebate.custom.listener.NoDoubleClickListener;
import com.valbevan.rebate.helper.SPUtils;
import com.valbevan.rebate.util.DialogUtil;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApi;

/**
 * 设置：个人信息、绑定手机、绑定微信、登录密码、意见反馈和退出登录。
 * 账号是手机号时绑定手机页显示已绑定（type "1"），否则显示绑定表单；
 * 已登录的账号都有密码，密码页显示修改表单（type "1"）。
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every clickable id is routed to this activity's onClick, so a new row needs both a
        // registration here and a case there.
        setContentView(R.layout.activity_user_setting);
        findViewById(R.id.ll_setting_back).setOnClickListener(this);
        findViewById(R.id.tv_setting_user_info).setOnClickListener(this);
        findViewById(R.id.tv_setting_bind_phone).setOnClickListener(this);
        findViewById(R.id.tv_setting_bind_wx).setOnClickListener(this);
        findViewById(R.id.tv_setting_pwd).setOnClickListener(this);
        findViewById(R.id.tv_setting_feedback).setOnClickListener(this);
        findViewById(R.id.btn_setting_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_setting_back:
                finish();
                break;
            case R.id.tv_setting_user_info:
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            case R.id.tv_setting_bind_phone:
                Intent bind = new Intent(this, BindPhoneActivity.class);
                // An account that passes HttpUtil.isMobileNUM sends "1"; any other value,
                // including an empty one, sends "0".
                bind.putExtra("type", HttpUtil.isMobileNUM(SPUtils.getStringData("userAccount")) ? "1" : "0");
                startActivity(bind);
                break;
            case R.id.tv_setting_bind_wx:
                startActivity(new Intent(this, BindWXActivity.class));
                break;
            case R.id.tv_setting_pwd:
                Intent pwd = new Intent(this, ResetPwdActivity.class);
                pwd.putExtra("type", "1");
                startActivity(pwd);
                break;
            case R.id.tv_setting_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.btn_setting_logout:
                // The first listener is the confirm action and the second the cancel action; both
                // hide the shared dialog before doing anything else.
                DialogUtil.showCommonDialog(this, "确定退出登录吗？", new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        DialogUtil.hideCommonDialog();
                        logout();
                    }
                }, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        DialogUtil.hideCommonDialog();
                    }
                });
                break;
        }
    }

    // 退出登录：服务器确认后才清除本地登录状态
    private void logout() {
        // Only onSuccess is handled, so a failed request leaves the login flag, username and
        // password as they were and keeps this page open.
        OkGo.<String>post(WebApi.USER_OPER_LOG_OUT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("LOG_OUT", response.body());
                        // The keys are overwritten with false and empty strings, so later reads of
                        // them get logged-out values.
                        SharedPreferencesUtil.saveData(SettingActivity.this, "islogin", false);
                        SharedPreferencesUtil.saveData(SettingActivity.this, "username", "");
                        SharedPreferencesUtil.saveData(SettingActivity.this, "password", "");
                        // Finishing returns to the previous screen; nothing here starts another
                        // page.
                        finish();
                    }
                });
    }
}
