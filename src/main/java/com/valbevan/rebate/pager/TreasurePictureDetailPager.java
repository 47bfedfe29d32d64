/*
 * Shows the picture detail of one goods item as a vertical list of image addresses. initData
 * creates the Handler, then setRecyclerView configures the list and requests the detail by
 * goodsID. The HTTP callback posts the response text to mHandler with code 1, and the handler
 * parses it on its own thread. Parsing uses only the first returned record and turns its five
 * photo fields into the pictures list that backs the adapter.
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
import com.pelnelix.RecyclerView.adapter.TreasurePictureDetailAdapter;
import com.pelnelix.RecyclerView.bean.TreasurePictureDetailModel;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.RecyclerView.view.ScrollRecyclerView;
import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TreasurePictureDetailPager extends BasePager {
    private TreasurePictureDetailHandler mHandler;
    private TreasurePictureDetailAdapter adapter;//商品图文详情适配器
    private ScrollRecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;

    private TextView mNoTip;
    private int periodsID = -1;
    private int goodsID = -1;
    /**
     * Holds all parsed records, but only the first one feeds the display.
     */
    private List<TreasurePictureDetailModel> listData = new ArrayList<TreasurePictureDetailModel>();
    /**
     * Backing list of the adapter: the non-empty photo addresses of the first record, cleared and
     * refilled on each response.
     */
    private List<String> pictures = new ArrayList<String>();

    public TreasurePictureDetailPager(Activity activity, int periodsId, int goodsId) {
        super(activity);
        periodsID = periodsId;
        goodsID = goodsId;
    }

    /**
     * 初始化视图
     */
    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pager_treasure_picture_detail, null);
        mNoTip = (TextView) view.findViewById(R.id.tv_no_tip);
        mRecyclerView = (ScrollRecyclerView) view.findViewById(R.id.rv_picture_detail);
        return view;
    }

    /**
     * 初始化数据（创建Handler和设置监听器）
     */
    @Override
    public void initData() {
        // Must exist before setRecyclerView sends the request, because the callback posts to it;
        // the no-argument constructor binds it to this thread's looper.
        mHandler = new TreasurePictureDetailHandler();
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
            // Values other than the two constants leave the manager's default vertical
            // orientation.
            case LinearLayoutManager.HORIZONTAL:
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                break;
            case LinearLayoutManager.VERTICAL:
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                break;
        }
        mRecyclerView.setLayoutManager(layoutManager);
        // The response is handled later through mHandler, so the animator is set before parsing;
        // unlike the other pagers no divider is added here.
        getTreasurePicture();
        //设置RecyclerView的布局管理
        mRecyclerView.setLayoutManager(layoutManager);
        //设置item的动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void getTreasurePicture() {
        //根据商品ID获取图文详情
        String address = IDatas.WebService.WEB_GET_INDIANA_GOODS_DETAIL_BY_GOODSID + "?GoodsID=" + goodsID;
        HttpUtil.sendHttpRequest(address, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                Message message = new Message();
                // Code 1 is the only code TreasurePictureDetailHandler acts on.
                message.what = 1;
                message.obj = response.toString();
                mHandler.sendMessage(message);

            }

            // Errors post nothing, so the list stays without an adapter and the tip stays hidden.
            @Override
            public void onError(Exception e) {
                //网络错误时不处理
            }
        });
    }

    private void parseJSONWithJSONObject(String jsonData) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<TreasurePictureDetailModel>()).create();
        // Logs the raw response before parsing, so the server text is visible even if parsing
        // fails.
        LogUtils.e("__________jsonData_________" + jsonData);
        listData = gson.fromJson(jsonData, new TypeToken<List<TreasurePictureDetailModel>>() {
        }.getType());

        // The tip depends on the record count, not the picture count: a first record whose five
        // photos are all empty gives an empty list without the tip.
        if (listData.size() < 1) {
            mNoTip.setVisibility(View.VISIBLE);
            mNoTip.setText("本期活动无图文数据");

        }

        //收集第一条数据中非空的图片地址
        pictures.clear();
        // Clearing first keeps a later response from appending to earlier pictures. Fields are
        // checked in order 1 to 5, so for photo1 "a.jpg", photo2 "", photo3 null, photo4 "b.jpg"
        // and photo5 "" the list becomes ["a.jpg", "b.jpg"], never more than five entries.
        if (listData.size() > 0) {
            TreasurePictureDetailModel model = listData.get(0);
            if (model.getPhoto1() != null && !"".equals(model.getPhoto1())) {
                pictures.add(model.getPhoto1());
            }
            if (model.getPhoto2() != null && !"".equals(model.getPhoto2())) {
                pictures.add(model.getPhoto2());
            }
            if (model.getPhoto3() != null && !"".equals(model.getPhoto3())) {
                pictures.add(model.getPhoto3());
            }
            if (model.getPhoto4() != null && !"".equals(model.getPhoto4())) {
                pictures.add(model.getPhoto4());
            }
            if (model.getPhoto5() != null && !"".equals(model.getPhoto5())) {
                pictures.add(model.getPhoto5());
            }
        }
        // The adapter gets pictures, not listData, so click positions count only the photos that
        // were kept.
        adapter = new TreasurePictureDetailAdapter(mActivity, pictures);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {//点击Item监听

            }

            @Override
            public void onItemLongClick(View v, int position) {//长按Item监听

            }

            @Override
            public void onItemSubViewClick(View v, int position) {//点击Item中子View监听
                // The toast reports the position within pictures.
                ToastUtils.showShort(mActivity, "亲，你点击了Item中的Image" + position);

            }
        });
        //设置Adapter
        mRecyclerView.setAdapter(adapter);
    }

    private class TreasurePictureDetailHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only code 1 is handled; other codes fall through to the empty default.
            switch (msg.what) {
                case 1:
                    parseJSONWithJSONObject((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

}
