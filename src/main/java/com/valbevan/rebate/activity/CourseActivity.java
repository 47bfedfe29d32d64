/*
 * Runs a tutorial screen that swaps fragments inside one container, setting_contain, through
 * addFragmentToStack. It starts on the FAQ fragment. The fragment callbacks switch to the
 * modify-password or FAQ-list fragment, updating the title and checkPosition as they go. A
 * NetReceiver registered in onCreate and unregistered in onDestroy tracks connectivity, and after
 * a disconnect each reconnect reloads the fragment that checkPosition names. NetEvent posts
 * through EventBus show or hide the no-network bar.
 */
package com.valbevan.rebate.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.valbevan.rebate.R;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.fragment.SettingFAQFragment;
import com.valbevan.rebate.fragment.SettingFAQListFragment;
import com.valbevan.rebate.fragment.SettingMainFragment;
import com.valbevan.rebate.fragment.SettingModifyPwdFragment;
import com.valbevan.rebate.utils.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

/**
 * 返利教程
 */
public class CourseActivity extends BaseActivity implements
		SettingMainFragment.IOnSettingCallback,
		SettingModifyPwdFragment.IOnFragmentModifypwdCallback,
		SettingFAQFragment.IOnFAQCallback {

	private SettingFAQFragment fragment_myrebate_setting_faq;
	private SettingModifyPwdFragment fragment_myrebate_setting_modifypwd;

	/**
	 * Created up front so the back handlers can call isVisible before any list has been opened.
	 * doFAQFragment replaces it with a new instance each time.
	 */
	private SettingFAQListFragment mSettingFaqListFragment = new SettingFAQListFragment();

	private ImageView myrebate_back_btn;
	private TextView myrebate_title;
	/**
	 * Records which screen to restore on reconnect: 0 is FAQ, 1 is modify password, 2 is the FAQ
	 * list.
	 */
	private int checkPosition = 0;

	/**
	 * Null only before the first addFragmentToStack call, and that call therefore takes the fade
	 * branch.
	 */
	private Fragment mCurrentFragment;
	private int faqFlag;
	private String faqTitle = "";
	private SettingMainFragment setting;

	private RelativeLayout no_network_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered before anything else and unregistered in onDestroy.
		initReceive();
		// Registration lets EventBus deliver NetEvent to onEventMainThread.
		EventBus.getDefault().register(this);
		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_setting);
		if (fragment_myrebate_setting_faq == null) {
			fragment_myrebate_setting_faq = new SettingFAQFragment();
		}
		addFragmentToStack(fragment_myrebate_setting_faq);
		myrebate_back_btn = (ImageView) findViewById(R.id.myrebate_back_btn);
		myrebate_back_btn.setOnClickListener(settingClickListener);
		myrebate_title = (TextView) findViewById(R.id.myrebate_title);
		myrebate_title.setText("返利教程");
		no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
	}

	/**
	 * 点击事件处理,监听返回
	 */
	private OnClickListener settingClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myrebate_back_btn:
				// From the FAQ list the back button returns to the FAQ fragment; anywhere else it
				// closes the activity.
				if (mSettingFaqListFragment.isVisible()) {
					addFragmentToStack(fragment_myrebate_setting_faq);
					myrebate_title.setText(getResources().getString(
							R.string.myrebate_setting_faq));
				} else {
					finish();
				}
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key always returns false, since flag is never set in this branch; every other
		// key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mSettingFaqListFragment.isVisible()) {
				addFragmentToStack(fragment_myrebate_setting_faq);
				myrebate_title.setText(getResources().getString(
						R.string.myrebate_setting_faq));
			} else if (setting != null && setting.isVisible()) {
				finish();
			} else {
				// This branch sets the title, and it also finishes whenever setting is null.
				myrebate_title.setText(getResources().getString(
						R.string.myrebate_setting));
				if (setting == null) {
					finish();
				}
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void addFragmentToStack(Fragment fragment) {
		// When a fragment is showing, one transaction detaches it, replaces the container with the
		// new fragment and attaches that fragment. The first call does a plain replace with a
		// fade.
		if (mCurrentFragment != null) {
			getSupportFragmentManager()
					.beginTransaction().detach(mCurrentFragment)
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.replace(R.id.setting_contain, fragment).attach(fragment)
					.commit();
		} else {
			getSupportFragmentManager()
					.beginTransaction()
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.replace(R.id.setting_contain, fragment).commit();
		}
		// Updated right after commit(), which runs later, so this field points at the requested
		// fragment even before it appears.
		mCurrentFragment = fragment;
	}

	/*
	 * 修改密码
	 */
	@Override
	public void onModifyPwd() {
		// 已登录
		if (((RebateApplication) getApplication()).getUserModel() != null
				&& !"".equals(((RebateApplication) getApplication()).getUserModel()
						.getUserName())) {
			// Reached only when a user model exists and its user name is not empty; otherwise the
			// else branch opens LoginActivity with request code 0.
			myrebate_title.setText(getResources().getString(
					R.string.myrebate_setting_modifypwd));
			if (fragment_myrebate_setting_modifypwd == null) {
				fragment_myrebate_setting_modifypwd = new SettingModifyPwdFragment();
			}
			addFragmentToStack(fragment_myrebate_setting_modifypwd);
			// Lets a reconnect reload the password fragment instead of FAQ.
			checkPosition = 1;
		} else {
			Intent login = new Intent();
			login.setClass(this, LoginActivity.class);
			startActivityForResult(login, 0);
		}
	}

	/**
	 * 退出登录成功
	 */
	@Override
	public void onExitLoginSuccess() {
		// Clears the stored login flag and reports RESULT_CANCELED to the caller before closing.
		SharedPreferencesUtil.saveData(CourseActivity.this, "islogin", false);
		Intent intent = new Intent();
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}

	/**
	 * 修改密码成功
	 */
	@Override
	public void doModifypwdSuccess() {
		((RebateApplication) getApplication()).setUserModel(null);
		// Runs after the application's user model has been cleared, then returns RESULT_CANCELED
		// and closes.
		Intent intent = new Intent();
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}

	/*
	 * 常见问题
	 */
	@Override
	public void onFAQ() {
		myrebate_title.setText(getResources().getString(
				R.string.myrebate_setting_faq));
		if (fragment_myrebate_setting_faq == null) {
			fragment_myrebate_setting_faq = new SettingFAQFragment();
		}
		addFragmentToStack(fragment_myrebate_setting_faq);
	}

	public int getFaqFlag() {
		return faqFlag;
	}

	public void setFaqFlag(int faqFlag) {
		this.faqFlag = faqFlag;
	}

	@Override
	public void doFAQFragment(int flag, String faqTitle) {
		// The flag is stored before the new list fragment is added, so it is already set when that
		// fragment attaches.
		setFaqFlag(flag);
		myrebate_title.setText(faqTitle);
		mSettingFaqListFragment = new SettingFAQListFragment();
		addFragmentToStack(mSettingFaqListFragment);
		// Saved so a reconnect while on the list can restore this title.
		this.faqTitle = faqTitle;
		checkPosition = 2;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the receiver and EventBus registrations made in onCreate.
		unregisterReceiver(mReceiver);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Under greenrobot EventBus's naming rule, this method receives NetEvent on the main thread.
	 */
	public void onEventMainThread(NetEvent event) {
		setNetState(event.isNet());
	}

	public void setNetState(boolean netState) {
		if (no_network_rl != null) {
			// The bar is shown only without a network, and tapping it opens the system settings
			// through NetUtils. The listener is set again on every call.
			no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
			no_network_rl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					NetUtils.startToSettings(CourseActivity.this);
				}
			});
		}
	}

	private NetReceiver mReceiver;
	private void initReceive() {
		mReceiver = new NetReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);

		mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
			@Override
			public void onNetConnect() {
				// netDisConnect is only ever set to true, so after the first disconnect every
				// later connect reloads the fragment for checkPosition.
				if (netDisConnect) {
					if (checkPosition == 0) {
						addFragmentToStack(fragment_myrebate_setting_faq);
						myrebate_title.setText(getResources().getString(
								R.string.myrebate_setting_faq));
					} else if (checkPosition == 1) {
						addFragmentToStack(fragment_myrebate_setting_modifypwd);
						myrebate_title.setText(getResources().getString(
								R.string.myrebate_setting_modifypwd));
					} else if (checkPosition == 2) {
						addFragmentToStack(mSettingFaqListFragment);
						myrebate_title.setText(faqTitle);
					}
				}
			}

			@Override
			public void onNetDisConnect() {
				netDisConnect = true;
			}
		});
	}

	/**
	 * Set by onNetDisConnect and read by onNetConnect.
	 */
	private boolean netDisConnect = false;
}
