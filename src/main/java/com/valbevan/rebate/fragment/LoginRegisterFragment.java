/*
 * Drives a phone sign-up in three screens. The user enters a phone number that the server checks,
 * then requests and enters an SMS code that the server verifies, then sets a password, after which
 * the account is registered and logged in right away. The field index tells the shared Next button
 * which step it is acting on, and the layouts llPhone, llCode and llReg are shown or hidden to
 * match; getIndex moves back one step. Sending the SMS goes through RegisterHandler, and TimeCount
 * runs a 60-second resend countdown. A successful login passes the user name and token to the host
 * activity through IOnFragmentRegisterCallback.
 */
package com.valbevan.rebate.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.pelnelix.RepeatClick.OnClickFastListener;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.myutils.enDecryption.MD5Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.valbevan.rebate.R;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.AESOperator;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.Util;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.lang.ref.WeakReference;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

public class LoginRegisterFragment extends BaseFragment {

    /**
     * Set from the host activity in onAttach and cleared in onDetach; only the success path of
     * login calls it.
     */
    private IOnFragmentRegisterCallback callBack;
    private EditText register_user_edittext;
    private EditText register_message_edittext;
    private EditText register_password_edittext;
    private EditText register_password_confirm_edittext;
    private Button doregister;
    /**
     * Handles messages whose what is 1 by starting an SMS send; both code buttons and
     * registerFail("-8") post such messages.
     */
    private RegisterHandler handler;
    /**
     * Started on every SMS request and cancelled when the code is verified or when getIndex steps
     * back, so onFinish cannot swap the code buttons on a screen that is no longer shown.
     */
    private TimeCount time;
    private TextView message_btn;
    private Message message;
    /**
     * Holds at most one dialog, because showProgress cancels the old one before making a new one;
     * the request callbacks dismiss it.
     */
    private ViewProgressDialog pd;
    private View root;

    private LinearLayout llPhone, llReg, llCode;
    private ImageButton btnCode, btnAgain;
    private TextView tvTips;
    private Button btnNext;
    private String userName;

    /**
     * Step number for the Next button: 1 checks the phone number and 2 verifies the code. Only a
     * successful checkUserName sets it to 2, and only getIndex lowers it; nothing in this class
     * sets it to 3, so it stays 2 while the password screen is showing.
     */
    private int index = 1;

    @Override
    protected View initView() {
        // The inflated tree is cached, so a recreated fragment view reuses the same widgets and
        // listeners; onDestroyView detaches it from its old parent so it can be attached again.
        if (root != null) {
            return root;
        }
        root = View.inflate(mActivity, R.layout.fragment_login_register, null);
        root.setBackgroundResource(R.color.myrebate_bg);
        handler = new RegisterHandler(this);
        // 60000 ms in 1000 ms steps gives about sixty onTick calls before onFinish.
        time = new TimeCount(60000, 1000);

        message_btn = (TextView) root.findViewById(R.id.register_message_btn);
        message_btn.setEnabled(true);
        message_btn.setOnClickListener(registerFragmentClickListener);

        register_user_edittext = (EditText) root.findViewById(R.id.register_user_edittext);
        register_message_edittext = (EditText) root.findViewById(R.id.register_message_edittext);
        register_password_edittext = (EditText) root.findViewById(R.id.register_password_edittext);
        register_password_confirm_edittext = (EditText) root.findViewById(R.id.register_password_confirm_edittext);

        doregister = (Button) root.findViewById(R.id.doregister);
        doregister.setOnClickListener(registerFragmentClickListener);


        llPhone = (LinearLayout) root.findViewById(R.id.ll_phone);
        btnNext = (Button) root.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(registerFragmentClickListener);

        llCode = (LinearLayout) root.findViewById(R.id.ll_code);
        llReg = (LinearLayout) root.findViewById(R.id.ll_reg);
        // Only the phone screen is visible at first.
        llCode.setVisibility(View.GONE);
        llReg.setVisibility(View.GONE);

        btnCode = (ImageButton) root.findViewById(R.id.btn_code);
        btnAgain = (ImageButton) root.findViewById(R.id.btn_code_again);
        btnCode.setOnClickListener(registerFragmentClickListener);
        btnAgain.setOnClickListener(registerFragmentClickListener);


        // btnCode (first send), message_btn (countdown text) and btnAgain (resend once the
        // countdown ends) take turns, and exactly one of them is visible at a time.
        btnAgain.setVisibility(View.GONE);
        message_btn.setVisibility(View.GONE);
        btnCode.setVisibility(View.VISIBLE);
        tvTips = (TextView) root.findViewById(R.id.textView1);

        return root;
    }

