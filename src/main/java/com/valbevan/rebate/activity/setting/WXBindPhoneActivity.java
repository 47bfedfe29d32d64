/*
 * Lets a user bind a phone number with an SMS code; on success it stores the login session and
 * returns RESULT_OK. All clicks go through onClick, which checks the phone and code fields and
 * then calls send_SMS or bindPhone. If the agreement checkbox, mirrored into pCheck, is unticked,
 * privacyTipsDialog is shown first and its confirm button calls bindPhone. A successful SMS
 * request starts a 60-second countdown on the send button, driven by mHandler messages, and any
 * failure restores the button through enableCode. Both agreement links open WebviewActivity with a
 * url extra.
 */
package com.valbevan.rebate.activity.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.webview.WebviewActivity;
import com.valbevan.rebate.base.SPData;
import com.valbevan.rebate.helper.SPUtils;
import com.valbevan.rebate.javabean.user.LoginBean;
import com.valbevan.rebate.utils.HttpUtil;
import com.pelnelix.myutils.base.ToastUtil;

import java.util.List;

import okhttp3.Cookie;

import org.json.JSONException;
import org.json.JSONObject;

public class WXBindPhoneActivity extends AppCompatActivity {

    @BindView(R.id.et_phone_bind)
    EditText et_phone_bind;
    @BindView(R.id.et_code_bind)
    EditText et_code_bind;
    @BindView(R.id.cb_bind)
    CheckBox cb_bind;
    @BindView(R.id.btn_send_code)
    TextView btn_send_code;

    private String openId;

