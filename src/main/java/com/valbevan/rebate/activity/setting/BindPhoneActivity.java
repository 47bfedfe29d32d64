/*
 * Binds a phone number to the logged-in user, or shows the bound state when the "type" extra is
 * "1". Binding takes three network steps run in order by the user. First, GetPicCode fetches a
 * picture code and its codeKey. Then Send_SMS sends the phone, the typed picture code and codeKey
 * to request an SMS, and it starts a 60-second countdown on success. Finally, checkSMSCode
 * verifies the SMS code and, on success, calls BindPhone to post the binding. The countdown lives
 * in mHandler as a chain of delayed messages, and onResume uses whether one is pending to decide
 * if the send button should be re-enabled.
 */
package com.valbevan.rebate.activity.setting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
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
import com.valbevan.rebate.base.SPData;
import com.valbevan.rebate.helper.SPUtils;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.pelnelix.myutils.base.ToastUtil;
import com.valbevan.rebate.view.ViewProgressDialog;

import org.json.JSONObject;

public class BindPhoneActivity extends AppCompatActivity {

    /**
     * Must be present in the Intent, since initData calls equals on it directly. "1" means already
     * bound, and any other value shows the binding form.
     */
    private String type;
    @BindView(R.id.et_bind_num)
    EditText et_bind_num;
    @BindView(R.id.et_bind_code)
    EditText et_bind_code;
    @BindView(R.id.et_pic_bind_code)
    EditText et_pic_code;
    @BindView(R.id.tv_bind_sms)
    TextView tv_bind_sms;
    @BindView(R.id.tv_bind_title)
    TextView tv_bind_title;
    @BindView(R.id.tv_bind_user)
    TextView tv_bind_user;
    @BindView(R.id.tv_bind_phone)
    TextView tv_bind_phone;
    @BindView(R.id.ll_bind_begin)
    LinearLayout ll_bind_begin;
    @BindView(R.id.ll_bind_finish)
    LinearLayout ll_bind_finish;
    @BindView(R.id.ib_bind_num_clear)
    ImageButton ib_bind_num_clear;
    @BindView(R.id.ib_bind_code_clear)
    ImageButton ib_bind_code_clear;
    @BindView(R.id.ib_pic_bind_clear)
    ImageButton ib_bind_pic_clear;
    @BindView(R.id.iv_bind_pic_code)
    ImageView iv_pic_code;

