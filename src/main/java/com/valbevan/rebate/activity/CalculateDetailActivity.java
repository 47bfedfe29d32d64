/*
 * Shows the calculation details for one period. It reads the "PeriodsID" extra and sends two HTTP
 * requests. Each response is posted to mHandler as a Message with code 1 or 2, so parsing and view
 * updates run on the main thread. parseCalcu fills the number labels and keeps the first
 * CalculateModel in model, which the lottery-query click needs. parseLast builds the list adapter.
 * onCreate must call initView before initData, because initData uses the views it finds, and
 * setListener needs the popup icons that initData inflates.
 */
package com.valbevan.rebate.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.RecyclerView.adapter.TreasureLastAdapter;
import com.pelnelix.RecyclerView.bean.TreasureLastModel;
import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.CalculateModel;
import com.valbevan.rebate.utils.DensityUtils;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.utils.LogUtils;

import java.util.List;

/**
 * Handles clicks for the two popup icons and two labels itself, telling them apart by view id in
 * onClick.
 */
public class CalculateDetailActivity extends BaseActivity implements View.OnClickListener{

    private ImageTitleBar mTitle;
    private TextView mTvNumberA;
    private TextView mTvNumberB;
    private TextView mTvWardNumber;
    private TextView mTvJoinPerson;
    private TextView mTvCacluResult;
    private TextView mTvLastRecord;
    private TextView mTvQueryLottery;
    private RecyclerView mRecyclerView;
    private FrameLayout mFlLastRecord;

    private PopupWindow popu;
    private View popu_view;
    private ImageView coupon_home;
    private ImageView coupon_mine;
    private ImageView coupon_search;