    /**
     * The resID string resource becomes the dialog text; any dialog already shown is cancelled
     * first, so pd always points to the one on screen.
     */
    public void showProgress(int resID, boolean canBack) {
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(getActivity(), getResources().getString(resID));
        pd.show();
    }


    // 注册页面按钮触发事件
    private OnClickFastListener registerFragmentClickListener = new OnClickFastListener() {
        @Override
        public void onFastClick(View v) {
            switch (v.getId()) {
                case R.id.btn_code:
                    // Both send buttons post the same message, so the progress dialog, the
                    // countdown and the SMS request are started in one place.
                    handler.sendMessage(handler.obtainMessage(1));
                    break;
                case R.id.btn_code_again:
                    handler.sendMessage(handler.obtainMessage(1));
                    break;
                case R.id.btn_next:
                    // The current step decides what Next does; for any value other than 1 or 2 it
                    // does nothing.
                    switch (index) {
                        case 1:
                            // Checks run in order: an empty number gives "-2", a number that is
                            // not a mobile number gives "-2.1", and only a valid number reaches
                            // the server check; registerFail turns each code into a toast.
                            userName = register_user_edittext.getText().toString().trim();
                            if (userName.equals("")) {   //判断 用户名是否为空
                                registerFail("-2");
                            } else if (!HttpUtil.isMobileNUM(userName)) {   //判断 是否为手机号
                                registerFail("-2.1");
                            } else {
                                checkUserName(userName);
                            }
                            break;
                        case 2:
                            // An empty code is rejected locally with "-3" before any request is
                            // made.
                            String messag = register_message_edittext.getText().toString().trim();
                            if (messag.equals("")) { //判断验证码是否为空
                                registerFail("-3");
                            } else {
                                // One Date feeds both sign and timeStamp, so the two parameters
                                // describe the same instant.
                                Date date = new Date();
                                OkGo.<String>post(WebApi.USER_OPER_CHECK_SMS_CODE).tag(this)
                                        .params("_phone", userName)
                                        .params("smsCode", messag)
                                        .params("sign", WebApiUtils.getSign(date))
                                        .params("timeStamp", WebApiUtils.getTime(date))
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                LogUtils.e(s);
                                                OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s,
                                                        new TypeToken<OneResponse<String>>() {
                                                        }.getType());
                                                // Only a reply with code 10200 is decrypted; any
                                                // other code shows the same error toast as a wrong
                                                // code.
                                                if (oneResponse.code == 10200) {
                                                    String num = null;
                                                    String des = null;
                                                    int start = 0;
                                                    try {
                                                        // The decrypted text is expected to have fields
                                                        // split by "|". The part before the first bar must
                                                        // equal the phone number, and the part between the
                                                        // first and last bar must be "1". For "A|1|B", start
                                                        // is 1, end is 3, num is substring(2,3) = "1" and
                                                        // the prefix is "A". With only one bar, start equals
                                                        // end and num is "", which counts as a wrong code.
                                                        des = AESOperator.decrypt(oneResponse.result);
                                                        start = des.indexOf("|");
                                                        int end = des.lastIndexOf("|");
                                                        num = des.substring(start + 1, end);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    // On a match, the countdown stops, the send buttons
                                                    // go back to their first state, and the password
                                                    // screen replaces the code screen; Next is hidden,
                                                    // so doregister is the only way forward from here.
                                                    if ("1".equals(num) && des.substring(0, start).equals(userName)) {
                                                        if (time != null) time.cancel();
                                                        btnAgain.setVisibility(View.GONE);
                                                        message_btn.setVisibility(View.GONE);
                                                        btnCode.setVisibility(View.VISIBLE);
                                                        btnNext.setVisibility(View.GONE);
                                                        llCode.setVisibility(View.GONE);
                                                        llPhone.setVisibility(View.GONE);
                                                        llReg.setVisibility(View.VISIBLE);

                                                    } else {
                                                        Toast.makeText(mActivity, "验证码错误", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(mActivity, "验证码错误", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onError(Call call, Response response, Exception e) {
                                                super.onError(call, response, e);
                                                LogUtils.e(e.toString());
                                            }
                                        });
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // Every field is checked again here, even though earlier steps already checked the
                // phone number and the code; the first check that fails picks the registerFail
                // code.
                case R.id.doregister:
                    userName = register_user_edittext.getText().toString().trim();
                    String message = register_message_edittext.getText().toString().trim();
                    String passWord = register_password_edittext.getText().toString().trim();
                    String rePassWord = register_password_confirm_edittext.getText().toString().trim();
                    if (userName.equals("")) {   //判断 用户名是否为空
                        registerFail("-2");
                    } else if (!HttpUtil.isMobileNUM(userName)) {   //判断 是否为手机号
                        registerFail("-2.1");
                    } else if (HttpUtil.isMobileNUM(userName) && message.equals("")) { //判断验证码是否为空
                        registerFail("-3");
                    } else if (passWord.equals("")) { //判断密码是否为空
                        registerFail("-4");
                    } else if (passWord.length() < 6) { //判断密码是否少于6位
                        registerFail("-4.2");
                    } else if (!Util.isPassword(passWord)) {  //判断 密码格式是否合法
                        registerFail("-4.1");
                    } else if (rePassWord.equals("") || !rePassWord.equals(passWord)) {  //判断 验证密码是否为空，是否与密码一致
                        registerFail("0.1");
                    } else {
                        //注册请求
                        showProgress(R.string.progressdialog_register, true);
                        checkRegister(userName, passWord);
                    }
            }
        }
    };

    /**
     * 验证用户名
     *
     * @param username
     */
    private void checkUserName(String username) {

        Date date = new Date();
        OkGo.<String>get(WebApi.USER_OPER_CHECK_USERNAME).tag(this)
                .params("_userName", username)
                .params("sign", WebApiUtils.getSign(date))
                .params("timeStamp", WebApiUtils.getTime(date))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);

                        if (WebApiUtils.getCode(s) == 10108) {
                            // index is set before the screens change, so the next press of Next
                            // verifies the code instead of checking the number again.
                            index = 2;
                            //显示验证码页面
                            if (HttpUtil.isMobileNUM(userName)) {
                                llCode.setVisibility(View.VISIBLE);
                                llPhone.setVisibility(View.GONE);
                                llReg.setVisibility(View.GONE);

                                tvTips.setVisibility(View.VISIBLE);

                                message_btn.setVisibility(View.GONE);
                                btnCode.setVisibility(View.VISIBLE);


                                // The number appears in the formatted tip, and the span colours
                                // it. indexOf finds its first occurrence; for an 11-digit number
                                // at offset k, the span covers k to k+11.
                                final String desc = String.format(getString(R.string.reg_code_tip), userName);

                                int start = desc.indexOf(userName);
                                final int end = start + userName.length();


                                SpannableStringBuilder style = new SpannableStringBuilder(desc);
                                // The span is used only to recolour the text and remove the
                                // underline; its onClick is empty, so tapping the number does
                                // nothing.
                                style.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setColor(Color.parseColor("#2793eb"));
                                        ds.setUnderlineText(false);
                                    }
                                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                tvTips.setText(style);
                            } else if (Util.isEmail(userName)) {
                                //跳转到下一页
                                llCode.setVisibility(View.GONE);
                                llPhone.setVisibility(View.GONE);
                                llReg.setVisibility(View.VISIBLE);

                                tvTips.setVisibility(View.VISIBLE);
                                btnNext.setVisibility(View.GONE);

                                String desc = String.format("您正在使用邮箱%s注册", userName);
                                int start = desc.indexOf(userName);
                                int end = start + userName.length();


                                SpannableStringBuilder style = new SpannableStringBuilder(desc);
                                style.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setColor(Color.parseColor("#2793eb"));
                                        ds.setUnderlineText(false);
                                    }
                                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                tvTips.setText(style);
                            }
                        } else {
                            // On any other code, the reply is parsed only to show its message
                            // field as a toast.
                            OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s,
                                    new TypeToken<OneResponse<String>>() {
                                    }.getType());
                            ToastUtil.showShort(mActivity, oneResponse.message);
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
     * Register Part
     */
    private class RegisterHandler extends Handler {
        /**
         * The fragment is held only weakly, so a message waiting in the queue does not keep it
         * reachable.
         */
        private WeakReference<LoginRegisterFragment> reference;

        public RegisterHandler(LoginRegisterFragment fragment) {
            reference = new WeakReference<LoginRegisterFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final LoginRegisterFragment fragment = reference.get();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The countdown starts and message_btn is disabled before the request is sent,
                    // so the resend delay applies whether or not the send succeeds.
                    fragment.showProgress(R.string.progressdialog_message, true);
                    fragment.message_btn.setEnabled(false);
                    fragment.time.start();

                    fragment.message = new Message();

                    Date smsDate = new Date();
                    // The phone number comes from the fragment's userName field, which the Next
                    // handler filled in before any send button was visible.
                    OkGo.<String>post(WebApi.USER_OPER_SEND_SMS).tag(this)
                            .params("_Phone", fragment.userName)
                            .params("_type", 1)
                            .params("sign", WebApiUtils.getSign(smsDate))
                            .params("timeStamp", WebApiUtils.getTime(smsDate))
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    if (pd != null) {
                                        pd.dismiss();
                                    }
                                    LogUtils.e(s);
                                    // Only on code 10200 is btnCode swapped for the countdown
                                    // text. On any other code the server's message is shown while
                                    // btnCode stays visible and the countdown keeps running.
                                    if (WebApiUtils.getCode(s) == 10200) {
                                        Activity act = fragment.getActivity();
                                        if (act != null) {
                                            getToast(act.getResources().getString(R.string.register_message_sendsuccess));
                                        }

                                        btnCode.setVisibility(View.GONE);
                                        message_btn.setVisibility(View.VISIBLE);
                                        btnAgain.setVisibility(View.GONE);
                                    } else {
                                        OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s,
                                                new TypeToken<OneResponse<String>>() {
                                                }.getType());
                                        ToastUtil.showShort(mActivity, oneResponse.message);
                                    }
                                }

                                // On a transport error, the dialog is closed and a fixed failure
                                // toast is shown; the countdown keeps running.
                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    if (pd != null) {
                                        pd.dismiss();
                                    }
                                    ToastUtil.showShort(mActivity, "验证码发送失败!");
                                    LogUtils.e(e.toString());
                                }
                            });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts the phone number and password to register. A reply code of 10200 leads straight into
     * login, and any other code shows the server's message; the dialog from the doregister step is
     * dismissed in both callbacks.
     */
    private void checkRegister(String userName, String passWord) {

        message = new Message();

        Date date = new Date();
        OkGo.<String>post(WebApi.USER_OPER_PHONE_REGISTER).tag(this)
                .params("_phone", userName)
                .params("_password", passWord)
                .params("sign", WebApiUtils.getSign(date))
                .params("timeStamp", WebApiUtils.getTime(date))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        LogUtils.e(s);
                        if (WebApiUtils.getCode(s) == 10200) {
                            login();
                        } else {
                            OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s,
                                    new TypeToken<OneResponse<String>>() {
                                    }.getType());
                            ToastUtil.showShort(mActivity, oneResponse.message);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (pd != null) {
                            pd.dismiss();
                        }
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Logs in with the saved userName and the password read again from its field, so it uses
     * whatever the field holds when the registration reply arrives.
     */
    public void login() {

        Date date = new Date();
        OkGo.<String>post(WebApi.USER_OPER_LOGIN).tag(this)
                .params("_userName", userName)
                .params("_password", register_password_edittext.getText().toString().trim())
                .params("sign", WebApiUtils.getSign(date))
                .params("timeStamp", WebApiUtils.getTime(date))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        if (WebApiUtils.getCode(s) == 10200) {
                            OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s,
                                    new TypeToken<OneResponse<String>>() {
                                    }.getType());
                            try {
                                // split takes a regex, so the bar is escaped. The code needs at
                                // least four parts: index 1 is checked as an email or phone
                                // number, index 2 is stored as userId and hashed into the push
                                // alias, and index 3 is passed on as the token. For "a|b|c|d",
                                // userId is "c" and the token is "d". With fewer parts, an
                                // exception is thrown inside the try and is only printed.
                                String des = AESOperator.decrypt(oneResponse.result);
                                String[] userInfo = des.split("\\|");
                                SharedPreferencesUtil.saveData(mActivity, "userId", userInfo[2]);

                                String num = userInfo[1];
                                // The alias is the MD5 of userId; it is saved locally and
                                // registered with the push agent, whose callback only logs the
                                // result.
                                String alias = MD5Util.MD5(userInfo[2]);

                                SharedPreferencesUtil.saveData(mActivity, "umeng_alisa", alias);
                                PushAgent mPushAgent = PushAgent.getInstance(mActivity);
                                mPushAgent.addAlias(alias, "zm123_id", new UTrack.ICallBack() {
                                    @Override
                                    public void onMessage(boolean isSuccess, String message) {
                                        LogUtils.e("isSuccess:" + isSuccess + "message:" + message);
                                    }
                                });

                                // The host is told only when part 1 looks like an email or a
                                // mobile number; otherwise login ends without telling it.
                                if (Util.isEmail(num) || HttpUtil.isMobileNUM(num)) {
                                    callBack.doRegisterSuccess(userName, userInfo[3]);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A failed login, whether from the reply code or from onError, stores
                            // islogin as false.
                            SharedPreferencesUtil.saveData(mActivity, "islogin", false);
                            OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s,
                                    new TypeToken<OneResponse<String>>() {
                                    }.getType());
                            ToastUtil.showShort(mActivity, oneResponse.message);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        SharedPreferencesUtil.saveData(mActivity, "islogin", false);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Turns a string code into a toast built from a string resource. "-8" posts message 1 to the
     * handler instead, which starts an SMS send, and a code not listed here does nothing.
     */
    private void registerFail(String result) {
        message = new Message();
        if (result.equals("-2")) {
            getToast(getActivity().getResources().getString(R.string.usernamenotnull));
        } else if (result.equals("-2.1")) {
            getToast(getActivity().getResources().getString(R.string.usernameuninvalide));
        } else if (result.equals("-7")) {
            getToast(getActivity().getResources().getString(R.string.usernameexist));
        } else if (result.equals("-8")) {
            message.what = 1;
            handler.sendMessage(message);
        } else if (result.equals("-3")) {
            getToast(getActivity().getResources().getString(R.string.messagenotnull));
        } else if (result.equals("0")) {
            getToast(getActivity().getResources().getString(R.string.registerfail));
        } else if (result.equals("-4")) {
            getToast(getActivity().getResources().getString(R.string.passwordnotnull));
        } else if (result.equals("-4.2")) {
            getToast(getActivity().getResources().getString(R.string.passwordshort));
        } else if (result.equals("-4.1")) {
            getToast(getActivity().getResources().getString(R.string.passworduninvalide));
        } else if (result.equals("0.1")) {
            Toast.makeText(mActivity, getActivity().getResources().getString(R.string.repasswordwrong), Toast.LENGTH_SHORT).show();
        } else if (result.equals("-1")) {
            getToast(getActivity().getResources().getString(R.string.usernameuninvalide));
        } else if (result.equals("-9")) {
            getToast(getActivity().getResources().getString(R.string.messagemismatching));
        }
    }

    /**
     * An inner class, so its callbacks change the fragment's code buttons directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When the countdown ends, the countdown text is replaced by the resend button.
            btnAgain.setVisibility(View.VISIBLE);
            message_btn.setVisibility(View.GONE);
            btnCode.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Shows the whole seconds left, using integer division; for example, 42700 ms
            // remaining displays 42.
            message_btn.setClickable(false);
            message_btn.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }

    /**
     * Shows a short toast through mActivity.
     */
    private void getToast(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 登录注册回调接口
     */
    public interface IOnFragmentRegisterCallback {
        //注册成功
        void doRegisterSuccess(String userName, String userToken);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws if the host does not implement the callback, so callBack is never null while the
        // fragment is attached.
        if (activity instanceof IOnFragmentRegisterCallback) {
            callBack = (IOnFragmentRegisterCallback) activity;
        } else {
            throw new IllegalStateException("必须实现IOnFragmentRegisterCallback接口");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        callBack = null;
    }

    @Override
    public void onDestroyView() {
        // Removes the cached root from its parent so initView can hand it out again. If root has
        // no parent, the exception from the cast chain is swallowed.
        try {
            ((ViewGroup) root.getParent()).removeView(root);
        } catch (Exception e) {
        }
        super.onDestroyView();
    }


    /**
     * Moves back one step, updates the screens, and returns the new index. From step 2 it cancels
     * the countdown and shows the phone screen with empty tips. Called at step 1, it returns 0 and
     * changes nothing on screen.
     */
    public int getIndex() {
        index--;
        switch (index) {
            case 1:
                time.cancel();
                btnNext.setVisibility(View.VISIBLE);
                llCode.setVisibility(View.GONE);
                llPhone.setVisibility(View.VISIBLE);
                llReg.setVisibility(View.GONE);

                tvTips.setText("");
                tvTips.setVisibility(View.GONE);
                break;
            case 2:
                time.cancel();
                btnNext.setVisibility(View.VISIBLE);
                llCode.setVisibility(View.VISIBLE);
                llPhone.setVisibility(View.GONE);
                llReg.setVisibility(View.GONE);

                btnAgain.setVisibility(View.GONE);
                message_btn.setVisibility(View.GONE);
                btnCode.setVisibility(View.VISIBLE);
                break;
        }

        return index;
    }

    @Override
    public void onResume() {
        // Starts a page view for the analytics library under the class's simple name; onPause ends
        // it under the same name, so the two calls stay paired.
        super.onResume();
        // 友盟统计
        MobclickAgent.onPageStart(LoginRegisterFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(LoginRegisterFragment.class.getSimpleName());
    }
}
