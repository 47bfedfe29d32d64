/*
 * Settings home screen with three entries: FAQ, change password and log out. The host activity
 * must implement IOnSettingCallback, which onAttach enforces, and it receives the navigation
 * events. The logout entry is shown only while a user model with a non-empty user name exists, and
 * this is re-checked on each resume. Logging out goes through a confirmation dialog whose confirm
 * button posts EXIT_LOGIN to SettingMainHandler. The handler clears the user model and then tells
 * the activity.
 */
package com.valbevan.rebate.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.view.ViewDialog;

import java.lang.ref.WeakReference;

/**
 * 设置主页
 */
public class SettingMainFragment extends BaseFragment {
	private static final int EXIT_LOGIN = 0;
	private View root;
	private View myrebate_setting_modifypwd;
	private View myrebate_setting_faq;
	private View exit_login;
	private ViewDialog dialog;
	private SettingMainHandler handler;
	/**
	 * Set in onAttach, so it is non-null before any click listener can run.
	 */
	private IOnSettingCallback callBack;
	/**
	 * One listener is shared by all three entries and tells them apart by view id.
	 */
	private View.OnClickListener settingFragmentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myrebate_setting_faq:
				callBack.onFAQ();
				break;
			case R.id.myrebate_setting_modifypwd:
				callBack.onModifyPwd();
				break;
			case R.id.exit_login:
				showDialog();
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Failing fast here means a host without the callback interface is caught at attach time,
		// not on the first click.
		if (!(activity instanceof IOnSettingCallback)) {
			throw new IllegalStateException("必须实现IOnSettingCallback接口");
		}
		callBack = (IOnSettingCallback) activity;
	}

	@Override
	public void onResume() {
		// The check runs on every resume, so returning from a login screen updates the logout
		// entry without rebuilding the view.
		super.onResume();
		// 如果没有登录就隐藏
		if (((RebateApplication) getActivity().getApplication()).getUserModel() != null && !"".equals(((RebateApplication) getActivity().getApplication()).getUserModel().getUserName())) {
			exit_login.setVisibility(View.VISIBLE);
		} else {
			exit_login.setVisibility(View.GONE);
		}
		//页面统计
		MobclickAgent.onPageStart(SettingMainFragment.class.getSimpleName());
	}

	@Override
	protected View initView() {
		// The cached root keeps the click listeners bound from the first inflation.
		if (root != null) {
			return root;
		} else {
			root = View.inflate(mActivity, R.layout.fragment_setting_main, null);
			handler = new SettingMainHandler(this);
			myrebate_setting_faq = root.findViewById(R.id.myrebate_setting_faq);
			myrebate_setting_faq.setOnClickListener(settingFragmentClickListener);
			myrebate_setting_modifypwd =  root.findViewById(R.id.myrebate_setting_modifypwd);
			myrebate_setting_modifypwd.setOnClickListener(settingFragmentClickListener);
			exit_login = root.findViewById(R.id.exit_login);
			exit_login.setOnClickListener(settingFragmentClickListener);
			return root;
		}
	}

	public void showDialog() {
		// The dialog is created once and reused; its text and listeners are set again on each
		// show.
		if (dialog == null) {
			dialog = new ViewDialog(getActivity(), true);
		}
		dialog.setContentText(R.string.dialog_text_exit_login);
		// The cancel listener does nothing in this code.
		dialog.setLeftBtnListener(R.string.dialog_cancle,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		dialog.setRightBtnListener(R.string.dialog_exit,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Logout goes through the handler instead of being done inline in the
						// button listener.
						Message message = new Message();
						message.what = EXIT_LOGIN;
						handler.sendMessage(message);
					}
				});
		dialog.show();
	}

	/**
	 * 页面handler
	 * 
	 */
	private static class SettingMainHandler extends Handler {
		/**
		 * A weak reference, so a queued logout message does not keep the fragment alive.
		 */
		private WeakReference<SettingMainFragment> reference;

		public SettingMainHandler(SettingMainFragment fragment) {
			reference = new WeakReference<SettingMainFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			SettingMainFragment fragment = reference.get();
			super.handleMessage(msg);
			switch (msg.what) {
			// The user model is cleared before onExitLoginSuccess, so the activity sees a
			// logged-out state.
			case EXIT_LOGIN:
				((RebateApplication) fragment.getActivity().getApplicationContext()).getUserModel().clear();
				fragment.callBack.onExitLoginSuccess();
				break;
			}
		}
	}

	/**
	 * Navigation events are handed to the host activity; this fragment does no navigation itself.
	 */
	public interface IOnSettingCallback {
		public void onModifyPwd();
		public void onFAQ();
		public void onExitLoginSuccess();
	}

	/**
	 * 将缓存的根视图从父布局中移除
	 */
	@Override
	public void onDestroyView() {
		// Detaches the cached root so initView can attach it to a new parent; a null parent throws
		// and is ignored.
		try {
			if (root != null) {
				((ViewGroup) root.getParent()).removeView(root);
			}
		} catch (Exception e) {
		}
		super.onDestroyView();
	}
	
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd(SettingMainFragment.class.getSimpleName());
    }
}
