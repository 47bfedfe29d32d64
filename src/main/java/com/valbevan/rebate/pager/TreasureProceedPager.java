/*
 * Loads a list of in-progress draws from the server, then fetches the server's clock and shows
 * each item with a countdown measured against that clock. Two HTTP requests run in a fixed chain.
 * The list response goes through the handler as message 1, and parsing it starts the server-time
 * request. That reply comes back as message 2 and builds the adapter. All parsing and view work
 * happens in the handler rather than in the HTTP callbacks.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.RecyclerView.adapter.TreasureProceedAdapter;
import com.pelnelix.RecyclerView.bean.TreasureProceedModel;
import com.pelnelix.RecyclerView.decoration.DividerItemDecoration;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.myutils.date.DateUtil;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.TreasureDetailActivity;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Pager page that lists draws still in progress and opens the detail screen for a tapped item.
 */
public class TreasureProceedPager extends BasePager {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;

    private TreasureProceedAdapter adapter;
    /**
     * Replaced as a whole by the Gson result in parseJSONWithJSONObject, so the initial empty list
     * is only what the click listener and checkCurrentTime see before the first response.
     */
    List<TreasureProceedModel> listData = new ArrayList<>();
    /**
     * Created in initData before any request is sent, because both HTTP callbacks post to it.
     */
    private TreasureProceedHandler mHandler;
    /**
     * Loading dialog opened by showProgress, then closed when the list is parsed or when the list
     * request fails.
     */
    private ViewProgressDialog pd;

    public TreasureProceedPager(Activity activity) {
        super(activity);
    }

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pager_treasure_proceed, null);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_get_treasure);
        return view;
    }

    @Override
    public void initData() {
        mHandler = new TreasureProceedHandler();

        // LinearLayoutManager.VERTICAL is 1, so this gives a vertical list with a matching divider
        // orientation.
        setRecyclerView(1);
        setListener();
    }

    private void setListener() {

    }

    public void setRecyclerView(int oritation) {
        // 这句话是为了，避免RecyclerView.setAdapter()时，重新计算内部元素的测量值，
        // 因为知道Recycler的大小不会被它的内容改变，因此设置这个选项可以提高性能
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mActivity);
        // 设置方向
        switch (oritation) {
            case LinearLayoutManager.HORIZONTAL:
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                break;
            case LinearLayoutManager.VERTICAL:
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                break;
            default:
                break;
        }
        // 设置布局管理器
        mRecyclerView.setLayoutManager(layoutManager);
        // Starts the list-then-server-time chain; the adapter is attached only later, in
        // checkCurrentTime.
        getTreasureProceedData();

        // 设置布局管理器
        mRecyclerView.setLayoutManager(layoutManager);
        // 设置Item增加、移除动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 添加自定义分割线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, oritation));

    }

    /**
     * Cancels any dialog still open before creating the new one, so repeated calls leave one
     * dialog on screen; resID is a string resource for the dialog text.
     */
    public void showProgress(int resID, boolean canBack) {
        if (pd != null)
            pd.cancel();
        pd = new ViewProgressDialog(mActivity, mActivity.getResources().getString(resID));
        pd.show();
    }

    /**
     * Requests the draw list with the loading dialog open; the raw response is handed on unparsed.
     */
    public void getTreasureProceedData() {
        showProgress(R.string.progressdialog_loading, false);
        HttpUtil.sendHttpRequest(IDatas.WebService.WEB_GET_INDIANA_GOODS_LIST, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                // what = 1 routes the response to parseJSONWithJSONObject in
                // TreasureProceedHandler.
                Message message = new Message();
                message.what = 1;
                message.obj = response.toString();
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                // Only the dialog is closed here; nothing is shown in the list.
                if (pd != null)
                    pd.dismiss();
            }
        });
    }

    /**
     * Turns the server time into a clock offset and per-item countdowns, then builds the adapter
     * from them. If the server reads 10:00:05 while the device reads 10:00:00, offsetTime is 5000
     * ms.
     */
    private void checkCurrentTime(long serviceTime) {
        long offsetTime = serviceTime - System.currentTimeMillis();
        Date date;
        for (TreasureProceedModel data : listData) {
            // Items without a lottery date get -1 for both countdown and end time and skip date
            // parsing.
            if (data.getLotteryDate() == null || "".equals(data.getLotteryDate())) {
                data.setCountdown(-1);
                data.setEndTime(-1);
                continue;
            }
            date = DateUtil.getDateByFormat(data.getLotteryDate(), "yyyy-MM-dd HH:mm:ss");
            // A lottery date of 10:05:00 against a server time of 10:00:00 gives a countdown of
            // 300000 ms; the end time is the absolute lottery time in millis.
            data.setCountdown(date.getTime() - serviceTime);
            data.setEndTime(date.getTime());

        }
        // The adapter gets the offset so it can correct the device clock while counting down.
        adapter = new TreasureProceedAdapter(mActivity, listData, offsetTime);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the tapped item's identifiers and the same clock offset to the detail
                // screen; the sub-view click below sends identical extras.
                Intent intent = new Intent(mActivity, TreasureDetailActivity.class);
                intent.putExtra("Lotterying", listData.get(position).getLotterying());
                intent.putExtra("PeriodsID", listData.get(position).getPeriodsID());
                intent.putExtra("GoodsName", listData.get(position).getGoodsName());
                intent.putExtra("GoodsID", listData.get(position).getGoodsid());
                intent.putExtra("offsetTime", offsetTime);
                mActivity.startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemSubViewClick(View view, int position) {
                Intent intent = new Intent(mActivity, TreasureDetailActivity.class);
                intent.putExtra("Lotterying", listData.get(position).getLotterying());
                intent.putExtra("PeriodsID", listData.get(position).getPeriodsID());
                intent.putExtra("GoodsName", listData.get(position).getGoodsName());
                intent.putExtra("GoodsID", listData.get(position).getGoodsid());
                intent.putExtra("offsetTime", offsetTime);
                mActivity.startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Replaces listData with the parsed list, then requests the server time so checkCurrentTime
     * can use the new list.
     */
    private void parseJSONWithJSONObject(String jsonData) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<String>()).create();
        listData = gson.fromJson(jsonData, new TypeToken<List<TreasureProceedModel>>() {
        }.getType());
        getServiceCurrentTime();
        if (pd != null)
            pd.dismiss();
    }

    public void getServiceCurrentTime() {
        // The server's reply body is read as a "yyyy-MM-dd HH:mm:ss" timestamp.
        HttpUtil.sendHttpRequest(IDatas.WebService.WEB_GET_SERVER_TIME + "?GetServerTime", new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                LogUtils.e("ServerTime:" + response.toString());
                // The reply is trimmed before parsing so that surrounding whitespace or a trailing
                // newline does not break the format match.
                long serverTime = DateUtil.getDateByFormat(response.trim(), "yyyy-MM-dd HH:mm:ss").getTime();
                Message message = new Message();
                message.what = 2;
                message.obj = serverTime;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Handler created on the thread that runs initData, so the list parsing and adapter setup it
     * triggers run on that thread's looper.
     */
    private class TreasureProceedHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String string = (String) msg.obj;
                    parseJSONWithJSONObject(string);
                    break;
                case 2:
                    // Unboxes the server time in millis that getServiceCurrentTime stored in
                    // msg.obj.
                    checkCurrentTime((Long) msg.obj);
                default:
                    break;
            }
        }
    }


}
