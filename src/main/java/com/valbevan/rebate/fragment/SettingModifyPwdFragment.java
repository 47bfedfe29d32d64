/*
 * Change-password form. Pressing the button validates the new password locally: it must be
 * non-empty, at least 6 characters, accepted by HttpUtil.isPassword, and equal to the
 * confirmation. Each local failure goes through modifyFail with an internal code. Valid input
 * shows a progress dialog and calls checkForget, which posts the user name, old and new password
 * and an md5 sign of the user name to WEB_MODIFYPWD on a background thread. Result "1" posts
 * MODIFY_SUCCESS, which opens a dialog whose OK button calls doModifypwdSuccess on the host; "0",
 * "2" and "-2" become toasts through modifyFail and ModifyHandler.
 */
package com.valbevan.rebate.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.view.ViewDialog;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 修改密码
 */
public class SettingModifyPwdFragment extends BaseFragment {
	private static final int MODIFY_SUCCESS = 0;
	/**
	 * result is written on the request thread and then read there to choose the outcome.
	 */
	private String result, oldPwd, newPwd, rePwd, userName;
	private EditText modifypwd_original_edittext, modifypwd_new_edittext,
			modifypwd_new_confirm_edittext;
	private TextView modifypwd_btn;
	private ViewProgressDialog pd;
	private Message message;
	/**
	 * One map is reused for every request; the same four keys are overwritten each time.
	 */
	HashMap<String, String> hashMap = new HashMap<String, String>();
	private String url;
	private View root;
	private ModifyHandler handler;
	private ViewDialog dialog;

