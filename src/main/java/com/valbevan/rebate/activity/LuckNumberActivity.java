/*
 * Shows the lucky numbers one user holds for one draw period. The period and user IDs come from
 * the launching Intent and are put into a query URL; the HTTP response passes through
 * LuckNumHandler to parseLuckNumber, which fills a three-column grid and a participation count.
 * initView must run before initData, because the request started there posts its result to
 * mHandler. A title-bar popup offers going home, which returns RESULT_OK to the caller, or opening
 * MyTreasureActivity, and both choices finish this screen.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.RecyclerView.adapter.TreasureDialogAdapter;
import com.pelnelix.RecyclerView.bean.TreasureLuckNumberModel;
import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.DensityUtils;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.utils.LogUtils;

import java.util.List;

public class LuckNumberActivity extends BaseActivity implements View.OnClickListener {

	private ImageTitleBar mTitle; // 标题
	private TextView mJoinNumber;
	private RecyclerView mRecyclerView;
	private PopupWindow popu; //弹出菜单
	private View popu_view;
	private ImageView coupon_home;
	private ImageView coupon_mine;
	private ImageView coupon_search;
	private LuckNumHandler mHandler;
	
	@Override
	protected void onCreate(@Nullable Bundle arg0) {
		super.onCreate(arg0);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		setContentView(R.layout.activity_luck_number);
		mTitle = (ImageTitleBar) findViewById(R.id.luck_num_title);
		mJoinNumber = (TextView) findViewById(R.id.tv_join_number);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_content);
		// The handler is created here, on the main thread, so it is bound to that thread's looper
		// and parseLuckNumber runs where views may be touched. It must exist before getLuckNumber
		// runs in initData.
		mHandler = new LuckNumHandler();
		
	}

	private void initData() {
		//弹出窗
		popu = new PopupWindow();
		popu_view = LayoutInflater.from(this).inflate(R.layout.coupon_seller_popu, null);
		coupon_home = (ImageView) popu_view.findViewById(R.id.coupon_seller_home);
		coupon_mine = (ImageView) popu_view.findViewById(R.id.coupon_seller_mine);
		coupon_search = (ImageView) popu_view.findViewById(R.id.coupon_seller_search);
		// Only the search entry is hidden; home and mine both get listeners in setListener.
		coupon_search.setVisibility(View.GONE);
		popu.setContentView(popu_view);
		popu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popu.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popu.setBackgroundDrawable(dw);
		
		// Three columns, vertical scrolling, not reversed.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(gridLayoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		
		getLuckNumber();
		
	}
	
	/**
	 * 
	  * @Title: getLuckNumber 
	  * @Description: 根据期数ID和用户的ID获取中奖号码
	  * @return void 
	 */
	private void getLuckNumber() {
		// A missing PeriodsID becomes -1, and a missing UserId becomes null, which string
		// concatenation writes as "null". Example: PeriodsID 12 and UserId "u7" give
		// ...?PeriodsID=12&UserId=u7, with the values appended as-is.
		int periodsID = this.getIntent().getIntExtra("PeriodsID", -1); //期数ID
		String UserId = this.getIntent().getStringExtra("UserId"); //用户ID
		String address = IDatas.WebService.WEB_GET_INDIANA_LUCKEYNUM_BY_PERIODID_AND_USERID + "?PeriodsID=" + periodsID + "&UserId=" + UserId;
		LogUtils.e("address" + address);
		HttpUtil.sendHttpRequest(address, new HttpCallbackListener() {
			
			@Override
			public void onFinish(String response) {
				// The response is sent to mHandler with what = 1 instead of being parsed here, so
				// parsing and view updates run on the handler's thread.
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
            	popu.showAsDropDown(mTitle.getRightImage(), 0, DensityUtils.dp2px(LuckNumberActivity.this, -11));
            }
        });
		
		coupon_home.setOnClickListener(this);
		coupon_mine.setOnClickListener(this);
	}
	
	// 解析幸运号码并显示
	private void parseLuckNumber(String jsonData) {
		// A malformed response is logged and dropped. A null result also returns early, and either
		// case leaves the count text and the grid unchanged.
		Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<TreasureLuckNumberModel>()).create();
		List<TreasureLuckNumberModel> luckData;
		try {
			luckData = gson.fromJson(jsonData, new TypeToken<List<TreasureLuckNumberModel>>() {}.getType());
		} catch (JsonParseException e) {
			LogUtils.e("parseLuckNumber" + e.getMessage());
			return;
		}
		if (luckData == null) {
			return;
		}
		
		// The count is the number of list entries; for example, three entries give
		// 本期共参与了3人次，幸运码为:. The adapter receives the same list.
		StringBuilder builder = new StringBuilder("本期共参与了");
		builder.append(luckData.size()).append("人次，幸运码为:");
		mJoinNumber.setText(builder.toString());
		
		TreasureDialogAdapter adapter = new TreasureDialogAdapter(this, luckData);
		mRecyclerView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishing with RESULT_OK and an empty Intent lets the caller react. GetTreasureActivity,
		// for one, switches to its in-progress tab when request code 1 comes back with RESULT_OK.
		case R.id.coupon_seller_home:
			popu.dismiss();
			Intent intent = new Intent();
			this.setResult(RESULT_OK, intent);
			this.finish();
			break;
		// As in GetTreasureActivity's menu, opening MyTreasureActivity also finishes this screen.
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
	 * A non-static inner class, so handleMessage can call the activity's parseLuckNumber; only
	 * what = 1 is handled.
	 */
	private class LuckNumHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				parseLuckNumber((String) msg.obj); //解析幸运号码
				break;

			default:
				break;
			}
		}
	}

}
