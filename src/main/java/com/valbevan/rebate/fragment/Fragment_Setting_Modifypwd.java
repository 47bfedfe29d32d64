/*
 * Password-change form. It checks the new password locally, then posts the old and new passwords
 * to the modify-password web service on a background thread and turns the reply into toasts or a
 * success dialog. Outcomes reach ModifyHandler either through modifyFail, which maps a string code
 * to a message code and text, or through a direct MODIFY_SUCCESS message. The handler shows the
 * success dialog for MODIFY_SUCCESS and toasts for codes 33, 47, 75, 76 and 77. Confirming that
 * dialog calls doModifypwdSuccess on the host, which onAttach requires to implement
 * IOnFragmentModifypwdCallback.
 */
package com.valbevan.rebate.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.view.View_Dialog;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class Fragment_Setting_Modifypwd extends Fragment_Base {
	
	private EditText modifypwd_original_edittext;
	
	private EditText modifypwd_new_edittext;
	
	private TextView modifypwd_btn;

	private View root;
	
	private View_Dialog dialog;
	
	private EditText modifypwd_new_confirm_edittext;
	
	private ModifyHandler handler;
	
	private static final int MODIFY_SUCCESS = 0;
	
	/**
	 * Request parameters; the same map is reused for every request, and its four keys are
	 * overwritten each time.
	 */
	HashMap<String, String> hashMap = new HashMap<String, String>();
	
	private String oldPwd, newPwd, rePwd;
	
	private String userName;
	
	/**
	 * Written by the background thread in checkForget and read back there to choose the outcome.
	 */
	private String result, url;
	
	private ViewProgressDialog pd;
	
	/**
	 * Shared slot that checkForget and modifyFail each reassign before sending.
	 */
	private Message message;
	
	/** 内容界面点击事件回调的接口 **/
	private IOnFragmentModifypwdCallback callBack;

	/**
	 * 内容界面具体点击事件的回调接口
	 * 
	 * 
	 * @description 内容界面具体点击事件的回调接口
	 */
	public interface IOnFragmentModifypwdCallback {
		/** 修改密码成功后界面 **/
		public void doModifypwdSuccess();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 判断实现Activity是否实现了IOnFragmentModifypwdCallback接口
		if (activity instanceof IOnFragmentModifypwdCallback) {
			callBack = (IOnFragmentModifypwdCallback) activity;
		} else {
			throw new IllegalStateException("必须实现IOnFragmentModifypwdCallback接口");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (root != null) {
			return root;
		} else {
			root = inflater.inflate(R.layout.fragment_setting_modifypwd, null);
			handler = new ModifyHandler(this);
			// The user name is read once, when the view is first built, and a user model must
			// exist, otherwise this call throws.
			userName = ((RebateApplication) getActivity().getApplication()).getUserModel().getUserName();
			root.setBackgroundResource(R.color.myrebate_bg);
			initView();
		}
		return root;
	}

	private void initView() {
		//修改按钮
		modifypwd_btn = (TextView) root.findViewById(R.id.modifypwd_btn);
		modifypwd_btn.setOnClickListener(modifyClickListener);
		
		//原始密码
		modifypwd_original_edittext = (EditText) root.findViewById(R.id.modifypwd_original_edittext);
		
		//新密码
		modifypwd_new_edittext = (EditText) root.findViewById(R.id.modifypwd_new_edittext);
		
		//确认新密码
		modifypwd_new_confirm_edittext = (EditText) root.findViewById(R.id.modifypwd_new_confirm_edittext);
	}
	
	private View.OnClickListener modifyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.modifypwd_btn:
				// Checks run in order: an empty new password gives "-4", fewer than 6 characters
				// gives "-4.2", failing HttpUtil.isPassword gives "-4.1", and an empty or
				// mismatched confirmation gives "0.1". For example, "abc" fails at length 3 < 6,
				// so "-4.2" becomes what 33 with the passwordshort text. The old password is not
				// checked locally.
				oldPwd = modifypwd_original_edittext.getText().toString().trim();
				newPwd = modifypwd_new_edittext.getText().toString().trim();
				rePwd = modifypwd_new_confirm_edittext.getText().toString().trim();
				if(newPwd.equals("")){
					modifyFail("-4");
				}else if(newPwd.length() < 6){
					modifyFail("-4.2");
				}else if(!HttpUtil.isPassword(newPwd)){
					modifyFail("-4.1");
				}else{
					if(rePwd.equals("")||!rePwd.equals(newPwd)){
						modifyFail("0.1");
					}else{
						// The progress dialog is shown before the thread starts, because the
						// dopost callbacks dismiss pd.
						showProgress(R.string.progressdialog_modifypwd, true);
						checkForget(userName, oldPwd, newPwd);
					}
				}
				break;
			}
		}
	};
	
	/**
	 * On a new thread, fills hashMap with the user name, both passwords and sign =
	 * HttpUtil.md5(userName), calls HttpUtil.dopost, and branches on the string it returns.
	 */
	private void checkForget(final String userName, final String oldPwd, final String newPwd) {
		message = new Message();
		new Thread(new Runnable() {
			@Override
			public void run() {
				result = "";
				url = "";
				hashMap.put("_username", userName);
				hashMap.put("_oldPwd", oldPwd);
				hashMap.put("_newPwd",newPwd);
				hashMap.put("sign",HttpUtil.md5(userName));//防伪标识

				url = IDatas.WebService.WEB_MODIFYPWD;
				result = HttpUtil.dopost(url, hashMap, new HttpCallbackListener() {
					
					@Override
					public void onFinish(String response) {
						pd.dismiss();
						message.what = 74;
						message.obj = root.getContext().getResources().getString(
								R.string.modifypwd_success);
						handler.sendMessage(message);
					}
					
					@Override
					public void onError(Exception e) {
						pd.dismiss();
						message.what = 74;
						message.obj = root.getContext().getResources().getString(
								R.string.modifypwd_fail);
						handler.sendMessage(message);
					}
				});
				LogUtils.print("=======" + result);
				// If the fragment was detached while the request ran, it stops here, because
				// modifyFail needs getActivity to load its strings.
				if (getActivity() == null) {
					return;
				}
				// Reply "0" becomes what 76 (old password wrong), "2" becomes 75 (server error),
				// and "-2" becomes 33; "1" posts MODIFY_SUCCESS, and any other value, null
				// included, is handled as "2".
				if (result != null && (result.equals("0") || result.equals("2") || result.equals("-2"))) {
					modifyFail(result);
				} else if ("1".equals(result)) {
					Message message = new Message();
					message.what = MODIFY_SUCCESS;
					handler.sendMessage(message);
				} else {
					modifyFail("2");
				}
			}
		}).start();
	}
	
	/**
	 * Static, with a WeakReference, so messages from the worker thread do not keep the fragment
	 * reachable.
	 */
	private static class ModifyHandler extends Handler {
		private WeakReference<Fragment_Setting_Modifypwd> reference;

		public ModifyHandler(Fragment_Setting_Modifypwd fragment) {
			reference = new WeakReference<Fragment_Setting_Modifypwd>(
					fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			Fragment_Setting_Modifypwd fragment = reference.get();
			super.handleMessage(msg);
			switch (msg.what) {
			case MODIFY_SUCCESS:
				fragment.showDialog();
				break;
			case 33:
			case 47:
			case 75:
			case 76:
			case 77:
				Toast.makeText(fragment.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	
	/**
	 * Maps a code to a message code and a string resource and sends it to the handler; a code
	 * matching no branch sends nothing.
	 */
	private void modifyFail(String result) {
		message = new Message();
		if (result.equals("0")) {
			message.what = 76;
			message.obj = getActivity().getResources().getString(R.string.oldpwderror);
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
			message.what = 33;
			message.obj = getActivity().getResources().getString(R.string.passworduninvalideserver);
			handler.sendMessage(message);
		}else if (result.equals("-4")){
			message.what = 33;
			message.obj = getActivity().getResources().getString(R.string.passwordnotnull);
			handler.sendMessage(message);
		} else if(result.equals("-4.2")){
			message.what = 33;
			message.obj = getActivity().getResources().getString(R.string.passwordshort);
			handler.sendMessage(message);
		}else if (result.equals("-4.1")){
			message.what = 33;
			message.obj = getActivity().getResources().getString(R.string.passworduninvalide);
			handler.sendMessage(message);
		} else if (result.equals("0.1")){
			message.what = 47;
			message.obj = getActivity().getResources().getString(R.string.repasswordwrong);
			handler.sendMessage(message);
		}
	}
	
	/**
	 * The dialog is built once with only a right button, and confirming it hands control back to
	 * the host through doModifypwdSuccess.
	 */
	public void showDialog() {
		if (dialog == null) {
			dialog = new View_Dialog(getActivity(), false);
		}
		dialog.setContentText(R.string.dialog_text_modify_success);
		dialog.setRightBtnListener(R.string.dialog_ok, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.doModifypwdSuccess();
			}
		});
		dialog.show();
	}
	
	/**
	 * Any previous progress dialog is cancelled first, so repeated taps do not stack dialogs.
	 */
	public void showProgress(int resID, boolean canBack) {
		if (pd != null) {
			pd.cancel();
		}
		pd = new ViewProgressDialog(getActivity(),
				getResources().getString(resID));
		pd.show();
	}

	@Override
	public void onDestroyView() {
		// Detaches the cached root so it can be attached again on the next onCreateView; a null
		// parent makes removeView throw, which is ignored.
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
	public void onResume() {
		super.onResume();
		// Starts analytics timing for this page; onPause ends it.
		MobclickAgent.onPageStart(Fragment_Setting_Modifypwd.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Fragment_Setting_Modifypwd.class.getSimpleName());
	}
}
