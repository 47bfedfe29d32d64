/*
 * Hosts the login form fragment and handles callbacks from the login, register and forget-password
 * fragments. onCreate registers a connectivity receiver and the EventBus subscriber, inflates the
 * layout, and reads the caller's url, name, webId and flag extras. A successful login or
 * registration goes through saveLogin. saveLogin stores the credentials and login flag, installs a
 * new UserModel on RebateApplication and requests its coupon balance. It then sets the result for
 * the caller, may open a follow-up screen chosen by flag, and finishes. onDestroy undoes both
 * registrations.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.valbevan.rebate.R;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.fragment.LoginForgetFragment;
import com.valbevan.rebate.fragment.LoginLoginFragment;
import com.valbevan.rebate.fragment.LoginRegisterFragment;
import com.valbevan.rebate.model.UserModel;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

/**
 * 登录页面（账号密码登录、短信验证码登录）
 * flag 表示从哪里来：flag 为 1 时登录成功返回 resultCode 1 并带回 url、name，其他返回 RESULT_OK；flag 26（商家返利页）登录后再打开该商家页，flag 23（比价提示页）登录后打开比价页
 * 注册打开 RegisterActivity，忘记密码打开 ModifyPwdActivity
 */
public class LoginActivity extends BaseStatusBarActivity implements LoginLoginFragment.IOnFragmentLoginCallback
		, LoginRegisterFragment.IOnFragmentRegisterCallback, LoginForgetFragment.IOnFragmentForgetCallback {

	private TextView myrebate_title;
	private ImageView myrebate_back_btn;
	private Button btnReg;
	private ImageView share;
	// 登录
	private LoginLoginFragment login;
	/**
	 * Filled from the launching intent in onCreate. These values are echoed back in the result,
	 * and url and name are also passed to RegisterActivity.
	 */
	String url = "", name = "", webId;
	/**
	 * Stays 0 when the extra is missing. Only the values 1, 23 and 26 change what saveLogin does.
	 */
	int flag = 0;
	// 忘记密码时带过去的账号
	private String modifyNum = "";
	/**
	 * Shared by the back and register buttons.
	 */
	private View.OnClickListener loginClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myrebate_back_btn:
				finish();
				break;
			case R.id.btn_reg:
				// The register button uses the same doFragment path that the fragments call.
				doFragment(1, null);
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		//注册接收器
		initReceive();
		// Registered so that onEventMainThread receives the NetEvents posted by NetReceiver;
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_login);
		// On a new instance the field is always null, so a fresh fragment is created on every
		// onCreate, including after recreation.
		if (login == null) {
			login = new LoginLoginFragment();
		}
		getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.replace(R.id.login_contain, login).commit();
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		name = intent.getStringExtra("name");
		webId = intent.getStringExtra("webId");
		flag = intent.getIntExtra("flag", 0);
		// 初始化界面
		initView();
	}

	/**
	 * 初始化整体
	 */
	public void initView() {
		myrebate_title = (TextView) findViewById(R.id.myrebate_title);
		myrebate_title.setText(getResources().getString(R.string.myrebate_title_login));
		myrebate_back_btn = (ImageView) findViewById(R.id.myrebate_back_btn);
		myrebate_back_btn.setOnClickListener(loginClickListener);
		btnReg = (Button) findViewById(R.id.btn_reg);
		btnReg.setOnClickListener(loginClickListener);
		btnReg.setVisibility(View.VISIBLE);
		share = (ImageView) findViewById(R.id.myrebate_share_btn);
		share.setVisibility(View.GONE);
		// Assigned after initReceive has already registered the receiver; setNetState tolerates
		// this field still being null.
		no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
	}

	/**
	 * 0 忘记密码（data 为已输入的账号），1 注册
	 */
	@Override
	public void doFragment(int toFragmentID, String data) {
		Intent intent = new Intent();
		switch (toFragmentID) {
		case 0:
			// The account is stored for getModifyNum before ModifyPwdActivity opens. IDs other
			// than 0 and 1 do nothing.
			modifyNum = data;
			intent.setClass(this, ModifyPwdActivity.class);
			intent.putExtra("userName", data);
			startActivity(intent);
			break;
		case 1:
			intent.setClass(this, RegisterActivity.class);
			// RegisterActivity receives url and name, but not webId or flag.
			intent.putExtra("url", url);
			intent.putExtra("name", name);
			startActivity(intent);
			break;
		}
	}

	public String getModifyNum() {
		return modifyNum;
	}

	@Override
	public void doLoginSuccess(String userName, String password, Boolean is_dongtai_login) {
		// Account-password and verification-code logins end the same way, through saveLogin.
		LogUtils.print("doLoginSuccess" + userName);
		saveLogin(userName, password);
	}

	@Override
	public void doRegisterSuccess(String userName, String password) {
		LogUtils.print("doRegisterSuccess" + userName);
		saveLogin(userName, password);
	}

	@Override
	public void doModifySuccess(String userName) {
		LogUtils.e("doModifySuccess" + userName);
		// Clears the stored account and marks the user as logged out. Afterwards
		// RebateApplication.isLogin returns false and getUserModel returns null.
		SharedPreferencesUtil.saveData(this, "username", "");
		try {
			SharedPreferencesUtil.saveData(this, "password", HttpUtil.EncryptAsDoNet("", "PLACEHOLDER_KEY"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferencesUtil.saveData(this, "islogin", false);
	}

	/**
	 * 保存登录信息，按 flag 返回结果并关闭页面
	 */
	private void saveLogin(String userName, String password) {
		try {
			// The password is stored encrypted through HttpUtil.EncryptAsDoNet. If encryption
			// throws, the previously stored password stays, but the username and login flag below
			// are still written.
			SharedPreferencesUtil.saveData(this, "password", HttpUtil.EncryptAsDoNet(password, "PLACEHOLDER_KEY"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferencesUtil.saveData(this, "username", userName);
		SharedPreferencesUtil.saveData(this, "islogin", true);
		// 当前用户及其星城券余额
		RebateApplication application = (RebateApplication) getApplication();
		// The user is set directly, so getUserModel returns it while the stored username matches.
		application.setUserModel(new UserModel(this, userName, "", ""));
		// Asynchronous, so the balance may arrive after this activity has finished.
		application.getCouponByUsername(userName);
		Intent intent = new Intent();
		intent.putExtra("url", url);
		intent.putExtra("name", name);
		intent.putExtra("webId", webId);
		// flag 1 gives resultCode 1, and every other flag gives RESULT_OK. Both results carry url,
		// name and webId.
		if (flag == 1) {
			setResult(1, intent);
		} else {
			setResult(RESULT_OK, intent);
		}
		// Copying the launching intent keeps all of its extras, flag included, for the next
		// screen.
		if (flag == 26) {
			// 商家返利页未登录时关闭自己来登录（带着 url、name、webId、reTitle），登录后回到该商家
			startActivity(new Intent(getIntent()).setClass(this, WebViewActivity.class));
		}
		if (flag == 23) {
			// 比价提示页的“立即登录”（带着 goodsName），登录后打开该商品的比价页
			startActivity(new Intent(getIntent()).setClass(this, ComparePriceActivity.class));
		}
		// The result set above goes to the caller; any follow-up screen started here opens on top
		// of it.
		finish();
	}

	private RelativeLayout no_network_rl;
	/** 网络状态监听器 */
	private NetReceiver mReceiver;
	/**
	 * Set to true when the receiver reports a disconnection.
	 */
	private boolean netDisConnect = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//取消注册的广播
		unregisterReceiver(mReceiver);
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(NetEvent event) {
		// Delivered on the main thread, so it may update views directly.
		setNetState(event.isNet());
	}

	/** 检查网络状态 */
	public void setNetState(boolean netState) {
		if (no_network_rl != null) {
			// The banner is visible only while offline. Its click listener, which opens the system
			// wireless settings, is set again on every event.
			no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
			no_network_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//跳转到网络设置界面
					NetUtils.startToSettings(LoginActivity.this);
				}
			});
		}
	}

	/** 初始化网络状态监听 */
	private void initReceive() {
		mReceiver = new NetReceiver();
		IntentFilter mFilter = new IntentFilter();
		// This string is the value of ConnectivityManager.CONNECTIVITY_ACTION, which NetReceiver
		// checks.
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mReceiver, mFilter);

		mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
			@Override
			public void onNetDisConnect() {
				netDisConnect = true;
			}

			@Override
			public void onNetConnect() {
				if (netDisConnect) {

				}
			}
		});
	}
}
