/*
 * Lets a logged-in user change their password. The confirm button first decrypts the stored
 * password and compares it with the MD5 of the typed old password. It then validates the new
 * password on the device and posts both passwords, with a signature and timestamp built from one
 * Date, to the modify-password endpoint. A success code clears the saved login, removes the push
 * alias and shows a dialog that opens LoginActivity and finishes. A connectivity receiver and an
 * EventBus subscription, both registered in onCreate and released in onDestroy, drive the
 * no-network banner through setNetState.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.myutils.enDecryption.MD5Util;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.pelnelix.view.ImageTitleBar;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.valbevan.rebate.R;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.Util;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewDialog;
import com.valbevan.rebate.view.ViewProgressDialog;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 修改密码页面
 */
public class ModifyPasswordActivity extends BaseStatusBarActivity {

	/** 标题栏 */
	private ImageTitleBar mTitle;
	/** 确认修改按钮 */
	private Button btnFinish;
	private EditText modifypwd_original_edittext, modifypwd_new_edittext, modifypwd_new_confirm_edittext;
	private String oldPwd, newPwd, rePwd, userName;
	private ViewDialog dialog;
	private ViewProgressDialog pd;

	/**
	 * Reuses one ViewDialog across calls and only resets its text and button before showing it
	 * again.
	 */
	@SuppressWarnings("deprecation")
	public void showDialog() {
		if (dialog == null) {
			dialog = new ViewDialog(this, false);
		}
		dialog.setContentText(R.string.dialog_text_modify_success);
		dialog.setRightBtnListener(R.string.dialog_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击确定操作
				Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
				intent.putExtra("flag", 20);
				startActivity(intent);
				// Result code 1 is set before finish so the activity that started this page
				// receives it.
				setResult(1);
				finish();
			}
		});
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册接收器
		initReceive();
		// Registering here is what lets EventBus deliver NetEvent to onEventMainThread; onDestroy
		// must unregister it.
		EventBus.getDefault().register(this);
		//初始化控件
		initView();
		//初始化数据
		initDatas();
		//添加监听
		setListner();
	}

	/** 初始化界面控件 */
	private void initView() {
		// The layout must be set before any findViewById call; until no_network_rl is found,
		// setNetState does nothing.
		setContentView(R.layout.activity_modifypwd);
		mTitle = (ImageTitleBar) findViewById(R.id.my_title);
		btnFinish = (Button) findViewById(R.id.imageButton1);
		modifypwd_original_edittext = (EditText) findViewById(R.id.modifypwd_original_edittext);
		modifypwd_new_edittext = (EditText) findViewById(R.id.modifypwd_new_edittext);
		modifypwd_new_confirm_edittext = (EditText) findViewById(R.id.modifypwd_new_confirm_edittext);
		no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);

	}

	/** 初始化数据 */
	private void initDatas() {
	}

	/** 添加监听 */
	private void setListner() {
		mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				// 点击退出操作
				finish();
			}
		});
		btnFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String pssd = "";
				try {
					// If decryption throws, pssd stays an empty string and is still compared
					// below.
					pssd = HttpUtil.DecryptDoNet(SharedPreferencesUtil.getData(ModifyPasswordActivity.this, "password", ""), "PLACEHOLDER_KEY");
				} catch (Exception e) {
					e.printStackTrace();
				}
				oldPwd = modifypwd_original_edittext.getText().toString().trim();
				newPwd = modifypwd_new_edittext.getText().toString().trim();
				rePwd = modifypwd_new_confirm_edittext.getText().toString().trim();
				// The decrypted stored value is expected to be the MD5 digest of the password, so
				// the typed old password is hashed before comparing.
				if (!(pssd.equals(MD5Util.MD5(oldPwd)))) {
					Toast.makeText(ModifyPasswordActivity.this, "旧密码输入错误", Toast.LENGTH_SHORT).show();
				} else {
					if (oldPwd.equals(newPwd)) {
						Toast.makeText(ModifyPasswordActivity.this, "新密码不能和原密码一样", Toast.LENGTH_SHORT).show();
					} else {

						// Checks run in a fixed order and the first failure picks the code for
						// modifyFail: empty, shorter than 6, rejected by Util.isPassword, then
						// confirmation empty or different. For example "abc12" has length 5, so
						// "-4.2" shows the passwordshort toast.
						if (newPwd.equals("")) {
							modifyFail("-4");
						} else if (newPwd.length() < 6) {
							modifyFail("-4.2");
						} else if (!Util.isPassword(newPwd)) {
							modifyFail("-4.1");
						} else if (rePwd.equals("") || !rePwd.equals(newPwd)) {
							modifyFail("0.1");
						} else {
							// The progress dialog stays up until the request callback dismisses
							// it.
							showProgress(R.string.progressdialog_modifypwd, true);
							checkForget(userName, oldPwd, newPwd);
						}

					}
				}
			}
		});
	}

	/**
	 * Maps a string code to a toast from string resources; a code with no branch shows nothing.
	 */
	private void modifyFail(String result) {
		if (result.equals("0")) {
			Toast.makeText(this, getResources().getString(R.string.oldpwderror), Toast.LENGTH_SHORT).show();
		} else if (result.equals("1")) {
			Toast.makeText(this, getResources().getString(R.string.modifypwd_success), Toast.LENGTH_SHORT).show();
		} else if (result.equals("2")) {
			Toast.makeText(this, getResources().getString(R.string.servererror), Toast.LENGTH_SHORT).show();
		} else if (result.equals("-2")) {
			Toast.makeText(this, getResources().getString(R.string.passworduninvalideserver), Toast.LENGTH_SHORT).show();
		}  else if (result.equals("-4")) {
			Toast.makeText(this, getResources().getString(R.string.passwordnotnull), Toast.LENGTH_SHORT).show();
		} else if (result.equals("-4.2")) {
			Toast.makeText(this, getResources().getString(R.string.passwordshort), Toast.LENGTH_SHORT).show();

		} else if (result.equals("-4.1")) {
			Toast.makeText(this, getResources().getString(R.string.passworduninvalide), Toast.LENGTH_SHORT).show();
		} else if (result.equals("0.1")) {
			Toast.makeText(this, getResources().getString(R.string.repasswordwrong), Toast.LENGTH_SHORT).show();
		}
	}

	public void showProgress(int resID, boolean canBack) {
		// Cancels any earlier progress dialog so that only the newest one is on screen.
		if (pd != null) {
			pd.cancel();
		}
		pd = new ViewProgressDialog(this,getResources().getString(resID));
		pd.show();
	}



	private void checkForget(String userName, String oldPwd, String newPwd) {
		String oldPwd1 = "", newPwd1 = "";
		try {
			// Both passwords are URL-encoded as UTF-8 before being added as params; if encoding
			// throws, empty strings are sent.
			newPwd1 = URLEncoder.encode(newPwd, "utf-8");
			oldPwd1 = URLEncoder.encode(oldPwd, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// One Date feeds both the sign and the timeStamp so the two values match.
		Date date = new Date();
		// Tagging the request with this activity groups it under this page in OkGo.
		OkGo.post(WebApi.USER_OPER_MODIFY_PASSWORD)
				.tag(this)
				.params("_oldPwd", oldPwd1)
				.params("_newPwd", newPwd1)
				.params("sign", WebApiUtils.getSign(date)).params("timeStamp", WebApiUtils.getTime(date))
				.execute(new StringCallback() {

					@Override
					public void onSuccess(String s, Call call, Response response) {
						// The progress dialog is dismissed before the response code is examined.
						if (pd != null) {
							pd.dismiss();
						}
						LogUtils.e(s);
						int code = WebApiUtils.getCode(s);
						// Only code 10200 logs the user out locally. It sets islogin to false,
						// blanks the username and stores the encrypted empty string as the
						// password, so the old credentials are gone before the dialog sends the
						// user to log in.
						if (code == 10200) {
							SharedPreferencesUtil.saveData(ModifyPasswordActivity.this, "islogin", false);
							SharedPreferencesUtil.saveData(ModifyPasswordActivity.this, "username", "");
                            try {
								SharedPreferencesUtil.saveData(ModifyPasswordActivity.this, "password", HttpUtil.EncryptAsDoNet("", "PLACEHOLDER_KEY"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							PushAgent mPushAgent = PushAgent.getInstance(ModifyPasswordActivity.this);
							// The alias to remove is read from the "umeng_alisa" preference; the
							// callback only logs the outcome.
							mPushAgent.removeAlias(SharedPreferencesUtil.getData(ModifyPasswordActivity.this, "umeng_alisa", ""), "zm123_id", new UTrack.ICallBack(){

								@Override
								public void onMessage(boolean isSuccess, String message) {
									LogUtils.e("isSuccess:"+isSuccess +"message:"+message);
								}

							});
							showDialog();
						} else if (code == 10106) {
							Toast.makeText(ModifyPasswordActivity.this, "密码必须为6位及以上!", Toast.LENGTH_SHORT).show();
						} else if (code == 10107) {
							Toast.makeText(ModifyPasswordActivity.this, "原密码错误", Toast.LENGTH_SHORT).show();
						} else if (code == 10001) {
							Toast.makeText(ModifyPasswordActivity.this, "未登录", Toast.LENGTH_SHORT).show();
						}else{
							OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s,
									new TypeToken<OneResponse<String>>() {
									}.getType());
							ToastUtil.showShort(ModifyPasswordActivity.this, oneResponse.message);
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						// On failure the dialog is dismissed and the error is only logged, so the
						// user sees no message.
						super.onError(call, response, e);
						if (pd != null) {
							pd.dismiss();
						}
						LogUtils.e(e.toString());
					}
				});

	}

	private RelativeLayout no_network_rl;
	/** 网络状态监听器 */
	private NetReceiver mReceiver;
	/**
	 * Set to true by the receiver on disconnect and read when the connection returns.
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
        setNetState( event.isNet() );
    }
	
	/** 检查网络状态 */
	public void setNetState(boolean netState){
		if(no_network_rl != null){
			// The banner is shown while offline and hidden once online; tapping it opens the
			// system network settings.
			no_network_rl.setVisibility( netState?View.GONE:View.VISIBLE );
			no_network_rl.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					//跳转到网络设置界面
					NetUtils.startToSettings(ModifyPasswordActivity.this);
				}
			});
		}
	}
	
	/** 初始化网络状态监听 */
	private void initReceive(){
		mReceiver = new NetReceiver();
		IntentFilter mFilter = new IntentFilter();
		// Listens for the platform connectivity-change broadcast; the receiver is unregistered in
		// onDestroy.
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
