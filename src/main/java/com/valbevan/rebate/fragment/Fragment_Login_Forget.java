/*
 * Drives a three-step password reset screen: step 1 checks that the phone number exists, step 2
 * checks the SMS code the user types, and step 3 takes the new password and sends it to the
 * server. The field index holds the current step, and it decides which of the layouts llPhone,
 * llCode and llReg is visible. Network calls run on worker threads or inside HttpUtil callbacks,
 * and they post numbered Messages to ForgetHandler, which shows toasts and changes views on the
 * thread that created it. After a successful change, the coupon and cash values are fetched and
 * handed to the host activity through IOnFragmentForgetCallback.
 */
package com.valbevan.rebate.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.view.ViewProgressDialog;
import com.valbevan.rebate.utils.Util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

/**
 * The host activity must implement IOnFragmentForgetCallback, and onResume also casts it to
 * LoginActivity, so only that activity can host this fragment.
 */
public class Fragment_Login_Forget extends Fragment_Base {

    private EditText forget_user_edittext;
    private EditText forget_message_edittext;
    private EditText forget_password_edittext;
    private EditText forget_password_confirm_edittext;

    private ImageButton doforget, btnNext;
    private LinearLayout llPhone, llCode, llReg;
    private TextView tvTips;

    /**
     * A new 60-second countdown is created by each doSendMessage call, so this stays null until a
     * code has been requested.
     */
    private TimeCount time;

    private TextView message_btn;
    private ImageButton btnCode, btnAgain;
    /**
     * Shared Message slot: each request method puts a fresh instance here, and its callbacks read
     * whatever instance the field holds when they run.
     */
    private Message message;
    private String modifyNum;
    private String url;
    /**
     * Current step of the flow: 1 is phone entry, 2 is code entry, 3 is new password. nextStep and
     * the Next button move it forward, and getIndex moves it back.
     */
    private int index = 1;
    /**
     * Holds the raw body of the last SMS request response, and both step 2 and the final submit
     * compare the typed code against it; it is null until the first request is made.
     */
    private String smsCode;
    /**
     * url and result are shared by every worker thread, so each method resets them before it uses
     * them.
     */
    private String result;
    private String coupon;
    private String cash;
    private ForgetHandler handler;
    private View root;
    private ViewProgressDialog pd;
    HashMap<String, String> hashMap1 = new HashMap<String, String>();
    /**
     * Reused by checkForget and then getCouponByUsername, so the coupon request also carries the
     * _userName, _Pwd and _sign entries put here earlier.
     */
    HashMap<String, String> hashMap2 = new HashMap<String, String>();
    /**
     * Shared by checkUserName and the cash request, so entries put by one stay in place for the
     * other.
     */
    HashMap<String, String> hashMap3 = new HashMap<String, String>();
    /**
     * Trimmed input from the phone field, set on each button press; doSendMessage, nextStep and
     * the success callback all read it from here.
     */
    private String userName;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns the view inflated earlier when the fragment's view is created again, so typed
        // text, the current step and visibility states carry over; onDestroyView detaches it so it
        // can be added to a new parent.
        if (root != null) {
            return root;
        }
        root = inflater.inflate(R.layout.fragment_login_forget, null);
        root.setBackgroundResource(R.color.myrebate_bg);
        // Created on the thread that runs onCreateView, so messages posted from worker threads are
        // handled on that thread.
        handler = new ForgetHandler(this);

        initView();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fills the phone field from the activity only while it is empty, so a number the user
        // typed is not overwritten when the screen resumes.
        if (forget_user_edittext.getText().toString().equals("")) {
            modifyNum = ((LoginActivity) getActivity()).getModifyNum();
            forget_user_edittext.setText(modifyNum);
            LogUtils.print("======modifyNum is :" + modifyNum);
        }

