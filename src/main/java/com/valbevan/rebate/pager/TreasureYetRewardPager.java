/*
 * Loads the list of draws that already have results and shows it, with an empty-state message when
 * there are none. The request callback posts the raw reply to a handler as message 1. The handler
 * parses it, sets the tip's visibility and attaches a new adapter. Tapping an item opens the
 * detail screen for that period and waits for a result.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.RecyclerView.adapter.TreasureYetRewardAdapter;
import com.pelnelix.RecyclerView.bean.TreasureYetRewardModel;
import com.pelnelix.RecyclerView.decoration.DividerItemDecoration;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.TreasureDetailActivity;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager page listing draws whose results are already out.
 */
public class TreasureYetRewardPager extends BasePager {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;

    private TreasureYetRewardAdapter adapter;
    private TextView mNoTip;
    /**
     * Replaced on each parse, and always non-null after parsing because of the fallback there.
     */
    List<TreasureYetRewardModel> listData = new ArrayList<>();
    private TreasureYetRewardHandler mHandler;

    public TreasureYetRewardPager(Activity activity) {
        super(activity);
    }

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pager_treasure_yet_reward, null);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_yet_reward);
        mNoTip = (TextView) view.findViewById(R.id.tv_no_tip);
        return view;
    }

    @Override
    public void initData() {
        mHandler = new TreasureYetRewardHandler();
        // LinearLayoutManager.VERTICAL is 1, so the list and divider are vertical.
        setRecyclerView(1);
        setListener();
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
        // Sends the request; the adapter is attached later by the handler.
        getTreasureYetRewardData();
        // 设置布局管理器
        mRecyclerView.setLayoutManager(layoutManager);
        // 设置Item增加、移除动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 添加自定义分割线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, oritation));

    }


    /**
     * Fetches the drawn-results list and hands the raw reply to the handler as message 1.
     */
    public void getTreasureYetRewardData() {
        HttpUtil.sendHttpRequest(IDatas.WebService.WEB_GET_INDIANA_LOTTERYED_LIST, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                LogUtils.e("__________response_________" + response);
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
     * Turns the reply into the list and refreshes the tip and adapter.
     */
    private void parseJSONWithJSONObject(String jsonData) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<String>()).create();
        LogUtils.e("__________jsonData_________" + jsonData);
        // Malformed JSON throws JsonParseException and is treated like an empty reply rather than
        // ending the handler call.
        try {
            listData = gson.fromJson(jsonData, new TypeToken<List<TreasureYetRewardModel>>() {
            }.getType());
        } catch (JsonParseException e) {
            listData = null;
        }
        // Gson returns null for empty input, so both that case and a parse failure end up as an
        // empty list, keeping the size check and adapter safe.
        if (listData == null) {
            listData = new ArrayList<>();
        }
        // The tip is shown when the list is empty and hidden otherwise, so a later non-empty reply
        // clears an earlier message.
        if (listData.size() < 1) {
            mNoTip.setVisibility(View.VISIBLE);
            mNoTip.setText("最新一期活动尚未开奖,快去参与吧!");
        } else {
            mNoTip.setVisibility(View.GONE);
        }
        adapter = new TreasureYetRewardAdapter(mActivity, listData);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mActivity, TreasureDetailActivity.class);
                // Lotterying is fixed at 2 here, while the in-progress pager passes each item's
                // own value.
                intent.putExtra("Lotterying", 2);
                intent.putExtra("PeriodsID", listData.get(position).getPeriodsID());
                intent.putExtra("GoodsName", listData.get(position).getGoodsName());
                intent.putExtra("GoodsID", listData.get(position).getGoodsid());
                // Request code 1 lets the host activity tell this detail screen's result apart
                // from others.
                mActivity.startActivityForResult(intent, 1);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemSubViewClick(View view, int position) {
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    private void setListener() {

    }

    /**
     * Handler bound to the thread that ran initData; only message 1 is acted on.
     */
    private class TreasureYetRewardHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String string = (String) msg.obj;
                    parseJSONWithJSONObject(string);
                    break;
                default:
                    break;
            }
        }
    }
}
