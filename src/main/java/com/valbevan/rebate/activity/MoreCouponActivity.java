/*
 * Shows a grid of coupons filtered by a type id, with four tabs and a popup grid of further types.
 * onCreate registers a connectivity receiver and EventBus, builds the views and both popups, then
 * sends two HTTP requests: one for the type list and one for the coupons of type num. Each
 * callback parses JSON into shared fields and posts a message code to the handle Handler, which
 * refreshes the coupon adapter (1), shows an error toast (2) or fills the tabs and popup from the
 * types (3). Tab clicks and popup picks change num and send the coupon request again.
 */
package com.valbevan.rebate.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetReceiver.OnNetConnect;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.CouponHomeGridViewAdapter;
import com.valbevan.rebate.adapter.MoreCouponPopuAdapter;
import com.valbevan.rebate.model.CouponHomeModel;
import com.valbevan.rebate.model.CouponTypeModel;
import com.valbevan.rebate.utils.DensityUtils;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多优惠券
 * */
@SuppressLint("InflateParams")
public class MoreCouponActivity extends BaseActivity implements OnClickListener{
	
	private TextView textview1;
	private TextView textview2;
	private TextView textview3;
	private TextView textview4;
	private ImageView back;
	private ImageView coupon_more;
	private ImageView coupon_popu;
	private ImageView home_menu;
	private GridView popu_grid;
	private GridView grid_view;
	private View popu_view;
	private PopupWindow popuwindow;
	/**
	 * Created only when the type list arrives (message 3), so the tabs ignore clicks until then.
	 */
	private textview_listener Listener;
	private CouponHomeGridViewAdapter adapter;
	/**
	 * After message 3 this is a subList view starting at index 3 of the full type list. It backs
	 * the popup grid, and popup picks swap items inside it.
	 */
	private List<CouponTypeModel> list_type;
	/**
	 * Full type list from the server; indices 0 and 1 supply the ids for the second and third
	 * tabs.
	 */
	private List<CouponTypeModel> list_all;
	/**
	 * Type shown in the fourth tab; it starts as list_all index 2 and trades places with each
	 * popup pick.
	 */
	private CouponTypeModel type_Model=null;
	private handle handle;
	/**
	 * Type id sent as the typeId query parameter; the first tab uses 0.
	 */
	private int num = 0;
	private PopupWindow popu;
	//网络监听
		private NetReceiver mReceiver;
		private int enable = 100;
		private int disable = 100;
		private RelativeLayout no_network_rl;
		private ImageView coupon_home;
		private ImageView coupon_mine;
		private ImageView coupon_search;
		
	
	/**
	 * The adapter holds this same instance, so the parser refills it in place rather than
	 * replacing it.
	 */
	private List<CouponHomeModel> Gv_list = new ArrayList<CouponHomeModel>();
	//网络状态
	private boolean netDisConnect=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initReceive();// 系统广播接收器，监听新获得流量
		EventBus.getDefault().register(this);// 得到流量广播（自定义广播），网络恢复后进行初始化
		initview();
		initpopu();
		init_type_data();
		initdata();
	}
	
	/**
	 * Builds the full-screen popup hosting the type grid, over a semi-transparent black
	 * background. Dismissing it by any route restores the collapsed arrow icon.
	 */
	private void initpopu() {
		popuwindow = new PopupWindow();
		
		popu_view =LayoutInflater.from(this).inflate(R.layout.more_coupon_popuwindow, null);
		popu_grid = (GridView) popu_view.findViewById(R.id.more_coupon_gv_1);
		popuwindow.setContentView(popu_view);
		popuwindow.setWidth(LayoutParams.MATCH_PARENT);
		popuwindow.setHeight(LayoutParams.MATCH_PARENT);
		popuwindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popuwindow.setBackgroundDrawable(dw);
		popuwindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				coupon_popu.setVisibility(View.GONE);
				coupon_more.setVisibility(View.VISIBLE);
			}
		});
		
	}
	
	private void init_type_data() {
		// A new Message is created per request, and only one of its callbacks sends it: code 3
		// after the types are parsed, code 2 on error.
		HttpUtil.sendHttpRequest(IDatas.WebService.WEB_COUPON_TYPE, new HttpCallbackListener() {
			Message message = new Message();
			@Override
			public void onFinish(String response) {
				String json = HttpUtil.getResult(response);
				parseJSONWithJSONObject1(json);
				message.what = 3;
				handle.sendMessage(message);
			}

			@Override
			public void onError(Exception e) {
				message.what = 2;
				handle.sendMessage(message);
				e.printStackTrace();
			}
		});

		
	}

	private void initdata() {
		// The query is built from num, e.g. num 5 gives WEB_COUPON_BY_TYPE + "?typeId=5". A
		// success posts code 1 so the grid redraws.
		HttpUtil.sendHttpRequest(IDatas.WebService.WEB_COUPON_BY_TYPE+"?typeId="+num, new HttpCallbackListener() {
			Message message = new Message();
			@Override
			public void onFinish(String response) {
				String json = HttpUtil.getResult(response);
				parseJSONWithJSONObject(json);
				message.what = 1;
				handle.sendMessage(message);
			}

			@Override
			public void onError(Exception e) {
				message.what = 2;
				handle.sendMessage(message);
				e.printStackTrace();
			}
		});
	}
	/**
	 * Besides the page views, this builds the menu popup, with home, mine and search buttons
	 * routed to onClick. It also creates handle on the UI thread, so its messages are handled
	 * there.
	 */
	private void initview() {
		setContentView(R.layout.activity_more_coupon);
		home_menu = (ImageView) findViewById(R.id.coupon_seller_menu);
		home_menu.setOnClickListener(this);
		popu = new PopupWindow();
		popu_view = LayoutInflater.from(this).inflate(R.layout.coupon_seller_popu, null);
		coupon_home = (ImageView) popu_view.findViewById(R.id.coupon_seller_home);
		coupon_mine = (ImageView) popu_view.findViewById(R.id.coupon_seller_mine);
		coupon_search = (ImageView) popu_view.findViewById(R.id.coupon_seller_search);
		coupon_home.setOnClickListener(this);
		coupon_mine.setOnClickListener(this);
		coupon_search.setOnClickListener(this);
		popu.setContentView(popu_view);
		popu.setWidth(LayoutParams.WRAP_CONTENT);
		popu.setHeight(LayoutParams.WRAP_CONTENT);
		popu.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popu.setBackgroundDrawable(dw);
		handle = new handle();
		textview1 = (TextView) findViewById(R.id.More_coupon_textview1);
		textview1.setSelected(true);
		textview2 = (TextView) findViewById(R.id.More_coupon_textview2);
		textview3 = (TextView) findViewById(R.id.More_coupon_textview3);
		textview4 = (TextView) findViewById(R.id.More_coupon_textview4);
		back = (ImageView) findViewById(R.id.coupon_more_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		coupon_more = (ImageView) findViewById(R.id.more_coupon_more);
		coupon_popu = (ImageView) findViewById(R.id.more_coupon_popu);
		coupon_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Anchors the type popup below the first tab and swaps the arrow icons. The
				// popup's dismiss listener swaps them back.
				popuwindow.showAsDropDown(textview1);
				coupon_more.setVisibility(View.GONE);
				coupon_popu.setVisibility(View.VISIBLE);
			}
		});
		grid_view = (GridView) findViewById(R.id.more_coupon_gv);//gridView 控件
		adapter = new CouponHomeGridViewAdapter(Gv_list, MoreCouponActivity.this,null);
		grid_view.setAdapter(adapter);
		no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
		
	}
	/**
	 * Clearing and then adding keeps the list instance that the adapter was given, so
	 * notifyDataSetChanged shows the new data.
	 */
	private void parseJSONWithJSONObject(String jsonData) {
		Gson gson = new GsonBuilder()
				.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<CouponHomeModel>())
				.create();
		List<CouponHomeModel> list = new ArrayList<CouponHomeModel>();
		list = gson.fromJson(jsonData,new TypeToken<List<CouponHomeModel>>() {}.getType());
		Gv_list.clear();
		Gv_list.addAll(list);
	}
	private void parseJSONWithJSONObject1(String jsonData) {
		Gson gson = new GsonBuilder()
				.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<CouponTypeModel>())
				.create();
		list_type = new ArrayList<>();
		// The parsed list replaces the empty list assigned on the line before.
		list_type = gson.fromJson(jsonData,new TypeToken<List<CouponTypeModel>>() {}.getType());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.coupon_seller_menu:
			// Opens the menu popup 100 px to the right of the menu icon and 11 dp upward,
			// converted to pixels by dp2px.
			popu.showAsDropDown(home_menu, 100, DensityUtils.dp2px(this, -11));
			break;
		case R.id.coupon_seller_home:
			popu.dismiss();
			finish();
			break;
		case R.id.coupon_seller_mine:
			popu.dismiss();
			Intent intent1 = new Intent();
			intent1.setClass(this, CouponMyActivity.class);
			startActivity(intent1);
			break;
		case R.id.coupon_seller_search:
			popu.dismiss();
			Intent intent2 = new Intent();
			// Passes type 1 to SearchActivity.
			intent2.putExtra("type", 1);
			intent2.setClass(this, SearchActivity.class);
			startActivity(intent2);
			break;
		}
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes both registrations made at the start of onCreate.
		unregisterReceiver(mReceiver);
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Handles the results of the network requests on the main thread.
	 */
	public class handle extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				break;
			case 2:

				Toast.makeText(MoreCouponActivity.this, "网络错误",Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// Needs at least three types. Titles at indices 0, 1 and 2 go to tabs 2, 3 and 4,
				// and tab 1 keeps its layout text.
				textview2.setText(list_type.get(0).getTitle());
				textview3.setText(list_type.get(1).getTitle());
				textview4.setText(list_type.get(2).getTitle());
				Listener = new textview_listener();
				textview1.setOnClickListener(Listener);
				textview2.setOnClickListener(Listener);
				textview3.setOnClickListener(Listener);
				textview4.setOnClickListener(Listener);
				list_all = list_type;
				// subList returns a view backed by list_all, so the later remove and add also
				// change list_all from index 3 on. For example, 7 types leave 4 in the popup
				// (indices 3–6).
				list_type = list_type.subList(3, list_type.size());
				popu_grid.setAdapter(new MoreCouponPopuAdapter(list_type, MoreCouponActivity.this));
				type_Model = list_all.get(2);
				popu_grid.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Swaps the picked type with the one in the fourth tab. If tab 4 shows C
						// and the user picks E at position 1, position 1 now holds C and tab 4
						// shows E. The item now at that position is then the only one marked
						// selected.
						CouponTypeModel Model = list_type.get(position);
						list_type.remove(position);
						list_type.add(position, type_Model);
						type_Model = Model;
						for (int i = 0; i < list_type.size(); i++) {
							CouponTypeModel OtherModel = list_type.get(i);
							if (i == position) {
								OtherModel.setSelect(true);
							} else {
								OtherModel.setSelect(false);
							}
						}
						textview4.setText(type_Model.getTitle().toString());
						textview1.setSelected(false);
						textview2.setSelected(false);
						textview3.setSelected(false);
						textview4.setSelected(true);
						// Loads coupons for the type just moved into the fourth tab, then closes
						// the popup.
						num = type_Model.getId();
								initdata();
						popuwindow.dismiss();
					}
				});
			}
		}
	}
	
	public class textview_listener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Each tab sets num from its own source and reloads: tab 1 uses 0, tabs 2 and 3 use
			// list_all ids 0 and 1, and tab 4 uses type_Model.
			switch (v.getId()) {
			case R.id.More_coupon_textview1:
				num = 0;
				initdata();
				textview1.setSelected(true);
				textview2.setSelected(false);
				textview3.setSelected(false);
				textview4.setSelected(false);
				break;
			case R.id.More_coupon_textview2:
				num = list_all.get(0).getId();
				initdata();
				textview2.setSelected(true);
				textview1.setSelected(false);
				textview3.setSelected(false);
				textview4.setSelected(false);
				break;
			case R.id.More_coupon_textview3:
				num = list_all.get(1).getId();
				initdata();
				textview2.setSelected(false);
				textview1.setSelected(false);
				textview3.setSelected(true);
				textview4.setSelected(false);
				break;
			case R.id.More_coupon_textview4: {
				num = type_Model.getId();
				initdata();
				textview2.setSelected(false);
				textview1.setSelected(false);
				textview3.setSelected(false);
				textview4.setSelected(true);
				break;
			}
			}
		}
	}
	/**
	 * 
	 *         网络事件通知
	 * 
	 */
	public void onEventMainThread(NetEvent event) {
		// EventBus calls methods named onEventMainThread on the main thread, so the views can be
		// changed here directly.
		setNetState(event.isNet());
	}

	@SuppressWarnings("deprecation")
	public void setNetState(boolean netState) {
		// Guards against an event arriving before initview has bound the banner. The banner shows
		// while there is no connection and hides once the state is connected.
		if (null != no_network_rl) {
			if (netState) {
				no_network_rl.setVisibility(View.GONE);
			} else {
				no_network_rl.setVisibility(View.VISIBLE);
			}
			// The click listener is set again on each event; tapping the banner opens the system
			// network settings through NetUtils.
			no_network_rl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NetUtils.startToSettings(MoreCouponActivity.this);
				}
			});
		}
	}
	/**
	 * 
	 *         初始化网络监听
	 * 
	 */
	private void initReceive() {
		// Listens for the system CONNECTIVITY_ACTION broadcast, and NetReceiver reports connect or
		// disconnect through the callbacks set below.
		mReceiver = new NetReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
		mReceiver.setOnNetConnect(new OnNetConnect() {

			@Override
			public void onNetConnect() {// 连接后获取数据
				// Reloads only after a disconnect has been seen, so a connect callback with no
				// prior disconnect does not repeat the requests onCreate already sent.
				if (netDisConnect) {
					init_type_data();
					initdata();
				}

			}

			@Override
			public void onNetDisConnect() {
				netDisConnect = true;
			}
		});
	}

}
