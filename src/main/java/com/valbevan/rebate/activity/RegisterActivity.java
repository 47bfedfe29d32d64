/*
 * Hosts the registration fragment in the login container and connects it to the rest of the app. A
 * connectivity receiver and an EventBus subscription are set up in onCreate and both are released
 * in onDestroy. Bus network events show or hide a no-network banner, and tapping that banner opens
 * the system settings. When the fragment reports success through the callback, the credentials and
 * a logged-in flag go into shared preferences. The success screen is then opened and a
 * registration broadcast is sent.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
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

public class RegisterActivity extends BaseStatusBarActivity implements
		LoginRegisterFragment.IOnFragmentRegisterCallback {

	private Fragment mCurrentFragment;
	private LoginLoginFragment login;
	private LoginForgetFragment forget;
	private LoginRegisterFragment register;
	private ImageView myrebate_back_btn;
	private TextView myrebate_title;
	private String modifyNum = "";
	String url = "",name = "";
	private Button btnReg;
	private ImageView share;
	private RelativeLayout no_network_rl;
	private NetReceiver mReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered before the layout exists, so an early callback cannot rely on
		// views. onDestroy unregisters it to keep each create paired with one destroy.
		initReceive();
		// Subscribing here lets onEventMainThread receive NetEvent posts. The matching unregister
		// in onDestroy must stay, or the finished activity remains subscribed.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_login);
		// On a fresh instance this field is always null, so a new fragment is created on every
		// onCreate.
		if (register == null) {
			register = new LoginRegisterFragment();
		}
		addFragmentToStack(register);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		name = intent.getStringExtra("name");
		initView();
	}

	public void initView() {
		myrebate_title = (TextView) findViewById(R.id.myrebate_title);
		myrebate_title.setText("注册");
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
	 * Swaps the container's content and remembers it in mCurrentFragment. The first call uses a
	 * fade transition. Later calls detach the previous fragment and use an open transition.
	 */
	private void addFragmentToStack(Fragment fragment) {
		if (mCurrentFragment != null) {
			getSupportFragmentManager().beginTransaction()
					.detach(mCurrentFragment)
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.replace(R.id.login_contain, fragment).attach(fragment)
					.commit();
		} else {
			getSupportFragmentManager()
					.beginTransaction()
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.replace(R.id.login_contain, fragment).commit();

		}
		mCurrentFragment = fragment;
	}

	public String getModifyNum() {
		return modifyNum;
	}

	public void setModifyNum(String modifyNum) {
		this.modifyNum = modifyNum;
	}

	/**
	 * Runs when the register fragment reports success.
	 */
	@Override
	public void doRegisterSuccess(String userName, String password) {
		LogUtils.print("==========doLoginSuccess" + userName);
		// The password is encrypted before storage. If encryption throws, only the password is
		// skipped, and the username and logged-in flag below are still saved.
		try {
			SharedPreferencesUtil.saveData(RegisterActivity.this, "password",
					HttpUtil.EncryptAsDoNet(password, "KEY_HERE"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferencesUtil.saveData(RegisterActivity.this, "username",
				userName);
		SharedPreferencesUtil.saveData(RegisterActivity.this, "islogin", true);

		Intent intent = new Intent(RegisterActivity.this,
				RegisterSuccessActivity.class);
		startActivity(intent);
		// Notifies any receiver listening for this action that a user has registered.
		Intent mIntent=new Intent("com.valbevan.rebate.user.register");
		sendBroadcast(mIntent);
	}

	private View.OnClickListener loginClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myrebate_back_btn:
				// The back button closes the screen only when the fragment index is outside 1–3.
				// For index 1, 2 or 3 it does nothing here.
				switch (register.getIndex()) {
				case 1:

					break;
				case 2:
					break;
				case 3:
					break;

				default:
					finish();
					break;
				}

				break;
			// This right-hand button is labelled for login in initView and simply finishes the
			// activity.
			case R.id.btn_reg:
				finish();
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		EventBus.getDefault().unregister(this);

	}
	public void onEventMainThread(NetEvent data) {
		setNetState(data.isNet());
	}
	public void setNetState(boolean netState){
		// The banner can be null because the subscription starts before setContentView and
		// initView run.
		if(no_network_rl!=null){
			no_network_rl.setVisibility(netState?View.GONE:View.VISIBLE);
			// The click listener is set again on every network event, each time opening the system
			// network settings.
			no_network_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NetUtils.startToSettings(RegisterActivity.this);
				}
			});
		}
	}
	/**
	 * Set to true by the receiver's disconnect callback and never cleared in this class.
	 */
	private boolean netDisConnect = false;// 记录当前网络是否断开
	private void initReceive() {
		mReceiver = new NetReceiver();
		IntentFilter mFilter = new IntentFilter();
		// Only connectivity-change broadcasts reach the receiver.
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
		mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
			@Override
			public void onNetConnect() {
				if (netDisConnect) {
					// 恢复联网
				}
			}

			@Override
			public void onNetDisConnect() {
				netDisConnect = true;
			}

		});
	}
}
