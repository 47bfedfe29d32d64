/*
 * Drives a three-step phone registration form. Step 1 checks that the entered number is free, step
 * 2 requests an SMS code and compares it with what the user types, and step 3 validates the
 * password and posts the registration. The int field index records the current step and decides
 * which of the panels llPhone, llCode and llReg is visible; getIndex moves it back one step.
 * Results of network calls come back through HttpUtil callbacks and are posted to RegisterHandler
 * as numbered messages, and registerFail turns local and server error codes into those messages.
 * After a successful registration, a coupon lookup and a cash lookup follow, and their results go
 * to the host activity's IOnFragmentRegisterCallback.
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
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.view.ViewProgressDialog;
import com.valbevan.rebate.utils.Util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

public class Fragment_Login_Register extends Fragment_Base {

	HashMap<String, String> hashMap1 = new HashMap<String, String>();
	/**
	 * Form fields for the registration POST: _phone, _password and sign.
	 */
	HashMap<String, String> hashMap2 = new HashMap<String, String>();
	/**
	 * Body of the cash POST, holding only _username.
	 */
	HashMap<String, String> hashMap3 = new HashMap<String, String>();
	private IOnFragmentRegisterCallback callBack;
	private TextView message_btn;
	private EditText register_user_edittext;
	private EditText register_message_edittext;
	private EditText register_password_edittext;
	private EditText register_password_confirm_edittext;
	private ImageButton doregister;
	private ImageButton btnNext;
	private ImageButton btnCode;
	private ImageButton btnAgain;
	private TextView tvTips;
	private LinearLayout llCode;
	private LinearLayout llPhone;
	private LinearLayout llReg;

	private ViewProgressDialog pd;

	private String userName;
	/**
	 * Holds the server's reply to the SMS request. Entered codes are compared against it; it stays
	 * null until the first request.
	 */
	private String smsCode;
	private String url;
	private String result;
	private String coupon;
	private String cash;
	private RegisterHandler handler;
	/**
	 * Replaced with a new Message before each operation; that operation's callbacks fill in what
	 * and obj and send it.
	 */
	private Message message;
	private View root;
	private TimeCount time;
	/**
	 * Current step: 1 is the phone panel, 2 the code panel, 3 the password form. btnNext branches
	 * on it.
	 */
	private int index = 1;

	public Fragment_Login_Register() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The inflated view is cached, so a later onCreateView returns the same tree with its
		// typed text and step intact. onDestroyView detaches it from its old parent so it can be
		// attached again.
		if (this.root != null) {
			return this.root;
		} else {
			this.root = inflater.inflate(R.layout.fragment_login_register,
					null);
			this.root.setBackgroundResource(R.color.myrebate_bg);
			handler = new RegisterHandler(this);
			initView();
			// Sixty seconds in total, ticking once a second; started each time an SMS code is
			// requested.
			time = new TimeCount(60000, 1000);
			return this.root;
		}
	}

	private void initView() {

		message_btn = (TextView) root
				.findViewById(R.id.register_message_btn);
		message_btn.setEnabled(true);
		message_btn.setOnClickListener(registerFragmentClickListener);
		register_user_edittext = (EditText) root
				.findViewById(R.id.register_user_edittext);
		register_message_edittext = (EditText) root
				.findViewById(R.id.register_message_edittext);
		register_password_edittext = (EditText) root
				.findViewById(R.id.register_password_edittext);
		register_password_confirm_edittext = (EditText) root
				.findViewById(R.id.register_password_confirm_edittext);
		doregister = (ImageButton) root
				.findViewById(R.id.doregister);
		doregister.setOnClickListener(registerFragmentClickListener);

		llPhone = (LinearLayout) root.findViewById(R.id.ll_phone);
		btnNext = (ImageButton) root.findViewById(R.id.btn_next);
		btnNext.setOnClickListener(registerFragmentClickListener);
		
		llCode = (LinearLayout) root.findViewById(R.id.ll_code);
		llReg = (LinearLayout) root.findViewById(R.id.ll_reg);
		// Only the phone panel starts visible; the code and password panels appear as index
		// advances.
		llCode.setVisibility(View.GONE);
		llReg.setVisibility(View.GONE);
		btnCode = (ImageButton) root.findViewById(R.id.btn_code);
		btnAgain = (ImageButton) root.findViewById(R.id.btn_code_again);
		btnCode.setOnClickListener(registerFragmentClickListener);
		btnAgain.setOnClickListener(registerFragmentClickListener);
		
		// Three widgets share one slot. btnCode shows before a request, message_btn shows the
		// countdown text, and btnAgain shows once the countdown ends.
		btnAgain.setVisibility(View.GONE);
		message_btn.setVisibility(View.GONE);
		btnCode.setVisibility(View.VISIBLE);
		
		tvTips = (TextView) root.findViewById(R.id.textView1);
	}

	private View.OnClickListener registerFragmentClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_next:
				switch (index) {
				case 1:
					// Step 1 checks the field in order: an empty field gives "-2", a non-mobile
					// value gives "-2.1", and only then is the server asked.
					userName = register_user_edittext.getText().toString()
							.trim();
					if (userName.equals("")) {
						registerFail("-2");
					} else if (!HttpUtil.isMobileNUM(userName)) {
						registerFail("-2.1");
					} else {
						// Runs asynchronously; the move to step 2 happens later in handler case
						// 100, not here.
						checkUserName(userName);
					}
					break;
				case 2:
					String messag = register_message_edittext.getText().toString()
							.trim();
					if (messag.equals("")) {
						registerFail("-3");
					} else if (smsCode == null || !smsCode.equals(messag)) {
						registerFail("-9");
					} else {
						// The timer is stopped so its onFinish will not later switch the code
						// buttons while the password form is showing.
						if (time != null) {
							time.cancel();
						}

						btnAgain.setVisibility(View.GONE);
						message_btn.setVisibility(View.GONE);
						btnCode.setVisibility(View.VISIBLE);
						btnNext.setVisibility(View.GONE);
						llCode.setVisibility(View.GONE);
						llPhone.setVisibility(View.GONE);
						llReg.setVisibility(View.VISIBLE);
						index = 3;
					}
					break;

				default:
					break;
				}
				
				break;
			case R.id.doregister:
				userName = register_user_edittext.getText().toString()
						.trim();
				String message = register_message_edittext.getText()
						.toString().trim();
				String passWord = register_password_edittext.getText()
						.toString().trim();
				String rePassWord = register_password_confirm_edittext
						.getText().toString().trim();

				// The first failing check wins. Order: username empty, not mobile, code empty,
				// password empty, under 6 characters, rejected by Util.isPassword, confirmation
				// empty or different, code mismatch.
				if (userName.equals("")) {
					registerFail("-2");
				} else if (!HttpUtil.isMobileNUM(userName)) {
					registerFail("-2.1");
				} else if (HttpUtil.isMobileNUM(userName) && (message.equals(""))) {
					registerFail("-3");
				} else if (passWord.equals("")) {
					registerFail("-4");
				} else if (passWord.length() < 6) {
					registerFail("-4.2");
				} else if (!Util.isPassword(passWord)) {
					registerFail("-4.1");
				} else if (rePassWord.equals("") || !rePassWord.equals(passWord)) {
					registerFail("0.1");
				} else if (HttpUtil.isMobileNUM(userName) && smsCode != null && !smsCode.equals(message)) {
					registerFail("-9");
				} else {
					showProgress(R.string.progressdialog_register, true);
					checkRegister(userName, passWord);
				}
				break;
			case R.id.btn_code:
				// Both code buttons post message 26 instead of calling a method. registerFail's
				// "-8" result goes through the same handler path.
				handler.sendMessage(handler.obtainMessage(26));
				break;
			case R.id.btn_code_again:
				handler.sendMessage(handler.obtainMessage(26));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Any earlier dialog is cancelled first, so pd always refers to the one dialog the callbacks
	 * later dismiss.
	 */
	public void showProgress(int resID, boolean canBack) {
		if (pd != null) {
			pd.cancel();
		}
		pd = new ViewProgressDialog(getActivity(), getResources()
				.getString(resID));
		pd.show();
	}

	private void checkUserName(final String username) {
		message = new Message();
		// The check runs on a new thread, and its outcome reaches the UI only through the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				url = "";
				url = IDatas.WebService.WEB_CHECKUSERNAME + "?_userName="
						+ username;
				HttpUtil.sendHttpRequest(url, new HttpCallbackListener() {
					@Override
					public void onFinish(String response) {
						// A reply of exactly "1" means the name is taken (message 101). Any other
						// reply counts as free (message 100) and moves to step 2.
						if (response.equals("1")) {
							handler.sendMessage(handler.obtainMessage(101));
						} else {
							handler.sendMessage(handler.obtainMessage(100));
						}
					}

					@Override
					public void onError(Exception e) {
						// 601 makes the handler show the generic network-error toast.
						message.what = 601;
						handler.sendMessage(message);
					}
				});
				LogUtils.print("=======" + result);
			}
		}).start();
	}

	private void checkRegister(final String userName, final String passWord) {
		message = new Message();
		new Thread(new Runnable() {
			@Override
			public void run() {
				result = "";
				url = "";
				hashMap2.put("_phone", userName);
				hashMap2.put("_password", passWord);
				// The signature is the MD5 of the phone number, lowercased with the default
				// locale. The same value is sent with the SMS request.
				hashMap2.put("sign",
						HttpUtil.md5(userName).toLowerCase(Locale.getDefault()));
				url = IDatas.WebService.WEB_REGISTER;
				// dopost returns a value and also calls the listener. The listener only shows the
				// success toast; the returned string decides what happens next below.
				result = HttpUtil.dopost(url, hashMap2,
						new HttpCallbackListener() {
							@Override
							public void onFinish(String response) {
								pd.dismiss();
								// 失败码由下面的 registerFail 提示，不提示注册成功
								String code = HttpUtil.getResult(response);
								// For example, "12" passes and shows the success toast. "0", "-7"
								// and an empty code return without a message.
								if (code.isEmpty() || code.startsWith("-") || code.startsWith("0")) {
									return;
								}
								message.what = 35;
								message.obj = getActivity().getResources()
										.getString(R.string.register_regist_success);
								handler.sendMessage(message);
							}

							@Override
							public void onError(Exception e) {
								pd.dismiss();
								message.what = 67;
								message.obj = getActivity().getResources()
										.getString(R.string.httperror);
								handler.sendMessage(message);
							}
						});
				LogUtils.print("=======" + result);
				// 失败码以 - 或 0 开头；请求失败时为空
				if (!result.isEmpty() && !result.startsWith("-") && !result.startsWith("0")) {
					// For example, "-7" goes to registerFail and shows the username-exists toast.
					// An empty result reaches registerFail too, but no code matches it, so nothing
					// is shown.
					getCouponByUsername(userName);
				} else {
					registerFail(result);
				}
			}
		}).start();
	}

	/**
	 * Chains two requests: a GET for the coupon, then a POST for the cash. The callback is always
	 * reached, with "0" standing in for any value whose request failed.
	 */
	private void getCouponByUsername(final String username) {
		message = new Message();
		url = "";
		result = "";
		hashMap2.put("_username", username);
		url = IDatas.WebService.WEB_GETCOUPON + "?_username=" + username;
		
		HttpUtil.sendHttpRequest(url, new HttpCallbackListener() {
			
		@Override
		public void onFinish(String response) {
			pd.dismiss();
			// Kept in a field because the nested cash callback reads it after this method has
			// returned.
			coupon = response;

			url = "";
			result = "";
			hashMap3.put("_username", username);
			url = IDatas.WebService.WEB_GETCASH;
			cash = HttpUtil.dopost(url, hashMap3,
					new HttpCallbackListener() {
						@Override
						public void onFinish(String response) {
							// The cash reply is passed through unchanged, together with the
							// password currently in the field.
							callBack.doRegisterSuccess(userName, coupon, response,
									register_password_edittext.getText().toString().trim());
							
						}
	
						@Override
						public void onError(
								Exception e) {
							// The cash lookup failed, so registration is still reported with cash
							// "0", and then the network-error toast is queued.
							callBack.doRegisterSuccess(userName,
									coupon, 
									"0", 
									register_password_edittext.getText().toString().trim());
							message.what = 67;
							message.obj = getActivity().getResources().getString(R.string.httperror);
							handler.sendMessage(message);
						}
					});
			}

		@Override
		public void onError(Exception e) {
			pd.dismiss();
			// The coupon lookup failed, so both coupon and cash are reported as "0" and the cash
			// request is never sent.
			callBack.doRegisterSuccess(userName, "0", "0", register_password_edittext.getText()
					.toString().trim());
			message.what = 67;
			message.obj = getActivity().getResources().getString(R.string.httperror);
			handler.sendMessage(message);
			}
		});
	}

	/**
	 * Maps an error code to a handler message and a string resource. For example, "-4.2" becomes
	 * what 33 with the password-too-short text. Codes not listed here send nothing.
	 */
	private void registerFail(String result) {
		message = new Message();
		if (result.equals("-2")) {
			message.what = 36;
			message.obj = getActivity().getResources().getString(
					R.string.usernamenotnull);
			handler.sendMessage(message);
		} else if (result.equals("-2.1")) {
			message.what = 36;
			message.obj = getActivity().getResources().getString(
					R.string.usernameuninvalide);
			handler.sendMessage(message);
		} else if (result.equals("-7")) {
			message.what = 27;
			message.obj = getActivity().getResources().getString(
					R.string.usernameexist);
			handler.sendMessage(message);
		} else if (result.equals("-8")) {
			// "-8" does not show an error; it sends message 26, which starts a new SMS code
			// request.
			message.what = 26;
			handler.sendMessage(message);
		} else if (result.equals("-3")) {
			message.what = 44;
			message.obj = getActivity().getResources().getString(
					R.string.messagenotnull);
			handler.sendMessage(message);
		} else if (result.equals("0")) {
			message.what = 67;
			message.obj = getActivity().getResources().getString(
					R.string.registerfail);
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
			// The handler gives 47 only a toast, so the code buttons keep their state when the
			// confirmation does not match.
			message.what = 47;
			message.obj = getActivity().getResources().getString(
					R.string.repasswordwrong);
			handler.sendMessage(message);
		} else if (result.equals("-1")) {
			message.what = 25;
			message.obj = getActivity().getResources().getString(
					R.string.usernameuninvalide);
			handler.sendMessage(message);
		} else if (result.equals("-9")) {
			message.what = 70;
			message.obj = getActivity().getResources().getString(
					R.string.messagemismatching);
			handler.sendMessage(message);
		}
	}

	/**
	 * Implemented by the host activity; onAttach enforces this and throws otherwise.
	 */
	public interface IOnFragmentRegisterCallback {
		public void doRegisterSuccess(String username, String coupon,
				String cash, String password);
	}

	/**
	 * Created in onCreateView, so it handles messages on the main thread. It reaches the fragment
	 * through a weak reference.
	 */
	private class RegisterHandler extends Handler {

		private WeakReference<Fragment_Login_Register> reference;

		public RegisterHandler(Fragment_Login_Register fragment) {
			reference = new WeakReference<Fragment_Login_Register>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			final Fragment_Login_Register fragment = reference.get();
			
			super.handleMessage(msg);
			// All of these codes show msg.obj as a toast and then put message_btn in the code
			// slot. For example, 71, sent after an SMS code is received, reveals the countdown
			// text.
			switch (msg.what) {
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
			case 44:
			case 67:
			case 70:
			case 71:
			case 72:
				Toast.makeText(fragment.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT)
					.show();
				
				btnCode.setVisibility(View.GONE);
				message_btn.setVisibility(View.VISIBLE);
				btnAgain.setVisibility(View.GONE);
				
				break;
			// Toast only; the code buttons are left as they are.
			case 47:
				Toast.makeText(fragment.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			case 601:
				Toast.makeText(fragment.getActivity(), getActivity().getResources().getString(R.string.httperror), Toast.LENGTH_SHORT)
				.show();
				break;
			case 605:
				Toast.makeText(fragment.getActivity(), getActivity().getResources().getString(R.string.register_message_sendfail), Toast.LENGTH_SHORT)
				.show();
				break;
			// SMS request: show progress, disable message_btn, start the 60-second timer, then
			// send the phone number, type 1 and the signature.
			case 26: 
				// 提示框
				fragment.showProgress(R.string.progressdialog_message, true);
				fragment.message_btn.setEnabled(false);
				fragment.time.start();
				fragment.message = new Message();
				// Cleared so that no earlier code matches while the new request is pending. An
				// entered code is never empty by the time it is compared.
				fragment.smsCode = "";
				fragment.url = "";
				fragment.url = IDatas.WebService.WEB_MESSAGE + "?_Phone=" + fragment.userName + "&_type=1&sign=" + HttpUtil.md5(fragment.userName).toLowerCase(Locale.getDefault());
				HttpUtil.sendHttpRequest(fragment.url, new HttpCallbackListener() {
							
						@Override
						public void onFinish(String response) {
							// The reply text itself is stored as the expected code.
							fragment.smsCode = response;
							fragment.pd.dismiss();
							fragment.message.what = 71;
							fragment.message.obj = fragment.getActivity().getResources().getString(R.string.register_message_sendsuccess);
							fragment.handler.sendMessage(fragment.message);
						}
			
						@Override
						public void onError(Exception e) {
							fragment.pd.dismiss();
							fragment.message.what = 605;
							fragment.handler.sendMessage(fragment.message);
						}
					});
				break;
			case 100:
				// Step 2 begins: the code panel replaces the phone panel, and a tip shows the
				// number.
				index = 2;
				if (HttpUtil.isMobileNUM(userName)) {
					llCode.setVisibility(View.VISIBLE);
					llPhone.setVisibility(View.GONE);
					llReg.setVisibility(View.GONE);
					tvTips.setVisibility(View.VISIBLE);
					message_btn.setVisibility(View.GONE);
					btnCode.setVisibility(View.VISIBLE);
					
					String desc = String.format(getString(R.string.reg_code_tip), userName);
					int start = desc.indexOf(userName);
					// The span covers only the name inside the formatted tip. For example, a name
					// found at index 5 with 11 characters is colored from 5 to 16.
					int end = start + userName.length();
					SpannableStringBuilder style = new SpannableStringBuilder(desc);
					style.setSpan(new ClickableSpan() {
						
						@Override
						public void onClick(View arg0) {
						}
						
						@Override
						public void updateDrawState(TextPaint ds) {
							ds.setColor(Color.parseColor("#2793eb"));
							ds.setUnderlineText(false);
						}
					}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvTips.setText(style);
				} else if (Util.isEmail(userName)){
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
						public void onClick(View arg0) {
						}
						
						@Override
						public void updateDrawState(TextPaint ds) {
							ds.setColor(Color.parseColor("#2793eb"));
							ds.setUnderlineText(false);
						}
					}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvTips.setText(style);
				}
				break;
			case 101:
				// The name is taken, so only a toast is shown and index stays at 1.
				Toast.makeText(getActivity(), "用户名已被注册", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attaching to an activity that lacks the callback interface fails immediately with
		// IllegalStateException.
		if (activity instanceof IOnFragmentRegisterCallback) {
			callBack = (IOnFragmentRegisterCallback) activity;
		} else {
			throw new IllegalStateException("必须实现IOnFragmentRegisterCallback接口");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared here, so registration results that arrive after detach have no callback.
		callBack = null;
	}
	
	@Override
	public void onDestroyView() {
		// Removes the cached view from its parent so it can be attached again; a view may have
		// only one parent. When there is no parent, the exception is swallowed.
		try {
			((ViewGroup) root.getParent()).removeView(root);
		} catch (Exception e) {
		}
		super.onDestroyView();
	}
	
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
			message_btn.setClickable(false);
			// For example, 42310 ms remaining gives 42310 / 1000 = 42, shown as "42秒后重发".
			message_btn.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}

	public int getIndex() {
		// Decrements the step and restores that step's panels. Going from 3 to 2 reopens the code
		// panel; going from 2 to 1 reopens the phone panel and clears the tip. Other results
		// change no views, and the new value is returned.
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

		default:
			break;
		}
		return index;
	}
	
	/**
	 * fragment声明周期
	 */
	@Override
	public void onResume(){
		super.onResume();
		// Reports the start of this page to the Umeng analytics agent under the class's simple
		// name; onPause reports its end.
		MobclickAgent.onPageStart(Fragment_Login_Register.class.getSimpleName());
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(Fragment_Login_Register.class.getSimpleName());
	}
}
