/*
 * Lets the user pick and order up to nine home-page merchants. The upper four-column grid holds
 * the current picks, taken from the "edit_data" extra, and supports drag sorting. The lower grid
 * lists every merchant fetched from the server, grouped under full-width category header rows,
 * with one scrollable tab per category. Picks live in dataBeanList, and each lower-grid entry's
 * hasAdd flag marks whether its id is among them, so every add or remove updates both. Tabs and
 * lower grid follow each other through the isScroll and isSelect flags and per-entry pixel
 * heights; saving posts the picked ids and closes with RESULT_OK on code "200".
 */
package com.valbevan.rebate.activity.integal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.category.AllShopAdapter;
import com.valbevan.rebate.adapter.category.EditShopAdapter;
import com.valbevan.rebate.base.BaseActivity;
import com.valbevan.rebate.base.SPData;
import com.valbevan.rebate.helper.SPUtils;
import com.valbevan.rebate.javabean.shop.AllStoreBean;
import com.valbevan.rebate.javabean.shop.GetCollectStoreBean;
import com.valbevan.rebate.util.ZMUtils;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.myutils.netConnection.NetEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * <p>编辑商家 </p>
 */

public class EditShopActivity extends BaseActivity {

    private LinearLayout ll_edit_shop_back;
    private TextView tv_edit_shop;

    private EditShopAdapter mAdapterEdit;
    private AllShopAdapter mAdapterAll;
    private TabLayout mTabShow;
    /**
     * Categories parsed from the last successful load, each with its own merchant list.
     */
    private List<AllStoreBean> allStoreBeans = new ArrayList<>();
    /**
     * Flat list behind the lower grid: for each category, one header entry (showType -1) followed
     * by its merchants; flag is the entry's tab index and distance its pixel share of the scroll
     * offset.
     */
    private List<AllStoreBean.Stores> stores = new ArrayList<>();

    /**
     * Maps tab index to the index of that category's header in stores; it stays null until
     * getAllStore succeeds, and calculateDistance reads it.
     */
    private Map<Integer, Integer> mListPosition;

    // 判断滚动
    private boolean isScroll = false;

    // 判断点击后滚动
    private boolean isSelect = false;

    /**
     * Spacer currently attached below the lower grid; while it is null, reSetFootView does
     * nothing.
     */
    private View footer;
    private RecyclerView rv_edit;
    private RecyclerView rv_shop;
    /**
     * Current picks in display order; saveSortWebsite sends their ids in this order, and the click
     * handler caps the list at 9.
     */
    private List<GetCollectStoreBean> dataBeanList = new ArrayList<>();

    /**
     * Edit-grid row count the footer was last sized for, ceil(size/4); for example 5 picks give 2
     * rows and 9 give 3.
     */
    private int rows = 0;

