/*
 * Shows the detail page of one lottery period, with a panel and server endpoint chosen by the
 * lotterying state given to the constructor. Every network reply arrives on a background callback
 * and is wrapped in a Message (what 1 to 4) for TreasureDetail1Handler, which parses the JSON with
 * Gson and updates the views. For state 1, a Timer posts mRefreshTimeRunnable every 10 ms to drive
 * the countdown; once the estimated server time passes the lottery time, the page switches itself
 * to state 2 and fetches the data again. initViews must run before initData, because initData, the
 * listeners and the handler all use the view fields assigned there.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RecyclerView.view.CustomProgressBar;
import com.pelnelix.RecyclerView.view.NoBindPhoneDialog;
import com.pelnelix.RecyclerView.view.countDownView.CountdownView;
import com.pelnelix.myutils.date.DateUtil;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.BindPhoneActivity;
import com.valbevan.rebate.activity.CalculateDetailActivity;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.LuckNumberActivity;
import com.valbevan.rebate.activity.TreasureDetailActivity;
import com.valbevan.rebate.model.TreasureDetailModel;
import com.valbevan.rebate.model.WardingStateModel;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.view.BuyPopupWindow;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 夺宝详情页 第一页
 *
 */
public class TreasureDetail1Pager extends BasePager implements View.OnClickListener {
	/**
	 * True while no countdown timer is running; startRefreshTime only schedules a timer when this
	 * is true, so repeated calls never stack timers.
	 */
	private boolean isCancel = true; // 取消倒计时开关
	private Timer mTimer;
	private Button mGoto;
	private PullToRefreshScrollView mLlTreasureDetail;
	private ImageView mTreasureImage;
	private TextView mTitle;
	private TextView mTitleDescribe;
	private TextView mEndDate;
	private TextView mTotalNumber;
	private TextView mJoinNumber;
	private TextView mOtherNumber;
	private TextView mCurrentState;
	private TextView mWardTime;
	private CustomProgressBar mProgressBar;
	private TextView mThisWardUser;
	private TextView mThisJoinNumber;
	private TextView mQueryLuckNumber;
	private TextView mThisWardTime;
	private TextView mThisLuckNumber;
	private TextView mCalculateDetail;
	private TextView mWardDescribe;
	private CountdownView mCountdownView;
	private RelativeLayout mRlWarding;
	private RelativeLayout mRlNoWard;
	private LinearLayout mLlYetWard;
	private ViewProgressDialog pd;
	private TreasureDetail1Handler mHandler;
	private DisplayImageOptions options;
	/**
	 * Milliseconds added to the device clock to estimate server time; read from the activity
	 * intent extra "offsetTime", which defaults to 0.
	 */
	private long offsetTime;
	private long serviceTime; // 服务器当前时间
	/**
	 * Computed only once per detail parse and never decremented afterwards; refreshTime uses it
	 * only to decide whether the countdown view gets updated.
	 */
	private long downTime; // 倒计时
	private long endTime; // 倒计时结束时间
	private RelativeLayout mRlWaitWard;
	/**
	 * Set from the constructor; the countdown runnable changes it to 2 when the lottery time is
	 * reached.
	 */
	private int lotterying = -1; // 开奖状态: 0 夺宝中, 1 开奖中, 其他 已开奖
	private int periodsID = -1;
	/**
	 * Filled by the user-take reply (message 4); the user id of its first entry is passed on when
	 * tv_current_state is clicked.
	 */
	private List<WardingStateModel> data;
	/**
	 * Stays -1 unless a message 4 reply has a status other than "-1" or "0"; it is passed
	 * unchanged to BuyPopupWindow.
	 */
	private int userMaxLottery = -1; // 某一期某一用户可以购买的最大次数
	/**
	 * Replaced by each detail reply, of which only the first entry is used; it starts empty so
	 * size checks made before any reply see zero rather than null.
	 */
	private List<TreasureDetailModel> listData = new ArrayList<TreasureDetailModel>();

