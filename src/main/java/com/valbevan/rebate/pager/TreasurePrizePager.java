/*
 * Shows the current user's prizes and lets a tapped row's sub view open an address dialog for that
 * prize's period. initData creates the Handler and calls setRecyclerView, which sets up the
 * vertical list with dividers and requests the prize list. The HTTP callback posts the response to
 * mHandler with code 1, which parseJSON handles. mHandler is also passed to AddressDialog, and
 * code-2 messages go to parseAddRes, which re-runs getData on status "1" so the list is rebuilt.
 * listData stays null until the first response is parsed.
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
import com.pelnelix.RecyclerView.adapter.TreasureMyPrizeAdapter;
import com.pelnelix.RecyclerView.bean.TreasureMyPrizeModel;
import com.pelnelix.RecyclerView.decoration.DividerItemDecoration;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.RecyclerView.view.AddressDialog;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.AddAddressResModel;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.utils.ToastUtils;

import java.util.List;

public class TreasurePrizePager extends BasePager {
    private TreasurePrizeHandler mHandler;
    /**
     * Null until parseJSON runs; the tap handler reads it, and taps can only occur once an adapter
     * built from this list is set.
     */
    private List<TreasureMyPrizeModel> listData;
    private TextView mNoTip;
    private TreasureMyPrizeAdapter adapter;//奖品适配器
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;

    public TreasurePrizePager(Activity activity) {
        super(activity);
    }

    /**
     * 初始化视图
     */
    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pager_treasure_record, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_my_record);
        mNoTip = (TextView) view.findViewById(R.id.tv_no_tip);

        return view;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

        // Must exist before setRecyclerView sends the request, and it is also the handler given to
        // each AddressDialog.
        mHandler = new TreasurePrizeHandler();
        setRecyclerView(LinearLayoutManager.VERTICAL);

    }

    /**
     * 设置水平/垂直滚动RecyclerView
     *
     * @param oritation
     */
    public void setRecyclerView(int oritation) {

        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mActivity);

        switch (oritation) {
            case LinearLayoutManager.HORIZONTAL:
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                break;
            case LinearLayoutManager.VERTICAL:
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                break;
        }
        // The same manager is set again after the request; setting it before ensures the list has
        // a layout manager when the request starts.
        mRecyclerView.setLayoutManager(layoutManager);
        getData();
        //设置RecyclerView的布局管理
        mRecyclerView.setLayoutManager(layoutManager);
        //设置item的动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //添加item的分割线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, oritation));
    }

    /**
     * The request takes no query parameters; the address alone selects the prize list. It is also
     * called again after a successful address add.
     */
    private void getData() {
        //获取数据
        HttpUtil.sendHttpRequest(IDatas.WebService.WEB_GET_INDIANAUSER_PRIZE, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {

                Message message = new Message();
                // Code 1 routes to parseJSON; code 2 is reserved for the address result.
                message.what = 1;
                message.obj = response.toString();
                mHandler.sendMessage(message);
            }

            // Errors post nothing, so the list and tip keep their current state.
            @Override
            public void onError(Exception e) {
                //网络错误时不处理
            }
        });
    }

    /**
     * 添加地址返回
     *
     * @param jsonData
     */
    private void parseAddRes(String jsonData) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<AddAddressResModel>()).create();
        List<AddAddressResModel> resData = gson.fromJson(jsonData, new TypeToken<List<AddAddressResModel>>() {
        }.getType());
        // An empty result is ignored; otherwise only the first entry's status counts.
        if (resData.size() > 0) {
            String state = resData.get(0).getStatus();
            // Status "1" shows success and calls getData, whose code-1 response builds a fresh
            // adapter; "0" shows failure; any other status shows nothing.
            if ("1".equals(state)) {
                ToastUtils.showShort(mActivity, "添加成功");
                getData();
            } else if ("0".equals(state)) {
                ToastUtils.showShort(mActivity, "添加失败");
            }
        }

    }

    private void parseJSON(String jsonData) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<TreasureMyPrizeModel>()).create();
        listData = gson.fromJson(jsonData, new TypeToken<List<TreasureMyPrizeModel>>() {
        }.getType());

        // The adapter is still created for an empty list, so the tip appears above an empty list.
        if (listData.size() < 1) {
            mNoTip.setVisibility(View.VISIBLE);
            mNoTip.setText("您还没有获得奖品");

        }
        // A new adapter is built on every code-1 response, including the refresh after an address
        // is added.
        adapter = new TreasureMyPrizeAdapter(mActivity, listData);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {//点击Item监听

            }

            @Override
            public void onItemLongClick(View v, int position) {//长按Item监听

            }

            @Override
            public void onItemSubViewClick(View v, int position) {//点击Item中子View监听
                // Passes mHandler and the row's period id. No code in this class sends code 2, so
                // parseAddRes runs only for messages from holders of mHandler such as this dialog.
                AddressDialog dialog = new AddressDialog(mActivity, mHandler, listData.get(position).getPeriodID());
                dialog.show();

            }
        });
        mRecyclerView.setAdapter(adapter);


    }



    private class TreasurePrizeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 1 carries the prize list and 2 the add-address result; other codes are ignored.
            switch (msg.what) {
                case 1:
                    parseJSON((String) msg.obj);
                    break;
                case 2:
                    parseAddRes((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
