/*
 * Drives a multi-step password reset inside a fragment hosted by ModifyPwdActivity: the user
 * enters a phone number or email, the server confirms the account exists, an SMS code is sent and
 * verified, then a new password is submitted. Most step changes are posted as numbered messages to
 * ForgetHandler, which swaps which layout blocks are visible, while the field index records the
 * current step (1 account, 2 code, 3 new password) and getIndex walks it back. Email accounts, and
 * phones with a bound email, branch into a verify-by-email path that ends with a sent-mail notice.
 * Later steps read userName, email and isMobile as filled by earlier ones, so the steps must run
 * in order.
 */
package com.valbevan.rebate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RepeatClick.OnClickFastListener;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.ModifyPwdActivity;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.AESOperator;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.Util;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewDialog;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.lang.ref.WeakReference;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

public class LoginForgetFragment extends BaseFragment {

	private View root;
	private TextView message_btn;
	private RelativeLayout notice_text;
	private TextView contact_text;
	private TextView success_text;
	private EditText forget_user_edittext;
	private EditText forget_message_edittext;
	private EditText forget_password_edittext;
	private EditText forget_password_confirm_edittext;
	private Button doforget;
	/**
	 * Scratch Message reused by several requests; each of checkForget, checkUserName,
	 * doSendMessage and forgetFail replaces it first, because a Message cannot be sent twice.
	 */
	private Message message;
	/**
	 * Created in initData; every click and network callback posts through it, so it must exist
	 * before the first click.
	 */
	private ForgetHandler handler;
	/**
	 * Trimmed account input from the first field; emailNextStep can later replace it with the
	 * phone number the server returns for an email account.
	 */
	private String userName;
	/**
	 * Current progress dialog; showProgress replaces it and the request callbacks dismiss it.
	 */
	private ViewProgressDialog pd;
	/**
	 * Host activity set in onAttach and cleared in onDetach, so it is null while detached.
	 */
	private IOnFragmentForgetCallback callBack;
	private Button btnBackLogin;
	private Button btnNext;
	private LinearLayout llPhone;
	private LinearLayout llCode;
	private LinearLayout llReg;
	private LinearLayout llSuccess;
	private ImageButton btnCode;
	private ImageButton btnAgain;
	/**
	 * Sixty-second resend countdown started by doSendMessage and cancelled whenever the step
	 * changes.
	 */
	private TimeCount time;
	private TextView tvTips;
	private Button btnEmailVerify;
	private LinearLayout llEmailVerify;
	private LinearLayout llEmailVerifySuccess;
	private TextView tvEmailVerify;
	private TextView tvEmailVerifySuccess;
	private ViewDialog dialog_mail;
	private TextView email_get_pwd;
	private Button reBackFl;
	/**
	 * Address for the email reset path, filled by emailNextStep or checkBindEmailbyPhone before
	 * any screen masks it.
	 */
	private String email;
	private String modifyNum;
	/**
	 * Current step: 1 account entry, 2 code entry, 3 new password; the Next button and getIndex
	 * both branch on it.
	 */
	private int index = 1;
	/**
	 * Chosen by the first step from the input's format, then flipped to false by
	 * checkBindEmailbyPhone once a bound email is found.
	 */
	private boolean isMobile = true;
	

	@Override
	public void onResume() {
		super.onResume();
		// Pre-fills the account only when the field is empty, so text the user typed survives a
		// pause and resume; the cast requires the host to be ModifyPwdActivity.
		if(forget_user_edittext.getText().toString().equals("")){
			modifyNum = ((ModifyPwdActivity)getActivity()).getModifyNum();
			forget_user_edittext.setText(modifyNum);
		}
		MobclickAgent.onPageStart(LoginForgetFragment.class.getSimpleName());
	}

	
	
