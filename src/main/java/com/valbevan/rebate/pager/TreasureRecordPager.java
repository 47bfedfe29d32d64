/*
 * Shows the current user's purchase records from the server. Tapping an item's sub-view fetches
 * that purchase's lucky numbers and shows them in a dialog. Both HTTP replies are posted to a
 * handler, with what 1 for the record list and 2 for the lucky numbers. Parsing, adapter setup and
 * the dialog all run from that handler.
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
import com.pelnelix.RecyclerView.adapter.TreasureMyBuyAdapter;
import com.pelnelix.RecyclerView.bean.TreasureLuckNumberModel;
import com.pelnelix.RecyclerView.bean.TreasureMyBuyModel;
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

/**
 * Pager page listing the user's purchase records.
 */
public class TreasureRecordPager extends BasePager {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;

    private TreasureMyBuyAdapter adapter;
    /**
     * Empty-state text, made visible with a message only when the parsed record list has no items.
     */
    private TextView mNoTip;

    private TreasureRecordHandler mHandler;
    /**
     * Set by parseJSON and read by getLuckNumber to find the tapped record.
     */
    private List<TreasureMyBuyModel> listData;
    /**
     * Latest lucky-number list, replaced on each sub-view tap and passed straight to the dialog.
     */
    private List<TreasureLuckNumberModel> luckData;
    private TreasureDialog dialog;

    public TreasureRecordPager(Activity activity) {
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
        mHandler = new TreasureRecordHandler();

        // LinearLayoutManager.VERTICAL is 1, giving a vertical list and divider.
        setRecyclerView(1);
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
        // Starts the record request; the adapter is attached only when the reply is parsed.
        getData();
        // 设置布局管理器
        mRecyclerView.setLayoutManager(layoutManager);
        // 设置Item增加、移除动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 添加自定义分割线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, oritation));

    }

    /**
     * Fetches the purchase records and forwards the raw reply as message 1.
     */
    private void getData() {
        HttpUtil.sendHttpRequest(IDatas.WebService.WEB_GET_IDIANAUSER_BUY_RECORD, new HttpCallbackListener() {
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
     * Parses the lucky-number reply and opens a new TreasureDialog with it and a fixed label each
     * time a reply arrives.
     */
    private void parseLuckNumber(String jsonData) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<String>()).create();
        luckData = gson.fromJson(jsonData, new TypeToken<List<TreasureLuckNumberModel>>() {
        }.getType());
        dialog = new TreasureDialog(mActivity, luckData, "参与了");
        dialog.show();
    }

    /**
     * Builds a new adapter from the parsed records and wires the sub-view click to the
     * lucky-number lookup.
     */
    private void parseJSON(String jsonData) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<String>()).create();
        listData = gson.fromJson(jsonData, new TypeToken<List<TreasureMyBuyModel>>() {
        }.getType());
        // An empty list still gets an adapter, so the tip shows over an empty list.
        if (listData.size() < 1) {
            mNoTip.setVisibility(View.VISIBLE);
            mNoTip.setText("您还没有参与记录");
        }
        adapter = new TreasureMyBuyAdapter(mActivity, listData);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemSubViewClick(View view, int position) {
                // The position indexes listData, which is the same list the adapter was built
                // from.
                getLuckNumber(position);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Looks up the record at the tapped position and requests its lucky numbers by period and
     * user. For PeriodsID 12 and UserId 7, the query becomes "?PeriodsID=12&UserId=7".
     */
    private void getLuckNumber(int position) {
        TreasureMyBuyModel model = listData.get(position);
        String address = IDatas.WebService.WEB_GET_INDIANA_LUCKEYNUM_BY_PERIODID_AND_USERID + "?PeriodsID=" + model.getPeriodsID() + "&UserId=" + model.getUserId();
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
     * Handler bound to the thread that ran initData; it sends what 1 to parseJSON and what 2 to
     * parseLuckNumber.
     */
    private class TreasureRecordHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String string = (String) msg.obj;
                    parseJSON(string);
                    break;
                case 2:
                    String jsonData = (String) msg.obj;
                    parseLuckNumber(jsonData);
                default:
                    break;
            }
        }
    }

}