    /**
     * Mirrors the agreement checkbox. It starts false, so an untouched box counts as unticked and
     * the bind button goes through the confirmation dialog.
     */
    private boolean pCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_bind_phone);
        ButterKnife.bind(this);
        // Updated on every toggle, so onClick reads the box state from this flag instead of
        // querying the view.
        cb_bind.setOnCheckedChangeListener((buttonView, isChecked) -> pCheck = isChecked);
        openId = getIntent().getStringExtra("openId");
    }

    @OnClick({R.id.btn_phone_bind_back, R.id.btn_send_code, R.id.btn_bind_phone, R.id.tv_bind_info, R.id.tv_bind_privacy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_phone_bind_back:
                // Goes back by starting LoginActivity explicitly and finishing this screen, not by
                // popping the back stack.
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_send_code:
                // send_SMS runs the same phone checks again; here they only decide whether to call
                // it and which toast to show.
                if (TextUtils.isEmpty(et_phone_bind.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请先输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!HttpUtil.isMobileNUM(et_phone_bind.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请输入11位有效手机号", Toast.LENGTH_SHORT).show();
                } else {
                    send_SMS();
                }
                break;
            case R.id.btn_bind_phone:
                if (TextUtils.isEmpty(et_phone_bind.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请先输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!HttpUtil.isMobileNUM(et_phone_bind.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请输入11位有效手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_code_bind.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请输入手机验证码", Toast.LENGTH_SHORT).show();
                } else if (et_code_bind.getText().toString().trim().length() != 6) {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机验证码~", Toast.LENGTH_SHORT).show();
                } else {

                    // An unticked box does not block binding. It routes to privacyTipsDialog,
                    // whose confirm button calls bindPhone directly.
                    if (!pCheck) {
                        privacyTipsDialog();
                    } else bindPhone();
                }
                break;
            case R.id.tv_bind_info:
                Intent info = new Intent(this, WebviewActivity.class);
                info.putExtra("url", "https://m.shop.example/file?name=UserAgreement");
                startActivity(info);
                break;
            case R.id.tv_bind_privacy:
                Intent priv = new Intent(this, WebviewActivity.class);
                priv.putExtra("url", "https://m.shop.example/file?name=PrivacyPolicy");
                startActivity(priv);
                break;
        }
    }

    /**
     * Drives the resend countdown. Each message 100 carries the seconds left in obj, shows them,
     * and reposts itself one second later with one less. It is built in a field initializer, so it
     * uses the looper of the thread that constructs the activity, which is the main thread its
     * view updates need.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                int i = (int) msg.obj;
                // Starting from 60, the label shows 60, 59, … 1 over about a minute. The message
                // carrying 0 re-enables the button, which has been disabled since send_SMS.
                if (i > 0) {
                    btn_send_code.setText(String.format("重新发送(%s秒)", String.valueOf(i)));
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(100, i - 1), 1000);
                    btn_send_code.setBackgroundColor(Color.WHITE);
                    btn_send_code.setTextColor(Color.parseColor("#868686"));
                } else {
                    btn_send_code.setEnabled(true);
                    btn_send_code.setText("获取验证码");
                    btn_send_code.setBackgroundColor(Color.WHITE);
                    btn_send_code.setTextColor(Color.parseColor("#0060FF"));
                }
            }
            // Returning false lets the Handler's own handleMessage run as well; that adds nothing
            // here.
            return false;
        }
    });


    private void send_SMS() {
        String phone = et_phone_bind.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getApplicationContext(), "请先输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!HttpUtil.isMobileNUM(phone)) {
            Toast.makeText(getApplicationContext(), "请输入11位有效手机号", Toast.LENGTH_SHORT).show();
        } else  {
            // Disabled before the request so repeated taps cannot send again. It comes back
            // through enableCode on any failure, or when the countdown reaches zero after a
            // success.
            btn_send_code.setEnabled(false);
            OkGo.<String>get("https://m.shop.example/api/user/sendSMS")
                    .params("tel", phone)
                    .params("templateid", "83")
                    .headers("User-Agent", " zm123AppAndroid")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                            String json = response.body();
                            Log.e("SENDCODE_SMS", json);

                            try {
                                // getString throws JSONException if code, message or data is
                                // missing. That jumps to the catch and restores the button, even
                                // when the reply carried a success code.
                                JSONObject jsonObject = new JSONObject(json);
                                String code = jsonObject.getString("code");
                                String message = jsonObject.getString("message");
                                String data = jsonObject.getString("data");

                                // Only "1" counts as sent here, unlike the "200" that bindPhone
                                // expects. Any other code restores the button and shows no
                                // message.
                                if (code.equals("1")) {

                                    // Starts the countdown at 60 seconds; the button stays
                                    // disabled until it reaches zero.
                                    mHandler.sendMessage(mHandler.obtainMessage(100, 60));

                                    // Masks the middle four digits: for example, 12345678901
                                    // becomes 123****8901. The substring indexes expect the
                                    // 11-digit number the validation messages ask for.
                                    String phonex = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                                    ToastUtil.showShort(getApplicationContext(), String.format("验证码已发送至您的%s手机，请注意查收!", phonex));

                                } else {
                                    enableCode();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                                enableCode();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);

                            // On a network or HTTP failure the button is given back at once, with
                            // no countdown.
                            enableCode();
                        }
                    });
        }
    }

    /**
     * Reads the trimmed code and phone when called, so the dialog path sends whatever the fields
     * hold at the moment confirm is tapped.
     */
    private void bindPhone() {
        OkGo.<String>post("https://m.shop.example/api//wx/bindByPhone").params("SMSCode", et_code_bind.getText().toString().trim())
                .params("phone", et_phone_bind.getText().toString().trim())
                .headers("User-Agent", " zm123AppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            String data = jsonObject.getString("data");

                            // Only "200" binds. Other codes show the server's message, and JSON
                            // errors and network failures show 绑定失败; the screen stays as it is.
                            if (code.equals("200")) {

                                // Takes every cookie in OkGo's store whose string starts with
                                // token and whose domain contains the API host. It joins them with
                                // no separator and saves the result as the session cookie.
                                List<Cookie> cookies = OkGo.getInstance().getCookieJar().getCookieStore().getAllCookie();
                                StringBuilder buffer = new StringBuilder();
                                for (Cookie cookie : cookies) {
                                    if (cookie.toString().startsWith("token")) {
                                        if (cookie.domain().contains("m.shop.example")) {
                                            buffer.append(cookie.toString());
                                        }
                                    }
                                }
                                String cookieStr = buffer.toString();

                                SPData.saveCookie(getApplicationContext(), cookieStr);
                                // data holds the user object. Its userId is saved both through
                                // SPUtils under usercode and through SPData, and its token through
                                // SPData.
                                LoginBean loginBean = JSON.parseObject(data, LoginBean.class);
                                String userCode = loginBean.getUserId();
                                SPUtils.saveData("usercode", userCode);
                                SPData.saveUserID(getApplicationContext(), userCode);
                                SPData.saveToken(getApplicationContext(), loginBean.getToken());

                                ToastUtil.showShort(getApplicationContext(), "绑定成功！");
                                // Marks the app as logged in and hands RESULT_OK back to the
                                // caller before closing.
                                SPUtils.saveData("islogin", true);
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                ToastUtil.showShort(getApplicationContext(), message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showShort(getApplicationContext(), "绑定失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort(getApplicationContext(), "绑定失败");
                    }
                });
    }

    /**
     * Restores the idle look of the send button, the same state the countdown leaves when it hits
     * zero.
     */
    private void enableCode() {
        btn_send_code.setEnabled(true);
        btn_send_code.setText("获取验证码");
        btn_send_code.setBackgroundColor(Color.WHITE);
        btn_send_code.setTextColor(Color.parseColor("#0060FF"));
    }

    //隐私政策提示框
    private void privacyTipsDialog() {

        // Touches outside the dialog do not close it, so the user must choose cancel or confirm.
        final Dialog mDialog = new Dialog(this, R.style.Translucent_NoTitle);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(R.layout.dialog_privacy_tips1);
        TextView privacy_cancel, privacy_ok;
        QMUISpanTouchFixTextView privacy_tips;
        privacy_cancel = mDialog.findViewById(R.id.privacy_cancel);
        privacy_ok = mDialog.findViewById(R.id.privacy_ok);
        privacy_tips = mDialog.findViewById(R.id.privacy_tips);

        // setMovementMethodDefault lets the touchable spans added below receive clicks.
        privacy_tips.setMovementMethodDefault();
        privacy_tips.setNeedForceEventToParent(true);
        String string = getString(R.string.privacy_tips2);

        // An empty string skips span setup and leaves the layout's own text in place.
        if (string.length() > 0) {

            int start = 0;
            int end = 0;
            int scolor = ContextCompat.getColor(this, R.color.main_blue);
            int color = ContextCompat.getColor(this, R.color.main_blue);
            int scolor_2 = QMUIResHelper.getAttrColor(this, R.attr.qmui_config_color_gray_8);
            int color_2 = QMUIResHelper.getAttrColor(this, R.attr.qmui_config_color_gray_6);


            SpannableString spannableString = new SpannableString(string);
            // Finds each occurrence of the agreement title, searching from the end of the previous
            // match. 8 is that title's length including both brackets, so each span covers exactly
            // the title.
            while ((start = string.indexOf("《中民注册协议》", end)) > -1) {
                end = start + 8;
                QMUITouchableSpan span = new QMUITouchableSpan(scolor, color, scolor_2, color_2) {
                    @Override
                    public void onSpanClick(View widget) {
                        Intent intent = new Intent(WXBindPhoneActivity.this, WebviewActivity.class);
                        intent.putExtra("url", "https://m.shop.example/file?name=UserAgreement");
                        startActivity(intent);
                    }
                };
                spannableString.setSpan(span, start, end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // Reset so the second search scans the whole string from the start again.
            start = 0;
            end = 0;
            while ((start = string.indexOf("《隐私政策》", end)) > -1) {
                // 6 is the length of the privacy title including its brackets.
                end = start + 6;
                QMUITouchableSpan span = new QMUITouchableSpan(scolor, color, scolor_2, color_2) {
                    @Override
                    public void onSpanClick(View widget) {
                        Intent intent = new Intent(WXBindPhoneActivity.this, WebviewActivity.class);
                        intent.putExtra("url", "https://m.shop.example/file?name=PrivacyPolicy");
                        startActivity(intent);
                    }
                };
                spannableString.setSpan(span, start, end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            privacy_tips.setText(spannableString);
        }

        privacy_cancel.setOnClickListener(v -> mDialog.dismiss());
        // Confirm counts as acceptance and starts binding without ticking the checkbox. pCheck
        // stays false, so a later tap on the bind button shows this dialog again.
        privacy_ok.setOnClickListener(v -> {
            bindPhone();
            mDialog.dismiss();
        });
        mDialog.show();
    }


}
