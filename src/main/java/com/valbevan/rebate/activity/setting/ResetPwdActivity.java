/*
 * Runs a password screen with two modes chosen by the "type" intent extra: changing a password
 * (original, new, confirm) or setting a new one (new, confirm). onCreate binds views through
 * ButterKnife, then initData picks the visible layout and wires text watchers that show each
 * field's clear button only while the field has text. Taps reach OnClick, which routes to setPwd
 * or resetPwd; these validate input locally, open a progress dialog held in pd, and post the form
 * with OkGo. The response callbacks dismiss pd, clear the saved login state on code "200" and show
 * a success dialog whose OK button can return to LoginActivity.
 */
package com.valbevan.rebate.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.base.Consts;
import com.valbevan.rebate.helper.SPUtils;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.pelnelix.myutils.base.ToastUtil;
import com.valbevan.rebate.utils.Util;
import com.valbevan.rebate.view.ViewDialog;
import com.valbevan.rebate.view.ViewProgressDialog;

import org.json.JSONObject;

public class ResetPwdActivity extends AppCompatActivity {
    @BindView(R.id.tv_pass_title)
    TextView tv_pass_title;
    @BindView(R.id.et_set_pass_new)
    EditText et_set_pass_new;
    @BindView(R.id.et_set_pass_ok)
    EditText et_set_pass_ok;
    @BindView(R.id.et_origin_pass)
    EditText et_origin_pass;
    @BindView(R.id.et_new_pass)
    EditText et_new_pass;
    @BindView(R.id.et_new_pass_ok)
    EditText et_new_pass_ok;
    @BindView(R.id.ll_set_pass)
    LinearLayout ll_set_pass;
    @BindView(R.id.ll_change_pass)
    LinearLayout ll_change_pass;
    @BindView(R.id.ib_pass_new_clear)
    ImageButton ib_pass_new_clear;
    @BindView(R.id.ib_ori_clear)
    ImageButton ib_ori_clear;
    @BindView(R.id.ib_new_clear)
    ImageButton ib_new_clear;
    private ViewDialog dialog;
    private ViewProgressDialog pd;
    @BindView(R.id.ib_set_pass_new_clear)
    ImageButton ib_set_pass_new_clear;
    @BindView(R.id.ib_set_pass_ok_clear)
    ImageButton ib_set_pass_ok_clear;
    @BindView(R.id.set_pass_see)
    ImageView set_pass_see;
    /**
     * Visibility flag read and flipped by both eye icons in OnClick; false means the confirm field
     * is masked. There is one flag for both icons, not one per icon.
     */
    private boolean see=false;
    @BindView(R.id.iv_change_pass_see)
    ImageView iv_change_pass_see;
    /**
     * Mode from the launching intent: "1" selects the change-password layout, any other value the
     * set-password layout.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        ButterKnife.bind(this);

        // initData calls type.equals straight away, so the launching intent has to supply this
        // extra before the screen can build.
        type = getIntent().getStringExtra("type");
        initData();
    }

    private void initData() {
        // Only one of the two form containers is visible at a time; the title reads "change
        // password" for "1" and "set password" for every other value.
        if (type.equals("1")){
            ll_change_pass.setVisibility(View.VISIBLE);
            ll_set_pass.setVisibility(View.GONE);
            tv_pass_title.setText("修改密码");
        }else {
            ll_change_pass.setVisibility(View.GONE);
            ll_set_pass.setVisibility(View.VISIBLE);
            tv_pass_title.setText("设置密码");
        }
        // Each watcher below ties one field to its clear button: the button shows while the text
        // length is above zero and hides when it drops to zero, which also happens after a clear
        // button sets the field's text to empty.
        et_set_pass_new.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    ib_set_pass_new_clear.setVisibility(View.VISIBLE);
                }else {
                    ib_set_pass_new_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_set_pass_ok.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    ib_set_pass_ok_clear.setVisibility(View.VISIBLE);
                }else {
                    ib_set_pass_ok_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_origin_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    ib_ori_clear.setVisibility(View.VISIBLE);
                }else {
                    ib_ori_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_new_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    ib_new_clear.setVisibility(View.VISIBLE);
                }else {
                    ib_new_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The change form's confirm field is paired with ib_pass_new_clear, not ib_new_clear,
        // which belongs to et_new_pass.
        et_new_pass_ok.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    ib_pass_new_clear.setVisibility(View.VISIBLE);
                }else {
                    ib_pass_new_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Single handler for all ten clickable views; each id in the annotation needs a matching case
     * below, since an id with no case falls through the switch and does nothing.
     */
    @OnClick({R.id.ll_set_pass_back,R.id.btn_set_pass_submit, R.id.btn_change_pass_submit
    ,R.id.ib_set_pass_new_clear,R.id.ib_set_pass_ok_clear,R.id.set_pass_see
    ,R.id.ib_ori_clear,R.id.ib_new_clear,R.id.ib_pass_new_clear
    ,R.id.iv_change_pass_see})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.ll_set_pass_back:
                finish();
                break;
            case R.id.btn_set_pass_submit:
                setPwd();
                break;
            case R.id.btn_change_pass_submit:
                resetPwd();
                break;
            case R.id.ib_set_pass_new_clear:
                et_set_pass_new.setText("");
                break;
            case R.id.ib_set_pass_ok_clear:
                et_set_pass_ok.setText("");
                break;
            case R.id.ib_ori_clear:
                et_origin_pass.setText("");
                break;
            case R.id.ib_new_clear:
                et_new_pass.setText("");
                break;
            case R.id.ib_pass_new_clear:
                et_new_pass_ok.setText("");
                break;
            // Flips see and the icon's selected state, then shows et_set_pass_ok as plain text
            // when see becomes true and masks it when see becomes false; the new-password field
            // above it keeps its masking either way.
            case R.id.set_pass_see:
                if (!see){
                    set_pass_see.setSelected(true);
                    see=true;
                    et_set_pass_ok.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    set_pass_see.setSelected(false);
                    see=false;
                    et_set_pass_ok.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }
                break;
            // Same toggle for the change form's confirm field; because it shares see with the
            // other icon, the next state depends on whichever icon was tapped last.
            case R.id.iv_change_pass_see:
                if (!see){
                    iv_change_pass_see.setSelected(true);
                    see=true;
                    et_new_pass_ok.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    iv_change_pass_see.setSelected(false);
                    see=false;
                    et_new_pass_ok.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }
                break;
        }
    }

    /**
     * Validates the set form in order and stops at the first failing rule with a toast; only when
     * every rule passes does it open the progress dialog and call setpwd.
     */
    private void setPwd() {
        String pwd=et_set_pass_new.getText().toString().trim();
        String repwd=et_set_pass_ok.getText().toString().trim();
        // Example: new "abc12", confirm "abc1" passes the empty check, then fails the length test
        // (4 < 6). The length and Util.isPassword checks read the confirm field, but the final
        // equality test means any submitted pwd equals repwd and so passed them too.
        if (et_set_pass_new.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else if (et_set_pass_ok.getText().toString().trim().length() < 6) {
            Toast.makeText(this, "密码由6-20位数字或字母组成", Toast.LENGTH_SHORT).show();
        }else if (!Util.isPassword(et_set_pass_ok.getText().toString().trim())){
            Toast.makeText(this, "密码由6-20位数字或字母组成", Toast.LENGTH_SHORT).show();
        }else if (repwd.equals("") || !repwd.equals(pwd)) {
            Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
        } else  {
            showProgress(R.string.progressdialog_setypwd, true);
                // This path reads the user id from SPUtils "usercode", while the change path uses
                // the "userId" that the log-in stores.
                String userId = SPUtils.getStringData("usercode");
                setpwd(userId, pwd, repwd);
        }

    }

    /**
     * Validates the change form: original password non-empty, new password non-empty, at least 6
     * characters and accepted by Util.isPassword, then the confirm field equal to it; the first
     * failure shows a toast and nothing is sent.
     */
    private void resetPwd() {
        String cspwd = et_origin_pass.getText().toString().trim();
        String pwd = et_new_pass.getText().toString().trim();
        String repwd=et_new_pass_ok.getText().toString().trim();
        if (cspwd.equals("")) {
            Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
        } else if (pwd.equals("")) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
        } else if (pwd.length() < 6) {
            Toast.makeText(this, "密码由6-20位数字或字母组成", Toast.LENGTH_SHORT).show();
        } else if (!Util.isPassword(pwd)){
            Toast.makeText(this, "密码由6-20位数字或字母组成", Toast.LENGTH_SHORT).show();
        } else if (repwd.equals("") || !repwd.equals(pwd)) {
            Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
        } else  {
            showProgress(R.string.progressdialog_modifypwd, true);
            String userId = SharedPreferencesUtil.getData(this, "userId", "");
            reSetPwd(userId, cspwd, pwd, repwd);
        }
    }

    /**
     * 显示进度dialog
     */
    public void showProgress(int res, boolean isCancelable) {
        // Cancels any dialog still held in pd before replacing it, so a second submit does not
        // leave an older dialog on screen with no reference to dismiss it.
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(this, getResources().getString(res));
        pd.show();
    }


    /**
     * 设置密码
     */
    private void setpwd(String userId, String pwd, String repwd) {
        // Posts userId, pwd and repwd as form parameters; the reply is handled later in the
        // callback below. The User-Agent here is only the app token, while reSetPwd prefixes the
        // WebView default agent.
        OkGo.getInstance().<String>post("https://m.shop.example/api/user/resetnew")
                .params("userId", userId)
                .params("pwd", pwd)
                .params("repwd", repwd)
                .headers("User-Agent", " ExampleAppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The progress dialog is dismissed before parsing, so it closes whatever
                        // the reply contains.
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Log.e("RESET_NEW", response.body().toString());
                        try {
                            // Any JSON error, including a missing "code", "message" or "data" key,
                            // is caught below and printed, leaving the user with no toast or
                            // dialog.
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            // The value is discarded, but getString throws when "data" is absent,
                            // so a reply without that key never reaches the code check.
                            jsonObject.getString("data");
                            if (code.equals("200")) {
                                // Code "200": logs the user out locally by clearing islogin and
                                // username and overwriting the stored password, then shows the
                                // success dialog.
                                SharedPreferencesUtil.saveData(ResetPwdActivity.this, "islogin", false);
                                SharedPreferencesUtil.saveData(ResetPwdActivity.this, "username", "");
                                try {
                                    // An exception from HttpUtil.EncryptAsDoNet is caught here on
                                    // its own, so showDialog still runs after the other
                                    // preferences are saved.
                                    SharedPreferencesUtil.saveData(ResetPwdActivity.this, "password", HttpUtil.EncryptAsDoNet("","CHANGEME"));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                showDialog();
                            }else {
                                // Code "500" gets a fixed system-error toast; any other code shows
                                // the server's message text.
                                if (code.equals("500")){
                                    ToastUtil.showShort(ResetPwdActivity.this,"系统异常");
                                }else {
                                    ToastUtil.showShort(ResetPwdActivity.this,message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                });
    }

    /**
     * Reuses one ViewDialog stored in dialog and shared with showResetDialog; the text and OK
     * listener are set again on every call, replacing the earlier ones.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new ViewDialog(this, false);
        }
        dialog.setContentText("设置成功");
        dialog.setRightBtnListener(R.string.dialog_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OK button acts only when Consts.SIM_ISOK is false: it opens LoginActivity
                // with flag 7, sets result 1 for the caller and closes this screen. When the flag
                // is true this listener does nothing.
                if (!Consts.SIM_ISOK){
                    //sim卡无效 跳转登陆页面
                    //跳转到登录页面
                    Intent intent=new Intent(ResetPwdActivity.this,LoginActivity.class);
                    intent.putExtra("flag",7);
                    startActivity(intent);
                    setResult(1);
                    finish();

                }
            }
        });
        dialog.show();
    }
    /**
     * Same as showDialog but with the "changed successfully" text; called after the change request
     * returns code "200".
     */
    public void showResetDialog() {
        if (dialog == null) {
            dialog = new ViewDialog(this, false);
        }
        dialog.setContentText("修改成功");
        dialog.setRightBtnListener(R.string.dialog_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Consts.SIM_ISOK){
                    //sim卡无效 跳转登陆页面
                    //跳转到登录页面
                    Intent intent=new Intent(ResetPwdActivity.this,LoginActivity.class);
                    intent.putExtra("flag",7);
                    startActivity(intent);
                    setResult(1);
                    finish();

                }
            }
        });
        dialog.show();
    }
    /**
     * Sends the change request with the original password as cspwd plus the new pair; the callback
     * mirrors setpwd's handling of codes, parse errors and the progress dialog.
     */
    private void reSetPwd(String userId, String cspwd, String pwd, String repwd) {
        // The User-Agent joins the WebView default agent for the application context with the app
        // token.
        OkGo.getInstance().<String>post("https://m.shop.example/api/user/resetbypwd")
                .params("userId", userId)
                .params("cspwd", cspwd)
                .params("pwd", pwd)
                .params("repwd", repwd)
                .headers("User-Agent", WebSettings.getDefaultUserAgent(getApplicationContext()) + " ExampleAppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Log.e("RESET_BYPWD", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            jsonObject.getString("data");
                            if (code.equals("200")) {
                                SharedPreferencesUtil.saveData(ResetPwdActivity.this, "islogin", false);
                                SharedPreferencesUtil.saveData(ResetPwdActivity.this, "username", "");
                                // Unlike the set path, the stored password is set to empty text
                                // here instead of an encrypted value.
                                SharedPreferencesUtil.saveData(ResetPwdActivity.this, "password", "");
                                showResetDialog();
                            }else {
                                if (code.equals("500")){
                                    ToastUtil.showShort(ResetPwdActivity.this,"系统异常");
                                }else {
                                    ToastUtil.showShort(ResetPwdActivity.this,message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                });
    }



    /**
     * Default back handling; leaving this way sets no result, unlike the OK path of the success
     * dialogs, which sets 1.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