    @Override
    public void getIntentData(Intent intent){
        // Needs the "edit_data" extra to hold a List of GetCollectStoreBean; its entries are
        // appended to dataBeanList.
        dataBeanList.addAll((List<GetCollectStoreBean>) intent.getSerializableExtra("edit_data"));
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_shop);
    }

    @Override
    public boolean handleExtra(Bundle bundle) {
        return false;
    }

    @Override
    public void setClickEvent() {

    }

    @Override
    public void findViewById() {
        setStatusBar(true, "#FFFFFF");
        rv_edit = find(R.id.rv_activity_edit);
        rv_shop = find(R.id.rv_activity_all);
        mTabShow = find(R.id.tab_activity_show);
        ll_edit_shop_back = find(R.id.ll_edit_shop_back);
        tv_edit_shop = findViewById(R.id.tv_edit_shop);

        ll_edit_shop_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_edit_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving happens only here; the back button finishes without setResult, so the
                // caller gets RESULT_CANCELED.
                saveSortWebsite();
            }
        });
    }

    @Override
    public void setViewData() {
        // 设置一个四列网格布局
        rv_edit.setLayoutManager(new GridLayoutManager(mActivity, 4));

        // 创建适配器
        mAdapterEdit = new EditShopAdapter(dataBeanList);

        // 创建拖拽排序的帮助类
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapterEdit);

        // 连接帮助类和RecyclerView
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        // Drag sorting needs both steps: the helper attached to rv_edit and the adapter handed the
        // same helper.
        itemTouchHelper.attachToRecyclerView(rv_edit);
        mAdapterEdit.enableDragItem(itemTouchHelper);

        rv_edit.setAdapter(mAdapterEdit);
        // Baseline for reSetFootView, so the footer is rebuilt only when a later change alters
        // this row count.
        rows = (int)Math.ceil(dataBeanList.size()/4.0);

        mAdapterEdit.setOnItemReduceClicker(new EditShopAdapter.onItemReduceClicker() {
            @Override
            public void itemReduce(int position) {
                // 判断全部商家中 是否包含已删除的item
                for (int i = 0;i<mAdapterAll.getData().size();i++){
                    // Runs before the removal below because it reads the item at position; every
                    // lower-grid entry with the same id is cleared, not just the first match.
                    if (mAdapterEdit.getData().get(position).getId() == mAdapterAll.getData().get(i).getId()){
                        mAdapterAll.getData().get(i).setHasAdd(false);
                        mAdapterAll.notifyItemChanged(i);
                    }
                }

                // 删除位点的商家
                mAdapterEdit.getData().remove(position);
                // A full refresh is used because removal shifts every later position;
                // reSetFootView then resizes the footer if the row count fell, e.g. 5 picks to 4
                // goes from 2 rows to 1.
                mAdapterEdit.notifyDataSetChanged();

                // 长度-  重新设置底部
                reSetFootView((int)Math.ceil(dataBeanList.size()/4.0));
            }
        });


        // 设置一个四列网格布局
        final GridLayoutManager manager = new GridLayoutManager(mActivity, 4);

        rv_shop.setLayoutManager(manager);

        mAdapterAll = new AllShopAdapter(stores);

        mAdapterAll.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Header entries fill the whole four-column row, and merchants take one column
                // each.
                int type = stores.get(position).getShowType();
                return type == -1 ? 4 : 1;
            }
        });

        rv_shop.setAdapter(mAdapterAll);

        mAdapterAll.setOnItemViewClicker(new AllShopAdapter.onItemViewClicker() {
            @Override
            public void onItemChildViewClick(int position) {
                AllStoreBean.Stores bean = mAdapterAll.getData().get(position);

                // Builds the edit-grid entry from the clicked merchant's link, both logos, name
                // and id.
                GetCollectStoreBean edit_bean = new GetCollectStoreBean(bean.getAndurl(),bean.getMindexlogo(),
                        bean.getMlistlogo(),bean.getStorename(),bean.getId());

                // A merchant already picked is removed on click, and an unpicked one is added,
                // subject to the cap.
                if (mAdapterAll.getData().get(position).isHasAdd()){
                    for (int i = 0;i<dataBeanList.size();i++){
                        // Matching is by id, since the edit list holds GetCollectStoreBean
                        // objects, not the clicked entry.
                        if (edit_bean.getId() == dataBeanList.get(i).getId()){
                            dataBeanList.remove(i);

                            mAdapterAll.getData().get(position).setHasAdd(!mAdapterAll.getData().get(position).isHasAdd());
                            mAdapterAll.notifyItemChanged(position);
                            mAdapterEdit.notifyDataSetChanged();
                        }
                    }

                    // Clears hasAdd on every entry sharing this id, keeping copies under other
                    // categories in step.
                    for (int i = 0;i<mAdapterAll.getData().size();i++){
                        if (mAdapterAll.getData().get(position).getId() == mAdapterAll.getData().get(i).getId()){
                            mAdapterAll.getData().get(i).setHasAdd(false);
                            mAdapterAll.notifyItemChanged(i);
                        }
                    }

                    reSetFootView((int)Math.ceil(dataBeanList.size()/4.0));
                }else {
                    // Cap of nine picks: with 9 already chosen, clicking an unpicked merchant only
                    // shows the toast.
                    if (dataBeanList.size() < 9){
                        dataBeanList.add(edit_bean);

                        mAdapterAll.getData().get(position).setHasAdd(!mAdapterAll.getData().get(position).isHasAdd());
                        mAdapterAll.notifyItemChanged(position);
                        mAdapterEdit.notifyDataSetChanged();

                        // Marks every entry with this id as added, so its copies under other
                        // categories show it too.
                        for (int i = 0;i<mAdapterAll.getData().size();i++){
                            if (mAdapterAll.getData().get(position).getId() == mAdapterAll.getData().get(i).getId()){
                                mAdapterAll.getData().get(i).setHasAdd(true);
                                mAdapterAll.notifyItemChanged(i);
                            }
                        }

                        reSetFootView((int)Math.ceil(dataBeanList.size()/4.0));
                    }else {
                        ToastUtil.showShort(mActivity, "首页商家最多不超过9个");
                    }
                }

            }
        });

        rv_shop.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // isScroll is true while the user drags or the grid settles; isSelect, set when a
                // tab tap starts a scroll, is cleared only when the grid comes to rest.
                isScroll = newState != RecyclerView.SCROLL_STATE_IDLE;
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    isSelect = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The first visible row drives tab selection only during a user scroll; the size
                // check keeps positions past the last store, such as the footer, from indexing
                // stores.
                int itemPosition = manager.findFirstVisibleItemPosition();
                if (!isSelect && isScroll && itemPosition < stores.size()){
                    // Selecting a tab here fires onTabSelected, but isScroll is true then, so no
                    // second scroll starts.
                    if (mTabShow.getSelectedTabPosition() != stores.get(itemPosition).getFlag()){
                        mTabShow.getTabAt(stores.get(itemPosition).getFlag()).select();
                    }
                }
            }
        });
        rv_shop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

            }
        });

        // 获取全部商家
        showProgress("请稍后...");
        // The progress shown just above is dismissed in both onSuccess and onError.
        getAllStore();
    }

    // 获取全部商家
    private void getAllStore(){
        // Sends type "3" with the stored usercode and token as userId and token headers.
        OkGo.<String>post("https://m.shopping.example/api/indexadvertise/getAllStore")
                .params("type","3")
                .headers("User-Agent"," zm123AppAndroid")
                .headers("userId", SPUtils.getStringData("usercode"))
                .headers("token", SPUtils.getStringData("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Dismissed before parsing, so a JSON exception caught below still leaves
                        // no progress showing.
                        dissProgress();
                        try {
                            JSONObject json = new JSONObject(response.body());
                            String code = json.getString("code");
                            String message = json.getString("message");
                            JSONObject data = json.getJSONObject("data");
                            // Any other code, or a missing "allStore", leaves tabs and list empty
                            // without a message.
                            if (code.equals("200")){
                                if (data.has("allStore")) {
                                    allStoreBeans = JSON.parseArray(data.getString("allStore"),AllStoreBean.class);

                                    mListPosition = new HashMap<>();

                                    for (int i = 0;i< allStoreBeans.size();i++){
                                        // 添加tab
                                        TabLayout.Tab tab = mTabShow.newTab();
                                        // Each category adds a tab whose position equals its index
                                        // i, which later equals the flag of its entries.
                                        tab.setText(allStoreBeans.get(i).getTitle());
                                        mTabShow.addTab(tab);

                                        // 每个商家开始位点数据
                                        AllStoreBean.Stores stores_head = new AllStoreBean.Stores();
                                        // The -1 marker drives the full-row span, and the 43dp
                                        // distance is the header's share of scroll offsets.
                                        stores_head.setShowType(-1);
                                        stores_head.setFlag(i);
                                        stores_head.setDistance(ZMUtils.dp2px(mActivity,43));

                                        stores_head.setStorename(allStoreBeans.get(i).getTitle());
                                        stores.add(stores_head);

                                        for (int j = 0; j< allStoreBeans.get(i).getStores().size();j++){
                                            AllStoreBean.Stores stores = allStoreBeans.get(i).getStores().get(j);
                                            stores.setFlag(i);
                                            // Only the first merchant of each four-wide row
                                            // carries 66dp, so summing distances counts rows: 6
                                            // merchants put 66dp on j=0 and j=4, giving two rows.
                                            stores.setDistance(j%4 == 0 ? ZMUtils.dp2px(mActivity,66) : 0);
                                            // 判断编辑位点是否存在已添加过的商家
                                            for (int k = 0;k<dataBeanList.size();k++){
                                                // Restores the added state from the picks passed in.
                                                if (dataBeanList.get(k).getId() == stores.getId()){
                                                    stores.setHasAdd(true);
                                                }
                                            }

                                            // Qualified with EditShopActivity.this because the
                                            // local variable named stores hides the field.
                                            EditShopActivity.this.stores.add(stores);
                                        }

                                        // Header index equals the previous header index plus that
                                        // category's merchants plus one; e.g. if category 0 has 5
                                        // merchants, header 1 sits at 0 + 5 + 1 = 6.
                                        int nums = i == 0 ? 0 : allStoreBeans.get(i-1).getStores().size()+ mListPosition.get(i-1) + 1;
                                        mListPosition.put(i,nums);
                                    }
                                    mTabShow.setTabMode(TabLayout.MODE_SCROLLABLE);
                                    // Registered after all addTab calls, so selecting the first
                                    // tab as it is added does not trigger a scroll.
                                    mTabShow.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                        @Override
                                        public void onTabSelected(TabLayout.Tab tab) {
                                            int i = tab.getPosition();
                                            // A tap scrolls only when the grid is idle and no
                                            // tab-driven scroll is pending; calculateDistance sets
                                            // isSelect before the scroll starts.
                                            if (!isSelect && !isScroll){
                                                int distance = calculateDistance(rv_shop, i);
                                                rv_shop.smoothScrollBy(0,distance);
                                            }
                                        }

                                        @Override
                                        public void onTabReselected(TabLayout.Tab tab) {

                                        }

                                        @Override
                                        public void onTabUnselected(TabLayout.Tab tab) {

                                        }
                                    });

                                    mAdapterAll.setNewData(stores);
                                    // Called after the list is filled so the footer is measured
                                    // against the final stores.
                                    addFootview();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dissProgress();
                    }
                });
    }

    // 创建底部view
    private void addFootview(){
        // Estimates the lower grid's visible height: screen minus status bar, tab bar, a fixed
        // 84dp and the upper grid.
        int height = ZMUtils.getScreenHeight(mActivity) - ZMUtils.getStatusBarHeight(mActivity) - mTabShow.getHeight() - ZMUtils.dp2px(mActivity,84) - rv_edit.getHeight();
        int dis = 0;
        // Walks back from the last entry summing distances until it hits an entry whose distance
        // matches stores[0], always a header, giving the last category's height: 5 merchants give
        // 66 + 66 + 43 = 175dp.
        for (int i = stores.size()-1;i>0;i--){
            dis += stores.get(i).getDistance();
            if (stores.get(i).getDistance() == stores.get(0).getDistance()){
                break;
            }
        }
        View view = new View(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Visible height minus the last category leaves exactly enough room for its header to
        // scroll to the top.
        params.height = height - dis;
        view.setLayoutParams(params);
        mAdapterAll.addFooterView(view);
        footer = view;
    }

    // 商家改变后 重新创建
    private void reSetFootView(int lineRows){
        // Before the first load no footer exists; addFootview sizes it once data arrives.
        if (footer == null){
            return;
        }
        // Same row count means the upper grid keeps its height, so the footer stays as it is.
        if (lineRows == rows){
            rows = lineRows;
            return;
        }
        rows = lineRows;

        // Delayed by 500ms so rv_edit is laid out with its new row count before getHeight is read;
        // the new footer is added before the old one is removed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = ZMUtils.getScreenHeight(mActivity) - ZMUtils.getStatusBarHeight(mActivity) - mTabShow.getHeight() - ZMUtils.dp2px(mActivity,84) - rv_edit.getHeight();
                int dis = 0;
                for (int i = stores.size()-1;i>0;i--){
                    dis += stores.get(i).getDistance();
                    if (stores.get(i).getDistance() == stores.get(0).getDistance()){
                        break;
                    }
                }
                View view = new View(mActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                params.height = height - dis;
                view.setLayoutParams(params);
                mAdapterAll.addFooterView(view);
                mAdapterAll.removeFooterView(footer);
                footer = view;
            }
        },500);
    }

    /**
     *
     * 保存网站排序到服务器
     *
     */
    public void saveSortWebsite() {
        // With no picks, only a toast is shown and no request is sent.
        if (dataBeanList.size()>0){
            StringBuilder site_ids = new StringBuilder();
            // Joins ids with "|" between them and none trailing: ids 12, 7, 30 give "12|7|30".
            for (int i = 0; i < dataBeanList.size(); i++) {
                if (i != dataBeanList.size() - 1) {
                    site_ids.append(dataBeanList.get(i).getId() + "|");
                } else {
                    site_ids.append(dataBeanList.get(i).getId());
                }
            }

            // 储存数据到服务器
            OkGo.<String>post("https://m.shopping.example/api/user/UpdateManager")
                    .params("type","2")
                    .params("userId", SPData.getUserID(getApplicationContext()))
                    .params("shopCollect", site_ids.toString())
                    .headers("User-Agent", WebSettings.getDefaultUserAgent(mActivity) + " zm123AppAndroid")
                    .execute(new StringCallback() {
                        // The request sends type "2", the SPData user id and the joined ids as
                        // shopCollect, and its User-Agent is the default WebView agent plus the
                        // app suffix.
                        @Override
                        public void onSuccess(Response<String> response) {

                            Log.e("UPDATE_SHOP", response.body().toString());
                            try {
                                JSONObject json = new JSONObject(response.body());
                                String code = json.getString("code");
                                String message = json.getString("message");
                                String data = json.getString("data");
                                // Only code "200" returns RESULT_OK with an empty intent and
                                // closes; other codes and onError leave the screen open silently.
                                if (code.equals("200")){

                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    EditShopActivity.this.finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }else {
            ToastUtil.showShort(mActivity, "请先添加首页商家");
        }
    }


    /**
     * Sets isSelect, then scrolls by a fixed 90dp per item and 44dp offset: with first item 3,
     * target 5, child bottom 50px and density 1, it scrolls 50 - 44 + 1×90 = 96px.
     */
    private void smoothMoveRecyclerView(RecyclerView mRecyclerView, int position) {

        isSelect = true;

        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));

        if (position < firstItem) {
            mRecyclerView.smoothScrollBy(0, -((firstItem-position+1)*ZMUtils.dp2px(mActivity,90)+ZMUtils.dp2px(mActivity,44)-mRecyclerView.getChildAt(0).getBottom()));
            mRecyclerView.smoothScrollToPosition(position);
        } else {
            mRecyclerView.smoothScrollBy(0, mRecyclerView.getChildAt(0).getBottom() - ZMUtils.dp2px(mActivity,44) + (position-firstItem-1)*ZMUtils.dp2px(mActivity,90));
        }
    }

    /**
     * Returns the pixel offset for smoothScrollBy that brings the header of the given tab to the
     * top, using the distance values on the entries between the first visible item and that
     * header.
     */
    private int calculateDistance(RecyclerView mRecyclerView, int position){

        int distance;

        // Set before scrolling so onScrolled leaves the tabs alone until the grid is idle again.
        isSelect = true;

        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int newTarget = mListPosition.get(position);

        if (firstItem > newTarget){

            int dis = 0;
            for (int i = newTarget;i<firstItem;i++){
                dis += stores.get(i).getDistance();
            }

            // Scrolling up: with a 109dp block between and top -10px at density 1, the result is
            // -109 - 10 = -119px.
            distance = -dis + mRecyclerView.getChildAt(0).getTop();
        }else {

            int dis = 0;
            for (int i = firstItem;i<newTarget;i++){
                dis += stores.get(i).getDistance();
            }

            // Scrolling down: the first child's top is zero or negative, so the part already
            // scrolled past is subtracted; 109dp with top -10px gives 99px.
            distance = dis + mRecyclerView.getChildAt(0).getTop();
        }

        return distance;
    }

    // 网络状态变化时提示
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setNetEventState(NetEvent event) {
       // Sticky with main-thread delivery, so the last NetEvent posted before registration still
       // shows its toast.
       if (event.isNet()) {
            Toast.makeText(mContext,"网络正常",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext,"网络异常",Toast.LENGTH_SHORT).show();
        }
    }
}
