/*
 * Lists earlier winning periods of one goods item and opens LuckNumberActivity for a tapped row.
 * initData creates the Handler, then setRecyclerView sets up the vertical list and requests the
 * past awards by goodsID. The HTTP callback logs the response and posts it to mHandler with code
 * 1. parseJSON replaces listData, shows a tip when it is empty, and binds a new adapter whose
 * sub-view click reads the row at the tapped position from listData.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.RecyclerView.adapter.TreasurePreAwardAdapter;
import com.pelnelix.RecyclerView.bean.TreasurePreAwardModel;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.RecyclerView.view.ScrollRecyclerView;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.LuckNumberActivity;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TreasurePreAwardPager extends BasePager {
    private TreasurePreAwardHandler mHandler;

    private TreasurePreAwardAdapter adapter;//商品之前获奖分类适配器
    private ScrollRecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private TextView mNoTip;
    private int periodsID = -1;
    private int goodsID = -1;
    /**
     * The same list the adapter shows, so click positions index into it directly.
     */
    private List<TreasurePreAwardModel> listData = new ArrayList<TreasurePreAwardModel>();

    public TreasurePreAwardPager(Activity activity, int periodsId, int goodsId) {
        super(activity);
        periodsID = periodsId;
        goodsID = goodsId;
    }

    /**
     * 初始化视图
     */
    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pager_treasure_pre_award, null);
        mNoTip = (TextView) view.findViewById(R.id.tv_no_tip);
        mRecyclerView = (ScrollRecyclerView) view.findViewById(R.id.rv_treasure_pre_award);
        return view;
    }

    /**
     * 初始化数据（创建Handler和设置监听器）
     */
    @Override
    public void initData() {
        // Created before setRecyclerView starts the request, since the callback posts to this
        // handler.
        mHandler = new TreasurePreAwardHandler();

        setRecyclerView(LinearLayoutManager.VERTICAL);
        setListener();
    }

    /**
     * 设置监听器
     */
    private void setListener() {
    }

    /**
     * 设置水平/垂直滚动RecyclerView
     *
     * @param oritation
     */
    public void setRecyclerView(int oritation) {

        mRecyclerView.setHasFixedSize(true);
        //LinearLayoutManager线性布局管理器
        layoutManager = new LinearLayoutManager(mActivity);
        //设置水平/垂直滚动
        switch (oritation) {
            // Any other orientation value keeps the manager's default vertical orientation.
            case LinearLayoutManager.HORIZONTAL:
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                break;
            case LinearLayoutManager.VERTICAL:
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                break;
        }
        mRecyclerView.setLayoutManager(layoutManager);
        // Parsing happens later through mHandler, after the animator below is set.
        getPreData();
        //设置RecyclerView的布局管理
        mRecyclerView.setLayoutManager(layoutManager);
        //设置item的动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void getPreData() {
        //前期获奖
        String address = IDatas.WebService.WEB_GET_INDIANA_AWORDED_BY_GOODSID + "?GoodsId=" + goodsID;
        // The query key is spelled GoodsId here; for goodsID 7 the address ends in ?GoodsId=7.
        LogUtils.e("address" + address);
        //获取前期的获奖情况
        HttpUtil.sendHttpRequest(address, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                LogUtils.e("response" + response);
                Message message = new Message();
                // Code 1 routes the text to parseJSON.
                message.what = 1;
                message.obj = response.toString();
                mHandler.sendMessage(message);
            }

            // Errors post nothing, so neither list nor tip changes.
            @Override
            public void onError(Exception e) {
                //网络错误时不处理
            }
        });
    }

    private void parseJSON(String jsonData) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<TreasurePreAwardModel>()).create();
        listData = gson.fromJson(jsonData, new TypeToken<List<TreasurePreAwardModel>>() {
        }.getType());

        // An empty list still gets an adapter; the tip just explains why there are no rows.
        if (listData.size() < 1) {
            mNoTip.setVisibility(View.VISIBLE);
            mNoTip.setText("该商品还是第一期哦,快来一起抢吧~");

        }
        adapter = new TreasurePreAwardAdapter(mActivity, listData);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {//点击Item监听

            }

            @Override
            public void onItemLongClick(View v, int position) {//长按Item监听

            }

            @Override
            public void onItemSubViewClick(View v, int position) {//点击Item中子View监听
                // Each row carries its own period and winner, so the activity opens the numbers
                // for that past period rather than for this pager's period.
                Intent intent = new Intent(mActivity, LuckNumberActivity.class);
                // PeriodsID and UserId are the tapped row's: the period that user won. Both keys
                // must match what LuckNumberActivity reads.
                intent.putExtra("PeriodsID", listData.get(position).getPeriodsID());
                intent.putExtra("UserId", listData.get(position).getUserId());
                // startActivityForResult is called on the host Activity with request code 1, so
                // any result is delivered to that Activity, not to this pager.
                mActivity.startActivityForResult(intent, 1);
            }
        });
        //设置Adapter
        mRecyclerView.setAdapter(adapter);
    }




    private class TreasurePreAwardHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 1 is handled; other codes are ignored.
            switch (msg.what) {
                case 1:
                    parseJSON((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
