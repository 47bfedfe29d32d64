/*
 * Hosts three rebate pages (trip, mall, shop) in a ViewPager behind a three-button RadioGroup, and
 * offers a search box with a live suggestion popup. onCreate registers a connectivity receiver and
 * EventBus, then builds views, fragments and listeners in that order, and titles the buttons from
 * a server list. Selecting a button and selecting a page each drive the other, and swipe-back is
 * allowed only on the first page. Typing requests matching sites, removes duplicates by id and
 * shows them in a dropdown. A tapped suggestion opens the web view, or login first if the user is
 * not logged in.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.PopAdapter;
import com.valbevan.rebate.fragment.BaseFragment;
import com.valbevan.rebate.fragment.SellerMallFragment;
import com.valbevan.rebate.fragment.SellerShopFragment;
import com.valbevan.rebate.fragment.SellerTripFragment;
import com.valbevan.rebate.model.RebateNameModel;
import com.valbevan.rebate.model.SearchResultModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.PopAdapterCallbackListener;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.Util;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RebateActivity extends Base1Activity {
	private ImageButton mIbBack;
	private Button btnSearch;
	private EditText  etSearch;
	private RadioGroup mRadioGroup;
	private ViewPager mNoScrollViewPager;
	private RelativeLayout no_network_rl;
	private RadioButton mRbTrip, mRbMall, mRbShop;
	private NetReceiver mReceiver;
	/**
	 * Written with a page index by initData and onPageSelected, but with the checked button's view
	 * id by onCheckedChanged; onNetConnect switches on it.
	 */
	private int checkPosition=0;
	/**
	 * Fixed order trip, mall, shop: indexes 0, 1 and 2 must match the radio buttons and the casts
	 * in onCheckedChanged.
	 */
	private List<BaseFragment> mainPagers = null;


	private PopupWindow popupwindow;
	/**
	 * Same list instance is given to the PopAdapter in initPopWindow; getPopData clears and
	 * refills it, then notifies the adapter.
	 */
	private List<SearchResultModel> resultList = new ArrayList<SearchResultModel>();
	private PopAdapter adapter;
	private ListView listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The receiver and EventBus are registered before initView, so the network callbacks can
		// run before the views are looked up; setNetState checks for null for that reason.
		initReceive();
		EventBus.getDefault().register(this);

		SwipeBackHelper.onCreate(this);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		setContentView(R.layout.activity_rebate);
		mIbBack = (ImageButton) findViewById(R.id.btn_seller_back);
		btnSearch = (Button) findViewById(R.id.btn_seller_search);
		etSearch = (EditText) findViewById(R.id.et_search);
		mRadioGroup=(RadioGroup) findViewById(R.id.radio_group);
		mNoScrollViewPager = (ViewPager) findViewById(R.id.no_scroll_view_pager);
		no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
		mRbTrip = (RadioButton) findViewById(R.id.seller_title_trip);
		mRbMall = (RadioButton) findViewById(R.id.seller_title_mall);
		mRbShop = (RadioButton) findViewById(R.id.seller_title_shop);
		//请求热门活动
		initHotActivity();
	}
	/**
	 * Titles the three radio buttons from the server's category list; the request is fired while
	 * the layout is still being set up, and the callback fills the buttons in later.
	 */
	private void initHotActivity(){
		((GetRequest)OkGo.get(WebApi.USER_GET_BIG_CLASS).tag(this)).execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				LogUtils.e(s);
				// 10200 is the success code; any other code leaves the buttons with the text from
				// the layout.
				if(WebApiUtils.getCode(s) == 10200){
					LzyResponse<RebateNameModel>  lzyResponse = WebApiUtils.getGson().fromJson(s,new TypeToken<LzyResponse<RebateNameModel>>(){
					}.getType());
					// At least three entries are needed to fill all three buttons; a shorter list,
					// including an empty one, falls back to the fixed default labels.
					if(lzyResponse.result.size() >= 3){
						mRbTrip.setText(lzyResponse.result.get(0).getName());
						mRbMall.setText(lzyResponse.result.get(1).getName());
						mRbShop.setText(lzyResponse.result.get(2).getName());
					}else{
						mRbTrip.setText("旅行积分");
						mRbMall.setText("商城积分");
						mRbShop.setText("品牌店铺");
					}
				}
			}
			@Override
			public void onError(Call call, Response response, Exception e) {
				// A failed request also shows the default labels, so the buttons never stay
				// unlabelled after an error.
				super.onError(call, response, e);
				mRbTrip.setText("旅行积分");
				mRbMall.setText("商城积分");
				mRbShop.setText("品牌店铺");
				LogUtils.e(e.toString());
			}
		});
	}
	/**
	 * Builds the pager from scratch: three new fragments, a new adapter and a new popup window.
	 * onNetConnect calls it again, so each call replaces the earlier objects.
	 */
	private void initData() {
		int pager =0;
		if(getIntent().hasExtra("page")){
			pager =	getIntent().getIntExtra("page", 0);
		}

		mainPagers = new ArrayList<BaseFragment>();
		mainPagers.add(new SellerTripFragment());
		mainPagers.add(new SellerMallFragment());
		mainPagers.add(new SellerShopFragment());

		FragmentManager fragmentManager = getSupportFragmentManager();
		mNoScrollViewPager.setAdapter(new RebateViewPager(fragmentManager));
		// With three pages, a limit of 2 keeps every page attached whichever one is shown.
		mNoScrollViewPager.setOffscreenPageLimit(2);

		// On a reconnect this resets checkPosition to the intent's page before onNetConnect's own
		// switch runs.
		checkPosition=pager;
		// A "page" extra outside 0 to 2 checks no button, and the pager stays on item 0.
		switch (pager) {
			case 0:
				mRadioGroup.check(R.id.seller_title_trip);
				mNoScrollViewPager.setCurrentItem(0, false);
				break;
			case 1:
				mRadioGroup.check(R.id.seller_title_mall);
				mNoScrollViewPager.setCurrentItem(1, false);
				break;
			case 2:
				mRadioGroup.check(R.id.seller_title_shop);
				mNoScrollViewPager.setCurrentItem(2, false);
				break;
		}

		initPopWindow();

	}
	/**
	 * Returns the prebuilt fragments from mainPagers instead of creating them per position, so
	 * getCount is always the list size, 3.
	 */
	class RebateViewPager extends FragmentStatePagerAdapter {
		public RebateViewPager(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mainPagers.get(position);
		}

		@Override
		public int getCount() {
			return mainPagers.size();
		}
	}

	private void setListener() {
		mIbBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Stores the button's view id, not a 0 to 2 index.
				checkPosition=checkedId;
				// Each branch also calls setCurrentPage(0) on its fragment. Because onPageSelected
				// checks the matching button, a swipe to a new page reaches this code too.
				switch (checkedId) {
					case R.id.seller_title_trip:
						mNoScrollViewPager.setCurrentItem(0, false);
						SellerTripFragment sellerTripFragment = (SellerTripFragment)mainPagers.get(0);
						sellerTripFragment.setCurrentPage(0);
						break;
					case R.id.seller_title_mall:
						mNoScrollViewPager.setCurrentItem(1, false);
						SellerMallFragment sellerMallFragment = (SellerMallFragment)mainPagers.get(1);
						sellerMallFragment.setCurrentPage(0);
						break;
					case R.id.seller_title_shop:
						mNoScrollViewPager.setCurrentItem(2, false);
						SellerShopFragment sellerShopFragment = (SellerShopFragment)mainPagers.get(2);
						sellerShopFragment.setCurrentPage(0);
						break;
				}
			}
		});

		// The search button and a tap on the field both open SearchActivity with the trimmed text
		// under "searchTxt", which may be empty.
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String searchTxt = etSearch.getText().toString().trim();
				Intent intent = new Intent();
				intent.setClass(RebateActivity.this,SearchActivity.class);
				intent.putExtra("searchTxt",searchTxt);
				startActivity(intent);
			}
		});
		etSearch.addTextChangedListener(mTextWatcher);
		etSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			String searchTxt = etSearch.getText().toString().trim();
			Intent intent = new Intent();
			intent.setClass(RebateActivity.this,SearchActivity.class);
			intent.putExtra("searchTxt",searchTxt);
			startActivity(intent);
			}
		});



		mNoScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int arg0) {
				// The pager and the radio group notify each other, but the loop ends:
				// RadioGroup.check ignores the id that is already checked, and ViewPager does not
				// re-select the page it is already on.
				checkPosition= arg0;
				switch (arg0) {
					case 0:
						mRadioGroup.check(R.id.seller_title_trip);
						// Swipe-back is enabled only on page 0; on pages 1 and 2 it is off so
						// horizontal swipes go to the pager. The second setSwipeSensitivity call
						// (1f) replaces the 0.5f set before it.
						SwipeBackHelper.getCurrentPage(RebateActivity.this)
								.setSwipeBackEnable( true )//Set whether can not be scrolled back
								.setSwipeSensitivity( 0.5f )//Finger sensitivity
								.setSwipeRelateEnable(true)//one 滑动时,当前页面是否随滑动而滑动
								.setSwipeSensitivity( 1f );
						break;
					case 1:
						SwipeBackHelper.getCurrentPage(RebateActivity.this)
								.setSwipeBackEnable( false )//Set whether can not be scrolled back
								.setSwipeSensitivity( 0.5f )//Finger sensitivity
								.setSwipeRelateEnable(false)//one 滑动时,当前页面是否随滑动而滑动
								.setSwipeSensitivity( 1f );

						mRadioGroup.check(R.id.seller_title_mall);
						break;
					case 2:
						SwipeBackHelper.getCurrentPage(RebateActivity.this)
								.setSwipeBackEnable( false )//Set whether can not be scrolled back
								.setSwipeSensitivity( 0.5f )//Finger sensitivity
								.setSwipeRelateEnable(false)//one 滑动时,当前页面是否随滑动而滑动
								.setSwipeSensitivity( 1f );
						mRadioGroup.check(R.id.seller_title_shop);
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});


	}
	private void initPopWindow() {
		resultList = new ArrayList<SearchResultModel>();
		View convertView = getLayoutInflater().inflate(R.layout.search_popwindow_item, null);
		// Example: on a 360dp-wide screen the popup is 259dp wide, converted to pixels.
		int width1 = Util.getScreenWid(this) - Util.dip2px(this, 101);
		// The popup is not focusable, so the EditText keeps focus and the keyboard while
		// suggestions are shown.
		popupwindow = new PopupWindow(convertView, width1, ViewGroup.LayoutParams.WRAP_CONTENT ,false);

		popupwindow.setOutsideTouchable(true);
		// INPUT_METHOD_NEEDED lets the popup sit alongside the soft keyboard instead of behind it.
		popupwindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(popupwindow!=null && popupwindow.isShowing()){
					popupwindow.dismiss();
				}
				return false;
			}
		});
		listview = (ListView) convertView.findViewById(R.id.search_popwindow_hint_content);
		// popListener is a field initialised when the activity is constructed, so it already
		// exists when it is passed in here.
		adapter = new PopAdapter(RebateActivity.this, R.layout.search_popwindow_listview_item, resultList, popListener,"");
		listview.setFocusable(true);
		listview.setFocusableInTouchMode(true);

		listview.setAdapter(adapter);

	}
	// item点击事件的监听器
	private PopAdapterCallbackListener popListener =new PopAdapterCallbackListener() {

		@Override
		public void doPopClick(SearchResultModel searchKey) {
			// "islogin" defaults to false, so with no stored value the login path is taken. Both
			// paths pass the same site extras; the login intent also adds flag 4.
			if(!(SharedPreferencesUtil.getData(RebateActivity.this, "islogin", false))){
				Intent intent = new Intent();
				intent.putExtra("flag", 4);
				intent.putExtra("url", searchKey.getUrl());
				intent.putExtra("name", searchKey.getName());
				intent.putExtra("fan", searchKey.getMaxRebate());
				intent.putExtra("logo", searchKey.getLogoUrl());
				intent.putExtra("notice", searchKey.getNotice());
				intent.putExtra("webId", searchKey.getId());
				intent.setClass(RebateActivity.this,LoginActivity.class);
				startActivityForResult(intent, 0);
			}else{
				Intent intent = new Intent();
				intent.putExtra("url", searchKey.getUrl());
				intent.putExtra("name", searchKey.getName());
				intent.putExtra("fan", searchKey.getMaxRebate());
				intent.putExtra("logo", searchKey.getLogoUrl());
				intent.putExtra("notice", searchKey.getNotice());
				intent.putExtra("webId", searchKey.getId());
				intent.setClass(RebateActivity.this,WebViewActivity.class);
				startActivityForResult(intent, 0);
			}
		}
	};

	TextWatcher mTextWatcher = new TextWatcher(){

		@Override
		public void afterTextChanged (Editable arg0){


		}

		@Override
		public void beforeTextChanged (CharSequence arg0,int arg1, int arg2,int arg3){


		}

		@Override
		public void onTextChanged (CharSequence arg0,int arg1, int arg2,int arg3){

			String trim = arg0.toString().trim();
			if(trim.length()>0) {
				getPopData(trim);
			}
		}
	};
	/**
	 * Public and callable directly, so it checks again that the query is not blank before sending
	 * a request.
	 */
	public void getPopData(String search){
		try {
			// UTF-8 is a charset every Java platform must support, so the catch below is not
			// reached in practice.
			String strUTF8 = URLEncoder.encode(search, "UTF-8");
			if(!search.equals("")){
				if(!search.trim().equals("")){
					((GetRequest)OkGo.get(WebApi.WEB_SEARCH_WEBSITE).tag(this).params("_name",strUTF8)).execute(new StringCallback() {
						@Override
						public void onSuccess(String s, Call call, Response response) {
							// 显示下拉列表
							if (!popupwindow.isShowing()) {
								// The popup is shown before the response is parsed, 23dp left of
								// and 2dp above the field's lower-left corner, so a reply without
								// code 10200 still shows it, but with an empty list.
								popupwindow.showAsDropDown(etSearch,0-Util.dip2px(RebateActivity.this, 23),0-Util.dip2px(RebateActivity.this, 2));
							}
							// Results from the previous query are removed first, even when the new
							// reply brings none.
							resultList.clear();
							adapter.notifyDataSetChanged();
							LogUtils.e(s);
							LzyResponse<SearchResultModel> lzyResponse = WebApiUtils.getGson().fromJson(s,new TypeToken<LzyResponse<SearchResultModel>>() {
							}.getType());
							if(lzyResponse.code==10200){
								if(lzyResponse.result.size()>0) {
										if (lzyResponse.result.size() > 0) {
											// Keeps an item only if no later item has the same id,
											// so the last copy of each id survives. Example: ids
											// A, B, A give B, A.
											for (int i = 0; i < lzyResponse.result.size(); i++) {
												boolean isHas = false;
												for (int j = i+1; j < lzyResponse.result.size(); j++) {
													if (lzyResponse.result.get(i).getId().equals(lzyResponse.result.get(j).getId())) {
														isHas = true;
														break;
													}
												}
												if (!isHas){
													resultList.add(lzyResponse.result.get(i));
												}
											}
										}
									// Highlights with the field's text at the moment the reply
									// arrives, which can differ from the query that produced it
									// when replies overlap.
									adapter.setSearchText(etSearch.getText().toString().trim());
									adapter.notifyDataSetChanged();
								}
							}
						}

						@Override
						public void onError(Call call, Response response, Exception e) {
							super.onError(call, response, e);
							LogUtils.e(e.toString());
						}
					});
				}
			}
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page named by the simple class name, "RebateActivity".
		MobclickAgent.onPageEnd(RebateActivity.class.getSimpleName());
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		SwipeBackHelper.onPostCreate(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//解除广播接收器
		unregisterReceiver(mReceiver);
		// Undoes the three registrations made in onCreate: receiver, EventBus and swipe-back.
		EventBus.getDefault().unregister(this);
		SwipeBackHelper.onDestroy(this);
	}
	//event更新网络监听
	public void onEventMainThread(NetEvent event) {
		// Runs on the main thread, so the banner's visibility can be changed directly here.
		setNetState(event.isNet());
	}

	public void setNetState(boolean netState){
		if(no_network_rl!=null){
			// The banner is visible only while offline; tapping it opens the system network
			// settings.
			no_network_rl.setVisibility(netState?View.GONE:View.VISIBLE);
			no_network_rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					NetUtils.startToSettings(RebateActivity.this);
				}
			});
		}
	}
	/**
	 * Set on the first disconnect and never cleared, so every later reconnect rebuilds the pages.
	 */
	private boolean netDisConnect=false;
	private void initReceive() {  
        mReceiver = new NetReceiver();  
        IntentFilter mFilter = new IntentFilter();  
        // Listens for the platform's connectivity-change broadcast; the receiver calls back with
        // onNetConnect or onNetDisConnect.
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");  
        registerReceiver(mReceiver, mFilter);  
        mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {  

            @Override  
            public void onNetConnect() {  
            	// A connect event with no disconnect seen before it does nothing, so startup does
            	// not build the pages a second time.
            	if(netDisConnect){
            		 // Rebuilds the pager and popup. Because the listeners are attached by now,
            		 // the radio checks made inside initData and below can also fire
            		 // onCheckedChanged and onPageSelected.
            		 initData();
                     switch (checkPosition) {
     				case 0:
     					mRadioGroup.check(R.id.seller_title_trip);
     					mNoScrollViewPager.setCurrentItem(0,false);
     					break;
     					
     				case 1:
     					mRadioGroup.check(R.id.seller_title_mall);
     					mNoScrollViewPager.setCurrentItem(1,false);
     					break;
     					
     				case 2:
     					mRadioGroup.check(R.id.seller_title_shop);
     					mNoScrollViewPager.setCurrentItem(2,false);
     					break;
     				}
            	}
            }  
            @Override  
            public void onNetDisConnect() {  
            	 netDisConnect=true;
            }  
        });  
          
    } 
}
