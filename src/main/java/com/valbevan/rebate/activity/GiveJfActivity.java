/*
 * Transfers an amount to another user, gated by a check of the password against a stored value and
 * by an SMS code. onCreate binds the views and starts an async fetch of the balance into zmMoney.
 * It then loads the stored password and the phone extra and wires the listeners. The code button
 * validates the form and requests an SMS, which starts a 60-second TimeCount; the submit button
 * validates again and checks that the recipient exists, and only then does other() post the
 * transfer. Leaving by back or by the title bar sets RESULT_OK, while a finished transfer sets
 * RESULT_FIRST_USER.
 */
package com.valbevan.rebate.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.myutils.enDecryption.MD5Util;
import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.Util;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

public class GiveJfActivity extends BaseStatusBarActivity {

    private ImageTitleBar mTitle;
    private TextView mTvZmNum, mTvGetCode;
    private EditText mEtConvertNum, mEtGetUser, mEtGivePsw, mEtVerCode;
    private Button mBtnSubmit;

    /**
     * Countdown that locks the code button; it is started only after an SMS request answers with
     * 10200.
     */
    private TimeCount time;

    /**
     * Balance filled in by getJfNum. It stays 0 until that response arrives, so until then any
     * positive amount counts as too much.
     */
    private float zmMoney;
    /**
     * Last amount parsed from the field; other() parses the field again before using it.
     */
    private int convertNum;
    /**
     * phone comes from the "phone" intent extra and is sent as _Phone in the SMS request; password
     * is the decrypted stored value that the MD5 of the typed password is compared against.
     */
    private String phone,password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_jf);
        initView();
        // getJfNum only starts the request; its callback fills zmMoney later, after initData has
        // already wired the listeners.
        getJfNum();
        initData();
    }

    private void initView() {
        mTitle = (ImageTitleBar) findViewById(R.id.my_title);
        mTvZmNum = (TextView) findViewById(R.id.tv_zm_mun);
        mTvGetCode = (TextView) findViewById(R.id.tv_get_code);
        mEtConvertNum = (EditText) findViewById(R.id.et_convert_num);
        mEtGetUser = (EditText) findViewById(R.id.et_get_user);
        mEtGivePsw = (EditText) findViewById(R.id.et_give_psw);
        mEtVerCode = (EditText) findViewById(R.id.et_ver_code);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);

    }

    private void initData() {
        try {
            // If decryption throws, password stays null and every MD5 comparison below fails, so
            // both buttons then only report a wrong password.
            password = HttpUtil.DecryptDoNet(SharedPreferencesUtil.getData(this, "password", ""),"PLACEHOLDER_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }

        phone = getIntent().getStringExtra("phone");

        //第一个参数是总共的时间，第二个是每次减少的时间。
        time = new TimeCount(60000, 1000);
        mEtConvertNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is skipped, so clearing the field keeps the previous convertNum and
                // colour. The text must parse as an int for Integer.parseInt to succeed.
                if (s.length() > 0) {
                    convertNum = Integer.parseInt(s.toString());
                    // The amount turns red when it exceeds the balance; with zmMoney 50.5, typing
                    // 51 shows red and 50 stays dark grey.
                    mEtConvertNum.setTextColor(convertNum > zmMoney ? Color.RED : Color.rgb(52, 52, 52));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // Leaving through the title bar reports RESULT_OK, as the back key does.
                setResult(RESULT_OK);
                finish();
            }
        });
        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: amount, recipient, recipient format, password present,
                // password match. The first failure shows its toast and stops.
                if (mEtConvertNum.getText().toString().trim().length()>0){
                    if(mEtGetUser.getText().toString().trim().length()>0){
                        // The recipient must pass either Util.isEmail or HttpUtil.isMobileNUM.
                        if (!Util.isEmail(mEtGetUser.getText().toString().trim())&&!HttpUtil.isMobileNUM(mEtGetUser.getText().toString().trim())){
                            ToastUtil.showShort(GiveJfActivity.this, "请输入要正确的用户名格式");
                            return;
                        }
                            if (mEtGivePsw.getText().toString().trim().length()>0){
                                // The typed password is hashed with MD5Util.MD5 and compared with
                                // the decrypted stored value, so that value must be in the same
                                // digest form.
                                if (MD5Util.MD5(mEtGivePsw.getText().toString().trim()).equals(password)){
                                    // One Date feeds both sign and timeStamp, so both come from
                                    // the same instant.
                                    Date date = new Date();
                                    OkGo.<String>post(WebApi.USER_OPER_SEND_SMS).tag(this)
                                            .params("_Phone", phone)
                                            .params("_type", 5)
                                            .params("sign", WebApiUtils.getSign(date))
                                            .params("timeStamp", WebApiUtils.getTime(date))
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(String s, Call call, Response response) {
                                                    LogUtils.e(s);
                                                    int code = WebApiUtils.getCode(s);
                                                    // Only 10200 starts the countdown; any other code
                                                    // shows the message parsed from the body as a
                                                    // OneResponse.
                                                    if (code == 10200) {
                                                        ToastUtil.showShort(GiveJfActivity.this, getResources().getString(R.string.register_message_sendsuccess));
                                                        time.start();
                                                    } else{
                                                        OneResponse<String> obj = WebApiUtils.getGson().fromJson(s,
                                                                new TypeToken<OneResponse<String>>(){}.getType());
                                                        ToastUtil.showShort(GiveJfActivity.this,obj.message);
                                                    }
                                                }

                                                @Override
                                                public void onError(Call call, Response response, Exception e) {
                                                    super.onError(call, response, e);
                                                    ToastUtil.showShort(GiveJfActivity.this, "验证码发送失败!");
                                                    LogUtils.e(e.toString());
                                                }
                                            });
                                }else {
                                    ToastUtil.showShort(GiveJfActivity.this,"密码错误,请重新输入");
                                }

                            }else {
                                ToastUtil.showShort(GiveJfActivity.this,"请填写密码验证");
                            }


                    }else {
                        ToastUtil.showShort(GiveJfActivity.this, "请填写接收用户");
                    }

                }else {
                    ToastUtil.showShort(GiveJfActivity.this, "请填写转出积分");
                }
            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks as the code button, plus a non-empty SMS code; each failure stops
                // with its own toast.
                if (mEtConvertNum.getText().toString().trim().length()>0){
                    if(mEtGetUser.getText().toString().trim().length()>0){
                        if (!Util.isEmail(mEtGetUser.getText().toString().trim())&&!HttpUtil.isMobileNUM(mEtGetUser.getText().toString().trim())){
                            ToastUtil.showShort(GiveJfActivity.this, "请输入要正确的用户名格式");
                            return;
                        }
                        if (mEtGivePsw.getText().toString().trim().length()>0){
                            if (MD5Util.MD5(mEtGivePsw.getText().toString().trim()).equals(password)) {
                                if (mEtVerCode.getText().toString().trim().length() > 0) {
                                    Date date = new Date();
                                    // The server is first asked about the recipient name; the
                                    // transfer is posted only from this callback.
                                    OkGo.<String>get(WebApi.USER_OPER_CHECK_USERNAME).tag(this)
                                            .params("_userName", mEtGetUser.getText().toString().trim())
                                            .params("sign", WebApiUtils.getSign(date))
                                            .params("timeStamp", WebApiUtils.getTime(date))
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(String s, Call call, Response response) {
                                                    LogUtils.e(s);
                                                    OneResponse<String> obj = WebApiUtils.getGson().fromJson(s,
                                                            new TypeToken<OneResponse<String>>(){}.getType());
                                                    // Only a response code of 10109 goes on to other();
                                                    // any other code is reported as an unknown user
                                                    // name.
                                                    if (obj.code==10109) {
                                                        other();
                                                    } else {
                                                        ToastUtil.showShort(GiveJfActivity.this,"用户名不存在");
                                                    }
                                                }

                                                @Override
                                                public void onError(Call call, Response response, Exception e) {
                                                    super.onError(call, response, e);
                                                    LogUtils.e(e.toString());
                                                    ToastUtil.showShort(GiveJfActivity.this,"error 用户名不存在" );
                                                }
                                            });
                                } else {
                                    ToastUtil.showShort(GiveJfActivity.this, "请填写短信验证码");
                                }
                            }else {
                                ToastUtil.showShort(GiveJfActivity.this,"密码错误,请重新输入");
                            }
                        }else {
                            ToastUtil.showShort(GiveJfActivity.this,"请填写密码验证");
                        }
                    }else {
                        ToastUtil.showShort(GiveJfActivity.this, "请填写接收用户");
                    }
                }else {
                    ToastUtil.showShort(GiveJfActivity.this, "请填写转出积分");
                }
            }
        });
    }

    /**
     * Runs when the name check returns and reads the fields again at that moment, so it repeats
     * the password and code checks on whatever they hold then.
     */
    private void other(){
        if (mEtGivePsw.getText().toString().trim().length()>0){
            if (MD5Util.MD5(mEtGivePsw.getText().toString().trim()).equals(password)){
                if (mEtVerCode.getText().toString().trim().length()>0){
                    // The field must hold an int here; the comparison below uses this fresh value,
                    // not the one the watcher last stored.
                    convertNum = Integer.parseInt(mEtConvertNum.getText().toString().trim());
                    // An amount equal to the balance is allowed: a balance of 100.0 lets 100
                    // through and refuses 101.
                    if (convertNum > zmMoney) {
                        ToastUtil.showShort(GiveJfActivity.this, "您的汇利积分不足");
                    } else {
                        Date date = new Date();
                        // Sends the amount, the recipient, the typed password, the SMS code, and a
                        // sign and timestamp taken from one Date.
                        OkGo.<String>post("https://m.shop.example/api/mall/ToGiveJfToOther").tag(this)
                                .params("count", convertNum)
                                .params("username",mEtGetUser.getText().toString().trim())
                                .params("password",mEtGivePsw.getText().toString().trim())
                                .params("randcode",mEtVerCode.getText().toString().trim())
                                .params("sign", WebApiUtils.getSign(date))
                                .params("timeStamp", WebApiUtils.getTime(date))
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        LogUtils.e(s);
                                        int code = WebApiUtils.getCode(s);
                                        // 40001 ends the screen with RESULT_FIRST_USER, which
                                        // differs from the RESULT_OK of a plain exit. 10001 does
                                        // nothing, and any other code shows the server's message.
                                        if (code == 40001) {
                                            setResult(RESULT_FIRST_USER);
                                            finish();
                                        } else if(code != 10001){
                                            OneResponse<String> obj = WebApiUtils.getGson().fromJson(s,
                                                    new TypeToken<OneResponse<String>>(){}.getType());
                                            ToastUtil.showShort(GiveJfActivity.this,obj.message);
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        LogUtils.e(e.toString());

                                    }
                                });
                    }
                }else {
                    ToastUtil.showShort(this,"验证码不能为空");
                }
            }else {
                ToastUtil.showShort(this,"密码错误");
            }

        }else {
            ToastUtil.showShort(this,"请填写密码验证");
        }
    }


    /**
     * Fetches the balance. Only on code 10200 is result parsed as a float into zmMoney, shown with
     * WebApiUtils.decimalFormat and saved under "zmjf" in SharedPreferences; other codes leave
     * zmMoney and the label unchanged.
     */
    private void getJfNum() {
        OkGo.<String>get(WebApi.USER_INFO_GET_JF_NUM).tag(this)
               .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        if (code == 10200) {
                            OneResponse<String> obj = WebApiUtils.getGson().fromJson(s,
                                    new TypeToken<OneResponse<String>>(){}.getType());
                            zmMoney = Float.parseFloat(obj.result);
                            mTvZmNum.setText("账户余额：" + WebApiUtils.decimalFormat.format(zmMoney));
                            SharedPreferencesUtil.saveData(GiveJfActivity.this, "zmjf", WebApiUtils.decimalFormat.format(Float.parseFloat(obj.result)));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());

                    }
                });
    }

    /**
     * The back key sets RESULT_OK and finishes, then still passes the event on to super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Drives the code button: while it runs the button is disabled and shows a seconds count, and
     * on finish it is enabled again with its first text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            mTvGetCode.setClickable(true);
            mTvGetCode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 59400 ms left shows "59秒后重发". Click is turned off on
            // each tick, so the code button ignores taps until onFinish.
            mTvGetCode.setClickable(false);
            mTvGetCode.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }
}