	@Override
	protected View initView() {
		// The inflated view is cached so that recreating the view returns the same widgets and
		// their state; onDestroyView detaches it from its old parent to make that reuse possible.
		if(root != null){
			return root;
		}else{
			root = View.inflate(mActivity, R.layout.fragment_login_forget, null);
			message_btn = (TextView)root.findViewById(R.id.forget_message_btn);
			message_btn.setEnabled(true);
			notice_text = (RelativeLayout)root.findViewById(R.id.notice_text);
			contact_text = (TextView)root.findViewById(R.id.contact_text);
			contact_text.setOnClickListener(forgetFragmentClickListener);
			email_get_pwd = (TextView)root.findViewById(R.id.email_get_pwd);
			email_get_pwd.setOnClickListener(forgetFragmentClickListener);
			email_get_pwd.setVisibility(View.INVISIBLE);
			success_text = (TextView)root.findViewById(R.id.tv_reset_pwd_success);
			forget_user_edittext = (EditText)root.findViewById(R.id.forget_user_edittext);
			forget_message_edittext = (EditText)root.findViewById(R.id.forget_message_edittext);
			forget_password_edittext = (EditText)root.findViewById(R.id.forget_password_edittext);
			forget_password_confirm_edittext = (EditText)root.findViewById(R.id.forget_password_confirm_edittext);
			doforget = (Button) root.findViewById(R.id.doforget);
			doforget.setOnClickListener(forgetFragmentClickListener);
			llPhone = (LinearLayout) root.findViewById(R.id.ll_phone);
			btnNext = (Button) root.findViewById(R.id.btn_next);
			btnNext.setOnClickListener(forgetFragmentClickListener);
			llCode = (LinearLayout) root.findViewById(R.id.ll_code);
			llReg = (LinearLayout) root.findViewById(R.id.ll_reg);
			llSuccess = (LinearLayout) root.findViewById(R.id.ll_forget_pwd_sucess);
			// Initial layout: only the account block and Next button show; the code, password,
			// success and email blocks start hidden.
			llCode.setVisibility(View.GONE);
			llReg.setVisibility(View.GONE);
			llSuccess.setVisibility(View.GONE);
			
			llEmailVerify = (LinearLayout) root.findViewById(R.id.ll_email_verify);
			llEmailVerify.setVisibility(View.GONE);
			llEmailVerifySuccess = (LinearLayout) root.findViewById(R.id.ll_email_verify_success);
			llEmailVerifySuccess.setVisibility(View.GONE);
			btnCode = (ImageButton) root.findViewById(R.id.btn_code);
			btnAgain = (ImageButton) root.findViewById(R.id.btn_code_again);
			btnCode.setOnClickListener(forgetFragmentClickListener);
			btnAgain.setOnClickListener(forgetFragmentClickListener);
			// Of the three SMS controls only btnCode starts visible; getToast and TimeCount later
			// switch between them.
			btnAgain.setVisibility(View.GONE);
			message_btn.setVisibility(View.GONE);
			btnCode.setVisibility(View.VISIBLE);
			
			btnEmailVerify = (Button) root.findViewById(R.id.btn_email_verify);
			btnEmailVerify.setOnClickListener(forgetFragmentClickListener);
			btnBackLogin = (Button) root.findViewById(R.id.btn_back_login);
			btnBackLogin.setOnClickListener(forgetFragmentClickListener);
			reBackFl = (Button) root.findViewById(R.id.iv_back_fl);
			reBackFl.setOnClickListener(forgetFragmentClickListener);
			tvTips = (TextView) root.findViewById(R.id.textView1);
			tvEmailVerify = (TextView) root.findViewById(R.id.tv_email_verify);
			tvEmailVerifySuccess = (TextView) root.findViewById(R.id.tv_email_verify_success);
			root.setBackgroundResource(R.color.myrebate_bg);
			return root;
		}
		
	}

