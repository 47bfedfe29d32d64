/*
 * A login screen with two modes, account plus password and phone plus SMS code. Two tab buttons
 * switch between them by swapping the visibility of two layouts. Every click is routed by view id
 * through one listener: password login goes through checkLogin, and the SMS path sends a code,
 * starts a 60-second TimeCount, then posts phone and code. A successful reply from either path is
 * AES-decrypted, split on '|', its user id stored in shared preferences, and the account and
 * password handed to the host activity through IOnFragmentLoginCallback. initView must run before
 * initData, because initData binds listeners to the views that initView looks up.
 */
package com.valbevan.rebate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RepeatClick.OnClickFastListener;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.myutils.enDecryption.MD5Util;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.ModifyPwdActivity;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.AESOperator;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.Util;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewMyPasswordEditText;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

public class LoginLoginFragment extends BaseFragment {

	private LinearLayout general_login; //普通登陆
	private LinearLayout dongtai_login; //动态登陆
	private Button do_dongtai_login; //登陆按钮
	private Button number_login;		//账号登陆
	private Button phone_login;			//短信登陆
	/**
	 * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached;
	 * getCouponByUsername checks for that.
	 */
	private IOnFragmentLoginCallback callBack;
	private Button dologin;
	
	private ViewMyPasswordEditText password;
	private View root;
	private TextView dongtai_login_user;
	private ImageButton dongtai_clear;
	
	private ImageButton login_code;
	private ImageButton login_code_again;
	/**
	 * Created in initData and started each time a code is requested; its ticks drive message_btn
	 * and the visibility of the two code buttons.
	 */
	private TimeCount time;
	private TextView message_btn;
	private EditText dongtai_login_yan;
	protected String yzm;
	private ViewProgressDialog pd;
	private EditText login_user_edittext;
	private View login_fragment_doforget_btn;

	/**
	 * Shared across paths: written by password login, by code sending, by onResume's prefill and
	 * by getCouponByUsername.
	 */
	private String userName;

	/**
	 * Stays null until a login button is pressed; it is set before each request so the callback
	 * can report which mode succeeded.
	 */
	private Boolean is_dongtai_login;
	private ImageButton btnClear;

	@Override
	protected View initView() {
		// Returning the cached root keeps every field bound to the same widgets, so typed text
		// survives a view rebuild; onDestroyView detaches it so it can be added to a new
		// container.
		if(root != null) {
			return root;
		}
		root=View.inflate(mActivity, R.layout.fragment_login_login, null);
		root.setBackgroundResource(R.color.myrebate_bg);

		number_login = (Button) root.findViewById(R.id.number_login);
		
		phone_login = (Button) root.findViewById(R.id.phone_login);
		
		general_login = (LinearLayout)root.findViewById(R.id.general_login);
		dongtai_login = (LinearLayout) root.findViewById(R.id.dongtai_login);
		dongtai_login_user = (TextView)root.findViewById(R.id.dongtai_login_edittext);
		
		dongtai_clear = (ImageButton)root.findViewById(R.id.dongtai_clear);
	
		
		login_code = (ImageButton) root.findViewById(R.id.login_code);
		login_code_again = (ImageButton) root.findViewById(R.id.login_code_again);
		
		do_dongtai_login = (Button)root.findViewById(R.id.do_dongtai_login);
		message_btn = (TextView)root.findViewById(R.id.login_message_btn);
		dongtai_login_yan = (EditText)root.findViewById(R.id.dongtai_login_yan);
		
		password = (ViewMyPasswordEditText)root.findViewById(R.id.login_password_edittext);		
		login_user_edittext = (EditText)root.findViewById(R.id.login_user_edittext);
		
		dologin = (Button) root.findViewById(R.id.dologin);
		
		login_fragment_doforget_btn = root.findViewById(R.id.login_fragment_doforget_btn);
		
		btnClear = (ImageButton)root.findViewById(R.id.imageButton1);
		
		return root;
	}

	@Override
	public void initData() {
		// 60000 ms total with 1000 ms ticks; onTick shows whole seconds by integer division, for
		// example 42500 ms shows "42秒后重发".
		time = new TimeCount(60000, 1000);
		setListner();
	}