	public TreasureDetail1Pager(Activity activity, int _lotterying,
			int _periodID) {
		super(activity);
		this.lotterying = _lotterying;
		this.periodsID = _periodID;
		// The image loader shows the default treasure image while loading, for an empty URI and on
		// failure, and caches to memory and disk in RGB_565.
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.treasure_default_bg)
				.showImageOnLoading(R.mipmap.treasure_default_bg)
				.showImageOnFail(R.mipmap.treasure_default_bg).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View initViews() {
		View view = View.inflate(mActivity, R.layout.pager_treasure_detail1,
				null);
		mGoto = (Button) view.findViewById(R.id.btn_goto);
		mTreasureImage = (ImageView) view.findViewById(R.id.iv_treasure_image);
		mTitle = (TextView) view.findViewById(R.id.tv_title);
		mTitleDescribe = (TextView) view.findViewById(R.id.tv_title_detail);
		mEndDate = (TextView) view.findViewById(R.id.tv_end_date);
		mTotalNumber = (TextView) view.findViewById(R.id.tv_total_number);
		mJoinNumber = (TextView) view.findViewById(R.id.tv_join_number);
		mOtherNumber = (TextView) view.findViewById(R.id.tv_other_number);
		mCurrentState = (TextView) view.findViewById(R.id.tv_current_state);
		mWardTime = (TextView) view.findViewById(R.id.tv_ward_time);
		mProgressBar = (CustomProgressBar) view
				.findViewById(R.id.pb_join_number);
		mLlTreasureDetail = (PullToRefreshScrollView) view
				.findViewById(R.id.ll_treasure_detail);
		mThisWardUser = (TextView) view.findViewById(R.id.tv_this_ward_user);
		mThisJoinNumber = (TextView) view
				.findViewById(R.id.tv_this_join_number);
		mQueryLuckNumber = (TextView) view
				.findViewById(R.id.tv_query_luck_number);
		mThisWardTime = (TextView) view.findViewById(R.id.tv_this_ward_time);
		mThisLuckNumber = (TextView) view
				.findViewById(R.id.tv_this_luck_number);
		mCalculateDetail = (TextView) view
				.findViewById(R.id.tv_calculate_detail);
		mWardDescribe = (TextView) view.findViewById(R.id.tv_ward_describe);
		mCountdownView = (CountdownView) view
				.findViewById(R.id.cv_countdownView);
		mRlNoWard = (RelativeLayout) view.findViewById(R.id.rl_no_ward);
		mRlWarding = (RelativeLayout) view.findViewById(R.id.rl_warding);
		mLlYetWard = (LinearLayout) view.findViewById(R.id.ll_yet_ward);
		mRlWaitWard = (RelativeLayout) view.findViewById(R.id.rl_wait_ward);
		return view;
	}

	@Override
	public void initData() {
		// A Handler built with no arguments binds to the looper of the thread calling initData,
		// and every network callback posts here, so view updates run on that thread; it must exist
		// before any request below is sent.
		mHandler = new TreasureDetail1Handler();
		// State 0 gets a buy-now label; every other state gets a label inviting the user to the
		// latest period, matching the click branch in setListener.
		mGoto.setText((lotterying == 0 ? "立即抢" : "最新一期火热进行中,快来参与!"));
		// 下拉刷新设置
		mLlTreasureDetail.getLoadingLayoutProxy();
		// Only pulling up from the end is enabled; the refresh listener uses it to switch to the
		// next page instead of reloading.
		mLlTreasureDetail.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mLlTreasureDetail.setPullLabel("继续拖动，查看图文详情",
				PullToRefreshBase.Mode.PULL_FROM_END);
		mLlTreasureDetail.setRefreshingLabel("正在加载...", PullToRefreshBase.Mode.PULL_FROM_END);
		mLlTreasureDetail
				.setReleaseLabel("继续拖动，查看图文详情", PullToRefreshBase.Mode.PULL_FROM_END);
		mLlTreasureDetail.setFooterMyVisible(View.VISIBLE);
		// This dialog is dismissed only by the detail reply or the detail error callback, not by
		// the user-take or user-lottery requests.
		showProgress(R.string.progressdialog_loading, false);
		getTreasureDetail(); // 从服务器获取夺宝详情
		// State 1 sends no user request here; its countdown starts when the detail reply is
		// parsed.
		if (lotterying == 0) {
			GetIndianaUserTake();// 查看正在夺宝期时用户是否夺宝
		} else if (lotterying == 2) {
			GetIndianaUserLottery();// 查看已开奖时用户是否中奖
		}

		setListener();
	}