	/**
	 * One listener for every button in the layout, dispatching on view id.
	 */
	private OnClickFastListener forgetFragmentClickListener = new OnClickFastListener() {

		@Override
		public void onFastClick(View v) {
			switch (v.getId()) {
			// Both back buttons hand the current userName to the host through getCouponByUsername.
			case R.id.iv_back_fl:
				getCouponByUsername();
				break;
			case R.id.btn_email_verify:
				sendFindPasswordEmail();
				break;
			case R.id.btn_back_login:
				getCouponByUsername();
				break;
			case R.id.email_get_pwd:
				emailGetPwd();
				break;
			case R.id.forget_message_btn:
				// Phone-only check: empty input gives code -5 and a non-mobile format gives -5.1;
				// only a valid number reaches the server.
				userName = forget_user_edittext.getText().toString().trim();
				if (userName.equals("")) {
					forgetFail("-5");
				} else if(!HttpUtil.isMobileNUM(userName)) {
					forgetFail("-5.1");
				} else {
					checkUserName(userName);
				}
				break;
			case R.id.btn_next:
				// Without a network no step runs, and index stays unchanged.
				if(!NetUtils.isNetworkConnected(mActivity)){
					ToastUtil.showShort(mActivity, R.string.httperror);
					return;
				}
				switch (index) {
				case 1://手机号 or 邮箱验证
					userName = forget_user_edittext.getText().toString().trim();
					if (userName.equals("")) {
						forgetFail("-5");
					} else if(Util.isEmail(userName)) {
						checkUser(userName,false);
						isMobile = false;
					}else if (HttpUtil.isMobileNUM(userName)) {
						checkUser(userName,true);
						isMobile = true;
					}else {
						Toast.makeText(getActivity(), "请输入正确的手机号或邮箱!", Toast.LENGTH_SHORT).show();
					}
					break;
				case 2://校验验证码
					String messag = forget_message_edittext.getText().toString().trim();
					if(messag.equals("")){
						Toast.makeText(getActivity(), "请输入验证码!", Toast.LENGTH_SHORT).show();
						return;
					}
					// One Date feeds both sign and timeStamp so the two values describe the same
					// instant.
					Date date = new Date();
					OkGo.<String>post(WebApi.USER_OPER_CHECK_SMS_CODE).tag(this)
							.params("_phone", userName)
							.params("smsCode",messag)
							.params("sign", WebApiUtils.getSign(date))
							.params("timeStamp",WebApiUtils.getTime(date))
							.execute(new StringCallback() {
						@Override
						public void onSuccess(String s, Call call, Response response) {
							LogUtils.e(s);
							
							OneResponse<String> baseResponse = WebApiUtils.getGson()
									.fromJson(s, new TypeToken<OneResponse<String>>() {}.getType());
							// On 10200 the result is decrypted and expected as "phone|flag|…": for
							// "13812345678|1|x" the first bar is at 11 and the last at 13, giving
							// flag "1" and prefix "13812345678". The code is accepted only when
							// the flag is "1" and the prefix equals userName.
							if (baseResponse.code == 10200) {
								String result = baseResponse.result;
								int indexOf = 0;
								int lastIndexOf = 0;
								String isSuccess = null;
								try {
									result = AESOperator.decrypt(result);
									indexOf = result.indexOf("|");
									lastIndexOf = result.lastIndexOf("|");
									isSuccess = result.substring(indexOf+1, lastIndexOf);
								} catch (Exception e) {
									e.printStackTrace();
								}
								Message msg = new Message();
								if(isSuccess.equals("1") && result.substring(0, indexOf).equals(userName)){
									// Message 607 moves the screen to the new-password step and
									// sets index to 3.
									msg.what = 607;
									handler.sendMessage(msg);
								}else{
									getToast("验证码错误");
								}
							} else {
								getToast("验证码错误");
							}
						}
						@Override
						public void onError(Call call, Response response, Exception e) {
							super.onError(call, response, e);
							LogUtils.e(e.toString());
						}
					});
					break;
				default:
					break;
				}
				break;
			case R.id.doforget:
				// Checks run in order and the first failure wins: empty user (-5), empty password
				// (-4), pattern (-4.1), shorter than 6 (-4.2), then a missing or mismatched
				// confirmation (0.1).
				userName = forget_user_edittext.getText().toString().trim();
				forget_message_edittext.getText().toString().trim();
				String password = forget_password_edittext.getText().toString().trim();
				String password_confirm = forget_password_confirm_edittext.getText().toString().trim();
				if (userName.equals("")) {
					forgetFail("-5");
				} else if (password.equals("")) {
					forgetFail("-4");
				}else if(!Util.isPassword(password)){
					forgetFail("-4.1");
				}else if(password.length()<6){
					forgetFail("-4.2");
				} else if (password_confirm.equals("") || !password_confirm.equals(password)) {
					forgetFail("0.1");
				} else {
					// The dialog opened here is dismissed by checkForget's success or error
					// callback.
					showProgress(R.string.progressdialog_modify,true);
					checkForget(userName, password);
				}
				break;
			case R.id.btn_code:
				// Sending goes through the handler (message 2 calls doSendMessage), the same route
				// checkUserName uses after it confirms the account.
				handler.sendMessage(handler.obtainMessage(2));
				break;
			case R.id.contact_text:
				AppUtils.showDialog(mActivity);
				break;
			case R.id.btn_code_again:
				handler.sendMessage(handler.obtainMessage(2));
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void initData() {
		// Binds the handler here and not at field declaration; the click and network code all
		// assume it is set.
		handler = new ForgetHandler(this);
	}
	/**
	 * Submits the new password. On 10200 message 1 shows the success screen, on 10106 the
	 * invalid-password toast appears, and any other code shows the server's own message text.
	 */
	private void checkForget(final String userName,String forgetPassword) {
		message = new Message();
		Date date = new Date();
		OkGo.<String>post(WebApi.USER_OPER_MODIFY_PWD).tag(this)
				.params("_Pwd", forgetPassword)
				.params("sign", WebApiUtils.getSign(date))
				.params("timeStamp", WebApiUtils.getTime(date)).execute(
				new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						if (pd != null) {
							pd.dismiss();
						}
						LogUtils.e(s);
						int code = WebApiUtils.getCode(s);
						if (code == 10200){
							// Uses the Message created at the top of this method; sending it twice
							// would fail, hence the fresh instance per call.
							message.what = 1;
							message.obj = mActivity.getResources().getString(R.string.modify_success);
							handler.sendMessage(message);
						} else if(code == 10106){
							forgetFail("-2");
						} else {
							OneResponse<String> baseResponse = WebApiUtils.getGson()
									.fromJson(s, new TypeToken<OneResponse<String>>() {
									}.getType());
							ToastUtil.showShort(mActivity, baseResponse.message);
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						if (pd != null) {
							pd.dismiss();
						}
						getToast(mActivity.getResources().getString(R.string.modify_fail));
						LogUtils.e(e.toString());
					}
				});
	}

	/**
	 * 回调
	 */
	private void getCouponByUsername() {
		// Normalises null to "" so the host never receives null, for example when back is pressed
		// before any account was entered.
		if (userName == null) {
			userName = "";
		}
		if (callBack != null) {
			callBack.doModifySuccess(userName);
		}
	}
	
	/**
	 * Maps the string codes used by this class to toasts, and codes not listed show nothing. Every
	 * branch except 0.1 goes through getToast, which also switches the SMS controls to the text
	 * button; 0.1 shows a plain Toast and leaves them unchanged.
	 */
	private void forgetFail(String result){
		message = new Message();
		if (result.equals("-1")) {
			getToast(getActivity().getResources().getString(R.string.registerfail));
		} else if (result.equals("-2")) {
			getToast(mActivity.getResources().getString(R.string.passworduninvalide));
		} else if (result.equals("-5")) {
			getToast(getActivity().getResources().getString(R.string.usernamenotnull));
		} else if (result.equals("-5.1")) {
			getToast("用户名须为手机号!");
		} else if (result.equals("-7")) {
			getToast(mActivity.getResources().getString(R.string.usernameregist));
		} else if (result.equals("-3")) {
			getToast(getActivity().getResources().getString(R.string.messagenotnull));
		} else if (result.equals("-4")) {
			getToast(getActivity().getResources().getString(R.string.passwordnotnull));
		} else if (result.equals("-4.2")) {
			getToast(getActivity().getResources().getString(R.string.passwordshort));
		} else if (result.equals("-4.1")) {
			getToast(getActivity().getResources().getString(R.string.passworduninvalide));
		} else if (result.equals("0.1")) {
			Toast.makeText(mActivity, getActivity().getResources().getString(R.string.repasswordwrong),
					Toast.LENGTH_SHORT).show();
		} else if (result.equals("-9")) {
			getToast(getActivity().getResources().getString(R.string.messagemismatching));
		}
	}
	
	/**
	 * Same endpoint as checkUser: code 10109 is taken as "account exists" and triggers sending the
	 * SMS through message 2, while any other code reports the name as unusable (-7).
	 */
	private void checkUserName(final String username) {
		message = new Message();
		Date date = new Date();
		OkGo.<String>get(WebApi.USER_OPER_CHECK_USERNAME).tag(this)
				.params("_userName", username)
				.params("sign", WebApiUtils.getSign(date))
				.params("timeStamp", WebApiUtils.getTime(date)).execute(
				new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						LogUtils.e(s);
						OneResponse<String> baseResponse = WebApiUtils.getGson()
								.fromJson(s, new TypeToken<OneResponse<String>>(){}.getType());
						if (baseResponse.code == 10109) {
							message.what = 2;
							handler.sendMessage(message);
							
						} else {
							forgetFail("-7");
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
	 * Turns numbered messages into step changes on the main thread. Posted codes: 1 success, 2
	 * send SMS, 101 code step, 102 email lookup, 103 email reset screen, 607 password step.
	 */
	private class ForgetHandler extends Handler{
		
		private WeakReference<LoginForgetFragment> reference;
		
		public ForgetHandler(LoginForgetFragment fragment) {
			reference = new WeakReference<LoginForgetFragment>(fragment);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// Cases 2, 605 and 606 go through this reference; the other cases use the enclosing
			// fragment's fields directly.
			final LoginForgetFragment fragment = reference.get();
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				pd.dismiss();
				Toast.makeText(getActivity(), "密码修改失败", Toast.LENGTH_SHORT).show();
				break;
			case 201:
				pd.dismiss();
				getCouponByUsername();
				break;
			case 605:
				Toast.makeText(fragment.getActivity(), getActivity().getResources().getString(R.string.register_message_sendfail), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				btnNext.setVisibility(View.GONE);
				llCode.setVisibility(View.GONE);
				llPhone.setVisibility(View.GONE);
				llReg.setVisibility(View.GONE);
				llSuccess.setVisibility(View.VISIBLE);
				notice_text.setVisibility(View.GONE);
				tvTips.setVisibility(View.GONE);
				// Masks the phone, keeping the first 3 and last 4 characters, so "13812345678"
				// becomes "138****5678". The name must have at least 4 characters.
				String usernum = userName.substring(0, 3)+"****"+ userName.substring(userName.length()-4, userName.length());
				String desc = String.format("恭喜您!您已成功为%s账户重置密码，欢迎回家~", usernum);
				// The span range is found by searching the formatted text for the masked name, so
				// only that part is recoloured.
				int start = desc.indexOf(usernum);
				int end = start + usernum.length();
				SpannableStringBuilder style = new SpannableStringBuilder(desc);
				// The ClickableSpan is used only for styling: onClick does nothing, and
				// updateDrawState sets the blue colour and removes the underline.
				style.setSpan(new ClickableSpan(){
					@Override
					public void onClick(View widget) {
						
						
					}
					@Override
					public void updateDrawState(TextPaint ds) {
						//去掉下划线
						ds.setColor(Color.parseColor("#2793eb"));
						ds.setUnderlineText(false);
					}
				},start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				success_text.setText(style);
				break;
			case 101:
				nextStep();
				break;
			case 102:
				emailNextStep();
				break;
			case 103:
				emailGetPwd();
				break;
			case 2:
				fragment.doSendMessage();
				break;
			case 606:
				Toast.makeText(fragment.getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
				break;
			case 607:
				btnNext.setVisibility(View.GONE);
				llCode.setVisibility(View.GONE);
				llPhone.setVisibility(View.GONE);
				llReg.setVisibility(View.VISIBLE);
				llSuccess.setVisibility(View.GONE);
				notice_text.setVisibility(View.VISIBLE);
				index = 3;
				break;
			default:
				break;
			}
		}
		
	}

	/**
	 * The countdown starts before the request is sent, so the resend control stays locked for 60
	 * seconds even if sending fails.
	 */
	private void doSendMessage() {
		showProgress(R.string.progressdialog_message,true);
		message_btn.setEnabled(false);
		// Counts 60000 ms in steps of 1000 ms, which gives onTick about 60 calls.
		time = new TimeCount(60000, 1000);
		time.start();
		message = new Message();
		Date smsDate = new Date();
		OkGo.<String>post(WebApi.USER_OPER_SEND_SMS).tag(this)
				.params("_Phone", userName)
				.params("_type",2)
				.params("sign", WebApiUtils.getSign(smsDate))
				.params("timeStamp", WebApiUtils.getTime(smsDate)).execute(
				new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						if (pd != null) {
							pd.dismiss();
						}
						LogUtils.e(s);
						int code = WebApiUtils.getCode(s);
						// Only the outcome matters here; the parsed body on success is not read,
						// and on failure the server's message is shown.
						if (code == 10200) {
							OneResponse<String> body = WebApiUtils.getGson()
									.fromJson(s, new TypeToken<OneResponse<String>>() {}.getType());
							getToast(mActivity.getResources().getString(R.string.register_message_sendsuccess));
						} else {
							OneResponse<String> body = WebApiUtils.getGson()
									.fromJson(s, new TypeToken<OneResponse<String>>(){}.getType());
							ToastUtil.showShort(mActivity, body.message);
						}
					}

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
	}
	
	/**
	 * Sends the reset mail to the email field, so emailNextStep or checkBindEmailbyPhone must have
	 * set it first; on 10200 the sent-notice screen replaces the form.
	 */
	private void sendFindPasswordEmail(){
		Date requestTime = new Date();
		OkGo.<String>post(WebApi.USER_OPER_FIND_PWD_EMAIL).tag(this)
				.params("email",email)
				.params("sign", WebApiUtils.getSign(requestTime))
				.params("timeStamp", WebApiUtils.getTime(requestTime)).execute(new StringCallback() {
			
			@Override
			public void onSuccess(String s, Call call, Response response) {
				LogUtils.e(s);
				
				int code = WebApiUtils.getCode(s);
				if(code == 10200){
					emailGetPwdSuccess();
				}else {
					OneResponse<String> baseResponse = WebApiUtils.getGson()
							.fromJson(s, new TypeToken<OneResponse<String>>() {}.getType());
					ToastUtil.showShort(mActivity, baseResponse.message);
				}
			}
			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				LogUtils.e(e.toString());
			}
		});
	}
	
	private void emailGetPwdSuccess(){
		llEmailVerifySuccess.setVisibility(View.VISIBLE);
		llEmailVerify.setVisibility(View.GONE);
		llCode.setVisibility(View.GONE);
		llSuccess.setVisibility(View.GONE);
		notice_text.setVisibility(View.VISIBLE);
		email_get_pwd.setVisibility(View.GONE);
		llPhone.setVisibility(View.GONE);
		llReg.setVisibility(View.GONE);
		tvTips.setVisibility(View.GONE);
		btnAgain.setVisibility(View.GONE);
		message_btn.setVisibility(View.GONE);
		btnCode.setVisibility(View.GONE);
		String username = email.substring(0, 3)+"****"+ email.substring(Math.max(0, email.length()-10), email.length());
		String desc = String.format("验证邮箱已发送至%s邮箱", username);
		int start = desc.indexOf(username);
		int end = start + username.length();
		SpannableStringBuilder style = new SpannableStringBuilder(desc);
		style.setSpan(new ClickableSpan(){
			@Override
			public void onClick(View widget) {
				
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				//去掉下划线
				ds.setColor(Color.parseColor("#2793eb"));
				ds.setUnderlineText(false);
			}
		},start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvEmailVerifySuccess.setText(style);
	}
	
	public void showDialog_mail(){
		if(dialog_mail == null){
			dialog_mail = new ViewDialog(getActivity());
		}
		dialog_mail.setContentText("邮箱用户请使用电脑版找回密码或联系客服");
		dialog_mail.setRightBtnListener(R.string.dialog_ok, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(getActivity(), LoginActivity.class);
				startActivity(i);
			}
		});
		dialog_mail.show();
	}
	
	/**
	 * Cancels any existing dialog so only one is ever shown, then creates a fresh one with the
	 * given text resource.
	 */
	public void showProgress(int resid,boolean cancel){
		if(pd!=null){
			pd.cancel();
		}
		pd = new ViewProgressDialog(getActivity(), getResources().getString(resid));
		pd.show();
	}
	
	/**
	 * Besides the toast, every caller's error switches the SMS area to the text button and hides
	 * both image buttons, so the user is no longer offered the send image.
	 */
	private void getToast(String res) {
		Toast.makeText(mActivity, res, Toast.LENGTH_SHORT).show();
		btnCode.setVisibility(View.GONE);
		message_btn.setVisibility(View.VISIBLE);
		btnAgain.setVisibility(View.GONE);
	}
	
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btnAgain.setVisibility(View.VISIBLE);
			message_btn.setVisibility(View.GONE);
			btnCode.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left: 59000 ms remaining shows "59秒后重发".
			message_btn.setClickable(false);
			message_btn.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}
	
	private void emailGetPwd(){
		// Phone users first look up a bound email. checkBindEmailbyPhone then sets email, clears
		// isMobile and calls back into this method so the else branch draws the email screen.
		if(isMobile){
			checkBindEmailbyPhone();
		}else{
			llEmailVerify.setVisibility(View.VISIBLE);
			btnNext.setVisibility(View.GONE);
			llCode.setVisibility(View.GONE);
			llSuccess.setVisibility(View.GONE);
			notice_text.setVisibility(View.VISIBLE);
			email_get_pwd.setVisibility(View.GONE);
			llPhone.setVisibility(View.GONE);
			llReg.setVisibility(View.GONE);
			tvTips.setVisibility(View.GONE);
			btnAgain.setVisibility(View.GONE);
			message_btn.setVisibility(View.GONE);
			btnCode.setVisibility(View.GONE);
			// Same masking as in emailGetPwdSuccess: first 3 characters, "****", then the last 10
			// characters.
			String username = email.substring(0, 3)+"****"+ email.substring(Math.max(0, email.length()-10), email.length());
			String desc = String.format("您正在为邮箱用户%s重置密码",username);
			int start = desc.indexOf(username);
			int end = start + username.length();
			SpannableStringBuilder style = new SpannableStringBuilder(desc);
			style.setSpan(new ClickableSpan(){
				@Override
				public void onClick(View widget) {
				}
				@Override
				public void updateDrawState(TextPaint ds) {
					//去掉下划线
					ds.setColor(Color.parseColor("#2793eb"));
					ds.setUnderlineText(false);
				}
			},start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvEmailVerify.setText(style);
		}
	}

	private void checkBindEmailbyPhone(){
		Date date = new Date();
		OkGo.<String>get(WebApi.USER_OPER_CHECK_BY_PHONE).tag(this)
				.params("phone", userName)
				.params("sign",WebApiUtils.getSign(date))
				.params("timeStamp",WebApiUtils.getTime(date)).execute(new StringCallback() {
			
			@Override
			public void onSuccess(String s, Call call, Response response) {
				if (pd != null) {
					pd.dismiss();
				}
				LogUtils.e(s);
				OneResponse<String> baseResponse = WebApiUtils.getGson()
						.fromJson(s, new TypeToken<OneResponse<String>>() {}.getType());
				// 10132 means an email is bound and result holds it; 10133 means none is bound and
				// a notice dialog appears; any other code does nothing visible.
				if (baseResponse.code == 10132) {
					isMobile = false;
					email = baseResponse.result;
					emailGetPwd();
				}else if(baseResponse.code == 10133){
					ViewDialog view_dialog = new ViewDialog(mActivity, false, "您未绑定任何邮箱");
					view_dialog.setContentText("");
					view_dialog.setRightBtnListener("确定",new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					view_dialog.show();
				}
				
			}
			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				LogUtils.e(e.toString());
			}
		});
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails fast at attach time if the host cannot receive doModifySuccess.
		if (activity instanceof IOnFragmentForgetCallback) {
			callBack = (IOnFragmentForgetCallback) activity;
		} else {
			throw new IllegalStateException("必须实现IOnFragmentForgetCallback接口");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callBack = null;
	}

	@Override
	public void onDestroyView() {
		// Detaches the cached root from its old parent so initView can return it for a new
		// container; any exception here, such as a null root or parent, is ignored.
		try {
			((ViewGroup) root.getParent()).removeView(root);
		} catch (Exception e) {
		}
		super.onDestroyView();
	}

	public int getIndex() {
		// Decrements index first, then lays out the new step and returns it: 3 becomes 2 and shows
		// the code block again, 2 becomes 1 and shows account entry, and 1 becomes 0 with no
		// layout change.
		index --;
		switch (index) {
		case 1:
			// Stops the countdown so a timer left running from the code step does not rewrite the
			// SMS controls after leaving it.
			if (time != null) {
				time.cancel();
			}
			btnNext.setVisibility(View.VISIBLE);
			llCode.setVisibility(View.GONE);
			llPhone.setVisibility(View.VISIBLE);
			llReg.setVisibility(View.GONE);
			llSuccess.setVisibility(View.GONE);
			notice_text.setVisibility(View.VISIBLE);
			tvTips.setText("");
			tvTips.setVisibility(View.GONE);
			break;
		case 2:
			if (time != null) {
				time.cancel();
			}
			btnNext.setVisibility(View.VISIBLE);
			llCode.setVisibility(View.VISIBLE);
			llSuccess.setVisibility(View.GONE);
			notice_text.setVisibility(View.VISIBLE);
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
	 * Looks up the account, and on 10109 routes by the flag chosen from the input's format: phone
	 * to the SMS step (101), email to the email lookup (102). Any other code shows "user does not
	 * exist".
	 */
	private void checkUser(final String username, final boolean isMoblie) {
		Date date = new Date();
		OkGo.<String>get(WebApi.USER_OPER_CHECK_USERNAME).tag(this)
				.params("_userName", username)
				.params("sign", WebApiUtils.getSign(date))
				.params("timeStamp", WebApiUtils.getTime(date)).execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				LogUtils.e(s);
				
				OneResponse<String> baseResponse = WebApiUtils.getGson()
						.fromJson(s, new TypeToken<OneResponse<String>>() {

						}.getType());
				
				if (baseResponse.code == 10109) {
					if(isMoblie){
						handler.sendMessage(handler.obtainMessage(101));
					}else{
						handler.sendMessage(handler.obtainMessage(102));
					}
				} else {
					ToastUtil.showShort(mActivity, "该用户名不存在");
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				LogUtils.e(e.toString());
			}
		});
	}		
	
	
	private void nextStep() {
		// Entering the code step sets index 2 and cancels any old countdown so a fresh send can
		// start cleanly.
		index = 2;
		if (time != null) {
			time.cancel();
		}
		llCode.setVisibility(View.VISIBLE);
		llSuccess.setVisibility(View.GONE);
		notice_text.setVisibility(View.VISIBLE);
		email_get_pwd.setVisibility(View.VISIBLE);
		llPhone.setVisibility(View.GONE);
		llReg.setVisibility(View.GONE);
		tvTips.setVisibility(View.VISIBLE);
		btnAgain.setVisibility(View.GONE);
		message_btn.setVisibility(View.GONE);
		btnCode.setVisibility(View.VISIBLE);
		// Masks with the same 3-plus-4 rule as the success screen; the ret_code_tip string must
		// contain one %s to receive it.
		String username = userName.substring(0, 3)+"****"+ userName.substring(userName.length()-4, userName.length());
		String desc = String.format(getString(R.string.ret_code_tip), username);
		int start = desc.indexOf(username);
		int end = start + username.length();
		SpannableStringBuilder style = new SpannableStringBuilder(desc);
		style.setSpan(new ClickableSpan(){
			@Override
			public void onClick(View widget) {
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				//去掉下划线
				ds.setColor(Color.parseColor("#2793eb"));
				ds.setUnderlineText(false);
			}
		},start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvTips.setText(style);
		
	}
	
	/**
	 * Asks the server whether the typed email is tied to a phone.
	 */
	private void emailNextStep() {

		Date date = new Date();
		OkGo.<String>post(WebApi.USER_OPER_CHECK_BY_EMAIL).tag(this)
				.params("email", userName)
				.params("sign", WebApiUtils.getSign(date))
				.params("timeStamp", WebApiUtils.getTime(date)).execute(new StringCallback() {
			
			@Override
			public void onSuccess(String s, Call call, Response response) {
				LogUtils.e(s);
				
				OneResponse<String> baseResponse = WebApiUtils.getGson()
						.fromJson(s, new TypeToken<OneResponse<String>>() {
						}.getType());
				
				// 10130: the address moves into email and userName becomes the phone from result,
				// so the SMS steps that follow use the phone number.
				if (baseResponse.code == 10130) {
					email = userName;
					userName = baseResponse.result;
					handler.sendMessage(handler.obtainMessage(101));
				}else if(baseResponse.code == 10131){
					// Posting before assigning email is safe because the handler runs the message
					// after this callback returns, so emailGetPwd already sees the address.
					handler.sendMessage(handler.obtainMessage(103));
					email = userName;
				}
			}
			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				LogUtils.e(e.toString());
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page begun in onResume; the two calls must stay paired.
		MobclickAgent.onPageEnd(LoginForgetFragment.class.getSimpleName());
	}

	/**
	 * 宿主Activity必须实现此接口
	 */
	public interface IOnFragmentForgetCallback {
		/**
		 * Receives the current userName, which can be "" or, after an email lookup, the phone
		 * number returned by the server.
		 */
		void doModifySuccess(String username);
	}
}
