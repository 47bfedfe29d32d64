/*
 * Builds a shop category screen with three lists: a horizontal strip of the user's collected
 * shops, a horizontal row of hot shops, and a vertical tab column kept in step with one long
 * vertical list of every shop. Collected shops are fetched over HTTP on each resume, while the
 * category and hot-shop data arrive as a JSON string in a sticky EventBus DataEvent. SetStoresData
 * flattens every category's stores into one list, tags each store with its category index, and
 * records where each category starts. setTabLayoutData then links the two directions: picking a
 * tab scrolls the list to that category's start, and scrolling the list selects the tab stored on
 * the first visible store. The tab listener relies on mLinearlayoutManager from setViewData and on
 * mListPosition filled by SetStoresData.
 */
package com.valbevan.rebate.fragment.integral;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.StoresWebviewActivity;
import com.valbevan.rebate.activity.integal.EditShopActivity;
import com.valbevan.rebate.adapter.category.CategoryRecommendAdapter;
import com.valbevan.rebate.adapter.category.CategoryShopAdapter;
import com.valbevan.rebate.adapter.category.CategotyIconAdapter;
import com.valbevan.rebate.adapter.category.VerticalTabAdapter;
import com.valbevan.rebate.base.BaseFragment;
import com.valbevan.rebate.base.Consts;
import com.valbevan.rebate.event.DataEvent;
import com.valbevan.rebate.helper.SPUtils;
import com.valbevan.rebate.javabean.shop.AllStoreBean;
import com.valbevan.rebate.javabean.shop.GetCollectStoreBean;
import com.valbevan.rebate.javabean.shop.HotStoreBean;
import com.valbevan.rebate.util.ZMUtils;
import com.valbevan.rebate.view.SinScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.QTabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class CategoryFragment extends BaseFragment {
    private VerticalTabLayout vt_tab;
    private RecyclerView rv_shop;
    private RecyclerView rv_recommend;
    private RecyclerView rv_index;
    private LinearLayout mLlEdit;
    private LinearLayout mLlData;
    private CategotyIconAdapter mAdapterIcon;
    private CategoryRecommendAdapter mAdapterRecommend;
    private CategoryShopAdapter mAdapterShop;
    private VerticalTabAdapter vtabAdapter;
    private SinScrollView mSsvContent;
    /**
     * Holds the full collected list from the last successful fetch; each fetch replaces the
     * object, and the edit screen receives this untrimmed list.
     */
    private List<GetCollectStoreBean> mListIcon = new ArrayList<>();
    private LinearLayoutManager mLinearlayoutManager;
    /**
     * Maps a tab index to the flat-list index of that category's first store; created only on the
     * first build.
     */
    private Map<Integer, Integer> mListPosition;
    private List<HotStoreBean> hotStoreBeans = new ArrayList<>();
    private List<AllStoreBean> allStoreBeans = new ArrayList<>();
    /**
     * Flat list of all categories' stores in category order; it is the backing data given to
     * mAdapterShop.
     */
    private List<AllStoreBean.Stores> stores = new ArrayList<>();

    @Override
    public int setLayoutId() {
        return R.layout.activity_main_menu;
    }

    @Override
    public String setStatusColor() {
        return "#FFFFFF";
    }

    @Override
    public int setContentViewPaddingTop() {
        return 0;
    }

    @Override
    public void setOnCreateEvent() {
        // Because the subscriber is sticky, a DataEvent posted before this registration is still
        // delivered right after it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void findViewById(View rootView) {
        rv_shop = (RecyclerView) rootView.findViewById(R.id.rv_cate_fragment_shop);
        mLlData = (LinearLayout) rootView.findViewById(R.id.ll_fragment_data);
        rv_recommend = (RecyclerView) rootView.findViewById(R.id.rv_recommend);
        rv_index = (RecyclerView) rootView.findViewById(R.id.rv_shop_first);
        mLlEdit = (LinearLayout) rootView.findViewById(R.id.ll_header_edit);
        vt_tab = (VerticalTabLayout) rootView.findViewById(R.id.vt_cate_fragment_title);
        mSsvContent = (SinScrollView) rootView.findViewById(R.id.ssv_fragment_cate);
    }

    @Override
    public void setViewData() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives the data area a fixed height: screen height minus status bar minus 101dp.
        params.height = ZMUtils.getScreenHeight(mActivity) - ZMUtils.getStatusBarHeight(mActivity) - ZMUtils.dp2px(mActivity, 101);
        mLlData.setLayoutParams(params);
        // The listener stays attached, so on every global layout pass it again hands the first
        // child's measured height to the SinScrollView.
        mLlData.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mSsvContent.setMeasuredHeight(mSsvContent.getChildAt(0).getMeasuredHeight());
                    }
                });
        // The adapter starts on the initial mListIcon object; later fetches give it a trimmed
        // copy, so the field and the adapter data differ afterwards.
        mAdapterIcon = new CategotyIconAdapter(mListIcon);
        rv_index.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        rv_index.setAdapter(mAdapterIcon);

        mAdapterShop = new CategoryShopAdapter(stores);
        mLinearlayoutManager = new LinearLayoutManager(mActivity);
        rv_shop.setLayoutManager(mLinearlayoutManager);
        rv_shop.setAdapter(mAdapterShop);
        mAdapterRecommend = new CategoryRecommendAdapter(R.layout.item_recommon_fragment, hotStoreBeans);
        rv_recommend.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        rv_recommend.setAdapter(mAdapterRecommend);
        mAdapterRecommend.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Every extra is read from the clicked hot-shop item in the adapter's current
                // data; the page opens for a result with request code 1.
                intent.putExtra("url", mAdapterRecommend.getData().get(position).getAndurl());
                intent.putExtra("name", mAdapterRecommend.getData().get(position).getStorename());
                intent.putExtra("mlistlogo", mAdapterRecommend.getData().get(position).getMlistlogo());
                intent.putExtra("rebateDescribe", mAdapterRecommend.getData().get(position).getRebateDescribe());
                intent.putExtra("webId", String.valueOf(mAdapterRecommend.getData().get(position).getId()));
                intent.setClass(mActivity, StoresWebviewActivity.class);
                mActivity.startActivityForResult(intent, 1);
            }
        });
        mLlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users edit the full collected list; otherwise the login screen (flag
                // 7, request 3) opens only when Consts.SIM_ISOK is false, and nothing happens when
                // it is true.
                if (SPUtils.getBooleanData("islogin")) {
                    Intent intent = new Intent(mActivity, EditShopActivity.class);
                    intent.putExtra("edit_data", (Serializable) mListIcon);
                    startActivity(intent);
                } else if (!Consts.SIM_ISOK) {
                    Intent intent = new Intent();
                    intent.putExtra("flag", 7);
                    intent.setClass(mActivity, LoginActivity.class);
                    startActivityForResult(intent, 3);
                    Log.e("onClick", "LoginReActivity: ");
                }
            }
        });
    }

    @Override
    public void setClickEvent() {

    }

    @Override
    public void setOnDestroyEvent() {
        // Checks registration first, so unregister is only called for a subscriber that
        // setOnCreateEvent registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the collected shops each time the fragment resumes, so the strip shows the
        // server's current list.
        getCollectStore();
    }

    private void getCollectStore() {
        // Sends type 2 and storeType 3 and uses the WebView default user agent with a fixed suffix
        // appended.
        OkGo.getInstance().<String>get("https://m.shop-app.example/api/indexadvertise/getCollect")
                .params("type", "2")
                .params("storeType", "3")
                .headers("User-Agent", WebSettings.getDefaultUserAgent(mActivity) + " zm123AppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("USER_CENTER", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // getString throws if code, message or data is missing; the catch
                            // below swallows it and leaves the strip unchanged, which is why
                            // message is read though unused.
                            String code = jsonObject.getString("code");
                            jsonObject.getString("message");
                            String data = jsonObject.getString("data");
                            if (code.equals("200")) {
                                // Clears the old list object; the next line then replaces the
                                // field with a freshly parsed list.
                                mListIcon.clear();
                                mListIcon = JSON.parseArray(data, GetCollectStoreBean.class);
                                List<GetCollectStoreBean> list = new ArrayList<>();
                                list.addAll(mListIcon);
                                // Lists of five or fewer are shown as they are; for seven items
                                // the loop removes index 4 twice, leaving the original items 0–3
                                // and 6.
                                if (list.size() > 5) {
                                    // Keeps the first four and the trailing edit entry: after a removal the next
                                    // item moves into the same index.
                                    for (int i = 4; i < list.size() - 1; i++) {
                                        list.remove(i--);
                                    }
                                }
                                // The adapter gets the trimmed copy, while mListIcon keeps every
                                // item for the edit screen.
                                mAdapterIcon.setNewData(list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Errors are only passed to the base callback, so the strip keeps its
                        // previous data.
                        super.onError(response);
                    }
                });
    }

    /**
     * The parameter hides the field of the same name. This runs once, because SetStoresData builds
     * only while the tab layout is empty, so listeners are not stacked.
     */
    private void setTabLayoutData(List<AllStoreBean> allStoreBeans) {
        vt_tab.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                // 列表滚动到该分类的第一个商城
                mLinearlayoutManager.scrollToPositionWithOffset(mListPosition.get(position), 0);
                // After moving the inner list, scrolls the outer SinScrollView to its bottom.
                mSsvContent.fullScroll(View.FOCUS_DOWN);
            }

            @Override
            public void onTabReselected(TabView tab, int position) {

            }
        });
        vtabAdapter = new VerticalTabAdapter(mActivity, allStoreBeans);
        vt_tab.setTabAdapter(vtabAdapter);
        // Unlike a hot-shop click, a logged-in user's shop click starts the page without a result;
        // a logged-out user goes to login only when Consts.SIM_ISOK is false.
        mAdapterShop.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SPUtils.getBooleanData("islogin")) {
                    if (!Consts.SIM_ISOK) {
                        Intent intent = new Intent();
                        intent.putExtra("flag", 7);
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivityForResult(intent, 3);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("url", mAdapterShop.getData().get(position).getAndurl());
                    intent.putExtra("name", mAdapterShop.getData().get(position).getStorename());
                    intent.putExtra("rebateDescribe", mAdapterShop.getData().get(position).getRebateDescribe());
                    intent.putExtra("mlistlogo", mAdapterShop.getData().get(position).getMlistlogo());
                    intent.putExtra("webId", String.valueOf(mAdapterShop.getData().get(position).getId()));
                    intent.setClass(mActivity, StoresWebviewActivity.class);
                    mActivity.startActivity(intent);
                }

            }
        });
        rv_shop.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible store's flag is its category index, so the tab follows the
                // list; positions at or past the data size, such as the footer spacer, are
                // skipped.
                int firstVisibleItemPosition = mLinearlayoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition < mAdapterShop.getData().size())
                    vt_tab.setTabSelected(mAdapterShop.getData().get(firstVisibleItemPosition).getFlag());

            }
        });
    }

    /**
     * 接收全部参数的值
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setStoresData(DataEvent data) {
        // The event carries a JSON string that may hold an allStore array, a hotStore array, or
        // both.
        Log.e("stores", "------>" + data.getData().toString());
        SetStoresData(data.getData());
    }

    private void SetStoresData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("allStore")) {
                // The text replacement turns every occurrence of null into an empty string literal
                // before fastjson parses it, e.g. "logo":null becomes "logo":"". The field is
                // reassigned on every delivery, even when the build below is skipped.
                allStoreBeans = JSON.parseArray(jsonObject.getString("allStore").replaceAll("null", "\"\""), AllStoreBean.class);
                // Tabs and the flat list are only built while both are still empty. A repeated
                // sticky delivery therefore does not add duplicate tabs, stores or listeners, and
                // keeps the positions of the first build.
                if (vt_tab.getTabCount() == 0) {
                    if (mAdapterShop.getData().size() == 0) {
                        mListPosition = new HashMap<>();
                        for (int i = 0; i < allStoreBeans.size(); i++) {
                            QTabView tabView = new QTabView(mActivity);
                            vt_tab.addTab(tabView);
                            for (int j = 0; j < allStoreBeans.get(i).getStores().size(); j++) {
                                AllStoreBean.Stores store = allStoreBeans.get(i).getStores().get(j);
                                // flag is the category index read by the scroll listener; sort is
                                // the store's index inside its category.
                                store.setFlag(i);
                                store.setSort(j);
                                store.setTitleName(allStoreBeans.get(i).getTitle());
                                stores.add(store);
                            }
                            // 每个分类在列表中的起始位置
                            mListPosition.put(i, (i == 0) ? 0 : allStoreBeans.get(i - 1).getStores().size() + mListPosition.get(i - 1));
                        }
                        mAdapterShop.setNewData(stores);
                        // Listeners are attached only after the flat list and tabs exist, so the
                        // tab listener finds a filled mListPosition.
                        setTabLayoutData(allStoreBeans);
                        // Available height is the screen height minus the status bar minus 100dp,
                        // and each store row is counted as 100dp.
                        int height = ZMUtils.getScreenHeight(mActivity) - ZMUtils.getStatusBarHeight(mActivity) - ZMUtils.dp2px(mActivity, 100);
                        int size = allStoreBeans.get(allStoreBeans.size() - 1).getStores().size();
                        // If the last category's rows plus 44dp are shorter than that height, a
                        // spacer fills the gap. For example, a height of 1600px with 100dp =
                        // 300px, 44dp = 132px and 3 stores gives a footer of 1600 − 900 − 132 =
                        // 568px.
                        if (ZMUtils.dp2px(mActivity, 100) * size + ZMUtils.dp2px(mActivity, 44) < height) {
                            View view = new View(mActivity);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.height = height - size * ZMUtils.dp2px(mActivity, 100) - ZMUtils.dp2px(mActivity, 44);
                            view.setLayoutParams(params);
                            // With this spacer the last category's first store can reach the top
                            // of the list, so the scroll listener can select its tab.
                            mAdapterShop.addFooterView(view);
                        }
                    }
                }

            }
            if (jsonObject.has("hotStore")) {
                // Unlike allStore, hot shops are parsed and replaced on every delivery, using the
                // same null-to-empty-string replacement.
                hotStoreBeans = JSON.parseArray(jsonObject.getString("hotStore").replaceAll("null", "\"\""), HotStoreBean.class);
                Log.e("TAG", "onSuccess: " + hotStoreBeans.size());
                mAdapterRecommend.setNewData(hotStoreBeans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
