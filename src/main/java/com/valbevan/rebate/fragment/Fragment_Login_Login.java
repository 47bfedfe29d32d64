/*
 * Runs the login screen: it checks that the typed account looks like an email or mobile number,
 * posts the account and password from a new thread, and on success chains requests for coupon,
 * nickname and cash before passing everything to the host activity through
 * IOnFragmentLoginCallback. Network outcomes and local validation failures become Message codes
 * that LoginHandler turns into toasts on its looper. Each step of the chain overwrites the shared
 * fields message, url, result and coupon, so the steps depend on running one after another through
 * their callbacks. The host activity must implement the callback interface, which onAttach
 * enforces.
 */
package com.valbevan.rebate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.activity.ModifyPwdActivity;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.view.ViewMyPasswordEditText;
import com.valbevan.rebate.view.ViewProgressDialog;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.Util;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;

public class Fragment_Login_Login extends Fragment_Base {
	private View root;
	private EditText login_user_edittext;
	private ViewMyPasswordEditText password;
	private View dologin;
	private ImageButton btnClear;
	private View login_fragment_doforget_btn, login_fragment_register_btn;
	/**
	 * Form fields for the login POST; hashMap3 carries the username for the cash POST.
	 */
	HashMap<String, String> hashMap = new HashMap<String, String>();
	HashMap<String, String> hashMap2 = new HashMap<String, String>();
	HashMap<String, String> hashMap3 = new HashMap<String, String>();
	/**
	 * Set from the coupon response and read later in loginSuccess, so the coupon request must
	 * finish before the cash request reports success.
	 */
	private String coupon;
	private String cash;// 当前余额
	private ViewProgressDialog pd;
	private IOnFragmentLoginCallback callBack;

	private LoginHandler handler;
	private String userName;
	/**
	 * Replaced with a fresh Message at the start of checkLogin, getCouponByUsername and
	 * LoginResult, then filled and sent by whichever callback fires.
	 */
	private Message message;
	private String result;
	private String url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated view is cached, so a recreated view hierarchy reuses it with its typed
		// text; onDestroyView detaches it from its old parent so it can be attached again.
		if (root != null) {
			return root;
		}
		root = inflater.inflate(R.layout.fragment_login_login, null);
		root.setBackgroundResource(R.color.myrebate_bg);
		handler = new LoginHandler(this);
		initView();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The saved "username" defaults to "" and only fills the field when the field is empty, so
		// text the user already typed is kept; the cursor is then moved to the end.
		userName = SharedPreferencesUtil.getData(getActivity(), "username", "");
		if (!userName.equals("")) {
			if (login_user_edittext.getText().toString().equals("")) {
				login_user_edittext.setText(userName);
			}
			Editable ea = login_user_edittext.getText();
			Selection.setSelection(ea, ea.length());
			btnClear.setVisibility(View.VISIBLE);

		}
		LogUtils.print("=====================username login setText"
				+ userName);