        // Starts page timing for analytics; onPause ends it with the same page name.
        MobclickAgent.onPageStart(Fragment_Login_Forget.class.getSimpleName()); // 统计页面
    }


    private void initView() {

        message_btn = (TextView) root.findViewById(R.id.forget_message_btn);
        message_btn.setEnabled(true);
        forget_user_edittext = (EditText) root
                .findViewById(R.id.forget_user_edittext);
        forget_message_edittext = (EditText) root
                .findViewById(R.id.forget_message_edittext);
        forget_password_edittext = (EditText) root
                .findViewById(R.id.forget_password_edittext);
        forget_password_confirm_edittext = (EditText) root
                .findViewById(R.id.forget_password_confirm_edittext);
        doforget = (ImageButton) root.findViewById(R.id.doforget);
        doforget.setOnClickListener(forgetFragmentClickListener);

        llPhone = (LinearLayout) root.findViewById(R.id.ll_phone);
        btnNext = (ImageButton) root.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(forgetFragmentClickListener);

        llCode = (LinearLayout) root.findViewById(R.id.ll_code);
        llReg = (LinearLayout) root.findViewById(R.id.ll_reg);
        // The screen starts at step 1, where only the phone layout and the Next button are shown.
        llCode.setVisibility(View.GONE);
        llReg.setVisibility(View.GONE);

        btnCode = (ImageButton) root.findViewById(R.id.btn_code);
        btnAgain = (ImageButton) root.findViewById(R.id.btn_code_again);
        btnCode.setOnClickListener(forgetFragmentClickListener);
        btnAgain.setOnClickListener(forgetFragmentClickListener);
        // Only btnCode is shown at first; message_btn (the countdown text) and btnAgain are
        // switched in by the handler and TimeCount.
        btnAgain.setVisibility(View.GONE);
        message_btn.setVisibility(View.GONE);
        btnCode.setVisibility(View.VISIBLE);

        tvTips = (TextView) root.findViewById(R.id.textView1);
    }

    /**
     * Runs the password change on a worker thread. A failure code from the server goes to
     * forgetFail, and any other result goes on to the coupon and cash lookup.
     */
    private void checkForget(final String userName, final String passWord) {
        message = new Message();
        new Thread(new Runnable() {

            @Override
            public void run() {
                result = "";
                url = "";
                hashMap2.put("_userName", userName);
                hashMap2.put("_Pwd", passWord);
                // The request is signed with the lowercase MD5 of the user name alone; the
                // password is not part of the sign.
                hashMap2.put("_sign", HttpUtil.md5(userName).toLowerCase(Locale.getDefault()));
                url = IDatas.WebService.WEB_MODIFY;

                // dopost both returns the response body, which is checked below on this thread,
                // and reports it to the listener, so success and failure are each handled in two
                // places.
                result = HttpUtil.dopost(url, hashMap2,
                        new HttpCallbackListener() {
                            @Override
                            public void onFinish(String response) {
                                pd.dismiss();
                                // 失败码由下面的 forgetFail 提示，不提示修改成功
                                String code = HttpUtil.getResult(response);
                                // Failure codes get no toast here because the return value is
                                // passed to forgetFail below; this check and the one below must
                                // treat the same codes as failures.
                                if (code.isEmpty() || code.startsWith("-") || code.startsWith("0")) {
                                    return;
                                }
                                // Code 74 falls in the handler's shared toast group, so the toast
                                // also shows message_btn and hides both code buttons.
                                message.what = 74;
                                message.obj = root.getContext().getResources().getString(
                                        R.string.modify_success);
                                handler.sendMessage(message);
                            }

                            @Override
                            public void onError(Exception e) {
                                pd.dismiss();
                                message.what = 74;
                                message.obj = root.getContext().getResources().getString(
                                        R.string.modify_fail);
                                handler.sendMessage(message);
                            }
                        });

                LogUtils.print("=======" + result);
                // 失败码以 - 或 0 开头；请求失败时为空
                if (result.isEmpty() || result.startsWith("-") || result.startsWith("0")) {
                    forgetFail(result);
                } else {
                    getCouponByUsername(userName);
                }
            }
        }).start();
    }

    /**
     * Fetches the coupon value on a worker thread, then fetches cash from inside the coupon
     * callback, and passes both to the host through callBack.doModifySuccess.
     */
    private void getCouponByUsername(final String username) {
        message = new Message();
        new Thread(new Runnable() {

            @Override
            public void run() {
                url = "";
                result = "";
                hashMap2.put("_username", username);
                url = IDatas.WebService.WEB_GETCOUPON;
                // The cash request is only made once the coupon request has finished, so cash is
                // read below after the nested call has had a chance to set it.
                coupon = HttpUtil.dopost(url, hashMap2, new HttpCallbackListener() {
                    @Override
                    public void onFinish(String response) {
                        url = "";
                        result = "";
                        hashMap3.put("_username", username);
                        url = IDatas.WebService.WEB_GETCASH;
                        cash = HttpUtil.dopost(url, hashMap3, new HttpCallbackListener() {
                            @Override
                            public void onFinish(String response) {

                            }

                            @Override
                            public void onError(Exception e) {
                                // Codes 67 here and in the outer onError show the network error
                                // text through the handler's shared toast group.
                                message.what = 67;
                                message.obj = root.getContext().getResources().getString(
                                        R.string.httperror);
                                handler.sendMessage(message);
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        message.what = 67;
                        message.obj = root.getContext().getResources().getString(
                                R.string.httperror);
                        handler.sendMessage(message);
                    }
                });
                String strat = "<string xmlns=\"http://tempuri.org/\">";
                String end = "</string>";
                coupon = coupon.replace(strat, "").replace(end, "");
                // A body that is blank after the wrapper is removed counts as a coupon of "0".
                if (coupon.trim().length() == 0) {
                    coupon = "0";
                }
                LogUtils.print("=======getCashByUsername coupon is:" + coupon + "====cash is:" + cash);

                // Passes the field userName, not the username parameter; the null checks give the
                // callback "" or "0" in place of null.
                if (userName == null) {
                    userName = "";
                }
                if (cash == null) {
                    cash = "0";
                }
                if (coupon == null) {
                    coupon = "0";
                }
                // Runs on the worker thread, so the host's doModifySuccess must not touch views
                // directly; the check skips it after onDetach has cleared callBack.
                if (callBack != null) {
                    callBack.doModifySuccess(userName, coupon, cash);
                }
            }

        }).start();
    }

    /**
     * Turns a server or local validation code into a handler message with the text to show. Codes
     * that match no branch, such as "" or "0", send nothing.
     */
    private void forgetFail(String result) {
        message = new Message();
        // Several codes share a handler what value (36, 33), and each branch only picks the string
        // to show; for example "-4.2" sends 33 with the password-too-short text.
        if (result.equals("-1")) {
            message.what = 73;
            message.obj = root.getContext().getResources().getString(
                    R.string.registerfail);
            handler.sendMessage(message);
        } else if (result.equals("-2")) {
            message.what = 37;
            message.obj = root.getContext().getResources().getString(
                    R.string.passworduninvalide);
            handler.sendMessage(message);
        } else if (result.equals("-5")) {
            message.what = 36;
            message.obj = getActivity().getResources().getString(
                    R.string.usernamenotnull);
            handler.sendMessage(message);
        } else if (result.equals("-5.1")) {
            message.what = 36;
            // This branch uses fixed text rather than a string resource.
            message.obj = "用户名须为手机号!";
            handler.sendMessage(message);
        } else if (result.equals("-7")) {
            message.what = 85;
            message.obj = root.getContext().getResources().getString(
                    R.string.usernameregist);
            handler.sendMessage(message);
        } else if (result.equals("-3")) {
            message.what = 44;
            message.obj = getActivity().getResources().getString(
                    R.string.messagenotnull);
            handler.sendMessage(message);
        } else if (result.equals("-4")) {
            message.what = 33;
            message.obj = getActivity().getResources().getString(
                    R.string.passwordnotnull);
            handler.sendMessage(message);
        } else if (result.equals("-4.2")) {
            message.what = 33;
            message.obj = getActivity().getResources().getString(
                    R.string.passwordshort);
            handler.sendMessage(message);
        } else if (result.equals("-4.1")) {
            message.what = 33;
            message.obj = getActivity().getResources().getString(
                    R.string.passworduninvalide);
            handler.sendMessage(message);
        } else if (result.equals("0.1")) {
            message.what = 47;
            message.obj = getActivity().getResources().getString(
                    R.string.repasswordwrong);
            handler.sendMessage(message);
        } else if (result.equals("-9")) {
            message.what = 70;
            message.obj = getActivity().getResources().getString(
                    R.string.messagemismatching);
            handler.sendMessage(message);
        }
    }

    /**
     * Holds the fragment through a WeakReference so it can drop messages once the fragment or its
     * activity is gone, but it still reads the outer fields (message_btn, btnCode, pd) directly.
     */
    private class ForgetHandler extends Handler {
        private WeakReference<Fragment_Login_Forget> reference;

        public ForgetHandler(Fragment_Login_Forget fragment) {
            reference = new WeakReference<Fragment_Login_Forget>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            Fragment_Login_Forget fragment = reference.get();
            // Drops messages that arrive after the fragment is collected or detached, because the
            // toasts below need an activity.
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }

            super.handleMessage(msg);
            switch (msg.what) {
                // Every code in this group shows msg.obj as a toast, then switches to the
                // countdown text and hides both code buttons, even when the code is a validation
                // error.
                case 7:
                case 25:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 44:
                case 67:
                case 70:
                case 71:
                case 72:
                case 73:
                case 74:
                case 85:
                    Toast.makeText(fragment.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    message_btn.setVisibility(View.VISIBLE);
                    btnCode.setVisibility(View.GONE);
                    btnAgain.setVisibility(View.GONE);
                    break;
                case 47:
                    Toast.makeText(fragment.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 201:
                    pd.dismiss();
                    getCouponByUsername(userName);
                    break;
                case 200:
                    pd.dismiss();
                    Toast.makeText(getActivity(), "密码修改失败", Toast.LENGTH_SHORT).show();
                    break;
                // Code 86 starts the SMS request on the handler thread; the send-code buttons and
                // checkUserName both reach doSendMessage this way.
                case 86:
                    fragment.doSendMessage();
                    break;
                // Codes 100 and 101 come from checkUser: 100 means the user does not exist, and
                // 101 moves on to step 2.
                case 100:
                    Toast.makeText(getActivity(), "该用户名不存在", Toast.LENGTH_SHORT).show();
                    break;
                case 101:
                    nextStep();
                    break;
                case 600:// 黑名单
                    Toast.makeText(fragment.getActivity(), "黑名单", Toast.LENGTH_SHORT).show();
                    break;
                case 601:// 重复发送
                    Toast.makeText(fragment.getActivity(), "一分钟内不能重复发送", Toast.LENGTH_SHORT).show();
                    break;
                case 602:// overSendNumber
                    Toast.makeText(fragment.getActivity(), "超过一天最大发送次数", Toast.LENGTH_SHORT).show();
                    break;
                case 603:// 发送失败
                    Toast.makeText(fragment.getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
                    break;
                case 604:// 验证失败
                    Toast.makeText(fragment.getActivity(), "验签失败", Toast.LENGTH_SHORT).show();
                    break;
                case 605: {
                    // 605 comes from a failed SMS request and shows the send-failed resource text.
                    Toast.makeText(fragment.getActivity(), getActivity().getResources().getString(R.string.register_message_sendfail), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
    /**
     * Resend countdown: while it runs, message_btn shows the seconds left; when it ends, the
     * resend button replaces it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btnAgain.setVisibility(View.VISIBLE);
            message_btn.setVisibility(View.GONE);
            btnCode.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division drops the fraction, so for example 59,850 ms left shows "59秒后重发".
            message_btn.setClickable(false);
            message_btn.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }
    /**
     * One listener handles all four buttons and switches on the view id.
     */
    private View.OnClickListener forgetFragmentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // btn_code and btn_code_again go straight to the SMS request without checking the
                // user name again; the forget_message_btn path checks it first.
                case R.id.btn_code:
                    handler.sendMessage(handler.obtainMessage(86));
                    break;
                case R.id.forget_message_btn:// 验证码按钮
                    // Validates the phone, then checkUserName asks the server; only a result other
                    // than "0" leads to sending the code.
                    userName = forget_user_edittext.getText().toString().trim();
                    if (userName.equals("")) {
                        forgetFail("-5");
                    } else if (!HttpUtil.isMobileNUM(userName)) {
                        forgetFail("-5.1");
                    } else {
                        checkUserName(userName);
                    }
                    break;
                case R.id.btn_code_again:
                    handler.sendMessage(handler.obtainMessage(86));
                    break;
                case R.id.btn_next:
                    // Next acts on the current step; at step 3 Next is hidden, so there is no
                    // branch for it.
                    switch (index) {
                        case 1:
                            userName = forget_user_edittext.getText().toString().trim();
                            // The input must first pass the email-or-mobile check and then the
                            // stricter mobile check, so an email address ends in the "-5.1"
                            // message.
                            if (Util.isEmail(userName) || Util.isMobileNO(userName)) {
                                if (userName.equals("")) {
                                    forgetFail("-5");
                                } else if (!HttpUtil.isMobileNUM(userName)) {
                                    forgetFail("-5.1");
                                } else {
                                    checkUser(userName);
                                }
                            } else {
                                Toast.makeText(getActivity(), "请输入正确的手机号!",
                                        Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 2:
                            String messag = forget_message_edittext.getText().toString().trim();
                            if (messag.equals("")) {
                                Toast.makeText(getActivity(), "请输入验证码!", Toast.LENGTH_SHORT).show();
                            } else {
                                // Compares against the raw SMS response held in smsCode; before
                                // any code has been requested smsCode is null, so no input
                                // matches.
                                if (messag.equals(smsCode)) {
                                    btnNext.setVisibility(View.GONE);
                                    llCode.setVisibility(View.GONE);
                                    llPhone.setVisibility(View.GONE);
                                    llReg.setVisibility(View.VISIBLE);
                                    // Moves to step 3: only the password layout stays visible, and
                                    // the Next button is hidden because doforget submits from
                                    // here.
                                    index = 3;
                                } else {
                                    Toast.makeText(getActivity(), "请输入正确的验证码!", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                    }


                    break;
                case R.id.doforget:
                    // The checks run in a fixed order and stop at the first failure: phone
                    // present, phone is mobile, code present, password present, password format,
                    // length at least 6, confirmation matches, code matches smsCode.
                    userName = forget_user_edittext.getText().toString().trim();
                    String message = forget_message_edittext.getText().toString().trim();
                    String passWord = forget_password_edittext.getText().toString().trim();
                    String rePassWord = forget_password_confirm_edittext.getText().toString().trim();

                    if (userName.equals("")) {
                        forgetFail("-5");
                    } else if (!HttpUtil.isMobileNUM(userName)) {
                        forgetFail("-5.1");
                    } else if (message.equals("")) {
                        forgetFail("-3");
                    } else if (passWord.equals("")) {
                        forgetFail("-4");
                    } else if (!Util.isPassword(passWord)) {
                        forgetFail("-4.1");
                    } else if (passWord.length() < 6) {
                        forgetFail("-4.2");
                    } else if (rePassWord.equals("") || !rePassWord.equals(passWord)) {
                        forgetFail("0.1");
                    } else if (!smsCode.equals(message)) {// 验证码不一致
                        forgetFail("-9");
                    } else {
                        // The dialog is dismissed by checkForget's callbacks when the server
                        // answers.
                        showProgress(R.string.progressdialog_modify, true);
                        checkForget(userName, passWord);
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Cancels any dialog still showing before creating a new one, so at most one of these dialogs
     * is shown at a time.
     */
    public void showProgress(int resID, boolean canBack) {
        if (pd != null) pd.cancel();
        pd = new ViewProgressDialog(getActivity(), getResources().getString(resID));
        pd.show();
    }

    /**
     * Set in onAttach and cleared in onDetach; the worker thread in getCouponByUsername reads it.
     */
    private IOnFragmentForgetCallback callBack;

    public interface IOnFragmentForgetCallback {
        void doModifySuccess(String userName, String coupon, String cash);
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // Fails at once if the host activity cannot receive the success callback.
        if (!(act instanceof IOnFragmentForgetCallback)) {
            throw new IllegalStateException("必须实现IOnFragmentForgetCallback接口");
        }
        this.callBack = (IOnFragmentForgetCallback) act;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callBack = null;
    }

    @Override
    public void onDestroyView() {
        // Detaches the kept root from its parent so it can be added again when onCreateView
        // returns it; the exception is ignored when there is no parent.
        try {
            ((ViewGroup) root.getParent()).removeView(root);
        } catch (Exception e) {
            // root has no parent to detach from
        }
        super.onDestroyView();
    }

    /**
     * Moves back one step and restores that step's layout, then returns the new index. Going from
     * 3 to 2 shows the code layout with all three code buttons hidden; going from 2 to 1 shows the
     * phone layout and clears the tip. At step 1 it returns 0 and changes no views.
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
                btnCode.setVisibility(View.GONE);
                break;
        }
        return index;
    }

    /**
     * Asks the server with a GET request whether the phone number is registered; the answer comes
     * back through the handler.
     */
    private void checkUser(final String username) {
        url = "";
        url = IDatas.WebService.WEB_CHECKUSERNAME
                + "?_userName=" + username;

        HttpUtil.sendHttpRequest(url, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                // Only a body of exactly "1" counts as an existing user; any other body, including
                // one with spaces around it, sends code 100.
                if (response.equals("1")) { // 存在
                    handler.sendMessage(handler
                            .obtainMessage(101));
                } else {
                    // 不存在
                    handler.sendMessage(handler
                            .obtainMessage(100));
                }

            }

            @Override
            public void onError(Exception e) {
                // A network error reuses code 601, so it shows the one-minute resend message
                // rather than a network error.
                handler.sendMessage(handler.obtainMessage(601));
            }
        });
        LogUtils.print("=======" + result);
    }

    /**
     * Checks the number on a worker thread before a code is sent: "0" means the name is unused, so
     * the "-7" message is shown instead of a code being sent.
     */
    private void checkUserName(final String username) {

        message = new Message();
        new Thread(new Runnable() {

            @Override
            public void run() {
                url = "";
                result = "";
                hashMap3.put("_userName", username);
                url = IDatas.WebService.WEB_CHECKUSERNAME;
                result = HttpUtil.dopost(url, hashMap3, new HttpCallbackListener() {
                    @Override
                    public void onFinish(String response) {

                    }

                    @Override
                    public void onError(Exception e) {
                        message.what = 67;
                        message.obj = root.getContext().getResources().getString(
                                R.string.httperror);
                        handler.sendMessage(message);
                    }
                });
                LogUtils.print("=======checkUserName" + result);
                if (result.equals("0")) {// 可用
                    forgetFail("-7");
                } else {
                    // Reuses the shared Message to post 86, so doSendMessage then runs on the
                    // handler thread.
                    message.what = 86;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Sends the SMS request and starts the resend countdown before the reply arrives; the reply is
     * sorted into status codes for the handler.
     */
    private void doSendMessage() {
        showProgress(R.string.progressdialog_message, true);
        message_btn.setEnabled(false);
        // Total of 60,000 ms with a tick every 1,000 ms, so the countdown shows 59 down to 0 and
        // then calls onFinish.
        time = new TimeCount(60000, 1000);
        time.start();
        message = new Message();
        smsCode = "";
        url = "";
        // Uses the same signing scheme as checkForget, the lowercase MD5 of the phone number;
        // _type=2 is sent as a fixed value.
        url = IDatas.WebService.WEB_MESSAGE + "?_Phone=" + userName + "&_type=2&sign=" + HttpUtil.md5(userName).toLowerCase(Locale.getDefault());
        HttpUtil.sendHttpRequest(url, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                pd.dismiss();
                // Stored before the reply is checked, so whatever body comes back, status code or
                // not, becomes the value the typed code is compared against.
                smsCode = response;

                // Replies are trimmed and mapped as B to 600, M to 601, MM to 602, N to 603 and -1
                // to 604; any other reply counts as success.
                if (response.trim().equals("B")) {
                    message.what = 600;
                    handler.sendMessage(message);
                } else if (response.trim().equals("M")) {
                    message.what = 601;
                    handler.sendMessage(message);
                } else if (response.trim().equals("MM")) {
                    message.what = 602;
                    handler.sendMessage(message);
                } else if (response.trim().equals("N")) {
                    message.what = 603;
                    handler.sendMessage(message);
                } else if (response.trim().equals("-1")) {
                    message.what = 604;
                    handler.sendMessage(message);
                } else {
                    // Code 71 is in the handler's shared group, so success shows the countdown
                    // text and hides the code buttons.
                    message.what = 71;
                    message.obj = root.getContext().getResources().getString(R.string.register_message_sendsuccess);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(Exception e) {
                pd.dismiss();
                message.what = 605;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Enters step 2 and writes a tip that contains the phone number, with the number shown in
     * color.
     */
    private void nextStep() { // 进入下一步
        index = 2;
        // Stops any countdown left from an earlier code request; time is still null if no code has
        // been asked for yet.
        if (time != null) {
            time.cancel();
        }
        llCode.setVisibility(View.VISIBLE);
        llPhone.setVisibility(View.GONE);
        llReg.setVisibility(View.GONE);
        tvTips.setVisibility(View.VISIBLE);
        btnAgain.setVisibility(View.GONE);
        message_btn.setVisibility(View.GONE);
        btnCode.setVisibility(View.VISIBLE);
        // ret_code_tip must contain a format slot for the number so that indexOf below can find it
        // and set the span range.
        String desc =  String.format(getString(R.string.ret_code_tip),userName);
        // The span covers exactly the number; for example, if the number starts at index 8 and has
        // 11 digits, the span covers indexes 8 to 19.
        int start = desc.indexOf(userName);
        int end = start + userName.length();
        SpannableStringBuilder style=new SpannableStringBuilder(desc);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // A ClickableSpan with an empty onClick is used only to color the number; the
                // underline is removed in updateDrawState.
                ds.setColor(Color.parseColor("#2793eb"));
                ds.setUnderlineText(false); //去掉下划线
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips.setText(style);
    }
    private void modifyPsd(String pwd) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing that onResume started.
        MobclickAgent.onPageEnd(Fragment_Login_Forget.class.getSimpleName()); // 统计页面
    }
}