    /**
     * Stays null until parseCalcu receives a non-empty list, so the query click checks it before
     * use.
     */
    private CalculateModel model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setListener();
    }

    private void initView(){
        setContentView(R.layout.activity_calculate_detail);
        mTitle = (ImageTitleBar) findViewById(R.id.calcu_detail_title);
        mTvNumberA = (TextView) findViewById(R.id.tv_number_a);
        mTvNumberB = (TextView) findViewById(R.id.tv_number_b);
        mTvWardNumber = (TextView) findViewById(R.id.tv_ward_number);
        mTvJoinPerson = (TextView) findViewById(R.id.tv_join_person);
        mTvCacluResult = (TextView) findViewById(R.id.tv_calcu_result);
        mTvLastRecord = (TextView) findViewById(R.id.tv_last_record);
        mTvQueryLottery = (TextView) findViewById(R.id.tv_query_lottery);
        mRecyclerView = (RecyclerView) findViewById(R.id.rec_last_ten_record);
        mFlLastRecord = (FrameLayout) findViewById(R.id.fl_last_record);
    }

    private void initData(){
        popu = new PopupWindow();
        // Inflated with no parent; the popup's own WRAP_CONTENT width and height size it instead.
        popu_view = LayoutInflater.from(this).inflate(R.layout.coupon_seller_popu, null);
        coupon_home = (ImageView) popu_view.findViewById(R.id.coupon_seller_home);
        coupon_mine = (ImageView) popu_view.findViewById(R.id.coupon_seller_mine);
        coupon_search = (ImageView) popu_view.findViewById(R.id.coupon_seller_search);
        // The search icon is hidden on this screen, so only home and mine get click listeners.
        coupon_search.setVisibility(View.GONE);
        popu.setContentView(popu_view);
        popu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popu.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popu.setBackgroundDrawable(dw);

        // The record list starts hidden, and each tap on tv_last_record flips it between GONE and
        // VISIBLE.
        mFlLastRecord.setVisibility(View.GONE);

        //添加布局管理器 RecyclerView.VERTICAL 竖直排列  RecyclerView.HORIZONTAL水平排列
        LinearLayoutManager manager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Both requests go out back to back, and their responses may arrive in either order
        // because each uses its own message code.
        getCalcuData();
        getLastRecord();
    }

    private void getCalcuData() {
        // With no extra the id is -1, and it is still sent as PeriodsID=-1.
        int periodsID = getIntent().getIntExtra("PeriodsID",-1);
        String address = IDatas.WebService.WEB_GET_INDIANA_CALCULATE_NUM + "?PeriodsID=" + periodsID;
        LogUtils.e("address" + address);
        HttpUtil.sendHttpRequest(address, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                // Code 1 sends the raw body to parseCalcu. onError posts nothing, so a failed
                // request leaves the views as the layout set them.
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

    private void getLastRecord() {
        int periodsID = getIntent().getIntExtra("PeriodsID",-1);
        String address = IDatas.WebService.WEB_GET_INDIANA_LAST_RECORD + "?PeriodsID=" + periodsID;
        LogUtils.e("address" + address);
        HttpUtil.sendHttpRequest(address, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                Message message = new Message();
                // Code 2 sends the body to parseLast.
                message.what = 2;
                message.obj = response.toString();
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    private void setListener(){
        mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        mTitle.setOnRightClickListener(new ImageTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Anchors the popup under the title bar's right image, shifted up by 11 dp after
                // converting that to pixels.
                popu.showAsDropDown(mTitle.getRightImage(), 0, DensityUtils.dp2px(CalculateDetailActivity.this,-11));
            }
        });

        coupon_home.setOnClickListener(this);
        coupon_mine.setOnClickListener(this);
        mTvLastRecord.setOnClickListener(this);
        mTvQueryLottery.setOnClickListener(this);
    }

    /**
     * A Handler built with no Looper argument binds to the thread that creates the activity, and
     * it ignores message codes other than 1 and 2.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    parseCalcu((String) msg.obj);
                    break;
                case 2:
                    parseLast((String) msg.obj);
                    break;
            }
        }
    };

    private void parseCalcu(String jsonData) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<CalculateModel>()).create();
        List<CalculateModel> calcuData;
        try {
            // Expects a JSON array. Malformed JSON is logged and returns early, and a null result,
            // such as from an empty body, also returns.
            calcuData = gson.fromJson(jsonData, new TypeToken<List<CalculateModel>>() {}.getType());
        } catch (JsonParseException e) {
            LogUtils.e("parseCalcu" + e.getMessage());
            return;
        }
        if (calcuData == null) {
            return;
        }
        // Only the first element is used, so an empty array leaves model null and the labels
        // unchanged.
        if (calcuData.size() > 0){
            model = calcuData.get(0);
            // The lottery number fills both the winning-number label and the result label.
            mTvWardNumber.setText("本期中奖号码:" + model.getLotteryNum());
            mTvNumberA.setText("=" + model.getNumA());
            mTvNumberB.setText("=" + model.getNumB());
            mTvJoinPerson.setText("参与人次=" + model.getTotalCount());
            mTvCacluResult.setText("计算结果:" + model.getLotteryNum());
        }
    }

    private void parseLast(String jsonData) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<TreasureLastModel>()).create();
        List<TreasureLastModel> lastData;
        try {
            lastData = gson.fromJson(jsonData, new TypeToken<List<TreasureLastModel>>() {}.getType());
        } catch (JsonParseException e) {
            LogUtils.e("parseLast" + e.getMessage());
            return;
        }
        if (lastData == null) {
            return;
        }
        // Each response installs a new adapter in place of any earlier one, and an empty array
        // shows an empty list.
        TreasureLastAdapter adapter = new TreasureLastAdapter(this, lastData);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.coupon_seller_home:
                popu.dismiss();
                Intent intent = new Intent();
                // Hands RESULT_OK back to the caller with an empty intent before closing.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.coupon_seller_mine:
                popu.dismiss();
                // Opens MyTreasureActivity and closes this screen, so back does not return here.
                startActivity(new Intent(this,MyTreasureActivity.class));
                finish();
                break;
            case R.id.tv_last_record:
                mFlLastRecord.setVisibility(mFlLastRecord.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
            case R.id.tv_query_lottery:
                // Before the calculation response has arrived there is no search URL, so the tap
                // does nothing.
                if (model == null) {
                    break;
                }
                Intent webview = new Intent();
                // WebViewActivity receives the page URL, its title and fooder=false.
                webview.putExtra("url",model.getSearchUrl());
                webview.putExtra("name","福彩3D历史开奖");
                webview.putExtra("fooder",false);
                webview.setClass(this, WebViewActivity.class);
                startActivity(webview);
                break;
        }
    }
}
