/*
 * Shows the one-yuan treasure screen: a banner fetched over HTTP, and two tabs ("in progress" and
 * "already drawn") held in a NoScrollViewPager that changes only when the rl_other bar is tapped.
 * onCreate registers a connectivity receiver and EventBus, then builds views, data and listeners
 * in that order, because each later step uses views found by an earlier one. The banner response
 * goes from the HTTP callback to mHandler, which parses it and displays the first image.
 * isCurrentPage records the visible tab and is flipped by pageChange; onActivityResult and
 * onRestart reuse pageChange to force a return to the in-progress tab. onDestroy undoes both
 * registrations.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.TreasureBannerModel;
import com.valbevan.rebate.pager.BasePager;
import com.valbevan.rebate.pager.TreasureProceedPager;
import com.valbevan.rebate.pager.TreasureYetRewardPager;
import com.valbevan.rebate.utils.DensityUtils;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.view.NoScrollViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: GetTreasureActivity 
 * @Description: 一元夺宝页面
 */
public class GetTreasureActivity extends BaseActivity implements View.OnClickListener {

	private TextView mCurrentPage;//正在进行标题
	private TextView mOtherPage;//选中其他标题
	private RelativeLayout mOther;//其他按钮
	private ImageTitleBar mTitle;
	private ImageView mReturnPage;//返回标题
	private ImageView mBanner; // 抽奖界面的banner图
	private NoScrollViewPager mNoScrollViewPager;//标签切换View
	private DisplayImageOptions options; // 抽奖界面的ImageLoader option配置文件
	private TreasureProceedPager mTreasureProceedPager;
	private TreasureYetRewardPager mTreasureYetRewardPager;
	private boolean isCurrentPage = true; //true代表选中正在进行，false表示选中已开奖页面
	private List<BasePager> detailPagers = null;//详情数据
	private PopupWindow popu; //弹出菜单
	private View popu_view;
	private ImageView coupon_home;
	private ImageView coupon_mine;
	private ImageView coupon_search;

	@Override
	protected void onCreate(@Nullable Bundle arg0) {
		super.onCreate(arg0);
		initReceive();
		// This registration is matched by unregister in onDestroy. It happens before initView,
		// which is why setNetState null-checks its layout.
		EventBus.getDefault().register(this);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		setContentView(R.layout.activity_get_treasure);
		mTitle = (ImageTitleBar) findViewById(R.id.get_treasure_title);
		mCurrentPage = (TextView) findViewById(R.id.tv_current_page);
		mOtherPage = (TextView) findViewById(R.id.tv_other_page);
		mOther = (RelativeLayout) findViewById(R.id.rl_other);
		mReturnPage = (ImageView) findViewById(R.id.iv_return_page);
		mBanner = (ImageView) findViewById(R.id.iv_banner);
		mNoScrollViewPager = (NoScrollViewPager) findViewById(R.id.no_scroll_view_pager);
		
		
		// Failure, loading and empty-URI cases all show default_bg. Images are cached in memory
		// and on disk and decoded as RGB_565, which uses two bytes per pixel.
		options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.default_bg)
        .showImageOnLoading(R.drawable.default_bg)
        .showImageOnFail(R.drawable.default_bg)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
		
		//弹出窗
		popu = new PopupWindow();
		popu_view = LayoutInflater.from(this).inflate(R.layout.coupon_seller_popu, null);
		// The shared menu layout is reused here with its home and search entries hidden, so only
		// the mine entry remains, and setListener wires a click only for that entry.
		coupon_home = (ImageView) popu_view.findViewById(R.id.coupon_seller_home);
		coupon_home.setVisibility(View.GONE);
		coupon_mine = (ImageView) popu_view.findViewById(R.id.coupon_seller_mine);
		coupon_search = (ImageView) popu_view.findViewById(R.id.coupon_seller_search);
		coupon_search.setVisibility(View.GONE);
		popu.setContentView(popu_view);
		popu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popu.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popu.setBackgroundDrawable(dw);
		