	private IOnFragmentModifypwdCallback callBack;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (!(activity instanceof IOnFragmentModifypwdCallback)) {
			throw new IllegalStateException("必须实现IOnFragmentModifypwdCallback接口");
		}
		callBack = (IOnFragmentModifypwdCallback) activity;
	}

	public interface IOnFragmentModifypwdCallback {
		public void doModifypwdSuccess();
	}

	@Override
	protected View initView() {
		if (root != null) {
			return root;
		} else {
			root = View.inflate(mActivity, R.layout.fragment_setting_modifypwd,
					null);
			handler = new ModifyHandler(this); 
			// The user name is read once when the view is first built, so this requires a non-null
			// user model at that point.
			userName = ((RebateApplication) getActivity().getApplication())
					.getUserModel().getUserName();
			// 页面背景
			root.setBackgroundResource(R.color.myrebate_bg);
			Log.e("返回值", "```````初始化`````");
			modifypwd_btn = (TextView) root.findViewById(R.id.modifypwd_btn);
			modifypwd_btn.setOnClickListener(modifyClickListener);
			modifypwd_original_edittext = (EditText) root
					.findViewById(R.id.modifypwd_original_edittext);
			modifypwd_new_edittext = (EditText) root
					.findViewById(R.id.modifypwd_new_edittext);
			modifypwd_new_confirm_edittext = (EditText) root
					.findViewById(R.id.modifypwd_new_confirm_edittext);
			return root;
		}
	}

	private void checkForget(final String userName, final String oldPwd,
			final String newPwd) {
		message = new Message();
		new Thread(new Runnable() {
			@Override
			public void run() {
				result = "";
				url = "";
				hashMap.put("_username", userName);
				hashMap.put("_oldPwd", oldPwd);
				hashMap.put("_newPwd", newPwd);
				// The sign sent with the request is the md5 of the user name only, computed by
				// HttpUtil.md5.
				hashMap.put("sign", HttpUtil.md5(userName));
				url = IDatas.WebService.WEB_MODIFYPWD;
				// The return value of dopost drives the outcome below; the callbacks only dismiss
				// the progress dialog and send code 74, for which ModifyHandler has no case, so
				// that message shows nothing.
				result = HttpUtil.dopost(url, hashMap,
						new HttpCallbackListener() {
							@Override
							public void onFinish(String response) {
								pd.dismiss();
								Log.e("返回值", response+"````````````");
								message.what = 74;
								Activity activity = getActivity();
								if (activity != null) {
									message.obj = activity.getResources()
											.getString(R.string.modifypwd_success);
								}
								handler.sendMessage(message);
							}

							@Override
							public void onError(Exception e) {
								Log.e("返回值","````````````");
								pd.dismiss();
								message.what = 74;
								message.obj = mActivity.getResources()
										.getString(R.string.modifypwd_fail);
								handler.sendMessage(message);
							}
						});
				LogUtils.print("=======" + result);
				// Stops here if the fragment has been detached, because modifyFail needs
				// getActivity for its strings.
				if (getActivity() == null) {
					return;
				}
				// Example: the server returns "2", so modifyFail sends code 75 with servererror,
				// and the handler toasts it. Any value outside "0", "1", "2" and "-2" produces no
				// feedback.
				if (result.equals("0") || result.equals("2")|| result.equals("-2")) {
					modifyFail(result);
				} else if (result.equals("1")) {
					Message message = new Message();
					message.what = MODIFY_SUCCESS;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Maps both server results ("0", "2", "-2") and local validation codes ("-4", "-4.2", "-4.1",
	 * "0.1") to a message code and a string resource. All the message codes used here fall into
	 * ModifyHandler's single Toast branch.
	 */
	private void modifyFail(String result) {
		message = new Message();
		if (result.equals("0")) {
			message.what = 76;
			message.obj = getActivity().getResources().getString(
					R.string.oldpwderror);
			handler.sendMessage(message);
		} else if (result.equals("1")) {
			message.what = 77;
			message.obj = getActivity().getResources().getString(
					R.string.modifypwd_success);
			handler.sendMessage(message);
		} else if (result.equals("2")) {
			message.what = 75;
			message.obj = getActivity().getResources().getString(
					R.string.servererror);
			handler.sendMessage(message);
		} else if (result.equals("-2")) {
			// Codes "-2", "-4", "-4.2" and "-4.1" all share message code 33 and differ only in
			// their text.
			message.what = 33;
			message.obj = getActivity().getResources().getString(
					R.string.passworduninvalideserver);
			handler.sendMessage(message);
		}else if(result.equals("-4")){
			message.what = 33;
			message.obj = getActivity().getResources().getString(
					R.string.passwordnotnull);
			handler.sendMessage(message);
		}else if(result.equals("-4.2")){
			message.what = 33;
			message.obj = getActivity().getResources().getString(
					R.string.passwordshort);
			handler.sendMessage(message);
		}else if(result.equals("-4.1")){
			message.what = 33;
			message.obj = getActivity().getResources().getString(
					R.string.passworduninvalide);
			handler.sendMessage(message);
		}else if(result.equals("0.1")){
			message.what = 47;
			message.obj = getActivity().getResources().getString(
					R.string.repasswordwrong);
			handler.sendMessage(message);
		}
	}

	/*
	 * 修改按钮点击
	 */
	private View.OnClickListener modifyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.modifypwd_btn:
				// All three fields are trimmed, so leading and trailing spaces never reach the
				// checks or the server.
				oldPwd = modifypwd_original_edittext.getText().toString().trim();
				newPwd = modifypwd_new_edittext.getText().toString().trim();
				rePwd = modifypwd_new_confirm_edittext.getText().toString().trim();
				// Checks run in order and only the first failure is reported. Example: "abc" is
				// non-empty but shorter than 6, so it gives "-4.2", the passwordshort toast, and
				// no request is sent.
				if (newPwd.equals("")) {
					modifyFail("-4");
				} else if (newPwd.length()<6) {
					modifyFail("-4.2");
				} else if (!HttpUtil.isPassword(newPwd)) {
					modifyFail("-4.1");
				} else if (rePwd.equals("") || !rePwd.equals(newPwd)){
					modifyFail("0.1");
				} else {
					showProgress(R.string.progressdialog_modifypwd, true);
					checkForget(userName, oldPwd, newPwd);
				}
				break;
			}
		}
	};

	/**
	 * 对弹出框显示处理
	 * 
	 */
	public void showDialog() {
		// The dialog is created once and reused. It has only a right button, which hands control
		// to the host activity.
		if (dialog == null) {
			dialog = new ViewDialog(getActivity(), false);
		}
		dialog.setContentText(R.string.dialog_text_modify_success);
		dialog.setRightBtnListener(R.string.dialog_ok,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callBack.doModifypwdSuccess();
					}
				});
		dialog.show();
	}

	/**
	 * 页面handler
	 * 
	 */
	private static class ModifyHandler extends Handler {
		/**
		 * A weak reference, so messages from the request thread do not keep the fragment alive.
		 */
		private WeakReference<SettingModifyPwdFragment> reference;
		public ModifyHandler(SettingModifyPwdFragment fragment) {
			reference = new WeakReference<SettingModifyPwdFragment>(fragment);
		}
		@Override
		public void handleMessage(Message msg) {
			SettingModifyPwdFragment fragment = reference.get();
			super.handleMessage(msg);
			switch (msg.what) {
			// The success dialog is shown only for MODIFY_SUCCESS, which checkForget posts when
			// the result is "1".
			case MODIFY_SUCCESS:
				fragment.showDialog();
				break;
			case 33:
			case 47:
			case 75:
			case 76:
			case 77:
				Toast.makeText(fragment.getActivity(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * Cancels any earlier dialog so that only one progress dialog is shown at a time.
	 */
	public void showProgress(int resID, boolean canBack) {
		if (pd != null)
			pd.cancel();
		pd = new ViewProgressDialog(getActivity(), getResources().getString(
				resID));
		pd.show();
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
	
	/**
	 * 页面进行跟踪
	 */
	@Override
	public void onResume() {
		super.onResume();
		//页面统计
		MobclickAgent.onPageStart(SettingModifyPwdFragment.class.getSimpleName());
	}
	
	/**
	 * 页面进行跟踪
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(SettingModifyPwdFragment.class.getSimpleName());
	}
}