	private void setListner() {
		// The starting colours mark the account tab as selected, the same state the number_login
		// branch sets.
		number_login.setTextColor(getActivity().getResources().getColor(R.color.number_login_select));
		number_login.setOnClickListener(loginFragmentClickListener);
		
		phone_login.setTextColor(getActivity().getResources().getColor(R.color.number_login_color));
		phone_login.setOnClickListener(loginFragmentClickListener);
		
		login_code.setOnClickListener(loginFragmentClickListener);
		login_code_again.setOnClickListener(loginFragmentClickListener);	
		
		do_dongtai_login.setOnClickListener(loginFragmentClickListener);
		
		dologin.setOnClickListener(loginFragmentClickListener);
		login_fragment_doforget_btn.setOnClickListener(loginFragmentClickListener);
		
		// The two clear buttons only empty their own field and never touch userName.
		dongtai_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dongtai_login_user.setText("");
			}
		});
		
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login_user_edittext.setText("");
			}
		});
		
	}
	

	/**
	 * Cancels any earlier dialog first so only one is on screen; the callbacks of each request
	 * dismiss it.
	 */
	public void showProgress(int resID, boolean canBack) {
		if (pd != null) {
			pd.cancel();
		}
		pd = new ViewProgressDialog(getActivity(),
				getResources().getString(resID));
		pd.show();
	}

	/**
	 * A single listener handles the tabs, both login buttons, sending and resending the code, and
	 * forgot-password, by switching on the clicked view's id.
	 */
	private OnClickFastListener loginFragmentClickListener = new OnClickFastListener() {

		@Override
		public void onFastClick(View v) {
			
			switch (v.getId()) {			
			
			case R.id.number_login:
				
				number_login.setTextColor(getActivity().getResources().getColor(R.color.number_login_select));
				phone_login.setTextColor(getActivity().getResources().getColor(R.color.number_login_color));
				dongtai_login.setVisibility(View.GONE);
				general_login.setVisibility(View.VISIBLE);
				
				break;
			case R.id.phone_login:
				phone_login.setTextColor(getActivity().getResources().getColor(R.color.number_login_select));
				number_login.setTextColor(getActivity().getResources().getColor(R.color.number_login_color));
				
				general_login.setVisibility(View.GONE);
				dongtai_login.setVisibility(View.VISIBLE);
				
				break;
			case R.id.dologin:// <手机号码--账号登陆按钮>	
				is_dongtai_login = false;
				userName = login_user_edittext.getText().toString().trim();
				// The account must pass the email or mobile check before anything else; an empty
				// password then gives LoginResult("-4"), the password-not-empty toast.
				if(Util.isEmail(userName) || HttpUtil.isMobileNUM(userName)){
					String passWord = password.getText().toString().trim();
					if (userName.equals("")) {
						LoginResult("-2");
						return;
					}
					if (passWord.equals("")) {
						LoginResult("-4");
						return;
					}else{
						showProgress(R.string.progressdialog_login, true);
						checkLogin(userName, passWord);
					}
				}else{
					Toast.makeText(getActivity(), "请输入正确的手机号或者邮箱!", Toast.LENGTH_SHORT).show();
				}
				

				break;
				
			case R.id.login_fragment_doforget_btn:// 忘记密码字样按钮								
				// Opens ModifyPwdActivity only when the network is up and passes the typed
				// account, possibly empty, as the "userName" extra.
				if(NetUtils.isNetworkConnected(mActivity)){
					String modifyNum = login_user_edittext.getText().toString().trim();
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							ModifyPwdActivity.class);
					intent.putExtra("userName", modifyNum);
					startActivity(intent);	
				}else{
					ToastUtil.showShort(mActivity, R.string.httperror);
				}
				

				break;
				
	//------------------<手机号登陆>---------------------------------------------------------------------------
			case R.id.login_code://发送验证码
				// Overwrites userName with the phone from the dynamic layout, which is what the
				// later log line prints.
				userName = dongtai_login_user.getText().toString().trim();
				if(userName.equals("")){
					Toast.makeText(getActivity(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!HttpUtil.isMobileNUM(userName)) {
					Toast.makeText(mActivity, "请输入正确的手机号码", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The timer starts before the request, so the countdown runs even if sending
					// fails; the resend button reappears only in onFinish.
					login_code_again.setVisibility(View.GONE);
					showProgress(R.string.progressdialog_message, true);
					time.start();
					// The sign and the timestamp come from the same Date, so both describe the
					// same instant.
					Date date = new Date();
					OkGo.post(WebApi.USER_OPER_SEND_SMS)
					.tag(this)
					.params("_Phone", userName)
					.params("_type", 3)
					.params("sign", WebApiUtils.getSign(date))
					.params("timeStamp", WebApiUtils.getTime(date))
					.execute(new StringCallback() {
						@Override
						public void onSuccess(String s, Call call, Response response) {
							if (pd != null) {
								pd.dismiss();
							}
							LogUtils.e(s);
							// A code of 10200 counts as success; any other body is parsed as
							// OneResponse and its message is toasted.
							if(WebApiUtils.getCode(s) == 10200){
								ToastUtil.showShort(mActivity, getActivity().getResources().getString(R.string.register_message_sendsuccess));
							}else{
								OneResponse<String> result = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {}.getType());
								ToastUtil.showShort(mActivity, result.message);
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
				break;
				
			case R.id.login_code_again://重新发送验证码
				// Resend reuses the send-code branch, so it gets the same phone checks, progress
				// dialog and timer restart.
				login_code.performClick();
				break;
				
			case R.id.do_dongtai_login://动态登录
				is_dongtai_login = true;
				//收起键盘
				View view=mActivity.getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) mActivity
							.getSystemService(getActivity().INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				
				yzm = dongtai_login_yan.getText().toString().trim();
				// toString never yields null, so the length test alone decides; an empty code only
				// shows a toast.
				if(yzm !=null && yzm.length()>0){
					Date date = new Date();
					LogUtils.e("_phone"+userName);
					LogUtils.e("sign"+WebApiUtils.getSign(date));
					LogUtils.e("timeStamp"+WebApiUtils.getTime(date));
					
					// The phone is read from the field again instead of from userName, so an edit
					// made after sending the code is what gets posted.
					OkGo.post(WebApi.USER_OPER_PHONE_LOGIN)
					.tag(this)
					.params("_phone", dongtai_login_user.getText().toString().trim())
					.params("inputActiveCode", yzm)
					.params("sign", WebApiUtils.getSign(date))
					.params("timeStamp", WebApiUtils.getTime(date))
					.execute(new StringCallback() {
						@Override
						public void onSuccess(String s, Call call, Response response) {
							LogUtils.e(s);
							if(WebApiUtils.getCode(s) == 10200){
								OneResponse<String> result = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {}.getType());
								String num = null;
								String password = null;
								try {
									String decrypt = AESOperator.decrypt(result.result);
									String[] split = decrypt.split("\\|");
									num = split[1];
									password = split[2];									
									
									SharedPreferencesUtil.saveData(mActivity, "userId",split[3]);
									LogUtils.e("num" + num);
									
								} catch (Exception e) {
									e.printStackTrace();
								}  
								//用户名(账号)字符串符合邮箱和手机号规定则为正确
								if(Util.isEmail(num) || HttpUtil.isMobileNUM(num)){
									getCouponByUsername(num,password);
								}
							}else{
								// Any non-success code stores islogin as false before showing the
								// server's message.
								SharedPreferencesUtil.saveData(mActivity, "islogin", false);
								OneResponse<String> result = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {}.getType());
								ToastUtil.showShort(mActivity, result.message);
							}
						}

						@Override
						public void onError(Call call, Response response, Exception e) {
							// No progress dialog is shown on this path, so there is none to
							// dismiss; the failure is logged and no toast is shown.
							super.onError(call, response, e);
							SharedPreferencesUtil.saveData(mActivity, "islogin", false);							
							LogUtils.e(e.toString());
						}
					});
				}else{
					Toast.makeText(mActivity, "请输入验证码", Toast.LENGTH_SHORT).show();
				}			
				break;
				
			default:
				break;
			}
		}


	};

	/**
	 * 定义TimeCount类 发送验证码倒计时
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// 计时完毕时触发
			login_code_again.setVisibility(View.VISIBLE);
			login_code.setVisibility(View.GONE);
			message_btn.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 计时过程显示
			message_btn.setVisibility(View.VISIBLE);
			// Every tick hides the send button again and keeps the countdown text showing but not
			// clickable.
			login_code.setVisibility(View.GONE);
			message_btn.setClickable(false);
			message_btn.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}

	
	/**
	 * The account and password are posted as typed, signed with one Date; the two callbacks always
	 * dismiss the dialog that showProgress opened.
	 */
	private void checkLogin(String userName, String passWord) {
		
		Date date = new Date();
		OkGo.post(WebApi.USER_OPER_LOGIN)
		.tag(this)
		.params("_userName", userName)
		.params("_password", passWord)
		.params("sign", WebApiUtils.getSign(date))
		.params("timeStamp", WebApiUtils.getTime(date))
		.execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				if (pd != null) {
					pd.dismiss();
				}
				LogUtils.e("s:"+s);
				if(WebApiUtils.getCode(s) == 10200){
					OneResponse<String> result = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {}.getType());
					String num;
					try {
						String des = AESOperator.decrypt(result.result);
						// The field order differs from the SMS reply: index 2 is the user id, 1
						// the account and 3 the password given to the host; for example
						// "a|13900000000|9|pw" stores userId "9".
						String[] split = des.split("\\|");
						SharedPreferencesUtil.saveData(mActivity, "userId",split[2]);
						num = split[1];
						LogUtils.e("num:"+num);
						
						//开启友盟的别名
						String alisa = MD5Util.MD5(split[2]);
						SharedPreferencesUtil.saveData(mActivity, "umeng_alisa",alisa);
						
						PushAgent mPushAgent = PushAgent.getInstance(mActivity);
						mPushAgent.addAlias(alisa, "zm123_id", new UTrack.ICallBack() {
							@Override
							public void onMessage(boolean b, String s) {
								LogUtils.e("isSuccess:"+b+"message:"+s);
							}
						});
						//用户名(账号)字符串符合邮箱和手机号规定则为正确
						if(Util.isEmail(num) || HttpUtil.isMobileNUM(num)){
							getCouponByUsername(num,split[3]);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}  
				}else{			
					SharedPreferencesUtil.saveData(mActivity, "islogin", false);
					OneResponse<String> result = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {}.getType());
					ToastUtil.showShort(mActivity, result.message);
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				// A network or server error closes the dialog, stores islogin as false and shows
				// the server-error string.
				super.onError(call, response, e);
				if (pd != null) {
					pd.dismiss();
				}					
				SharedPreferencesUtil.saveData(mActivity, "islogin", false);
				ToastUtil.showShort(mActivity,mActivity.getResources().getString(R.string.servererror));
				LogUtils.e("Exception:"+e.toString());
			}
		});
	}
	
	
		/**
		 * 登录成功后通知宿主Activity
		 * 
		 * @param username
		 * @param password
		 * */
		private void getCouponByUsername(String username,String password) {
		// Records the account that actually logged in, so userName matches what the host receives.
		userName = username;
		if (callBack != null) {
			callBack.doLoginSuccess(userName,password,is_dongtai_login);
		}
	}

	/**
	 * 登录信息错误提示
	 * 
	 * @param result
	 * */
	private void LoginResult(String result) {
		// Each known code maps to one string resource and any other code shows nothing; this class
		// itself passes only "-2" and "-4".
		if (result.equals("1")) {
			Toast.makeText(mActivity, getActivity().getResources().getString(R.string.login_success),
					Toast.LENGTH_SHORT).show();
		} else if (result.equals("-1")) {
			Toast.makeText(mActivity, getActivity().getResources().getString(R.string.usernotexist), Toast.LENGTH_SHORT)
					.show();
		} else if (result.equals("0")) {
			Toast.makeText(mActivity, getActivity().getResources().getString(R.string.passwordwrong),
					Toast.LENGTH_SHORT).show();
		} else if (result.equals("-2")) {
			Toast.makeText(mActivity, getActivity().getResources().getString(R.string.usernamenotnull),
					Toast.LENGTH_SHORT).show();
		} else if (result.equals("-2.1")) {
			Toast.makeText(mActivity, getActivity().getResources().getString(R.string.usernameuninvalide),
					Toast.LENGTH_SHORT).show();
		} else if (result.equals("-4")) {
			Toast.makeText(mActivity, getActivity().getResources().getString(R.string.passwordnotnull),
					Toast.LENGTH_SHORT).show();
		}
	}

	// for statistics
	@Override
	public void onPause() {		
		super.onPause();
		// This page-end call pairs with the onPageStart call in onResume so the page is timed
		// between resume and pause.
		MobclickAgent.onPageEnd(LoginLoginFragment.class.getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Fills both account fields from the saved "username" but only when they are still empty,
		// so typed text is never overwritten; the cursor then moves to the end of the account
		// text.
		userName = SharedPreferencesUtil.getData(getActivity(), "username", "");
		if(!userName.equals("")){
			if(login_user_edittext.getText().toString().equals("")){
				login_user_edittext.setText(userName);
			}
			if(dongtai_login_user.getText().toString().equals("")){
				dongtai_login_user.setText(userName);
			}
			Editable ea = login_user_edittext.getText();
			Selection.setSelection(ea, ea.length());
			
			// The clear button is shown only when a saved username exists.
			btnClear.setVisibility(View.VISIBLE);
		}
		

		MobclickAgent.onPageStart(LoginLoginFragment.class.getSimpleName());
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement the callback interface; otherwise attaching fails at once
		// instead of failing silently on a later login.
		if(activity instanceof IOnFragmentLoginCallback) {
			callBack = (IOnFragmentLoginCallback)activity;
		}else {
			throw new IllegalStateException("必须实现IOnFragmentLoginCallback接口"); 
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		callBack = null;
	}
	
	/** 将缓存的根视图从父容器中移除, 以便再次复用 */
	@Override
	public void onDestroyView() {
		// Android won't add a view that already has a parent, so the cached root is removed from
		// its old container here; the empty catch also covers a root that is null or has no
		// parent.
		try {
			((ViewGroup) root.getParent()).removeView(root);
		}catch (Exception e) {
		}
		super.onDestroyView();
	}
	
	/**
	 * Implemented by the host activity. This fragment calls only doLoginSuccess, passing the
	 * account, the password taken from the decrypted reply, and the login-mode flag.
	 */
	public interface IOnFragmentLoginCallback {
		public void doFragment(int toFragmentID, String data);
		public void doLoginSuccess(String userName,String password,Boolean is_dongtai_login);
	}
	
}