	/**
	 * 显示progressdialog
	 * 
	 * @param message
	 * @param cancleable
	 */
	public void showProgress(int message, boolean cancleable) {
		// Any earlier dialog is cancelled before the field is replaced, so at most one stays on
		// screen.
		if (pd != null) {
			pd.cancel();
		}
		pd = new ViewProgressDialog(mActivity, mActivity.getResources()
				.getString(message));
		pd.show();
	}

	/**
	 * The trimmed reply goes to handler case 3, which opens login, a bind-phone dialog or the buy
	 * window; on error the failure is only logged and nothing opens.
	 */
	private void checkBindPhone() {
		String address = IDatas.WebService.ROOT_CHECK_BIND_PHONE;
		HttpUtil.sendHttpRequest(address, new HttpCallbackListener() {

			@Override
			public void onFinish(String response) {
				LogUtils.e("response" + response + "aaa");
				Message message = new Message();
				message.obj = response.trim();
				message.what = 3;
				mHandler.sendMessage(message);
			}

			@Override
			public void onError(Exception e) {
				LogUtils.e("e:" + e.toString());
			}
		});
	}

	/**
	 * 从服务器上获取夺宝详情信息 PeriodsID 期数
	 */
	private void getTreasureDetail() {
		LogUtils.e("lotterying" + lotterying);
		String address;
		// Each state makes exactly one of the three panels visible and picks the matching
		// endpoint; any value other than 0 and 1, including the initial -1, is treated as already
		// drawn.
		if (lotterying == 0) {
			mRlNoWard.setVisibility(View.VISIBLE);
			mRlWarding.setVisibility(View.GONE);
			mLlYetWard.setVisibility(View.GONE);
			address = IDatas.WebService.WEB_GET_INDIANA_GOOGS_BY_PERIODSID
					+ "?PeriodsID=" + periodsID;
		} else if (lotterying == 1) {
			mRlNoWard.setVisibility(View.GONE);
			mRlWarding.setVisibility(View.VISIBLE);
			mLlYetWard.setVisibility(View.GONE);
			address = IDatas.WebService.WEB_GET_INDIANA_LOTTERYING_BY_PERIODSID
					+ "?PeriodsID=" + periodsID;
		} else {
			mRlNoWard.setVisibility(View.GONE);
			mRlWarding.setVisibility(View.GONE);
			mLlYetWard.setVisibility(View.VISIBLE);
			address = IDatas.WebService.WEB_GET_INDIANA_LOTTERYED_BY_PERIODSID
					+ "?PeriodsID=" + periodsID;
		}
		HttpUtil.sendHttpRequest(address, new HttpCallbackListener() {

			@Override
			public void onFinish(String response) {
				LogUtils.e("response" + response);
				Message message = new Message();
				message.what = 1;
				message.obj = response.toString();
				mHandler.sendMessage(message);
			}

			@Override
			public void onError(Exception e) {
				// On failure only the loading dialog is closed; the panels stay visible with their
				// layout defaults.
				if (pd != null) {
					pd.dismiss();
				}
				LogUtils.e("Exception" + e.toString());
			}
		});
	}

	/**
	 * 查看正在夺宝期时用户是否夺宝
	 */
	private void GetIndianaUserTake() {
		// The reply is parsed in handler case 4 into WardingStateModel entries.
		String address = IDatas.WebService.WEB_GET_INDIANA_USER_TAKE
				+ "?PeriodsID=" + periodsID;
		HttpUtil.sendHttpRequest(address, new HttpCallbackListener() {

			@Override
			public void onFinish(String response) {
				Message message = new Message();
				message.what = 4;
				message.obj = response.toString();
				mHandler.sendMessage(message);
			}

			@Override
			public void onError(Exception e) {

			}
		});
	}

	/**
	 * 查看已开奖时用户是否中奖
	 */
	private void GetIndianaUserLottery() {
		// The raw reply string is compared in handler case 2 against "-1", "-2", "0" and "1".
		String address = IDatas.WebService.WEB_GET_INDIANA_USER_LOTTERY
				+ "?PeriodsID=" + periodsID;
		HttpUtil.sendHttpRequest(address, new HttpCallbackListener() {

			@Override
			public void onFinish(String response) {
				Message message = new Message();
				message.what = 2;
				message.obj = response.toString();
				mHandler.sendMessage(message);
			}

			@Override
			public void onError(Exception e) {

			}
		});
	}

