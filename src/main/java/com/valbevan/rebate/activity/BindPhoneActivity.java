/*
 * Binds a phone number to the user's account in two steps: request an SMS code, then submit number
 * and code. A Handler drives the SMS flow: message 3 sends the code request, message 2 is a
 * one-second countdown that keeps the get-code button disabled, and message 605 reports a send
 * failure. Text watchers enable the buttons as input grows. The bind response either confirms,
 * reports an error, or offers to merge the account that already owns the number. Each request is
 * signed with a sign and timeStamp computed from one Date.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewDialog;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

/** 
 * 描述：绑定手机
*/
public class BindPhoneActivity extends BaseStatusBarActivity implements View.OnClickListener {
	private ImageTitleBar mTitle;
	private Button mGetPhoneCode;
	private Button mSubmit;
	private EditText mEtPhoneNumber;
	private EditText mEtPhoneCode;
	private ViewProgressDialog pd;
	/**
	 * Seconds left in the countdown. It resets to 60 when the countdown ends.
	 */
	private int getCodeTme = 60;
	
	/** 绑定完成后是否跳转到设置界面 */
	private boolean gotoSet;
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 605:
				// Sent from the send request's onError through the handler.
				ToastUtil.showShort(BindPhoneActivity.this, getResources().getString(R.string.register_message_sendfail));
				break;
			case 2:
				//60秒内不能第二次点击获取验证码
				if (getCodeTme < 1) {
					mGetPhoneCode.setEnabled(true);
					getCodeTme = 60;
					mGetPhoneCode.setText("获取验证码");
				} else {
					getCodeTme = getCodeTme - 1;
					mGetPhoneCode.setText(getCodeTme + "秒后重试");
					mGetPhoneCode.setEnabled(false);
					// Re-posting message 2 keeps it queued, which the phone watcher checks with
					// hasMessages(2) to block re-enabling mid-countdown.
					mHandler.sendEmptyMessageDelayed(2, 1000);
				}
				break;
			case 3:
				// Creates pd, which every response callback in this class except moveOrderInfo's
				// dismisses if present.
				showProgress(R.string.progressdialog_message);
				final Message message = new Message();
				Date date = new Date();
				//发送短信验证码
				((PostRequest) OkGo.post(WebApi.USER_OPER_SEND_SMS).tag(this).
				params("_Phone", mEtPhoneNumber.getText().toString(), new boolean[0]).
				params("_type", 4, new boolean[0])
				.params("sign", WebApiUtils.getSign(date), new boolean[0])
                .params("timeStamp", WebApiUtils.getTime(date), new boolean[0]))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						if (pd != null) {
							pd.dismiss();
						}
						LogUtils.e(s);
						int code = WebApiUtils.getCode(s);
						if (code == 10200) {
						    ToastUtil.showShort(BindPhoneActivity.this, getResources().getString(R.string.register_message_sendsuccess));
                        }else{
                            // For non-10200 codes, the whole body is parsed as a OneResponse and
                            // its message is shown.
                            OneResponse<String> one = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>(){}.getType());
                            ToastUtil.showShort(BindPhoneActivity.this,one.message);
                        }

					}
					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						if (pd != null) {
							pd.dismiss();
						}
						message.what = 605;
						mHandler.sendMessage(message);
						LogUtils.e(e.toString());
					}
				});
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setListener();
	}
	
	private void initView() {
		setContentView(R.layout.activity_bind_phone);
		mTitle = (ImageTitleBar) findViewById(R.id.my_title);
		mGetPhoneCode = (Button) findViewById(R.id.iv_get_phone_code);
		// Both buttons start disabled; the text watchers enable them as input arrives.
		mGetPhoneCode.setEnabled(false);
		mSubmit = (Button) findViewById(R.id.ib_band_phone_submit);
		mSubmit.setEnabled(false);
		mEtPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
		mEtPhoneCode = (EditText) findViewById(R.id.et_phone_code);
		if (getIntent().hasExtra("gotoSet")) {
			gotoSet = getIntent().getBooleanExtra("gotoSet", false);
		}
	}

	private void setListener() {
		mGetPhoneCode.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				BindPhoneActivity.this.finish();
			}
		});
		mEtPhoneNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Get-code is enabled only at exactly 11 characters and while no countdown runs.
				if (s.length() == 11 && !mHandler.hasMessages(2)){
					mGetPhoneCode.setEnabled(true);
				} else {
					mGetPhoneCode.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		mEtPhoneCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any non-empty code enables submit. bindPhoneSubmit enforces the 6-character
				// minimum.
				if (s.length() > 0) {
					mSubmit.setEnabled(true);
				} else {
					mSubmit.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_get_phone_code:
			// The button is disabled and the SMS request goes out at once. The first countdown
			// tick comes one second later.
			mGetPhoneCode.setEnabled(false);
			mHandler.sendMessage(mHandler.obtainMessage(3));
			mHandler.sendEmptyMessageDelayed(2, 1000);
			break;
		case R.id.ib_band_phone_submit:
			bindPhoneSubmit();
			break;

		default:
			break;
		}
	}
	/**
	 * 用手机号和验证码绑定手机
	 */
	private void bindPhoneSubmit() {
		
		int phoneLength = mEtPhoneNumber.getText().length();
		int codeLength = mEtPhoneCode.getText().length();
		LogUtils.e("phoneLength:" + phoneLength + "      codeLength" + codeLength );
		// Only minimum lengths are checked, so longer inputs pass. For example, a 12-digit number
		// and a 7-digit code both go through.
		if (phoneLength < 11) {
			ToastUtil.showShort(BindPhoneActivity.this, "请输入正确的11位手机号");
			return;
		}
		if (codeLength < 6) {
			ToastUtil.showShort(BindPhoneActivity.this, "请输入正确的6位验证码");
			return;
		}
		Date date = new Date();
		((PostRequest) OkGo.post(WebApi.USER_OPER_BIND_PHONE).tag(this)
		.params("phone", mEtPhoneNumber.getText().toString(), new boolean[0])
		.params("_randCode", mEtPhoneCode.getText().toString(), new boolean[0])
		.params("sign", WebApiUtils.getSign(date), new boolean[0])
        .params("timeStamp", WebApiUtils.getTime(date), new boolean[0]))
		.execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				// No dialog is shown for this request. pd, if any, is the one created when the SMS
				// code was requested.
				if (pd != null) {
					pd.dismiss();
				}
				LogUtils.e(s);
				int code = WebApiUtils.getCode(s);
				// 10200 opens the confirm dialog, 10109 (the phone is another account's) asks
				// whether to merge that account, and 10001 means not logged in; any other code
				// shows the server's message.
				if (code == 10200) {
					showNoCancelDialog("绑定成功");
                }else if (code == 10109) {
                    showDialog(WebApiUtils.getMessage(s));
                }else if (code == 10001) {
                    ToastUtil.showShort(BindPhoneActivity.this, "未登录");
                } else {
                    OneResponse<String> one = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>(){}.getType());
                    ToastUtil.showShort(BindPhoneActivity.this, one.message);
                }
			}
			@Override
			public void onError(Call call, Response response, Exception e) {
				// On a failed request only the error is logged; no message reaches the user.
				super.onError(call, response, e);
				if (pd != null) {
					pd.dismiss();
				}
				LogUtils.e(e.toString());
			}
		});
	}

	private void showNoCancelDialog(String title) {
		ViewDialog dialog = new ViewDialog(this, false, title);
		dialog.setContentText("");
		dialog.setRightBtnListener("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After a successful bind, the settings screen opens only when the caller asked
				// for it with gotoSet; the activity finishes either way.
				if (gotoSet) {
					startActivity(new Intent(BindPhoneActivity.this, SetActivity.class));
				}
				BindPhoneActivity.this.finish();
			}
		});
		dialog.show();
	}
	
	private void showDialog(String title) {
		ViewDialog dialog = new ViewDialog(this, true, title);
		dialog.setContentText("");
		// Cancel on the merge offer behaves like confirming a successful bind: optional settings
		// screen, then finish.
		dialog.setLeftBtnListener("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (gotoSet) {
					startActivity(new Intent(BindPhoneActivity.this, SetActivity.class));
				}
				BindPhoneActivity.this.finish();
				
			}
		});
		dialog.setRightBtnListener("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moveOrderInfo();
			}
		});
		dialog.show();
	}
	
	/**
	 * 合并帐户
	 */
	protected void moveOrderInfo() {
		Date date = new Date();
		((PostRequest) OkGo.post(WebApi.USER_OPER_MOVE).tag(this)
			.params("phone", mEtPhoneNumber.getText().toString(), new boolean[0])
			.params("sign", WebApiUtils.getSign(date), new boolean[0])
            .params("timeStamp", WebApiUtils.getTime(date), new boolean[0]))
			.execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				LogUtils.e(s);
				// Unlike the other responses, the code is read from the parsed OneResponse rather
				// than through getCode.
				OneResponse<String> one = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>(){}.getType());
				if (one.code == 10200) {
					ToastUtil.showShort(BindPhoneActivity.this, "帐户合并成功");
                }else{
                	ToastUtil.showShort(BindPhoneActivity.this, "帐户合并失败");
                }
				// Whatever the merge result, and regardless of gotoSet, the settings screen opens
				// and this activity finishes. Only onError leaves the user here.
				startActivity(new Intent(BindPhoneActivity.this, SetActivity.class));
				BindPhoneActivity.this.finish();
			}
			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				LogUtils.e(e.toString());
			}
		});
	}
	
	public void showProgress(int resID) {
        // A previous dialog is cancelled before the field is replaced, so at most one progress
        // dialog is referenced at a time.
        if (pd!=null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(this, getResources().getString(resID));
        pd.show();
    }
}
