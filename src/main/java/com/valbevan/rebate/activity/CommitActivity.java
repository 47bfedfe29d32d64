/*
 * Lets a user submit an order for a rebate, either by typing the order number, amount, date and
 * site, or by choosing order screenshots to upload. On start it fetches the selectable site names,
 * and it fetches them again after the network returns from an outage. A submit tap is passed to
 * AppUtils.isLogin together with CommitHandler and the what value 1. The handler's message 1
 * branches on isMethod1: it either validates the form and posts it through checkSubmit, or starts
 * the simulated progress and posts the image list through toAddComment. Both requests report back
 * through one shared ViewDialog, whose buttons reset the form and the image grid.
 */
package com.valbevan.rebate.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.ImageSelector.activity.EvaPhotoPreviewActivity;
import com.pelnelix.ImageSelector.activity.PhotoWallActivity;
import com.pelnelix.RecyclerView.adapter.ShopSelectImgAdapter;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.RepeatClick.OnClickFastListener;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.valbevan.rebate.R;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.ImageTools;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewDialog;
import com.valbevan.rebate.view.ViewNumProgressDialog;
import com.valbevan.rebate.view.ViewProgressDialog;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Network state reaches this screen through a NetReceiver registered in onCreate and through
 * EventBus NetEvents, and both are released in onDestroy.
 */
public class CommitActivity extends BaseStatusBarActivity{

	/**
	 * True while the typed-form tab is active, and false on the picture tab; CommitHandler reads
	 * it to choose which request to send.
	 */
	private boolean isMethod1 = true;
	/**
	 * Passed to PhotoWallActivity as the "type" extra.
	 */
	private int mType = 2;

	/**
	 * Passed to PhotoWallActivity as the "isCut" extra.
	 */
	private int mIsCut = 1;


	/**
	 * orderDate stays empty until a date inside the allowed range is picked, and the submit check
	 * relies on that empty value to block sending.
	 */
	private String siteId="",orderId="",orderPrice="",orderDate="";
	private RadioGroup mRadioGroup;
	private RadioButton mRbWrite;
	private RadioButton mRbPicture;
	private View mViewWrite;
	private View mViewPicture;
	private LinearLayout mLlMethod1;
	private LinearLayout mLlMethod2;
	private RecyclerView mRecyclerView;
	/**
	 * Holds the chosen image paths followed by a "camera_default" placeholder cell whenever fewer
	 * than 10 images are chosen. For example, 3 images give a size of 4, so size > 1 means at
	 * least one real image.
	 */
	private ArrayList<String> mSelectList;
	/**
	 * Both hold "yyyy-MM-dd" followed by "000000" and are the upper and lower bounds that
	 * updateDisplay checks a picked date against.
	 */
	private String currentDate,preDate;
	private ImageView mIvExample;
	private TextView mTvExample;
	private ShopSelectImgAdapter adapter;
	private TextView tvWeb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver registered here is unregistered in onDestroy; the EventBus registration
		// lets onEventMainThread receive NetEvents.
		initReceive();
		EventBus.getDefault().register(this);