	private Runnable mRefreshTimeRunnable = new Runnable() {

		@Override
		public void run() {
			// 倒计时结束后切换为已开奖状态并重新获取数据
			long currentTime = System.currentTimeMillis() + offsetTime;
			// Once the lottery time is reached, the display is zeroed, the timer stopped and the
			// state set to 2 before refetching, so getTreasureDetail shows the drawn panel and
			// uses the drawn endpoint.
			if (currentTime >= endTime) {
				downTime = 0;
				mCountdownView.allShowZero();
				cancelRefreshTime();
				LogUtils.e("跑完了...");
				lotterying = 2;
				getTreasureDetail();// 从服务器获取夺宝详情
				GetIndianaUserLottery();// 查看已开奖时用户是否中奖
			} else {
				refreshTime(currentTime);
			}
		}
	};

	public void refreshTime(long curTimeMillis) {
		// Within the last hour (3,600,000 ms) before endTime the countdown panel shows, earlier
		// the waiting panel; for example, with endTime at 10:00, 08:30 shows waiting and 09:15
		// shows the countdown.
		if (curTimeMillis >= endTime - 60 * 60 * 1000) {
			mRlWarding.setVisibility(View.VISIBLE);
			mRlWaitWard.setVisibility(View.GONE);
		} else {
			mRlWaitWard.setVisibility(View.VISIBLE);
			mRlWarding.setVisibility(View.GONE);
		}
		// If the lottery time had already passed when the detail was parsed, downTime is not
		// positive and the countdown view is left untouched.
		if (downTime > 0) {
			mCountdownView.updateShow(endTime - curTimeMillis);
		}
	}

