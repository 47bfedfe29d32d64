/*
 * Lists winning records from the treasure service in a RecyclerView and shows the winning codes
 * for one record on request. initData creates the TreasureAwardHandler first; setRecyclerView then
 * configures the list and sends the record request. That reply is posted as code 1, parsed by
 * parseJSON into listData and shown through a new adapter. Tapping an item's sub-view calls
 * getLuckNumber with that item's period and user IDs, and its reply comes back as code 2, after
 * which parseLuckNumber opens a TreasureDialog with the parsed codes. Both HTTP callbacks reach
 * the views only through mHandler.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.RecyclerView.adapter.TreasureMyAwardsAdapter;
import com.pelnelix.RecyclerView.bean.TreasureLuckNumberModel;
import com.pelnelix.RecyclerView.bean.TreasureMyAwardModel;
import com.pelnelix.RecyclerView.decoration.DividerItemDecoration;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.RecyclerView.view.TreasureDialog;
import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.utils.LogUtils;

import java.util.List;

public class TreasureAwardsPager extends BasePager {
    private RecyclerView mRecyclerView; //我的中奖记录
    private TreasureMyAwardsAdapter adapter; //中奖记录适配器
    private LinearLayoutManager layoutManager;
    /**
     * Parsed records in adapter order; getLuckNumber looks up the clicked position in this list.
     */
    private List<TreasureMyAwardModel> listData; //获取的数据
    private List<TreasureLuckNumberModel> luckData;
    private TextView mNoTip; //提示
    private TreasureAwardHandler mHandler;
    private TreasureDialog dialog;//夺宝弹框

    public TreasureAwardsPager(Activity activity) {
        super(activity);
    }

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pager_treasure_record, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_my_record);
        mNoTip = (TextView) view.findViewById(R.id.tv_no_tip);
        return view;
    }

    @Override
    public void initData() {
        // The handler must exist before setRecyclerView sends the request, because the HTTP
        // callback posts to it.
        mHandler = new TreasureAwardHandler();
        setRecyclerView(LinearLayoutManager.VERTICAL);
    }

    /**
     * 设置RecyclerView的类型和方向
     */
    public void setRecyclerView(int oritation) {
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mActivity);
        // Any value other than HORIZONTAL or VERTICAL leaves LinearLayoutManager's default
        // vertical orientation.
        switch (oritation) {
            case LinearLayoutManager.HORIZONTAL:
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                break;
            case LinearLayoutManager.VERTICAL:
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                break;
        }
        mRecyclerView.setLayoutManager(layoutManager);
        // The request runs asynchronously; the adapter is set only later, when code 1 arrives.
        getData();
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The divider receives the same orientation value that was passed in.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, oritation));
    }

    /**
     * 请求服务器获取数据
     */
    private void getData() {
        HttpUtil.sendHttpRequest(IDatas.WebService.WEB_GET_IDIANAUSER_BUY_LOTTERYED, new HttpCallbackListener() {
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


    /**
     * 返回期的中奖码
     *
     * @param jsonData
     */
    private void parseLuckNumber(String jsonData) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                new NullStringToEmptyAdapterFactory<TreasureLuckNumberModel>()).create();
        luckData = gson.fromJson(jsonData, new TypeToken<List<TreasureLuckNumberModel>>() {
        }.getType());
        // The parsed codes are kept in luckData and handed to the dialog together with the label
        // text '参与了'.
        dialog = new TreasureDialog(mActivity, luckData, "参与了");
        dialog.show();
    }

    private void parseJSON(String jsonData) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                new NullStringToEmptyAdapterFactory<TreasureMyAwardModel>()).create();
        listData = gson.fromJson(jsonData, new TypeToken<List<TreasureMyAwardModel>>() {
        }.getType());
        // An empty list shows the no-record tip, and the adapter is still set with the empty list.
        if (listData.size() < 1) {
            mNoTip.setVisibility(View.VISIBLE);
            mNoTip.setText("您还没有中奖记录");
        }
        adapter = new TreasureMyAwardsAdapter(mActivity, listData);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onItemSubViewClick(View view, int position) {
                // Only taps on an item's sub-view fetch winning codes; plain clicks and long
                // clicks do nothing.
                getLuckNumber(position); //获取中奖码
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 根据periodsID和userID获取中奖码
     */
    private void getLuckNumber(int position) {
        TreasureMyAwardModel model = listData.get(position);
        // Example: period 12 and user 7 give the endpoint followed by '?PeriodsID=12&UserId=7'.
        String address = IDatas.WebService.WEB_GET_INDIANA_LUCKEYNUM_BY_PERIODID_AND_USERID +
                "?PeriodsID=" + model.getPeriodsID() + "&UserId=" + model.getUserId();
        LogUtils.e("address" + address);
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

    /**
     * Dispatches on what: 1 carries the record-list JSON and 2 the winning-code JSON; any other
     * value is ignored.
     */
    private class TreasureAwardHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String returnData = (String) msg.obj;
                    parseJSON(returnData);
                    break;
                case 2:
                    String luckData = (String) msg.obj;
                    parseLuckNumber(luckData);
                    break;
            }
        }
    }


}