		// The order matters: initDatas and setListner use views found by initView, and setListner
		// attaches a listener to the adapter that initDatas creates.
		initView();
		initDatas();
		setListner();
	}

	public void initView() {
		setContentView(R.layout.activity_commit);
		mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
		mRbWrite = (RadioButton) findViewById(R.id.rb_write);
		mRbPicture = (RadioButton) findViewById(R.id.rb_picture);
		mViewWrite = findViewById(R.id.view_write);
		mViewPicture = findViewById(R.id.view_picture);
		mLlMethod1 = (LinearLayout) findViewById(R.id.ll_method1);
		mLlMethod2 = (LinearLayout) findViewById(R.id.ll_method2);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_travel);
		mIvExample = (ImageView) findViewById(R.id.iv_example);
		mTvExample = (TextView) findViewById(R.id.tv_example);
		myrebate_title = (TextView) findViewById(R.id.myrebate_title);
		// The caller can override the title through the "name" extra; otherwise the default commit
		// title is used.
		if(getIntent().hasExtra("name")){
			myrebate_title.setText(getIntent().getStringExtra("name"));
		}else{
			myrebate_title.setText(getResources().getString(R.string.myrebate_order_commit));
		}
		myrebate_back_btn = (ImageView) findViewById(R.id.myrebate_back_btn);
		commit_id_edittext = (EditText) findViewById(R.id.commit_id_edittext);
		commit_sum_edittext = (EditText) findViewById(R.id.commit_sum_edittext);
		commit_time_text = (TextView) findViewById(R.id.commit_time_text);
		docommit = (Button) findViewById(R.id.docommit);
		date = (ImageButton) findViewById(R.id.imageButton1);
		more = (ImageButton) findViewById(R.id.imageButton6);
		tvWeb = (TextView) findViewById(R.id.commit_sp_text);
		no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
	}

	private void initDatas() {
		// The write tab starts selected, which matches the initial isMethod1 value of true.
		mRadioGroup.check(R.id.rb_write);
		tvWeb.setText(getString(R.string.myrebate_order_taobao));
		// Starts with a default site, so the empty-site check only fails if siteId is later set to
		// an empty name.
		siteId = getString(R.string.myrebate_order_taobao);
		handler = new CommitHandler();
		// Seeds the date picker with today's date.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);


		Date dateNow = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Today's date with six zeros appended, so that once the dashes are removed it is a
		// 14-digit number comparable with orderDate.
		currentDate = dateFormat.format(dateNow)+"000000";
		Calendar calendar = Calendar.getInstance();
		// The lower bound is 30 days before today, and it is inclusive.
		calendar.add(Calendar.DAY_OF_MONTH,-30);
		preDate = dateFormat.format(calendar.getTime())+"000000";


		mSelectList = new ArrayList<>();
		// The list is always empty at this point, so the placeholder becomes the grid's only cell.
		if (mSelectList.size() < 10)
			mSelectList.add("camera_default");
		adapter = new ShopSelectImgAdapter(this, mSelectList, true);
		mRecyclerView.setAdapter(adapter);
		// Four columns, scrolling vertically.
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4,
				GridLayoutManager.VERTICAL, false));
		shopList();
	}

	private void shopList() {
		// A GET request for the site names; webs stays null until it answers.
		OkGo.<String>get(WebApi.USER_INFO_GET_WEB_NAME)
				.tag(this)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String body, Call call, Response response) {
						LogUtils.e(body);
						OneResponse<String> orderResult = WebApiUtils.getGson().fromJson(body, new TypeToken<OneResponse<String>>() {
						}.getType());
						// Only code 10200 replaces webs; any other code leaves it as it was.
						if(orderResult.code == 10200){
							// The pipe is escaped because split takes a regex, so "A|B|C" gives
							// three site names.
							String[] arr = orderResult.result.split("\\|");
							webs = new String[arr.length];
							for (int i = 0; i < arr.length; i++) {
								webs[i] = arr[i];
							}
						}


					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						// When the request fails, the list falls back to the two built-in site
						// names.
						webs = new String[]{getString(R.string.myrebate_order_taobao), getString(R.string.myrebate_order_bingo)};
						LogUtils.e(e.toString());
					}
				});
	}




	private void setListner() {
		myrebate_back_btn.setOnClickListener(commitClickListener);
		commit_time_text.setOnClickListener(commitClickListener);
		docommit.setOnClickListener(commitClickListener);
		date.setOnClickListener(commitClickListener);
		more.setOnClickListener(commitClickListener);
		tvWeb.setOnClickListener(commitClickListener);
		// The example text shows the example image, and tapping the image hides it again.
		mTvExample.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mIvExample.setVisibility(View.VISIBLE);
			}
		});

		mIvExample.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mIvExample.setVisibility(View.GONE);
			}
		});
		// Each tab checks its own radio button, swaps which indicator and form container is
		// visible, and sets isMethod1.
		mRbWrite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mRadioGroup.check(R.id.rb_write);
				mViewWrite.setVisibility(View.VISIBLE);
				mViewPicture.setVisibility(View.INVISIBLE);
				mLlMethod1.setVisibility(View.VISIBLE);
				mLlMethod2.setVisibility(View.GONE);
				isMethod1 = true;
			}
		});
		mRbPicture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mRadioGroup.check(R.id.rb_picture);
				mViewWrite.setVisibility(View.INVISIBLE);
				mViewPicture.setVisibility(View.VISIBLE);
				mLlMethod1.setVisibility(View.GONE);
				mLlMethod2.setVisibility(View.VISIBLE);
				isMethod1 = false;
			}
		});

		adapter.setItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

				// This branch runs when the tapped cell is the trailing placeholder; any other
				// position is a real image.
				if(mSelectList.get(position).contains("camera_default")
						&& position == mSelectList.size()-1 && mSelectList.size()-1!=10){
					Intent intent = new Intent(CommitActivity.this,
							PhotoWallActivity.class);
					intent.putExtra("type",mType);
					intent.putExtra("isCut",mIsCut);
					intent.putExtra("number",10);
					if (mSelectList!=null){
						// The placeholder is removed before launching, so the picker receives only
						// real paths. onActivityResult puts it back after a pick or a cancel.
						mSelectList.remove(position);
						intent.putExtra("list",mSelectList);
					}
					startActivityForResult(intent, 2);
				}else{
					// Previewing a real image strips the placeholder first, so "position" indexes
					// only real paths; it stays valid because the placeholder is always last.
					Intent intent = new Intent(CommitActivity.this, EvaPhotoPreviewActivity.class);

					if(mSelectList.get(mSelectList.size()-1).contains("camera_default"))
						mSelectList.remove(mSelectList.size()-1);

					intent.putExtra("list",mSelectList);
					intent.putExtra("position",position);
					intent.putExtra("isDelete",true);
					startActivityForResult(intent, 2);
				}
			}

			@Override
			public void onItemLongClick(View view, int position) {
			}

			@Override
			public void onItemSubViewClick(View view, int position) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on the result code first, and the request code is checked inside each
		// case.
		switch (resultCode) {
			case Activity.RESULT_OK: {
				if (requestCode == 2 && data != null) {
					if (data.hasExtra("photoUrls")){
						ArrayList<String> images = data.getStringArrayListExtra("photoUrls");
						LogUtils.e(images.toString());
						// The returned photos replace the whole list. If 10 come back, no
						// placeholder is added, so the grid has no add cell.
						mSelectList.clear();
						for (int i = 0; i < images.size(); i++) {
							mSelectList.add(images.get(i));
						}
						if (mSelectList.size() < 10)
							mSelectList.add("camera_default");
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
			case Activity.RESULT_CANCELED:{
				// Both launches above removed the placeholder, so a cancelled result puts it back
				// when there is room.
				if (mSelectList.size() < 10)
					mSelectList.add("camera_default");
				adapter.notifyDataSetChanged();
				break;
			}
			case 1: {
				// Result code 1 for request 1 is passed on to this activity's caller, and the
				// screen then closes.
				if (requestCode == 1) {
					setResult(1);
					finish();
				}
				break;
			}
		}

	}

	private NetReceiver mReceiver;
	private void checkSubmit(String orderId, String siteId, String orderPrice, String orderDate) {
		Date dateTime = new Date();
		// sign and timeStamp are both derived from the same Date, so they describe one instant.
		OkGo.<String>post(WebApi.USER_INFO_SUB_FANLI)
				.tag(this)
				.params("orderid", orderId)
				.params("comefrom", siteId)
				.params("orderPrice", orderPrice)
				.params("orderDate", orderDate)
				.params("sign", WebApiUtils.getSign(dateTime))
				.params("timeStamp", WebApiUtils.getTime(dateTime))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String body, Call call, Response response) {
						LogUtils.e(body);


						// The progress dialog opened by CommitHandler is dismissed before the
						// result is shown.
						if (pd != null) {
							pd.dismiss();
						}

						int code = WebApiUtils.getCode(body);
						// 10313 opens the success dialog with the server message, 10001 shows a
						// not-logged-in toast, and every other code opens the failure dialog with
						// the server message.
						switch (code) {
							case 10313:
								OneResponse<String> orderResult = WebApiUtils.getGson().fromJson(body, new TypeToken<OneResponse<String>>() {
								}.getType());
								showDialog(orderResult.message);
								break;
							case 10001:
								ToastUtil.showShort(CommitActivity.this,"未登录");
								break;
							default:
								OneResponse<String> result = WebApiUtils.getGson().fromJson(body, new TypeToken<OneResponse<String>>() {
								}.getType());
								showDialogFail(result.message);
								break;
						}


					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						if (pd != null) {
							pd.dismiss();
						}
						LogUtils.e(e.toString());
					}
				});

	}



	/**
	 * pd is the form-submit progress dialog, and showProgress replaces any earlier one.
	 */
	private ViewProgressDialog pd;
	private Button docommit;
	private CommitHandler handler;
	private ImageButton more;
	private ImageButton date;
	private ViewNumProgressDialog numProgressDialog;
	/**
	 * progress is shared by CommitHandler, mHandler and the upload callbacks.
	 */
	private int progress;

	final Calendar c = Calendar.getInstance();
	int mYear;
	int mMonth;
	int mDay;
	/**
	 * The site names offered in showWebDialog; null until shopList gets an answer.
	 */
	private String[] webs;
	/**
	 * The highlighted choice in the site dialog. It is updated on each tap, before confirmation,
	 * and kept between openings.
	 */
	private int index=0;
	private void showWebDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.myrebate_order_commit_address))
				.setSingleChoiceItems(webs, index, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						index = which;
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						if (webs == null)
							return;
						// Only the positive button copies the chosen name into siteId and the
						// label.
						siteId = webs[index];
						tvWeb.setText(siteId);
					}
				})
				.setNegativeButton("取消",null)
				.show();
	}

	private View.OnClickListener commitClickListener = new OnClickFastListener() {

		@Override
		public void onFastClick(View v) {
			switch (v.getId()) {
				case R.id.myrebate_back_btn:
					finish();
					break;
				case R.id.docommit:
	    			// Submission goes through the login check rather than straight to
	    			// CommitHandler.
	    			AppUtils.isLogin(CommitActivity.this, handler, 1, true);
					break;
				case R.id.commit_sp_text:
					showWebDialog();
					break;
				case R.id.imageButton6:
					showWebDialog();
					break;
				case R.id.commit_time_text:
				// The date label and the calendar icon both open dialog id 0, which onCreateDialog
				// builds as a DatePickerDialog.
				case R.id.imageButton1:
					showDialog(0);
					break;
			}
		}
	};


	/**
	 * Maps the validation codes to toasts: -4 means no order id, -5 no site, -6 no amount and -7
	 * no date. Any other value shows nothing.
	 */
	private void commitFail(String result) {
		if(result.equals("-4"))
			Toast.makeText(this,getResources().getString(R.string.myrebate_commit_idnotnull), Toast.LENGTH_SHORT).show();
		else if(result.equals("-5"))
			Toast.makeText(this,getResources().getString(R.string.myrebate_order_commit_addressnotnull), Toast.LENGTH_SHORT).show();
		else if(result.equals("-6"))
			Toast.makeText(this, getResources().getString(R.string.myrebate_order_commit_sumnotnull), Toast.LENGTH_SHORT).show();
		else if(result.equals("-7"))
			Toast.makeText(this, getResources().getString(R.string.myrebate_order_commit_timenotnull), Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("HandlerLeak")
	private class CommitHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1://点击提交按钮

					// The form path needs network first, then checks the fields in a fixed order.
					// Only the first empty field is reported, so an empty id hides a missing date.
					if(isMethod1){
						if (NetUtils.isNetworkConnected(CommitActivity.this)) {
							orderId = commit_id_edittext.getText().toString().trim();
							orderPrice = commit_sum_edittext.getText().toString().trim();
							if (orderId.equals("")) {
								commitFail("-4");
							} else if (siteId.equals("")) {
								commitFail("-5");
							} else if (orderPrice.equals("")) {
								commitFail("-6");
							} else if (orderDate.equals("")) {
								commitFail("-7");
							} else {
								showProgress(R.string.progressdialog_submit,true);
								checkSubmit(orderId, siteId, orderPrice, orderDate);
							}
						} else {
							ToastUtil.showShort(CommitActivity.this,R.string.httperror);
						}
					}else {

						// The picture path resets the simulated progress and starts it only when
						// at least one real image is in the list.
						progress = 0;
						if(mSelectList.size()>1)
							upImg();

						// The upload request is issued from a new thread. It is sent even with no
						// images, in which case imgPaths is "[]".
						new Thread(){
							@Override
							public void run() {
								toAddComment();
							}
						}.start();
					}
					break;

				case 100:
					/**
					 * 打开登录界面
					 */
					Intent login = new Intent();
					// Opens LoginActivity with flag 7 under request code 0.
					login.putExtra("flag", 7);
					login.setClass(CommitActivity.this, LoginActivity.class);
					startActivityForResult(login,0);
					break;
			}
		}
	}

	/**
	 * This progress is simulated, not measured. It ticks every 50 ms below 80 and every 200 ms
	 * after that, and never goes past 99. The handler keeps rescheduling itself until the upload returns.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					progress++;
					if (progress == 100) {
						progress--;
					}
					numProgressDialog.setProgressBar(progress);
					mHandler.sendEmptyMessageDelayed(1, progress < 80 ? 50 : 200);
					break;
			}
		}
	};
	/**
	 * 上传图片进度
	 */
	private void upImg() {
		// Creates and shows the progress dialog, then sends the first message that starts
		// mHandler's self-rescheduling loop.
		numProgressDialog = new ViewNumProgressDialog(this, "图片识别中...");
		numProgressDialog.setProgressBar(progress / 100);
		numProgressDialog.show();
		mHandler.sendEmptyMessage(1);

	}

	private void toAddComment() {

		// Builds a JSON-style array by hand, converting each path with
		// ImageTools.photosToJsonOrder and skipping any entry whose text contains "default".
		StringBuilder imageslistPara = new StringBuilder("[");
		if(mSelectList.size() > 1){
			for (int i = 0; i < mSelectList.size(); i++) {
				if (!mSelectList.get(i).contains("default"))
					imageslistPara.append("\"").append(ImageTools.photosToJsonOrder(mSelectList.get(i))).append("\",");
			}
		}
		// Drops the trailing comma when at least one entry was added. For example, "[\"a\",\"b\","
		// becomes "[\"a\",\"b\"]", while a bare "[" becomes "[]".
		String imgPaths = imageslistPara.length()-1>0
				? imageslistPara.toString().substring(0, imageslistPara.length() - 1)+"]"
				: "[]";

		Date dateTime = new Date();
		OkGo.<String>post(WebApi.USER_INFO_ORDER_BY_PIC)
				.tag(this)
				.params("siteName", siteId)
				.params("imgPaths", imgPaths)
				.params("sign", WebApiUtils.getSign(dateTime))
				.params("timeStamp", WebApiUtils.getTime(dateTime))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String body, Call call, Response response) {
						LogUtils.e(body);

						// Both callbacks close the dialog and remove pending message 1, which ends
						// the simulated-progress loop.
						if (numProgressDialog != null) {
							progress = 1;
							numProgressDialog.dismiss();
						}
						mHandler.removeMessages(1);
						int code = WebApiUtils.getCode(body);
						switch (code) {
							case 10313:
								OneResponse<String> orderResult = WebApiUtils.getGson().fromJson(body, new TypeToken<OneResponse<String>>() {
								}.getType());
								// The result must be a numeric string. A positive count opens the
								// success dialog and zero or less opens the failure dialog; a
								// non-numeric value makes parseInt throw NumberFormatException.
								if(Integer.parseInt(orderResult.result)>0)
									showDialog(orderResult.message);
								else
									showDialogFail(orderResult.message);
								break;
							case 10001:
								ToastUtil.showShort(CommitActivity.this,"未登录");
								break;
							default:
								OneResponse<String> result = WebApiUtils.getGson().fromJson(body, new TypeToken<OneResponse<String>>() {
								}.getType());
								showDialogFail(result.message);
								break;
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						if (numProgressDialog != null) {
							progress = 1;
							numProgressDialog.dismiss();
						}
						mHandler.removeMessages(1);
						ToastUtil.showShort(CommitActivity.this,"服务器错误");
						LogUtils.e(e.toString());
					}
				});
	}

	/**
	 * 显示进度对话框
	 */
	public void showProgress(int resID, boolean canBack) {
		// Cancels any earlier dialog so that only one progress dialog is showing.
		if (pd != null) {
			pd.cancel();
		}
		pd = new ViewProgressDialog(this, getResources().getString(resID));
		pd.show();
	}




	private TextView commit_time_text;
	private EditText commit_id_edittext;
	private EditText commit_sum_edittext;
	private TextView myrebate_title;
	private ImageView myrebate_back_btn;

	/**
	 * Stores the picked date and then validates it in updateDisplay.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * Builds "yyyy-MM-dd" with zero padding, where mMonth is zero-based. For example, mMonth 2 and
	 * mDay 5 give "-03-05", and mMonth 9 and mDay 12 give "-10-12".
	 */
	private void updateDisplay() {
		StringBuilder builder = new StringBuilder();
		builder.append(mYear).append("-");
		if(mMonth<9 && mDay<10) {
			builder.append("0").append(mMonth+1).append("-").append("0").append(mDay);
		} else if(mMonth>=9 && mDay<10) {
			builder.append(mMonth+1).append("-")
					.append("0").append(mDay);
		}else if(mMonth<9 && mDay>=10){
			builder.append("0").append(mMonth+1).append("-")
					.append(mDay);
		}else {
			builder.append(mMonth+1).append("-").append(mDay);
		}


		// The suffix gives the same format as currentDate and preDate so the three can be
		// compared.
		orderDate = builder.append("000000").toString();

		// With the dashes removed, each value becomes a 14-digit number that fits in a Long, so
		// numeric order matches date order.
		Long select = Long.valueOf(orderDate.replaceAll("-", ""));
		Long max = Long.valueOf(currentDate.replaceAll("-", ""));
		Long min = Long.valueOf(preDate.replaceAll("-", ""));
		LogUtils.e("select"+select+"  max"+max+"  min"+min);
		// Both bounds are inclusive. Inside the range, the suffix is removed and the date is
		// shown; outside it, orderDate is cleared, which later blocks submission with -7.
		if(select <= max && select >= min){
			orderDate = orderDate.substring(0, orderDate.length()-6);
			commit_time_text.setText(orderDate);
			commit_time_text.setTextColor(getResources().getColor(R.color.login_edittext_main));
		}else{
			orderDate = "";
			commit_time_text.setText(getResources().getString(R.string.myrebate_order_commit_timehint));
			commit_time_text.setTextColor(getResources().getColor(R.color.login_edittext));
			Toast.makeText(CommitActivity.this,getResources().getString(R.string.dateerror),Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
			case 0:
				dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,mDay);
				break;
		}

		return dialog;
	}
	/**
	 * A single ViewDialog is shared by both result methods. Its boolean constructor argument comes
	 * from whichever method creates it first.
	 */
	private ViewDialog dialog;
	public void showDialog(String message){
		if(dialog==null){
			dialog = new ViewDialog(CommitActivity.this,true);
		}
		dialog.setContentText(message);
		// Both buttons reset the form and set the image list back to just the placeholder; the
		// site and the active tab are kept. The right button also opens OrderActivity.
		dialog.setRightBtnListener("查看订单", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommitActivity.this, OrderActivity.class);
				startActivity(intent);
				orderDate = "";
				commit_id_edittext.setText("");
				commit_sum_edittext.setText("");
				commit_time_text.setText("");
				if (mSelectList!=null)
					mSelectList.clear();
				mSelectList.add("camera_default");
				adapter.notifyDataSetChanged();
			}
		});
		dialog.setLeftBtnListener("继续提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderDate = "";
				commit_id_edittext.setText("");
				commit_sum_edittext.setText("");
				commit_time_text.setText("");
				if (mSelectList!=null)
					mSelectList.clear();
				mSelectList.add("camera_default");
				adapter.notifyDataSetChanged();
			}
		});
		dialog.show();
	}
	public void showDialogFail(String message){
		if(dialog==null){
			dialog = new ViewDialog(CommitActivity.this,false);
		}
		dialog.setContentText(message);
		// Only the right button is set here; its listener resets the form in the same way.
		dialog.setRightBtnListener("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderDate = "";
				commit_id_edittext.setText("");
				commit_sum_edittext.setText("");
				commit_time_text.setText("");
				if (mSelectList!=null)
					mSelectList.clear();
				mSelectList.add("camera_default");
				adapter.notifyDataSetChanged();
			}
		});
		dialog.show();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every OkGo request tagged with this activity and clears mHandler, so neither a
		// callback nor the progress loop runs afterwards.
		unregisterReceiver(mReceiver);
		EventBus.getDefault().unregister(this);
		OkGo.getInstance().cancelTag(this);
		mHandler.removeCallbacksAndMessages(null);
	}

	private RelativeLayout no_network_rl;
	private boolean netDisConnect = false;



	/**
	 * Delivered on the main thread by EventBus's onEventMainThread naming convention.
	 */
	public void onEventMainThread(NetEvent event) {
		setNetState(event.isNet());
	}

	public void setNetState(boolean nState) {
		if (no_network_rl != null) {
			// The no-network banner is shown while nState is false, and tapping it opens the
			// network settings through NetUtils.
			no_network_rl.setVisibility(nState ? View.GONE : View.VISIBLE);
			no_network_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NetUtils.startToSettings(CommitActivity.this);
				}
			});
		}
	}



	private void initReceive() {
		mReceiver = new NetReceiver();
		IntentFilter mFilter = new IntentFilter();
		// Listens for connectivity broadcasts, and the NetReceiver reports them through the
		// callbacks set below.
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
		mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect()
		{
			public void onNetConnect()
			{
				if (netDisConnect)
				{
					// Fetches the site list again; the form, the chosen site and the images stay as
					// they are. netDisConnect is never reset, so after one disconnect every later
					// reconnect repeats this.
					shopList();
				}
			}

			public void onNetDisConnect()
			{
				// Set at the first disconnect so that a reconnect fetches the site list again.
				netDisConnect = true;
			}
		});
	}
}