		// Paired with onPageEnd in onPause for page analytics.
		MobclickAgent.onPageStart(Fragment_Login_Login.class.getSimpleName());
	}

	/**
	 * Static with a WeakReference so queued messages do not keep the fragment alive; messages are
	 * dropped once the fragment is collected or has no activity.
	 */
	private static class LoginHandler extends Handler {
		private WeakReference<Fragment_Login_Login> reference;

		public LoginHandler(Fragment_Login_Login fragment) {
			this.reference = new WeakReference<Fragment_Login_Login>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Fragment_Login_Login fragment = reference.get();
			if (fragment == null || fragment.getActivity() == null) {
				return;
			}
			switch (msg.what) {
			// These codes only show the string carried in msg.obj.
			case 7:
			case 25:
			case 28:
			case 32:
			case 33:
			case 34:
			case 36:
			case 43:
			case 71:
			case 72:
				Toast.makeText(fragment.getActivity(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case 47:
				Toast.makeText(fragment.getActivity(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			// 600 and 601 come from the login response and carry no text, so the handler supplies
			// a fixed message and closes the progress dialog first.
			case 600:
				fragment.pd.dismiss();
				Toast.makeText(fragment.getActivity(), "帐号不存在!",
						Toast.LENGTH_SHORT).show();
				break;
			case 601:
				fragment.pd.dismiss();
				Toast.makeText(fragment.getActivity(), "密码错误!",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * All three buttons share loginFragmentClickListener, which dispatches on the view id; the
	 * clear button just empties the account field.
	 */
	private void initView() {
		password = (ViewMyPasswordEditText) root
				.findViewById(R.id.login_password_edittext);

		login_user_edittext = (EditText) root
				.findViewById(R.id.login_user_edittext);
		dologin = (View) root.findViewById(R.id.dologin);
		dologin.setOnClickListener(loginFragmentClickListener);
		login_fragment_doforget_btn = root
				.findViewById(R.id.login_fragment_doforget_btn);
		login_fragment_register_btn = root
				.findViewById(R.id.login_fragment_register_btn);
		login_fragment_doforget_btn
				.setOnClickListener(loginFragmentClickListener);
		login_fragment_register_btn
				.setOnClickListener(loginFragmentClickListener);
		btnClear = (ImageButton) this.root.findViewById(R.id.imageButton1);
		btnClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login_user_edittext.setText("");
			}
		});
	}

	private View.OnClickListener loginFragmentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dologin:
				// The account must pass the email or mobile check before the empty checks run; for
				// example "abc" fails both and only shows the format toast.
				userName = login_user_edittext.getText().toString().trim();
				if (Util.isEmail(userName) || Util.isMobileNO(userName)) {
					String passWord = password.getText().toString().trim();
					if (userName.equals("")) {
						LoginResult("-2");
						return;
					}
					// An empty password is reported locally through LoginResult("-4") without any
					// request.
					if (passWord.equals("")) {
						LoginResult("-4");
						return;
					}
					// The dialog is shown before the request so the callbacks below can dismiss
					// it.
					showProgress(R.string.progressdialog_login, true);
					checkLogin(userName, passWord);
				} else {
					Toast.makeText(getActivity(), "请输入正确的手机号或者邮箱!",
							Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.login_fragment_doforget_btn:
				// The current account text, possibly empty, is handed to the password screen under
				// the key "userName".
				String modifyNum = login_user_edittext.getText().toString().trim();
				Intent intent = new Intent();
				intent.setClass(getActivity(), ModifyPwdActivity.class);
				intent.putExtra("userName", modifyNum);
				startActivity(intent);
				break;
			case R.id.login_fragment_register_btn:
				// Asks the host to show the fragment at index 1; no result is passed.
				callBack.doFragment(1, null);
				break;
			}
		}
	};

	/**
	 * Any previous dialog is cancelled first so only one is on screen.
	 */
	public void showProgress(int resID, boolean canBack) {
		if (pd != null) {
			pd.cancel();
		}
		pd = new ViewProgressDialog(getActivity(), getResources().getString(
				resID));
		pd.show();
	}

	// URL-encodes a query parameter value
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private void checkLogin(final String userName, String passWord) {
		message = new Message();
		result = "";
		url = "";
		// Credentials go in the POST form rather than the URL.
		url = IDatas.WebService.WEB_LOGIN;
		// 密码放在 POST 表单里，不进地址
		hashMap.put("_userName", userName);
		hashMap.put("_password", passWord);
		new Thread(() -> HttpUtil.dopost(url, hashMap, new HttpCallbackListener() {

			@Override
			public void onFinish(String response) {
				// "-1" means the account does not exist and "0" a wrong password; any other
				// response counts as success and starts the coupon request.
				if (response.equals("-1")) {
					message.what = 600;// username not exist
					handler.sendMessage(message);
				} else if (response.equals("0")) {
					message.what = 601;// password wrong
					handler.sendMessage(message);
				} else {

					getCouponByUsername(userName);
				}

			}

			@Override
			public void onError(Exception e) {
				// Network failure closes the dialog and sends code 43 with the generic HTTP error
				// text.
				pd.dismiss();
				message.what = 43;
				message.obj = getActivity().getResources().getString(
						R.string.httperror);
				LogUtils.print("=======login_fail");
				handler.sendMessage(message);
			}
		})).start();
	}

	private void getCouponByUsername(final String username) {
		message = new Message();
		url = "";
		result = "";
		hashMap2.put("_username", username);
		// The coupon is fetched by GET with the username encoded into the query string.
		url = IDatas.WebService.WEB_GETCOUPON + "?_username=" + encodeParam(username);
		HttpUtil.sendHttpRequest(url, new HttpCallbackListener() {

			@Override
			public void onFinish(String response) {
				// The dialog closes once the coupon arrives, before nickname and cash are fetched.
				pd.dismiss();
				coupon = response;
				// 通过username获取用户昵称

				String url = IDatas.WebService.WEB_USERNAME;
				HttpUtil.sendHttpRequest(url, new HttpCallbackListener() {

					@Override
					public void onFinish(String response) {
						// A non-blank nickname is saved as "username", so onResume pre-fills it
						// next time; a blank response or an error falls back to the login account.
						if (response.trim().length() > 0) {
							SharedPreferencesUtil.saveData(
									RebateApplication.getInstance(), "username",
									response);
							loginSuccess(response);
						} else {
							loginSuccess(username);
						}

					}

					@Override
					public void onError(Exception e) {
						loginSuccess(username);
					}
				});

			}

			@Override
			public void onError(Exception e) {
				pd.dismiss();
				// If the coupon request fails, the host still receives a login with coupon and
				// cash both "0", and code 67 is sent with the HTTP error text.
				callBack.doLoginSuccess(userName, "0", "0", password.getText()
						.toString().trim());
				message.what = 67;
				message.obj = getActivity().getResources().getString(
						R.string.httperror);
				handler.sendMessage(message);
			}
		});

	}

	/**
	 * Last step of the chain: posts the username for the cash balance and hands account, coupon,
	 * cash and the trimmed password to the host.
	 */
	private void loginSuccess(final String username) {
		url = "";
		result = "";
		hashMap3.put("_username", username);
		url = IDatas.WebService.WEB_GETCASH;
		cash = HttpUtil.dopost(url, hashMap3, new HttpCallbackListener() {

			@Override
			public void onFinish(String response) {
				cash = response;
				callBack.doLoginSuccess(username, coupon, response, password.getText()
						.toString().trim());
			}

			@Override
			public void onError(Exception e) {
				// On failure coupon and cash are both reported as "0", whatever coupon was
				// fetched.
				callBack.doLoginSuccess(username, "0", "0", password.getText()
						.toString().trim());
				message.what = 67;
				message.obj = getActivity().getResources().getString(
						R.string.httperror);
				handler.sendMessage(message);
			}
		});

	}

	/**
	 * Maps local result codes to toast messages; a code not listed here sends nothing, and "-4"
	 * reuses code 33 with different text.
	 */
	private void LoginResult(String result) {
		message = new Message();
		if (result.equals("1")) {
			message.what = 34;
			message.obj = getActivity().getResources().getString(
					R.string.login_success);
			handler.sendMessage(message);
		} else if (result.equals("-1")) {
			message.what = 32;
			message.obj = getActivity().getResources().getString(
					R.string.usernotexist);
			handler.sendMessage(message);
		} else if (result.equals("0")) {
			message.what = 33;
			message.obj = getActivity().getResources().getString(
					R.string.passwordwrong);
			handler.sendMessage(message);
		} else if (result.equals("-2")) {
			message.what = 36;
			message.obj = getActivity().getResources().getString(
					R.string.usernamenotnull);
			handler.sendMessage(message);
		} else if (result.equals("-2.1")) {
			message.what = 25;
			message.obj = getActivity().getResources().getString(
					R.string.usernameuninvalide);
			handler.sendMessage(message);
		} else if (result.equals("-4")) {
			message.what = 33;
			message.obj = getActivity().getResources().getString(
					R.string.passwordnotnull);
			handler.sendMessage(message);
		}
	}

	/**
	 * Shows the clear button while the trimmed text is non-empty and hides it as INVISIBLE, which
	 * keeps its layout space, otherwise.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().trim().length() > 0) {
				if (btnClear.getVisibility() != View.VISIBLE) {
					btnClear.setVisibility(View.VISIBLE);
				}
			} else {
				if (btnClear.getVisibility() == View.VISIBLE) {
					btnClear.setVisibility(View.INVISIBLE);
				}
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Failing fast here means callBack is non-null for as long as the fragment is attached;
		// onDetach resets it to null.
		if (!(activity instanceof IOnFragmentLoginCallback)) {
			throw new IllegalStateException("必须实现IOnFragmentLoginCallback接口");
		}

		callBack = (IOnFragmentLoginCallback) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callBack = null;
	}

	/**
	 * Implemented by the hosting activity; doLoginSuccess receives the final login data and
	 * doFragment requests a switch to another fragment.
	 */
	public interface IOnFragmentLoginCallback {
		public void doLoginSuccess(String username, String coupon, String cash,
				String password);

		public void doFragment(int index, String result);
	}

	@Override
	public void onDestroyView() {
		// Detaches the cached root so the next onCreateView can attach it again; any exception,
		// such as when it has no parent, is ignored.
		try {
			((ViewGroup) this.root.getParent()).removeView(this.root);
		} catch (Exception e) {
		}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Fragment_Login_Login.class.getSimpleName());
	}

}
