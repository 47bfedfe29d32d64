/*
 * Hosts the login layout with LoginForgetFragment shown first so the user can recover a password.
 * A top button labelled "登录" finishes the page. The activity also acts as the callback target for
 * the login, register and forget fragments. doFragment swaps the container between the forget and
 * register fragments. The success callbacks write the login state to SharedPreferences and return
 * either result code 1 with url and name, when the page was started with flag 1, or RESULT_OK. The
 * network banner works as on the other password page: a connectivity receiver and an EventBus
 * subscription are set up in onCreate and removed in onDestroy.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.valbevan.rebate.fragment.LoginForgetFragment;
import com.valbevan.rebate.fragment.LoginLoginFragment;
import com.valbevan.rebate.fragment.LoginRegisterFragment;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

/**
 * 修改密码页面
 */
public class ModifyPwdActivity extends BaseStatusBarActivity implements LoginLoginFragment.IOnFragmentLoginCallback
		, LoginRegisterFragment.IOnFragmentRegisterCallback, LoginForgetFragment.IOnFragmentForgetCallback {

	private TextView myrebate_title;
	private ImageView myrebate_back_btn;
	private Button btnReg;
	private Fragment mCurrentFragment;
	private ImageView share;
	// 登录
	private LoginLoginFragment login;
	// 注册
	private LoginRegisterFragment register;
	// 忘记密码
	private LoginForgetFragment forget;
	/**
	 * Read from the launching intent; when flag is 1, url and name are returned to the caller on
	 * success.
	 */
	String url = "", name = "";
	int flag = 0;
	/**
	 * Starts from the "userName" extra and is replaced when doFragment receives case 0; fragments
	 * read it through getModifyNum.
	 */
	private String modifyNum = "";
	private View.OnClickListener loginClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myrebate_back_btn:
				// Back only finishes when forget.getIndex() is not 1, 2 or 3; for those values the
				// press is ignored. forget is never null here because onCreate creates it.
				switch (forget.getIndex()) {
				case 1:
				case 2:
				case 3:
					break;

				default:
					finish();
					break;
				}
				break;
			case R.id.btn_reg:
				finish();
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
		EventBus.getDefault().register(this);
		// The layout must be set before fragments are placed into R.id.login_contain.
		setContentView(R.layout.activity_login);
		if (forget == null) {
			forget = new LoginForgetFragment();
		}
		addFragmentToStack(forget);
		// 初始化界面
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		name = intent.getStringExtra("name");
		flag = intent.getIntExtra("flag", 0);
		modifyNum = intent.getStringExtra("userName");
		// initView runs after the extras are read and after the forget fragment has been queued.
		initView();
	}

	/**
	 * 初始化整体
	 */
	public void initView() {
		myrebate_title = (TextView) findViewById(R.id.myrebate_title);
		myrebate_title.setText(getResources().getString(R.string.myrebate_title_getpass));
		myrebate_back_btn = (ImageView) findViewById(R.id.myrebate_back_btn);
		myrebate_back_btn.setOnClickListener(loginClickListener);
		btnReg = (Button) findViewById(R.id.btn_reg);
		btnReg.setOnClickListener(loginClickListener);
		btnReg.setVisibility(View.VISIBLE);
		share = (ImageView) findViewById(R.id.myrebate_share_btn);
		share.setVisibility(View.GONE);
		btnReg.setText("登录");
		no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
	}

	/**
	 * 将Fragment押入栈
	 * 
	 * @param fragment
	 */
	private void addFragmentToStack(Fragment fragment) {
		// When a fragment is already showing, it is detached and the container is replaced with
		// the new one, which is then attached. The first call only replaces, using a fade.
		if (mCurrentFragment != null) {
			getSupportFragmentManager().beginTransaction().detach(mCurrentFragment)
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(R.id.login_contain, fragment)
					.attach(fragment).commit();
		} else {
			getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.replace(R.id.login_contain, fragment).commit();
		}
		mCurrentFragment = fragment;

	}

	@Override
	public void doFragment(int flag, String num) {
		// Case 0 stores num and shows the forget fragment, and case 1 shows the register fragment;
		// other values do nothing. Each fragment is created once and reused.
		switch (flag) {
		case 0:
			setModifyNum(num);
			myrebate_title.setText(getResources().getString(R.string.myrebate_title_getpass));
			if (forget == null) {
				forget = new LoginForgetFragment();
			}
			addFragmentToStack(forget);
			break;
		case 1:
			myrebate_title.setText(getResources().getString(R.string.myrebate_title_register));
			if (register == null) {
				register = new LoginRegisterFragment();
			}
			addFragmentToStack(register);
			break;
		}
	}

	public String getModifyNum() {
		return modifyNum;
	}

	public void setModifyNum(String modifyNum) {
		this.modifyNum = modifyNum;
	}

	
	@Override
	public void doModifySuccess(String userName) {
		LogUtils.e("oLoginSuccess" + userName);
		SharedPreferencesUtil.saveData(this, "username", "");
		try {
			SharedPreferencesUtil.saveData(this, "password",  HttpUtil.EncryptAsDoNet("", "PLACEHOLDER_KEY"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferencesUtil.saveData(this, "islogin", false);
		Intent intent = new Intent();
		// Result code 1 carries url and name back so the caller can continue where it was;
		// otherwise RESULT_OK is returned with an empty intent.
		if (flag == 1) {
			intent.putExtra("url", url);
			intent.putExtra("name", name);
			setResult(1, intent);
		} else {
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void doLoginSuccess(String userName, String password, Boolean valu) {
		LogUtils.print("doLoginSuccess" + userName);
		try {
			SharedPreferencesUtil.saveData(this, "password",  HttpUtil.EncryptAsDoNet(password, "PLACEHOLDER_KEY"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferencesUtil.saveData(this, "username", userName);
		SharedPreferencesUtil.saveData(this, "islogin", true);
		Intent intent = new Intent();
		if (flag == 1) {
			intent.putExtra("url", url);
			intent.putExtra("name", name);
			setResult(1, intent);
		} else {
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	
	
	@Override
	public void doRegisterSuccess(String userName, String password) {
		// Registration success stores the same three preferences as login success and then
		// returns.
		LogUtils.print("doLoginSuccess" + userName);
		try {
			SharedPreferencesUtil.saveData(this, "password",  HttpUtil.EncryptAsDoNet(password, "PLACEHOLDER_KEY"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferencesUtil.saveData(this, "username", userName);
		SharedPreferencesUtil.saveData(this, "islogin", true);
		Intent intent = new Intent();
		if (flag == 1) {
			intent.putExtra("url", url);
			intent.putExtra("name", name);
			setResult(1, intent);
		} else {
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	
	private RelativeLayout no_network_rl;
	/** 网络状态监听器 */
	private NetReceiver mReceiver;
	/**
	 * Set to true by the receiver on disconnect and checked when the connection returns.
	 */
	private boolean netDisConnect = false;

	@Override
	protected void onDestroy() {
		// Releasing the receiver and the EventBus subscription here balances their registration in
		// onCreate.
		super.onDestroy();
		//取消注册的广播
		unregisterReceiver(mReceiver);
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(NetEvent event) {
        setNetState( event.isNet() );
    }
	
	/** 检查网络状态 */
	public void setNetState(boolean netState){
		if(no_network_rl != null){
			// The banner is visible only while offline; tapping it opens the system network
			// settings.
			no_network_rl.setVisibility( netState?View.GONE:View.VISIBLE );
			no_network_rl.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					//跳转到网络设置界面
					NetUtils.startToSettings(ModifyPwdActivity.this);
				}
			});
		}
	}
	
	/** 初始化网络状态监听 */
	private void initReceive(){
		mReceiver = new NetReceiver();
		IntentFilter mFilter = new IntentFilter();
		// Registers for the platform connectivity-change broadcast, which feeds the disconnect and
		// reconnect callbacks below.
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mReceiver, mFilter);
		
		mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
			@Override
			public void onNetDisConnect() {
				netDisConnect = true;
			}
			@Override
			public void onNetConnect() {
				if(netDisConnect){
					
				}
			}
		});
	} 
}