	/**
	 * 刷新倒计时时间
	 */
	public void startRefreshTime() {
		if (isCancel) {
			if (mTimer != null) {
				mTimer.cancel();
			}
			isCancel = false;
			mTimer = new Timer();
			// The TimerTask runs on the timer's own thread, so it only posts the runnable to the
			// handler and never touches views itself.
			mTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					mHandler.post(mRefreshTimeRunnable);
				}
			}, 0, 10);// 每隔10毫秒就执行一次
		}
	}

	/**
	 * 取消时间刷新
	 */
	public void cancelRefreshTime() {
		isCancel = true;
		if (mTimer != null) {
			mTimer.cancel();
		}
		// Also removes runnables already posted but not yet run, so a queued tick cannot run after
		// cancelling.
		mHandler.removeCallbacks(mRefreshTimeRunnable);
	}

	@SuppressWarnings("deprecation")
	private void parseJSONWithJSONObject(String jsonData) {
		Gson gson = new GsonBuilder().registerTypeAdapterFactory(
				new NullStringToEmptyAdapterFactory<TreasureDetailModel>())
				.create();// 解决默认值为null时字段为"null"问题
		LogUtils.e("__________jsonData_________" + jsonData);
		// The reply is expected to be a JSON array; only its first element drives the page.
		listData = gson.fromJson(jsonData,
				new TypeToken<List<TreasureDetailModel>>() {
				}.getType());
		LogUtils.e("listData" + listData);
		TreasureDetailModel detailModel;
		if (listData.size() > 0) {
			detailModel = listData.get(0);
			// 开始倒计时
			if (lotterying == 1) {
				// The countdown only starts in state 1 with a non-empty lottery date in yyyy-MM-dd
				// HH:mm:ss form; for example, a lottery at 12:00:00 with server time 11:59:30
				// gives downTime 30000, and the countdown starts at 30 seconds.
				if (detailModel.getLotteryDate() != null
						&& !"".equals(detailModel.getLotteryDate())) {
					mWardTime.setText(detailModel.getLotteryDate());
					Date date = DateUtil.getDateByFormat(
							detailModel.getLotteryDate(), "yyyy-MM-dd HH:mm:ss");
					offsetTime = mActivity.getIntent().getLongExtra(
							"offsetTime", 0);
					serviceTime = offsetTime + System.currentTimeMillis();
					downTime = date.getTime() - serviceTime;
					endTime = date.getTime();
					LogUtils.e("downTime:" + downTime + "  endTime:" + endTime);
					if (downTime > 0) {
						mCountdownView.start(downTime);
						refreshTime(serviceTime);
					} else {
						mCountdownView.allShowZero();
					}
					// The timer starts even when downTime is not positive, so its first tick sees
					// the end time reached and switches the page to the drawn state.
					startRefreshTime(); // 开始刷新倒计时
				}
			}

			// Max frequency is set to 10 locally on every parse, whatever the reply held.
			detailModel.setMaxFrequency(10);// 本人当期最大夺宝次数
			if (detailModel.getGoodsPhoto() != null
					&& !"".equals(detailModel.getGoodsPhoto())) {
				ImageLoader.getInstance()
						.displayImage(detailModel.getGoodsPhoto(),
								mTreasureImage, options, null, null);
			} else {
				mTreasureImage
						.setBackgroundResource(R.mipmap.treasure_default_bg);
			}

			StringBuilder title = new StringBuilder("第");
			// For period 25 this builds "第25期 | " followed by the goods name.
			title.append(detailModel.getPeriodNum()).append("期 | ")
					.append(detailModel.getGoodsName());
			mTitle.setText(title.toString());
			mTitleDescribe.setText(detailModel.getGoodsIntroduction());
			if (lotterying == 0) {
				StringBuilder endTime = new StringBuilder("(截止日期:");
				endTime.append(detailModel.getEndDate()).append(")");
				mEndDate.setText(endTime);
			} else {
				mEndDate.setVisibility(View.GONE);
			}
			mTotalNumber
					.setText(String.format("总需 %s 人次", detailModel.getTotalCount()));
			mJoinNumber.setText(String.format("已参与 %s 人次",
					detailModel.getBuycount()));
			// Remaining count is total minus bought; for example, 100 total and 37 bought shows
			// 63.
			mOtherNumber.setText(String.valueOf(detailModel.getTotalCount()
					- detailModel.getBuycount()));
			mProgressBar.setMaxProgress(100);
			mProgressBar.setProgressColor(Color.parseColor("#FFB84F"));
			mProgressBar.setProgress(0);
			// Integer percentage that truncates: 37 bought of 120 gives 3700 / 120 = 30.
			int curProgress = detailModel.getBuycount() * 100
					/ detailModel.getTotalCount();
			mProgressBar.setCurProgress(curProgress, 1000);

			String userName = detailModel.getUsername();
			if (userName != null && !"".equals(userName)) {
				// Keeps the first three and last four characters around "****"; "13812345678"
				// becomes "138****5678", while a five-character name such as "abcde" becomes
				// "abc****bcde" because the two parts overlap.
				userName = userName.substring(0, Math.min(3, userName.length()))
						+ "****"
						+ userName.substring(Math.max(0, userName.length() - 4),
								userName.length());
				mThisWardUser.setText(String.format("获奖者:%s", userName));
			}
			mThisJoinNumber.setText(String.format("本期参与%s人次",
					detailModel.getBuycount()));
			mThisWardTime
					.setText(String.format("开奖时间:%s", detailModel.getLotteryDate()));
			mThisLuckNumber.setText(String.format("本期幸运码:%s",
					detailModel.getLotteryNum()));
		}
		// The dialog is dismissed even when the reply held no entries.
		if (pd != null) {
			pd.dismiss();
		}
	}

	private void setListener() {
		mLlTreasureDetail
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						((TreasureDetailActivity) mActivity).setCurrentPage(1);
						mLlTreasureDetail.onRefreshComplete();
					}
				});
		mGoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 是夺宝期,则进行快速夺宝,否则跳转到正在夺宝期
				if (lotterying == 0) {
					checkBindPhone();
				} else {
					// RESULT_OK is set before finish so the calling activity receives it.
					mActivity.setResult(Activity.RESULT_OK);
					mActivity.finish();
				}
			}
		});

		mCurrentState.setOnClickListener(this);
		mCalculateDetail.setOnClickListener(this);
		mQueryLuckNumber.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// This case takes the user id from the message 4 data, while tv_query_luck_number takes it
		// from the detail list; both open LuckNumberActivity with request code 1.
		case R.id.tv_current_state:
			intent.setClass(mActivity, LuckNumberActivity.class);
			intent.putExtra("PeriodsID", periodsID);
			if (data != null && data.size() > 0) {
				intent.putExtra("UserId", data.get(0).getUserId());
				LogUtils.e("id" + data.get(0).getUserId());
			}
			mActivity.startActivityForResult(intent, 1);// 查看我的幸运码
			break;
		case R.id.tv_calculate_detail:
			intent.setClass(mActivity, CalculateDetailActivity.class);
			intent.putExtra("PeriodsID", periodsID);
			mActivity.startActivityForResult(intent, 1);// 查看计算详情
			break;
		case R.id.tv_query_luck_number:
			intent.setClass(mActivity, LuckNumberActivity.class);
			intent.putExtra("PeriodsID", periodsID);
			if (listData.size() > 0) {
				intent.putExtra("UserId", listData.get(0).getUserId());
			}
			mActivity.startActivityForResult(intent, 1);// 查看我的幸运码
			break;

		default:
			break;
		}
	}

	private class TreasureDetail1Handler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes: 1 is the detail reply, 2 the user-lottery result, 3 the bind-phone check and
			// 4 the user-take state.
			switch (msg.what) {
			case 1:
				String jsonData = (String) msg.obj;
				parseJSONWithJSONObject(jsonData);
				break;
			case 2:
				jsonData = (String) msg.obj;
				// Any other reply leaves the description text unchanged.
				if ("-1".equals(jsonData)) {
					mWardDescribe.setText("更多商品火热进行中,快来参与吧!");
				} else if ("-2".equals(jsonData)) {
					mWardDescribe.setText("您还没有参与本期活动哦！");
				} else if ("0".equals(jsonData)) {
					mWardDescribe.setText("很遗憾,本期您没有中奖哦,继续参与吧!");
				} else if ("1".equals(jsonData)) {
					mWardDescribe.setText("恭喜您中奖了,快去查看吧!");
				}
				break;
			// 判断用户是否绑定了手机号
			case 3:
				String result = (String) msg.obj;
				LogUtils.e("result:" + result);
				// "-1" opens login with flag 7, "0" shows the bind dialog, and any other reply
				// opens the buy window.
				if ("-1".equals(result)) {// 未登录
					Intent ksIntent = new Intent();
					ksIntent.putExtra("flag", 7);
					ksIntent.setClass(mActivity, LoginActivity.class);
					mActivity.startActivity(ksIntent);
				} else if ("0".equals(result)) {// 未绑定手机号
					NoBindPhoneDialog mBindPhoneDialog = new NoBindPhoneDialog(
							mActivity, "禾安温馨提示",
							"您还未绑定手机,请先绑定,以便中奖后及时与您取得联系。", "立即绑定");
					mBindPhoneDialog.show();
					mBindPhoneDialog
							.setBtnListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mActivity.startActivity(new Intent(
											mActivity, BindPhoneActivity.class));
								}
							});
				} else {
					// 已登录且已绑定手机,显示购买窗口
					if (listData.size() > 0) {
						BuyPopupWindow buyPopupWindow = new BuyPopupWindow(
								mActivity, listData.get(0), periodsID,
								userMaxLottery);
						buyPopupWindow.showBuyWindow();
						// 显示窗口
						buyPopupWindow.showAtLocation(mTitle, Gravity.BOTTOM,
								0, 0);
					}
				}
				break;
			case 4:
				jsonData = (String) msg.obj;
				Gson gson = new GsonBuilder().registerTypeAdapterFactory(
						new NullStringToEmptyAdapterFactory<WardingStateModel>())
						.create();// 解决默认值为null时字段为"null"问题
				LogUtils.e("__________jsonData_________" + jsonData);
				data = gson.fromJson(jsonData,
						new TypeToken<List<WardingStateModel>>() {
						}.getType());
				// -1表示未登录,0表示没投注,1表示投注
				if (data.size() > 0) {
					WardingStateModel model = data.get(0);
					// Only a status other than "-1" and "0" makes the text clickable and sets the
					// purchase limit; the two other statuses disable the click.
					if ("-1".equals(model.getStatu())) {
						mCurrentState.setText("您还未登录，请登录参与本期活动");
						mCurrentState.setClickable(false);
					} else if ("0".equals(model.getStatu())) {
						mCurrentState.setText("您还没有参与本期活动哦！");
						mCurrentState.setClickable(false);
					} else {
						mCurrentState.setText("点击查看我的幸运码");
						mCurrentState.setClickable(true);
						// 获得某一期某一用户可以购买的最大次数
						userMaxLottery = model.getMaxCount();
					}
				}
				break;

			default:
				break;
			}
		}
	}
}
