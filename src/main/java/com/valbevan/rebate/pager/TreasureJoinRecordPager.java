/*
 * Shows the participation records of one period in a vertical list and, when a row's sub view is
 * tapped, fetches that record's lucky numbers and shows them in a dialog. initData creates the
 * Handler and then calls setRecyclerView, which configures the list and starts the participant
 * request. The HTTP callbacks never touch views; they post the response text to mHandler, whose
 * what code picks the parser. Code 1 builds the list adapter from listData, and code 2 builds a
 * dialog from luckData. listData is shared between the parser and the tap handler, which reads the
 * row at the tapped position.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.RecyclerView.adapter.TreasureJoinRecordAdapter;
import com.pelnelix.RecyclerView.bean.TreasureJoinRecordModel;
import com.pelnelix.RecyclerView.bean.TreasureLuckNumberModel;
import com.pelnelix.RecyclerView.decoration.DividerItemDecoration;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.RecyclerView.view.ScrollRecyclerView;
import com.pelnelix.RecyclerView.view.TreasureDialog;
import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TreasureJoinRecordPager extends BasePager {

    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the thread
     * that ran initData, whatever thread the HTTP callback uses.
     */
    private TreasureJoinRecordHandler mHandler;
    private TreasureJoinRecordAdapter adapter;//参与记录适配器
    private ScrollRecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Replaced on every code-1 response by the parsed list, which is the same list handed to the
     * adapter, so adapter positions index straight into it.
     */
    private List<TreasureJoinRecordModel> listData = new ArrayList<TreasureJoinRecordModel>();
    private List<TreasureLuckNumberModel> luckData = new ArrayList<TreasureLuckNumberModel>();

    private TextView mNoTip;
    /**
     * Set once by the constructor and sent as the PeriodsID query value of the participant
     * request.
     */
    private int periodsID = -1;

    public TreasureJoinRecordPager(Activity activity,int periodsId) {
        super(activity);
        periodsID = periodsId;
    }

    /**
     * 初始化视图
     */
    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pager_treasure_join_record, null);
        mNoTip = (TextView) view.findViewById(R.id.tv_no_tip);
        mRecyclerView = (ScrollRecyclerView) view.findViewById(R.id.rv_treasure_join_record);
        return view;
    }

    /**
     * 初始化数据（创建Handler和设置监听器）
     */
    @Override
    public void initData() {
        // Must come before setRecyclerView, because that call sends the request whose callback
        // posts to mHandler; if the callback ran before this assignment it would find the field
        // null.
        mHandler = new TreasureJoinRecordHandler();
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
            // Only the two LinearLayoutManager constants are handled; any other value keeps the
            // manager's default vertical orientation, while the raw value is still passed to
            // DividerItemDecoration.
            case LinearLayoutManager.HORIZONTAL:
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                break;
            case LinearLayoutManager.VERTICAL:
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                break;
        }
        mRecyclerView.setLayoutManager(layoutManager);
        // The response is applied through mHandler, so the animator and divider below are set
        // before parsing runs on this thread. Calling setRecyclerView again sends another request
        // and adds a second divider.
        getTreasureJoinRecordData();
        //设置RecyclerView的布局管理
        mRecyclerView.setLayoutManager(layoutManager);
        //设置item的动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //添加item的分割线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, oritation));
    }

    private void getTreasureJoinRecordData() {
        //获取夺宝的第几期的参与者列表
        String address = IDatas.WebService.WEB_GET_INDIANA_PARTICIPATOR + "?PeriodsID=" + periodsID;
        HttpUtil.sendHttpRequest(address, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                //交给Handler解析数据
                Message message = new Message();
                // Code 1 sends the text to parseJSONWithJSONObject in TreasureJoinRecordHandler.
                message.what = 1;
                message.obj = response.toString();
                mHandler.sendMessage(message);
            }

            // No message is sent on error, so neither the list nor the empty tip changes.
            @Override
            public void onError(Exception e) {
                //网络错误时不处理
            }
        });
    }

    private void parseLuckNumber(String jsonData) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<TreasureJoinRecordModel>()).create();
        // The dialog gets the whole parsed list; every tap fetches again and opens a new dialog.
        luckData = gson.fromJson(jsonData, new TypeToken<List<TreasureLuckNumberModel>>() {
        }.getType());

        TreasureDialog dialog = new TreasureDialog(mActivity, luckData, "该会员参与了");
        dialog.show();

    }

    private void parseJSONWithJSONObject(String jsonData) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<TreasureJoinRecordModel>()).create();
        listData = gson.fromJson(jsonData, new TypeToken<List<TreasureJoinRecordModel>>() {
        }.getType());

        // An empty result only reveals the tip; the adapter is still created and set, so the list
        // simply shows no rows.
        if (listData.size() < 1) {
            mNoTip.setVisibility(View.VISIBLE);
            mNoTip.setText("本期活动还没有参与记录");

        }
        adapter = new TreasureJoinRecordAdapter(mActivity, listData);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {//点击Item监听

            }

            @Override
            public void onItemLongClick(View v, int position) {//长按Item监听

            }

            @Override
            public void onItemSubViewClick(View v, int position) {//点击Item中子View监听
                // The adapter position is passed on so getLuckNumber can pick the matching record
                // from listData.
                getLuckNumber(position);

            }
        });
        //设置Adapter
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 获取幸运号码
     *
     * @param position
     */
    private void getLuckNumber(int position) {
        // Lucky numbers are looked up by the record's id rather than the period; a record id of
        // 345 gives ?RecordId=345.
        TreasureJoinRecordModel model = listData.get(position);
        //根据参与记录ID获取幸运号码
        String address = IDatas.WebService.WEB_GET_INDIANA_LUCKYNUM_BY_RECORDID + "?RecordId=" + model.getRecordId();
        LogUtils.e("address" + address);
        HttpUtil.sendHttpRequest(address, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                //交给Handler解析数据
                Message message = new Message();
                // Code 2 makes the handler call parseLuckNumber instead of rebuilding the list.
                message.what = 2;
                message.obj = response.toString();
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                //网络错误时不处理
            }
        });
    }

    private class TreasureJoinRecordHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 1 carries the participant list and 2 the lucky numbers; any other code is ignored.
            switch (msg.what) {
                case 1:
                    parseJSONWithJSONObject((String) msg.obj);
                    break;
                case 2:
                    parseLuckNumber((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

}
