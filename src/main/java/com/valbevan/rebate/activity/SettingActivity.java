/*
 * Hosts the settings screens in one container, swapping a main menu, a change-password form, an
 * FAQ page and an FAQ list through addFragmentToStack, which replaces the container content and
 * remembers the fragment it showed. The fragments call back through the implemented interfaces to
 * move forward. The toolbar back button and the hardware back key share one rule, chosen by which
 * fragment is visible. Leaving from the main menu returns result code 2, while logging out or
 * changing the password returns 0 and closes the screen at once. The flag passed in for the FAQ
 * list is kept in faqFlag and exposed through getFaqFlag.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.fragment.Fragment_Setting_FAQ;
import com.valbevan.rebate.fragment.Fragment_Setting_FAQList;
import com.valbevan.rebate.fragment.Fragment_Setting_Main;
import com.valbevan.rebate.fragment.Fragment_Setting_Modifypwd;
import com.valbevan.rebate.utils.SharedPreferencesUtil;

/**
 * 设置activity
 * 
 */
public class SettingActivity extends BaseActivity implements Fragment_Setting_Main.IOnSettingCallback,
		Fragment_Setting_Modifypwd.IOnFragmentModifypwdCallback, Fragment_Setting_FAQ.IOnFAQCallback {

	private ImageView myrebate_back_btn;// 返回按钮

	private TextView myrebate_title;// 标题

	private Fragment_Setting_Modifypwd fragment_myrebate_setting_modifypwd;// 修改密码

	private Fragment_Setting_FAQ fragment_myrebate_setting_faq;// 常见问题

	/**
	 * Built eagerly so isVisible() can be checked during back handling before any list has been
	 * opened; doFAQFragment replaces it with a fresh instance each time.
	 */
	private Fragment_Setting_FAQList fragment_setting_faqlist = new Fragment_Setting_FAQList();

	/**
	 * Fragment last placed in setting_contain; it is null only before the first call to
	 * addFragmentToStack, which picks the transaction style from it.
	 */
	private Fragment mCurrentFragment;

	private Fragment_Setting_Main setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		if (setting == null) {
			setting = new Fragment_Setting_Main();
		}
		addFragmentToStack(setting);

		initView();
	}

	private void initView() {
		myrebate_back_btn = (ImageView) findViewById(R.id.myrebate_back_btn);
		myrebate_back_btn.setOnClickListener(settingClickListener);
		myrebate_title = (TextView) findViewById(R.id.myrebate_title);
		myrebate_title.setText(this.getResources().getString(R.string.myrebate_setting));
	}

	private View.OnClickListener settingClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myrebate_back_btn:
				// Back steps up one level: from the FAQ list to the FAQ page, from any other
				// sub-page to the main menu, and from the main menu it closes the activity with
				// result 2.
				if (fragment_setting_faqlist.isVisible()) {
					addFragmentToStack(fragment_myrebate_setting_faq);
					myrebate_title.setText(SettingActivity.this.getResources().getString(R.string.myrebate_setting_faq));
				} else if (setting.isVisible()){
					Intent intent = new Intent();
					setResult(2, intent);
					SettingActivity.this.finish();
				}
				else {
					myrebate_title.setText(SettingActivity.this.getResources().getString(R.string.myrebate_setting));
					addFragmentToStack(setting);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 监听物理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status = false;
		// The back key is handled here and never passed to super.onKeyDown, so the default back
		// behaviour does not run; every other key goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fragment_setting_faqlist.isVisible()) {
				addFragmentToStack(fragment_myrebate_setting_faq);
				myrebate_title.setText(SettingActivity.this.getResources().getString(R.string.myrebate_setting_faq));
			} else if (setting.isVisible()){
				Intent intent = new Intent();
				setResult(2, intent);
				SettingActivity.this.finish();
			}
			
			else {
				myrebate_title.setText(SettingActivity.this.getResources().getString(R.string.myrebate_setting));
				addFragmentToStack(setting);
			}
		} else {
			status = super.onKeyDown(keyCode, event);
		}
		return status;
	}

	/**
	 * Uses replace without addToBackStack, so the fragment back stack stays empty and back
	 * navigation relies only on the visibility checks above.
	 */
	private void addFragmentToStack(Fragment fragment) {
		if (this.mCurrentFragment != null) {
			// After the first fragment, this detaches the old one and attaches the new one with an
			// open transition; commit() only schedules the change, so it is not applied
			// immediately.
			getSupportFragmentManager().beginTransaction().detach(mCurrentFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.replace(R.id.setting_contain, fragment).attach(fragment).commit();
		} else {
			// The first fragment shown uses a fade transition instead.
			getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.setting_contain, fragment)
					.commit();
		}

		this.mCurrentFragment = fragment;
	}

	/**
	 * 修改密码
	 */
	@Override
	public void onModifyPwd() {
		// A non-null user model with a non-empty user name counts as logged in; otherwise the
		// login screen opens with request code 0 in place of the form.
		if (((RebateApplication) (SettingActivity.this.getApplication())).getUserModel() != null
				&& !"".equals(((RebateApplication) (SettingActivity.this.getApplication())).getUserModel().getUserName())) {
			myrebate_title.setText(this.getResources().getString(R.string.myrebate_setting_modifypwd));
			if (this.fragment_myrebate_setting_modifypwd == null) {
				this.fragment_myrebate_setting_modifypwd = new Fragment_Setting_Modifypwd();
			}
			addFragmentToStack(fragment_myrebate_setting_modifypwd);
		} else {
			Intent login = new Intent();
			login.setClass(SettingActivity.this, LoginActivity.class);
			SettingActivity.this.startActivityForResult(login, 0);
		}
	}

	/**
	 * 退出登录成功
	 */
	@Override
	public void onExitLoginSuccess() {
		// 清空登录状态
		SharedPreferencesUtil.saveData(this, "islogin", false);
		Intent intent = new Intent();
		// Result code 0 is shared with doModifypwdSuccess, while 2 is used only when backing out
		// of the main menu.
		setResult(0, intent);
		this.finish();// 直接关闭，不要回退
	}

	/**
	 * 修改密码成功之后
	 */
	@Override
	public void doModifypwdSuccess() {
		((RebateApplication) (getApplication())).setUserModel(null);
		// The user model was cleared just above, so later onModifyPwd checks see no logged-in
		// user.
		Intent intent = new Intent();
		setResult(0, intent);
		this.finish();// 直接关闭，不要回退
	}

	@Override
	public void onFAQ() {
		myrebate_title.setText(this.getResources().getString(R.string.myrebate_setting_faq));
		if (this.fragment_myrebate_setting_faq == null) {
			this.fragment_myrebate_setting_faq = new Fragment_Setting_FAQ();
		}
		addFragmentToStack(fragment_myrebate_setting_faq);
	}

	/**
	 * Flag from the last doFAQFragment call; it stays 0 until that method runs.
	 */
	private int faqFlag;

	public int getFaqFlag() {
		return faqFlag;
	}

	public void setFaqFlag(int faqFlag) {
		this.faqFlag = faqFlag;
	}

	@Override
	public void doFAQFragment(int flag, String faqTitle) {
		setFaqFlag(flag);
		myrebate_title.setText(faqTitle);
		// A new list instance is made on every call, so the flag and title set just before apply
		// to a fresh fragment.
		fragment_setting_faqlist = new Fragment_Setting_FAQList();
		addFragmentToStack(fragment_setting_faqlist);
	}
}
