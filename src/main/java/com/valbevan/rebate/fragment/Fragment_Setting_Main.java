/*
 * Settings menu with rows for FAQ, password change and logout. Clicks on the first two are passed
 * to the host activity through IOnSettingCallback, which onAttach requires the host to implement.
 * Logout first opens a confirmation dialog. Its confirm button posts EXIT_LOGIN to
 * SettingMainHandler, which clears the user model held by RebateApplication and then calls
 * onExitLoginSuccess. onResume shows the logout row only while a user model with a non-empty name
 * is present.
 */
package com.valbevan.rebate.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.view.View_Dialog;

import java.lang.ref.WeakReference;

public class Fragment_Setting_Main extends Fragment_Base {
	
	private View root;

	private View myrebate_setting_faq;

	private View myrebate_setting_modifypwd;
	
	private View exit_login;
	
	private static final int EXIT_LOGIN = 0;
	
	private SettingMainHandler handler;
	
	private View_Dialog dialog;

	/** 内容界面点击事件回调的接口 **/
	private IOnSettingCallback callBack;

	/**
	 * 内容界面具体点击事件的回调接口
	 * 
	 * 
	 * @description 内容界面具体点击事件的回调接口
	 */
	public interface IOnSettingCallback {
		/** 常见问题界面 **/
		public void onFAQ();

		/** 修改密码界面 **/
		public void onModifyPwd();

		/**
		 * Called only after the stored user model has been cleared, so the host already sees the
		 * logged-out state.
		 */
		public void onExitLoginSuccess();
	}

	/** 构造函数 **/
	public Fragment_Setting_Main() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 判断实现Activity是否实现了IOnSettingCallback接口
		if (activity instanceof IOnSettingCallback) {
			callBack = (IOnSettingCallback) activity;
		} else {
			throw new IllegalStateException("必须实现IOnSettingCallback接口");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The cached root is reused, so the views and click listeners are built only once per
		// fragment instance.
		if (root != null) {
			return root;
		} else {
			root = inflater.inflate(R.layout.fragment_setting_main, null);
			handler = new SettingMainHandler(this);
			initView();
		}
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both checks must pass to show logout: a null user model or an empty user name hides the
		// row.
		if(((RebateApplication) getActivity().getApplication()).getUserModel() != null
				&& !"".equals(((RebateApplication) getActivity().getApplication()).getUserModel().getUserName())){
			exit_login.setVisibility(View.VISIBLE);
		}else{
			exit_login.setVisibility(View.GONE);
		}
		MobclickAgent.onPageStart(Fragment_Setting_Main.class.getSimpleName());
	}

	private void initView() {
		// FAQ
		myrebate_setting_faq = root.findViewById(R.id.myrebate_setting_faq);
		myrebate_setting_faq
				.setOnClickListener(settingFragmentClickListener);

		// 修改密码
		myrebate_setting_modifypwd = root
				.findViewById(R.id.myrebate_setting_modifypwd);
		myrebate_setting_modifypwd
				.setOnClickListener(settingFragmentClickListener);
		
		//退出登录
		exit_login = root.findViewById(R.id.exit_login);
		exit_login.setOnClickListener(settingFragmentClickListener);
	}

	// 统一监听当前Fragment上所有的点击事件
	private View.OnClickListener settingFragmentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A single listener serves all three rows and picks the action by view id; logout only
			// opens the dialog and does not call back directly.
			switch (v.getId()) {
			case R.id.myrebate_setting_faq:
				callBack.onFAQ();
				break;
			case R.id.myrebate_setting_modifypwd:
				callBack.onModifyPwd();
				break;
			case R.id.exit_login:
				showDialog();
			}
		}
	};
	
	public void showDialog() {
		// The dialog is created once and reused, and its text and both button listeners are set
		// again on every call.
		if (dialog == null) {
			dialog = new View_Dialog(getActivity(), true);
		}
		dialog.setContentText(R.string.dialog_text_exit_login);
		dialog.setLeftBtnListener(R.string.dialog_cancle, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		dialog.setRightBtnListener(R.string.dialog_exit, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming does not log out inline; it posts EXIT_LOGIN, so clearing and the
				// callback run from the handler's queue after the click returns.
				Message message = new Message();
				message.what = EXIT_LOGIN;
				handler.sendMessage(message);
			}
		});
		dialog.show();
	}
	
	private static class SettingMainHandler extends Handler {
		private WeakReference<Fragment_Setting_Main> reference;

		public SettingMainHandler(Fragment_Setting_Main fragment) {
			reference = new WeakReference<Fragment_Setting_Main>(
					fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			Fragment_Setting_Main fragment = reference.get();
			super.handleMessage(msg);
			switch (msg.what) {
			case EXIT_LOGIN:
				((RebateApplication) fragment.getActivity().getApplicationContext()).getUserModel().clear();
				fragment.callBack.onExitLoginSuccess();
				break;
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Detaches the cached root from its parent so the next onCreateView can attach it again;
		// the exception from a null parent is ignored.
		try {
			if (root != null) {
				ViewGroup parent = (ViewGroup) root.getParent();
				parent.removeView(root);
			}
		} catch (Exception e) {

		}
		super.onDestroyView();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume, so analytics records how long the page is visible.
		MobclickAgent.onPageEnd(Fragment_Setting_Main.class.getSimpleName());
	}
}