    /**
     * Set only by showProgress. Every dismiss in the callbacks is guarded by a null check, because
     * no step here opens the dialog.
     */
    private ViewProgressDialog pd;
    /**
     * The key returned with the current picture code. Send_SMS sends it along with the typed
     * picture code, so a picture must have been fetched first. It is replaced each time GetPicCode
     * succeeds.
     */
    private String codeKey;
    /**
     * Assigned only in Send_SMS. checkSMSCode and the success text in BindPhone use the number
     * from the last send attempt, not the current field contents.
     */
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_num);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        initData();
        // Starts the send button enabled in its default look. The countdown changes it only after
        // an SMS is sent.
        enableCode();
    }

    private void initData() {
        if (type.equals("1")) {
            tv_bind_title.setText("已绑定");
            ll_bind_begin.setVisibility(View.GONE);
            ll_bind_finish.setVisibility(View.VISIBLE);
            // In the bound state, both the user and phone labels show the stored "userAccount"
            // value.
            tv_bind_user.setText(SPUtils.getStringData("userAccount"));
            tv_bind_phone.setText(SPUtils.getStringData("userAccount"));
        } else {
            tv_bind_title.setText("绑定手机");
            ll_bind_begin.setVisibility(View.VISIBLE);
            ll_bind_finish.setVisibility(View.GONE);
            // The first picture code is fetched only when the form is shown. The bound state needs
            // none.
            GetPicCode();
        }
        // Each of the three watchers shows its field's clear button while the field holds any text
        // and hides it when the field is empty.
        et_bind_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ib_bind_num_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_bind_num_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_bind_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ib_bind_code_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_bind_code_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_pic_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ib_bind_pic_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_bind_pic_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.ll_bind_back, R.id.tv_bind_sms, R.id.btn_bind_submit, R.id.ib_bind_num_clear, R.id.ib_bind_code_clear, R.id.iv_bind_pic_code, R.id.ib_pic_bind_clear})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bind_back:
                finish();
                break;
            //发送验证码
            case R.id.tv_bind_sms:
                Send_SMS();
                break;
            //提交绑定
            case R.id.btn_bind_submit:
                checkSMSCode();
                break;
            //清除输入内容
            case R.id.ib_bind_num_clear:
                et_bind_num.setText("");
                break;
            case R.id.ib_pic_bind_clear:
                et_pic_code.setText("");
                break;
            case R.id.ib_bind_code_clear:
                et_bind_code.setText("");
                break;
            case R.id.iv_bind_pic_code:
                GetPicCode();
                break;
            default:
                break;
        }
    }

    /**
     * 发送短信
     */
    private void Send_SMS() {
        // Disabled at once so repeated taps cannot send twice. Each early return below re-enables
        // it, and on success the countdown keeps it disabled until it reaches 0.
        tv_bind_sms.setEnabled(false);
        userName = et_bind_num.getText().toString().trim();
        String picCode = et_pic_code.getText().toString().trim();
        if ("".equals(userName)) {
            Toast.makeText(getApplicationContext(), "请先输入手机号", Toast.LENGTH_SHORT).show();
            tv_bind_sms.setEnabled(true);
            return;
        }
        // Runs only after the empty check, so an empty number gets the "enter phone" message
        // rather than the format message.
        if (!HttpUtil.isMobileNUM(userName)) {
            Toast.makeText(getApplicationContext(), "请输入11位有效手机号", Toast.LENGTH_SHORT).show();
            tv_bind_sms.setEnabled(true);
            return;
        }
        if (TextUtils.isEmpty(picCode)) {
            Toast.makeText(getApplicationContext(), "请输入图片中的字母或数字", Toast.LENGTH_SHORT).show();
            tv_bind_sms.setEnabled(true);
            return;
        }
        OkGo.<String>get("https://m.rebate-mall.example/api/user/sendSMS")
                .params("tel", userName)
                .params("templateid", "83")
                .params("piccode", picCode)
                .params("codekey", codeKey)
                .headers("User-Agent", " zm123AppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Log.e("SEND_SMS", response.body().toString());
                        try {
                            JSONObject json = new JSONObject(response.body());
                            String code = json.getString("code");
                            String msg = json.getString("message");
                            // The value of "data" is not used. The call still throws if the key is
                            // missing, which sends the flow to the catch block.
                            json.getString("data");
                            // This endpoint reports success as "1", while the others here use
                            // "200". Success starts the countdown at 60 seconds.
                            if (code.equals("1")) {
                                ToastUtil.showShort(getApplicationContext(), getApplicationContext().getResources().getString(R.string.register_message_sendsuccess));
                                mHandler.sendMessage(mHandler.obtainMessage(100, 60));
                            } else if (code.equals("-10")) {
                                // Every failure branch fetches a new picture and codeKey, so the
                                // next send is made against a fresh picture code.
                                GetPicCode();
                                enableCode();
                            } else {
                                ToastUtil.showShort(getApplicationContext(), msg);
                                enableCode();
                                GetPicCode();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            enableCode();
                            GetPicCode();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // On a transport error the user sees a generic failure message, and the
                        // flow fetches a new picture and re-enables sending.
                        ToastUtil.showShort(getApplicationContext(), "验证码发送失败!");
                        enableCode();
                        GetPicCode();
                    }
                });
    }

    //获取图片验证
    private void GetPicCode() {
        OkGo.getInstance();
        OkGo.<String>get("https://m.rebate-mall.example/api//getAuthCodeAdroid")
                .headers("User-Agent", "zm123AppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Log.e("SEND_SMS", response.body().toString());
                        try {
                            JSONObject json = new JSONObject(response.body());
                            String code = json.getString("code");
                            String msg = json.getString("message");
                            String data = json.getString("data");
                            // On success, "data" is itself a JSON string holding the base64 image
                            // and its key. The bitmap is decoded with BitmapFactory and shown in
                            // the picture-code view.
                            if (code.equals("200")) {
                                //去base64，取img
                                JSONObject obj = new JSONObject(data);
                                String base64 = obj.getString("img");
                                // codeKey is stored before the image is decoded. A decode problem
                                // after this point still leaves the new key in place.
                                codeKey = obj.getString("key");

                                byte[] decodeString = Base64.decode(base64, Base64.DEFAULT);
                                Bitmap decodeByte = BitmapFactory.decodeByteArray(decodeString, 0, decodeString.length);
                                iv_pic_code.setImageBitmap(decodeByte);
                            } else {
                                ToastUtil.showShort(getApplicationContext(), msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            enableCode();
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
     * 验证短信验证码
     */
    private void checkSMSCode() {
        OkGo.getInstance();
        // Sends the typed SMS code with userName from Send_SMS. The User-Agent here is the WebView
        // default plus the app marker, unlike the other requests.
        OkGo.<String>get("https://m.rebate-mall.example/api/user/SMSVerify")
                .params("SMSCode", et_bind_code.getText().toString().trim())
                .params("phone", userName)
                .headers("User-Agent", WebSettings.getDefaultUserAgent(getApplicationContext()) + " zm123AppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("SMS_VERIFY", response.body().toString());
                        try {
                            JSONObject json = new JSONObject(response.body());
                            String code = json.getString("code");
                            String msg = json.getString("message");
                            String data = json.getString("data");
                            if (code.equals("200")) {
                                // Binding proceeds only when code is "200" and data is "1". Any
                                // other combination shows the server message.
                                if (data.equals("1")) {
                                    BindPhone();
                                } else {
                                    ToastUtil.showShort(getApplicationContext(), msg);
                                }
                            } else {
                                ToastUtil.showShort(getApplicationContext(), msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 验证通过已登录绑定手机
     */
    private void BindPhone() {
        // Raw lengths of the field contents, measured before trimming.
        int phoneLength = et_bind_num.getText().length();
        int codeLength = et_bind_code.getText().length();
        LogUtils.e("phoneLength:" + phoneLength + "      codeLength" + codeLength);
        if (phoneLength < 11) {
            ToastUtil.showShort(BindPhoneActivity.this, "请输入正确的11位手机号");
        }
        if (codeLength < 6) {
            ToastUtil.showShort(BindPhoneActivity.this, "请输入正确的6位验证码");
        }
        // The userId comes from SPData and the phone is read from the field at this moment. That
        // phone can differ from the userName that was verified.
        OkGo.<String>post("https://m.rebate-mall.example/api/user/addphone")
                .params("userId", SPData.getUserID(getApplicationContext()))
                .params("SMSCode", et_bind_code.getText().toString().trim())
                .params("phone", et_bind_num.getText().toString().trim())
                .headers("User-Agent", " zm123AppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Log.e("ADD_PHONE", response.body().toString());
                        try {
                            JSONObject json = new JSONObject(response.body());
                            String code = json.getString("code");
                            String msg = json.getString("message");
                            json.getString("data");
                            // Success switches to the finish panel. The phone label gets userName,
                            // and the user label gets the stored "username", a different key from
                            // the "userAccount" used in initData.
                            if (code.equals("200")) {
                                ll_bind_begin.setVisibility(View.GONE);
                                ll_bind_finish.setVisibility(View.VISIBLE);
                                tv_bind_title.setText("绑定完成");
                                tv_bind_phone.setText(userName);
                                tv_bind_user.setText(SPUtils.getStringData("username"));
                                ToastUtil.showShort(getApplicationContext(), "设置成功");
                            } else {
                                ToastUtil.showShort(getApplicationContext(), msg);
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
     * 60秒倒计时
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        // Message 100 carries the seconds left in obj. Each tick shows that number and schedules
        // the next tick with time - 1 one second later. Starting from 60, the labels run 60, 59,
        // ... 1, and at 0 the button is re-enabled with its default text and color, about 60
        // seconds after the SMS was sent.
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    int time = ((int) msg.obj);
                    if (time > 0) {
                        tv_bind_sms.setText(String.format("重新发送(%s秒)", String.valueOf(time)));
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(100, time - 1), 1000);
                        tv_bind_sms.setTextColor(Color.parseColor("#FF999999"));
                    } else {
                        tv_bind_sms.setEnabled(true);
                        tv_bind_sms.setText("获取验证码");
                        tv_bind_sms.setTextColor(Color.parseColor("#FF2E8CEA"));
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        // A pending message 100 means a countdown is running. Skipping enableCode here keeps the
        // button disabled when the user returns mid-countdown.
        if (!mHandler.hasMessages(100)) {
            enableCode();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Restores the send button's default text, its enabled state and its blue color. The
     * countdown's final tick does the same.
     */
    private void enableCode() {
        tv_bind_sms.setEnabled(true);
        tv_bind_sms.setText("获取验证码");
        tv_bind_sms.setTextColor(Color.parseColor("#FF2E8CEA"));
    }

    public void showProgress(String msg, boolean cancelable) {
        // Any earlier dialog is cancelled first, so at most one progress dialog is referenced at a
        // time.
        if (pd != null) {
            pd.cancel();
        }

        pd = new ViewProgressDialog(this, msg);
        pd.show();
    }

}