		//网络加载失败布局
		no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
		
	}
	
	/**
	 * Starts the banner request, which completes asynchronously through mHandler, then builds the
	 * two tab pagers.
	 */
	private void initData() {
		getBanner(); // 获取广告栏数据
		detailPagers = new ArrayList<BasePager>();
		mTreasureProceedPager = new TreasureProceedPager(this);
		mTreasureYetRewardPager = new TreasureYetRewardPager(this);
		
		// The list order fixes the tab indexes: 0 is the in-progress pager and 1 the already-drawn
		// pager, which pageChange relies on in setCurrentItem. The adapter is attached only after
		// both pagers are added, because getCount reads the list size.
		detailPagers.add(mTreasureProceedPager);
		detailPagers.add(mTreasureYetRewardPager);
		mNoScrollViewPager.setAdapter(new TreasureDetailViewPager());
	}
	
	/**
	 * 
	  * @Title: getBanner 
	  * @Description: 获取抽奖页面的Banner图片
	  * @return void
	 */
	private void getBanner() {
		// The callback does not touch views. It wraps the raw response in a message with what = 1
		// and sends it to mHandler, whose handleMessage parses it on the thread that created the
		// activity.
		HttpUtil.sendHttpRequest(IDatas.WebService.WEB_GET_INDIANA_BANNER, new HttpCallbackListener() {
			
			@Override
			public void onFinish(String response) {
				Message message = new Message();
				message.what = 1;
				message.obj = response.toString();
				mHandler.sendMessage(message);
			}
			
			@Override
			public void onError(Exception e) {
				
			}
		});
	}

	private void setListener() {
		mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
            
            @Override
            public void onLeftClick() {
            	finish();
            }
        });
		
		mTitle.setOnRightClickListener(new ImageTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
            	// Shows the menu below the title's right image, shifted up by 11 dp converted to
            	// pixels for this screen's density.
            	popu.showAsDropDown(mTitle.getRightImage(), 0, DensityUtils.dp2px(GetTreasureActivity.this, -11));
            }
        });
		
		coupon_mine.setOnClickListener(this);
		mOther.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_other:
			pageChange();
			break;
			
		// Opening MyTreasureActivity also finishes this screen, so it is removed from the back
		// stack.
		case R.id.coupon_seller_mine:
			popu.dismiss();
			startActivity(new Intent(this, MyTreasureActivity.class));
			this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 
	  * @Title: pageChange 
	  * @Description: 当点击非当前页跳转到已开奖或者返回到正在进行页面
	  * @return void 
	 */
	private void pageChange() {
		// Example: when isCurrentPage is true, the titles become 已开奖/返回, page 1 shows, the return
		// arrow becomes visible and the flag turns false. The next call reverses every step.
		if(isCurrentPage) {
			mCurrentPage.setText("已开奖");
			mOtherPage.setText("返回");
			mNoScrollViewPager.setCurrentItem(1,false); //跳转到已开奖
		} else {
			mCurrentPage.setText("正在进行");
			mOtherPage.setText("已开奖>>");
			mNoScrollViewPager.setCurrentItem(0,false); //返回正在进行
		}
		// The visibility is read from the flag before it is flipped, so VISIBLE always goes with
		// the drawn page.
		mReturnPage.setVisibility(isCurrentPage ? View.VISIBLE : View.GONE);
		isCurrentPage = !isCurrentPage;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forcing the flag to false makes pageChange land on the in-progress tab (page 0, arrow
		// hidden) whichever tab was showing, and it leaves isCurrentPage true.
		// LuckNumberActivity's home item finishes with RESULT_OK, the result this branch accepts.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			isCurrentPage = false;
			pageChange();
		}
	}
	
	/**
	 * 
	  * @Title: dataChange
	  * @Description: 重新加载正在进行和已开奖的数据
	  * @return void 
	 */
	public void dataChange() {
		// This method is public, so other code can reload both tabs. The null checks cover calls
		// made before initData has created the pagers.
		if(mTreasureProceedPager != null) {
			mTreasureProceedPager.getTreasureProceedData();
		}
		if(mTreasureYetRewardPager != null) {
			mTreasureYetRewardPager.getTreasureYetRewardData();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Every return from the stopped state resets the screen to the in-progress tab, using the
		// same forced-false step as onActivityResult.
		isCurrentPage = false;
		pageChange();
	}

	/**
	 * 
	 * @ClassName: TreasureDetailViewPager 
	 * @Description: 一元夺宝详情页的ViewPager适配器
	 */
	class TreasureDetailViewPager extends PagerAdapter {
		@Override
		public int getCount() {
			return detailPagers.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the pager's root view itself as the key object, so an
			// identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			BasePager pager = detailPagers.get(position);
			container.addView(pager.mRootView);
			// The pager's initData runs each time the adapter creates this page, not only once, so
			// a page that is destroyed and recreated runs it again.
			pager.initData();
			return pager.mRootView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The key object is the root view, so it can be removed directly.
			container.removeView((View) object);
		}
	}
	
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Undoes the receiver and EventBus registrations made in onCreate. Without this, the
    	// activity would stay registered after it is gone.
    	unregisterReceiver(mReceiver);
    	EventBus.getDefault().unregister(this);
    }
	
	private NetReceiver mReceiver; //监听网络状态改变
	private boolean netDisConnect = false;
	// 解析广告栏数据并显示第一张图片
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Registers NullStringToEmptyAdapterFactory for banner models and reads the
				// response as a JSON array. Only element 0 is displayed, using the options built
				// in initView.
				Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<TreasureBannerModel>()).create();
				List<TreasureBannerModel> listData = gson.fromJson((String) msg.obj, new TypeToken<List<TreasureBannerModel>>() {}.getType());
				
				// An empty array leaves the banner view unchanged.
				if(listData.size() > 0) {
					ImageLoader.getInstance().displayImage(listData.get(0).getBanner(), mBanner, options, null, null);
				}
				break;
			default:
				break;
			}
		}
	};
	private RelativeLayout no_network_rl;

	/**
	 * EventBus delivers methods named onEventMainThread on the main thread, so the view can be
	 * changed here directly.
	 */
	public void onEventMainThread(NetEvent event) { // 接收网络状态事件
		setNetState(event.isNet());
	}

	// 设置网络View
	public void setNetState(boolean netState) {
		// The check matters because EventBus is registered in onCreate before initView looks up
		// this layout. The click listener is set again on every event, and a tap calls
		// NetUtils.startToSettings.
		if (no_network_rl != null) {
			no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
			no_network_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NetUtils.startToSettings(GetTreasureActivity.this);
				}
			});
		}
	}

	// 初始化监听网络状态的广播
	private void initReceive() {
		// The receiver listens for ConnectivityManager.CONNECTIVITY_ACTION broadcasts; it is
		// registered here and unregistered in onDestroy.
		mReceiver = new NetReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
		
		mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
			
			@Override
			public void onNetDisConnect() {
				netDisConnect = true;
			}
			
			@Override
			public void onNetConnect() {
				if (netDisConnect) {
				}
			}
		});
	}
}
