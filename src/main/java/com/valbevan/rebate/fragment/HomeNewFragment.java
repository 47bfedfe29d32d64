/*
 * Builds a scrolling home screen from several independent OkGo GET requests, all tagged with this
 * fragment and fired from initData, for a floating ad image, a banner strip, a paged menu grid, a
 * horizontal hot-buy list, share content and a paged activity list. Each response is parsed with
 * Gson into an LzyResponse, and views change only when its code equals 10200. Menu items are split
 * into pages of ten in a ViewPager whose red indicator dot moves by a spacing measured after
 * layout. Activity pages accumulate in one shared list that the first response turns into a
 * RecyclerView. Several paths cast the host activity to MainActivity, so this fragment must live
 * inside it.
 */
package com.valbevan.rebate.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.SharePopupWindow;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RecyclerView.adapter.HomeShopAdapter;
import com.pelnelix.RecyclerView.adapter.HotBuyAdapter;
import com.pelnelix.RecyclerView.bean.HomeMenuModel;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.RepeatClick.RecyItemOnClickFastListener;
import com.pelnelix.SmoothListView.HeaderAdViewView;
import com.pelnelix.SwipeRecyclerView.listener.ScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.HelpActivity;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.activity.MyWebViewActivity;
import com.valbevan.rebate.activity.SearchActivity;
import com.valbevan.rebate.activity.ShopDetailNewActivity;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.model.AdviceModel;
import com.valbevan.rebate.model.HotActivityModel;
import com.valbevan.rebate.model.HotBuyModel;
import com.valbevan.rebate.model.IndexAdModel;
import com.valbevan.rebate.model.ShareModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.pager.BasePager;
import com.valbevan.rebate.pager.HomeVp2Pager;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.DensityUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.Util;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.JfAcceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HomeNewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated layout kept so onDestroyView can detach it and showShare can find its anchor view.
     */
    private View root;
    private LinearLayout homeSearch;
    private ImageView mIvShare;
    private ImageView mIvHomeBanner;
    private ViewPager mViewPager;
    private LinearLayout llPointGroup;
    private View viewRedPoint;
    private LinearLayout llTop;
    private ScrollView scrollView;
    private ImageView mIvGotoTop;
    private ImageView mIvSign;
    private FloatingActionMenu floatingMenu;
    private FloatingActionButton fabPhone;
    private FloatingActionButton fabHelp;
    private LinearLayout llBuyMore;
    private RecyclerView mRecyShop;
    private View viewTop;
    /**
     * Starts empty rather than null, so showShare's size check works before or without a
     * successful share request.
     */
    private List<ShareModel> shareModel = new ArrayList<>();
    /**
     * One-based page number sent as _currentpage; load-more raises it and a failed load-more
     * lowers it back.
     */
    private int currentPage = 1;
    /**
     * True only until the first load-more, and it selects whether a success builds the
     * RecyclerView or refreshes the existing adapter.
     */
    private boolean isFirst = true;
    /**
     * Grows across pages and is the same list the adapter shows and the item click handler
     * indexes, so positions in both stay aligned.
     */
    private List<HotActivityModel> homeShopModels = new ArrayList<>();
    private HomeShopAdapter homeShopAdapter;
    private ArrayList<BasePager> homeViewPagers; //存集合
    /**
     * Pixel distance between the left edges of the first two indicator dots; it stays 0 until
     * measured, and only when there are at least two menu pages.
     */
    private int mPointWidth;
    private LinearLayoutManager mRecyShopManager;
    /**
     * Built during field initialisation, when mRecyShopManager has not yet been assigned by
     * setRecyclerView.
     */
    private ScrollListener scrollListener = new ScrollListener(mRecyShopManager) {
        @Override
        public void onLoadMore() {
            // Clearing isFirst before the request makes its success append through setDataList
            // instead of rebuilding the RecyclerView.
            isFirst = false;
            currentPage++;
            getHomeShopData();
        }
    };
    private RecyclerView mRecyHotBuy;
    /**
     * Holds the same list given to the hot-buy adapter, so the click handler's position lookup
     * matches what is shown.
     */
    private List<HotBuyModel> listData;
    private HotBuyAdapter hotBuyAdapter;

    /**
     * Looks up every view the fragment uses and returns the inflated root; no data is loaded here.
     */
    @Override
    protected View initView() {

        View view = View.inflate(getActivity(), R.layout.fragment_home_new, null);
        mIvShare = (ImageView) view.findViewById(R.id.iv_home_share);
        homeSearch = (LinearLayout) view.findViewById(R.id.rl_home_search);
        llBuyMore = (LinearLayout) view.findViewById(R.id.ll_buy_more);
        mRecyShop = (RecyclerView) view.findViewById(R.id.rv_shop);
        viewTop = view.findViewById(R.id.view_top);
        mIvSign = (ImageView) view.findViewById(R.id.iv_sign);
        mIvGotoTop = (ImageView) view.findViewById(R.id.iv_goto_top);
        mIvHomeBanner = (ImageView) view.findViewById(R.id.iv_home_banner);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_home);
        llPointGroup = (LinearLayout) view.findViewById(R.id.ll_point_group);
        viewRedPoint = view.findViewById(R.id.view_red_point);
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        floatingMenu = (FloatingActionMenu) view.findViewById(R.id.floatingMenu);
        fabHelp = (FloatingActionButton) view.findViewById(R.id.fab_help);
        fabPhone = (FloatingActionButton) view.findViewById(R.id.fab_phone);
        llTop = (LinearLayout) view.findViewById(R.id.ll_top);
        mRecyHotBuy = (RecyclerView) view.findViewById(R.id.rv_buy_hot);
        mFlBanner = (FrameLayout) view.findViewById(R.id.fl_banner);

        // Pushes the top bar down by the status bar height so its content is not drawn under the
        // status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llTop.getLayoutParams();
        params.topMargin = AppUtils.getStatusBarHeight(mActivity);
        llTop.setLayoutParams(params);
        root = view;
        return view;
    }

    /**
     * Starts all home requests; their callbacks may arrive in any order, and each touches only its
     * own views.
     */
    @Override
    public void initData() {
        getIndexAD();
        initFlowData();
        getMenuData();
        // The horizontal layout manager is attached here, before getHotBuy's callback can set an
        // adapter on this RecyclerView.
        mRecyHotBuy.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mRecyHotBuy.setLayoutManager(layoutManager);
        mRecyHotBuy.setItemAnimator(new DefaultItemAnimator());
        getHotBuy();
        // Opaque blue background for the top bar (alpha 255, RGB 39, 147, 235).
        llTop.setBackgroundColor(Color.argb(255, 39, 147, 235));
        initshare();
        // First page request; isFirst is still true, so its success builds the RecyclerView.
        getHomeShopData();
        setListener();
    }

    /**
     * 获取悬浮广告
     */
    public void getIndexAD() {
        // Shows only the first returned ad; an error keeps whatever visibility the layout gave the
        // image.
        OkGo.<String>get(WebApi.INDEX_GET_INDEX_AD)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        final LzyResponse<IndexAdModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<IndexAdModel>>() {
                        }.getType());
                        // An empty result counts like a failure code and hides the image in the
                        // else branch.
                        if (lzyResponse.code == 10200 && lzyResponse.result.size() > 0) {
                            ImageLoader.getInstance().displayImage(lzyResponse.result.get(0).getAppImg(), mIvHomeBanner, WebApiUtils.getDefaultImg(), null, null);
                            mIvHomeBanner.setVisibility(View.VISIBLE);
                            mIvHomeBanner.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Login state is read at click time, not when the ad loads, so
                                    // logging in later changes what the same click does.
                                    boolean flag = SharedPreferencesUtil.getData(mActivity, "islogin", false);
                                    if (!flag) {
                                        Intent contentIntent = new Intent();
                                        contentIntent.putExtra("flag", 7);
                                        contentIntent.setClass(mActivity, LoginActivity.class);
                                        mActivity.startActivity(contentIntent);
                                    } else {
                                        // Reads from lzyResponse captured by the listener, so the
                                        // URL and title belong to the ad that was displayed.
                                        Intent webview = new Intent(mActivity, MyWebViewActivity.class);
                                        webview.putExtra("url", lzyResponse.result.get(0).getAndroidUrl());
                                        webview.putExtra("name", lzyResponse.result.get(0).getDescription());
                                        mActivity.startActivity(webview);
                                    }
                                }
                            });
                        } else {
                            // Reached for any code other than 10200 as well as for an empty
                            // result.
                            mIvHomeBanner.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Requests page currentPage with condition 0 and appends its items to homeShopModels. Footer
     * flags: a first successful page gives (true, false), later successes (true, true), and any
     * non-10200 code (false, true).
     */
    public void getHomeShopData() {
        OkGo.<String>get(WebApi.HOT_ACTIVITY_GET_HOT)
                .tag(this)
                .params("_currentpage", currentPage)
                .params("condition", 0)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        final LzyResponse<HotActivityModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<HotActivityModel>>() {
                        }.getType());
                        // A non-10200 code on the first request still builds the RecyclerView, so
                        // the adapter exists with the no-more-data footer.
                        if (lzyResponse.code == 10200) {
                            // Items are appended even on the first page, so setRecyclerView hands
                            // the adapter a list that already holds page one.
                            homeShopModels.addAll(lzyResponse.result);
                            // On the first response homeShopAdapter is still null, so
                            // setRecyclerView must run before its footer flags are set.
                            if (isFirst) {
                                setRecyclerView();
                                homeShopAdapter.setHasMoreDataAndFooter(true, false);
                            } else {
                                homeShopAdapter.setDataList(homeShopModels);
                                homeShopAdapter.setHasMoreDataAndFooter(true, true);
                            }
                        } else {
                            // Both branches end with no more data and a footer; only the first one
                            // also builds the view.
                            if (isFirst) {
                                setRecyclerView();
                                homeShopAdapter.setHasMoreDataAndFooter(false, true);
                            } else {
                                homeShopAdapter.setHasMoreDataAndFooter(false, true);
                            }
                        }
                        // Both success and error end with setLoadMore(true), so the static flag
                        // ends up the same whether the page arrived or not.
                        ScrollListener.setLoadMore(true);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                        // Undoes the increment from onLoadMore, so the next load-more asks for the
                        // same page again; a failed first request leaves page 1 and no adapter.
                        if (!isFirst) {
                            currentPage--;
                        }
                        ScrollListener.setLoadMore(true);
                    }
                });
    }

    /**
     * Builds the vertical list once, on the first page response; calling it again would add
     * scrollListener a second time.
     */
    public void setRecyclerView() {
        mRecyShop.setHasFixedSize(true);
        mRecyShopManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyShop.setLayoutManager(mRecyShopManager);
        // With nested scrolling off, the list scrolls as part of the outer ScrollView, which
        // iv_goto_top scrolls back to the top.
        mRecyShop.setNestedScrollingEnabled(false);
        mRecyShop.setItemAnimator(new DefaultItemAnimator());
        homeShopAdapter = new HomeShopAdapter(mActivity);
        homeShopAdapter.setHint("已经到底了,拖不动了~");
        mRecyShop.setAdapter(homeShopAdapter);
        // The load-more listener is attached only once the adapter exists, so no load-more can
        // fire before the first response.
        mRecyShop.addOnScrollListener(scrollListener);
        homeShopAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Looks up the tapped item in homeShopModels, which is valid because the adapter
                // was given this same list.
                Intent webview = new Intent(mActivity, WebViewActivity.class);
                webview.putExtra("url", homeShopModels.get(position).getUrl());
                webview.putExtra("name", homeShopModels.get(position).getName());
                webview.putExtra("webId", String.valueOf(homeShopModels.get(position).getId()));
                startActivity(webview);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemSubViewClick(View view, int position) {

            }
        });
        // Passes the shared list; later pages are added to it and passed again by getHomeShopData.
        homeShopAdapter.setDataList(homeShopModels);
    }

    /**
     * Turns the menu response into ViewPager pages of up to ten items each and adds one gray dot
     * per page to llPointGroup. The red dot's step is measured only when there are two or more
     * pages.
     */
    public void getMenuData() {
        OkGo.<String>get(WebApi.INDEX_GET_MENU)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        final LzyResponse<HomeMenuModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<HomeMenuModel>>() {
                        }.getType());
                        if (lzyResponse.code == 10200) {
                            List<HomeMenuModel> homeMenuList = new ArrayList<HomeMenuModel>(); //存模型
                            homeViewPagers = new ArrayList<BasePager>(); //存集合
                            // Example with 23 items: i=9 closes items 0–9, i=19 closes 10–19 and
                            // i=22 closes 20–22, giving 3 pages; with 20 items i=19 hits the first
                            // branch, so there are exactly 2 pages.
                            for (int i = 0; i < lzyResponse.result.size(); i++) {
                                // Tested first, so a tenth item that is also the last closes its
                                // page only once.
                                if (i % 10 == 9) {
                                    homeMenuList.add(lzyResponse.result.get(i));
                                    homeViewPagers.add(new HomeVp2Pager(mActivity, homeMenuList));
                                    homeMenuList.clear();
                                } else if (i == (lzyResponse.result.size() - 1)) {
                                    homeMenuList.add(lzyResponse.result.get(i));
                                    homeViewPagers.add(new HomeVp2Pager(mActivity, homeMenuList));
                                } else {
                                    homeMenuList.add(lzyResponse.result.get(i));
                                }
                            }
                            // The adapter reads homeViewPagers, which is complete by this point.
                            mViewPager.setAdapter(new HomeViewPager());
                            LogUtils.e("size:" + homeViewPagers.size());
                            for (int i = 0; i < homeViewPagers.size(); i++) {
                                View point = new View(mActivity);
                                point.setBackgroundResource(R.drawable.shape_oval_solid_gray);
                                // Each dot is 7dp square; every dot after the first gets a 15dp
                                // left margin, so dot starts are 22dp apart.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(mActivity, 7), DensityUtils.dp2px(mActivity, 7));
                                if (i > 0) {
                                    params.leftMargin = DensityUtils.dp2px(mActivity, 15);
                                }
                                point.setLayoutParams(params);
                                llPointGroup.addView(point);
                            }
                            // The listener moves the red dot by mPointWidth, which is still 0
                            // until the layout callback below runs.
                            mViewPager.setOnPageChangeListener(new HomePageListener());
                            // 点间距需要至少两个点
                            if (homeViewPagers.size() > 1) {
                                // Real positions exist only after layout, so the spacing is read
                                // in a one-shot global layout callback that removes itself on its
                                // first call.
                                llPointGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        //在布局完成后回调
                                        llPointGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                                        // Equals the 7dp dot width plus the 15dp margin, in
                                        // pixels; for example 22dp at density 2 gives 44px.
                                        mPointWidth = llPointGroup.getChildAt(1).getLeft() - llPointGroup.getChildAt(0).getLeft();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Fills the horizontal hot-buy list; an empty or failed response leaves its visibility
     * unchanged.
     */
    private void getHotBuy() {
        OkGo.<String>get("https://m.shop.example/api/mall/GetAllBuys")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<HotBuyModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<HotBuyModel>>() {
                        }.getType());
                        // The result becomes listData, the list both the adapter and the click
                        // handler read.
                        if (lzyResponse.code == 10200 && lzyResponse.result.size() > 0) {
                            listData = lzyResponse.result;
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRecyHotBuy.getLayoutParams();
                            // Fixed height of 170dp plus 10dp, 180dp in all, set before the
                            // adapter is attached.
                            params.height = DensityUtils.dp2px(mActivity, 170) + DensityUtils.dp2px(mActivity, 10);
                            mRecyHotBuy.setLayoutParams(params);
                            hotBuyAdapter = new HotBuyAdapter(mActivity);
                            // No load-more and no footer, so this list shows only the items from
                            // this single response.
                            hotBuyAdapter.setHasMoreData(false);
                            hotBuyAdapter.setHasFooter(false);
                            hotBuyAdapter.setDataList(listData);
                            hotBuyAdapter.setItemClickListener(new RecyItemOnClickFastListener() {

                                @Override
                                public void onItemFastClick(View v, int position) {
                                    // Position guard so a click at an index past the data does
                                    // nothing.
                                    if (listData.size() > position) {
                                        HotBuyModel goods = listData.get(position);
                                        Intent shopDetail = new Intent();
                                        // Type 2 opens its app link in the web view; any other
                                        // type opens the goods detail screen by id.
                                        if (goods.getType() == 2) {
                                            shopDetail.setClass(mActivity, MyWebViewActivity.class);
                                            shopDetail.putExtra("url", goods.getAppLinkUrl());
                                            LogUtils.e("url"+goods.getAppLinkUrl());
                                            shopDetail.putExtra("name", goods.getName());
                                        } else {
                                            shopDetail.setClass(mActivity, ShopDetailNewActivity.class);
                                            shopDetail.putExtra("goodsId", goods.getId());
                                        }
                                        // Started from the host activity with request code 1, so
                                        // the result goes to the activity and not to this
                                        // fragment.
                                        mActivity.startActivityForResult(shopDetail, 1);
                                    }

                                }

                                @Override
                                public void onItemLongFastClick(View v, int position) {

                                }

                                @Override
                                public void onItemSubViewFastClick(View v, int position) {

                                }
                            });
                            mRecyHotBuy.setAdapter(hotBuyAdapter);
                            mRecyHotBuy.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Container the banner header view is filled into; it is assigned in initView.
     */
    private FrameLayout mFlBanner;

    /**
     * Builds a new HeaderAdViewView and fills it with the banner results into mFlBanner; a
     * non-10200 code or an error leaves the container untouched.
     */
    private void initFlowData() {
        OkGo.<String>get(WebApi.INDEX_INDEX_BANNER)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<AdviceModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<AdviceModel>>() {
                        }.getType());
                        if (lzyResponse.code == 10200) {
                            listViewAdHeaderView = new HeaderAdViewView(mActivity);
                            listViewAdHeaderView.fillView(lzyResponse.result, mFlBanner);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * 友盟统计
     */
    @Override
    public void onResume() {
        // The page name passed here is the same simple class name that onPause ends, so the two
        // calls pair up.
        super.onResume();
        MobclickAgent.onPageStart(HomeNewFragment.class.getSimpleName()); //统计页面
    }

    /**
     * Stores the share content for showShare; a failure or empty result keeps the earlier list.
     */
    public void initshare() {
        OkGo.<String>get(WebApi.SHARE_APP_SHARE)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<ShareModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShareModel>>() {
                        }.getType());
                        // The list is replaced only when it has items, so an empty reply cannot
                        // wipe a list fetched earlier.
                        if (lzyResponse.code == 10200 && lzyResponse.result.size() > 0) {
                            shareModel = lzyResponse.result;
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Routes all button taps to onClick; the menu toggle listener shows the help and phone buttons
     * only while the menu is open.
     */
    private void setListener() {
        homeSearch.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvSign.setOnClickListener(this);
        mIvGotoTop.setOnClickListener(this);
        llBuyMore.setOnClickListener(this);
        fabHelp.setOnClickListener(this);
        fabPhone.setOnClickListener(this);
        // When opened, the help and phone buttons are shown and the sign icon's bottom margin
        // becomes 0; when closed, they are hidden and the margin is 5dp.
        floatingMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvSign.getLayoutParams();
                if (opened) {
                    fabHelp.setVisibility(View.VISIBLE);
                    fabPhone.setVisibility(View.VISIBLE);
                    params.bottomMargin = DensityUtils.dp2px(mActivity, 0);
                } else {
                    fabHelp.setVisibility(View.GONE);
                    fabPhone.setVisibility(View.GONE);
                    params.bottomMargin = DensityUtils.dp2px(mActivity, 5);
                }
                mIvSign.setLayoutParams(params);
            }
        });
    }

    /**
     * Dispatches on view id; the search and help cases use braces only to scope their local
     * Intent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_home_search: {
                Intent intent = new Intent();
                intent.setClass(mActivity, SearchActivity.class);
                mActivity.startActivity(intent);
            }
            break;
            case R.id.iv_goto_top:
                scrollView.smoothScrollTo(0, 0);
                break;
            // Hands control to MainActivity, switching to its tab index 2.
            case R.id.ll_buy_more:
                ((MainActivity) mActivity).changeRadio(2);
                break;
            case R.id.iv_home_share:
                showShare();
                break;
            // Passes mHandler and 2 to AppUtils.isLogin; mHandler's case 2 is the branch that
            // opens the sign-in reward page.
            case R.id.iv_sign:
                AppUtils.isLogin(mActivity, mHandler, 2, true);
                break;
            case R.id.fab_help: {
                Intent course = new Intent();
                course.setClass(mActivity, HelpActivity.class);
                startActivity(course);
            }
            break;
            // Phone action handled wholly by AppUtils.showDialog.
            case R.id.fab_phone:
                AppUtils.showDialog(mActivity);
                break;
        }
    }

    /**
     * Callback for share results; it is rebuilt on each showShare and reads the sharePopup field
     * when messages arrive.
     */
    private Handler.Callback cb;

    /**
     * Fetches a single string and, when the code is 10200, shows it in a JfAcceDialog; errors are
     * only logged.
     */
    private void getJfAcce() {
        OkGo.<String>get(WebApi.WEB_GET_SPEED)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        final OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                        }.getType());
                        if (oneResponse.code == 10200) {
                            JfAcceDialog jfAcceDialog = new JfAcceDialog(mActivity, oneResponse.result);
                            jfAcceDialog.show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Builds a new share popup on each call, wires its platform callbacks through cb and shows it
     * at the bottom centre over the view_top anchor.
     */
    private void showShare() {
        // Calls initSDK on every share tap before any share objects are created.
        ShareSDK.initSDK(mActivity);
        // Only what == 1 shows the failure toast; every message, including success and cancel,
        // dismisses the popup.
        cb = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (msg.what == 1) {
                    Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
                }
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }
                return false;
            }
        };
        // 点击分享弹出自定义的popuwindow
        sharePopup = new SharePopupWindow(mActivity, ((MainActivity) mActivity).getWxApi());
        // 自定义按钮的回调接口
        sharePopup.setPlatformActionListener(new PlatformActionListener() {
            // Only this path sets what to 1, so only an error shows the toast.
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                // arg1表示表示当前的动作
                // arg2是表示错误信息，异常信息
                Message msg = new Message();
                msg.what = 1;
                UIHandler.sendMessage(msg, cb);
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                // 任务成功完成后回调
                // arg0平台对象
                // arg1动作类型
                // arg2返回平台信息

                Message msg = new Message();
                // what is left at its default 0 here, so completion dismisses the popup without a
                // toast.
                msg.arg1 = 1;
                msg.arg2 = arg1;
                msg.obj = arg0;
                UIHandler.sendMessage(msg, cb);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                // 取消任务后回调
                // arg0平台对象
                // arg1动作类型

                Message msg = new Message();
                // what 0 means a cancel dismisses the popup without a toast, the same as
                // completion.
                msg.what = 0;
                UIHandler.sendMessage(msg, cb);
            }
        });
        // Without fetched share content the popup is shown with no share params set.
        if (shareModel.size() > 0) {
            sharePopup.initShareParams(shareModel.get(0));
        }
        // showShareWindow runs before showAtLocation, the call that places the popup.
        sharePopup.showShareWindow();
        // 显示窗口 (设置layout_gravity)
        sharePopup.showAtLocation((View) root.findViewById(R.id.view_top),
                Gravity.BOTTOM | Gravity.CENTER, 0, 0);
    }

    /**
     * Detaches the cached root from its parent before the base teardown.
     */
    @Override
    public void onDestroyView() {
        try {
            // If root has no parent, getParent() is null and the cast call throws; the catch below
            // absorbs that.
            if (root != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
        } catch (Exception e) {
            // Any failure while detaching is only printed, so view teardown continues.
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    /**
     * 友盟统计
     */
    @Override
    public void onPause() {
        // Ends the page started in onResume under the same name; the calls come after
        // super.onPause().
        super.onPause();
        MobclickAgent.onPageEnd(HomeNewFragment.class.getSimpleName());// 保证 onPageEnd 在onPause之后调用
    }

    /**
     * Handles message 2 by opening the sign-in reward page and message 100 by opening the login
     * screen with flag 7; it always returns false.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    Intent intent = new Intent(mActivity, MyWebViewActivity.class);
                    // Uses the host's sign URL unless it is the empty string, in which case it
                    // builds a URL from the current user name.
                    if (!"".equals(((MainActivity) mActivity).memberMenu.getSignUrl())) {
                        intent.putExtra("url", ((MainActivity) mActivity).memberMenu.getSignUrl());
                    } else {
                        intent.putExtra("url", "https://m.shop.example/rebate/SignInWap?type=4&u=" + Util.getUserName(mActivity));
                    }
                    intent.putExtra("name", "签到有奖");
                    mActivity.startActivity(intent);
                }
                break;
                // Opens login with flag 7, the same extra the ad click uses for a logged-out user.
                case 100:
                    Intent contentIntent = new Intent();
                    contentIntent.putExtra("flag", 7);
                    contentIntent.setClass(getActivity(), LoginActivity.class);
                    HomeNewFragment.this.startActivity(contentIntent);
                    break;
            }
            return false;
        }
    });

    /**
     * Only delegates, so no fragment state such as the page number or loaded lists is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Shared with cb, which dismisses whichever popup was built most recently.
     */
    private SharePopupWindow sharePopup;

    /**
     * Serves the prebuilt pagers in homeViewPagers; each page's root view is both the added view
     * and the key returned for it.
     */
    class HomeViewPager extends PagerAdapter {

        @Override
        public int getCount() {
            // Matches the number of dots added in getMenuData, one per pager.
            return homeViewPagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Adds the pager's root view and calls its initData every time the page is instantiated,
         * including after it was destroyed.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            BasePager pager = homeViewPagers.get(position);
            container.addView(pager.mRootView);
            pager.initData();

            return pager.mRootView;
        }

        /**
         * Removes the root view only; the pager object stays in homeViewPagers for reuse.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 菜单页切换时移动指示点
     */
    class HomePageListener implements ViewPager.OnPageChangeListener {

        /**
         * Left empty, so the red dot jumps when a page is selected rather than following the drag.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Sets the red dot's left margin to page index times mPointWidth; for example, page 2 with
         * a 44px step gives 88px.
         */
        @Override
        public void onPageSelected(int position) {
            //移动的距离 = 页码 * 间距
            int len = (int) (position * mPointWidth);
            // The cast requires the red dot's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewRedPoint.getLayoutParams();
            params.leftMargin = len;
            viewRedPoint.setLayoutParams(params);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 首页头部广告条
     */
    private HeaderAdViewView listViewAdHeaderView;
}
