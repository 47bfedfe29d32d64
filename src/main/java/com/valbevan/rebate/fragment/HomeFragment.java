/*
 * Builds the home tab screen. It inflates a collapsing app-bar layout, then starts separate HTTP
 * requests for the top banner, the slideshow, the icon menu, the hot-buy strip, the paged activity
 * list, the share content and a points dialog. Each request fills its own views when its response
 * carries code 10200. The activity list grows by appending each page to homeShopModels, and
 * currentPage and isFirst decide whether the adapter is created or refreshed. The app bar's scroll
 * percent tints the title bar and status bar and shows the back-to-top button. Swiping the menu
 * ViewPager moves a red dot by mPointWidth per page. Several casts require the host activity to be
 * a MainActivity.
 */
package com.valbevan.rebate.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.pelnelix.RecyclerView.adapter.HomeShopNameAdapter;
import com.pelnelix.RecyclerView.adapter.HotBuyAdapter;
import com.pelnelix.RecyclerView.bean.HomeMenuModel;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.RepeatClick.RecyItemOnClickFastListener;
import com.pelnelix.SmoothListView.HeaderAdViewView;
import com.pelnelix.StatusBar.StatusBarCompat;
import com.pelnelix.SwipeRecyclerView.listener.ScrollListener;
import com.pelnelix.myutils.unitConversion.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.HelpActivity;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.activity.MyWebViewActivity;
import com.valbevan.rebate.activity.SearchActivity;
import com.valbevan.rebate.activity.ShopDetailNewActivity;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.interf.AppBarStateChangeListener;
import com.valbevan.rebate.model.AdviceModel;
import com.valbevan.rebate.model.HomeShopCategory;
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

/**
 * 首页推荐页面
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvShare;
    private LinearLayout homeSearch;
    /**
     * Share entries from initshare; it starts empty, so showShare can open the popup before that
     * response arrives, just without share parameters.
     */
    private List<ShareModel> shareModel = new ArrayList<>();
    /**
     * Kept in a field so the handler callback in showShare can dismiss the popup that was shown
     * last.
     */
    private SharePopupWindow sharePopup;
    private Handler.Callback cb;
    private LinearLayout llBuyMore;
    private RecyclerView mRecyShop;
    private ImageView mIvSign;
    private ImageView mIvGotoTop;
    private HomeShopNameAdapter shopNameAdapter;
    private HomeShopAdapter homeShopAdapter;
    /**
     * homeShopCategorys is never read or written in this class.
     */
    private List<HomeShopCategory> homeShopCategorys = new ArrayList<>();
    private View viewTop;
    private ImageView mIvHomeBanner;
    private ViewPager mViewPager;
    /**
     * 1-based page number sent as _currentpage; onLoadMore raises it and a failed load-more
     * request lowers it again.
     */
    private int currentPage = 1;
    private LinearLayout llPointGroup;
    private View viewRedPoint;
    /**
     * Menu pages built in getMenuData; the HomeViewPager adapter and the dot indicator both size
     * themselves from this list.
     */
    private ArrayList<BasePager> homeViewPagers;
    /**
     * Pixel distance between the left edges of the first two indicator dots, measured after
     * layout; it stays 0 when there is only one page.
     */
    private int mPointWidth;
    private FloatingActionMenu floatingMenu;
    private FloatingActionButton fabHelp;
    private FloatingActionButton fabPhone;
    /**
     * True until the first load-more; it tells getHomeShopData whether the adapter still has to be
     * created by setRecyclerView.
     */
    private boolean isFirst = true;
    /**
     * Every activity item loaded so far, across all pages, in server order; item clicks index
     * straight into it.
     */
    private List<HotActivityModel> homeShopModels = new ArrayList<>();
    private HeaderAdViewView listViewAdHeaderView;
    private LinearLayout llTop;
    private FrameLayout mFlBanner;
    /**
     * Inflated root, kept so showShare can find the popup anchor and onDestroyView can detach it
     * from its parent.
     */
    private View root;
    private AppBarLayout mAppBarLayout;
    private RecyclerView mRecyHotBuy;
    private HotBuyAdapter hotBuyAdapter;
    private List<HotBuyModel> listData;
    private CoordinatorLayout mClTop;
    private Toolbar toolbar, toolbarTop;
    private LinearLayoutManager mRecyShopManager;

    @Override
    protected View initView() {
        // The view is inflated with no parent, so the layout params read below come from the XML
        // and are then changed before the fragment attaches the view.
        View view = View.inflate(getActivity(), R.layout.fragment_home, null);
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

        floatingMenu = (FloatingActionMenu) view.findViewById(R.id.floatingMenu);
        fabHelp = (FloatingActionButton) view.findViewById(R.id.fab_help);
        fabPhone = (FloatingActionButton) view.findViewById(R.id.fab_phone);
        llTop = (LinearLayout) view.findViewById(R.id.ll_top);
        mRecyHotBuy = (RecyclerView) view.findViewById(R.id.rv_buy_hot);
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar);

        CollapsingToolbarLayout collapse_toolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapse_toolbar);
        collapse_toolbar.setTitleEnabled(false);
        mFlBanner = (FrameLayout) view.findViewById(R.id.fl_banner);

        toolbar = (Toolbar) view.findViewById(R.id.tool_title);
        toolbarTop = (Toolbar) view.findViewById(R.id.toolbar);
        mClTop = (CoordinatorLayout) view.findViewById(R.id.cl_top);

        //沉浸式布局
        Window window = mActivity.getWindow();
        // On API 21 and later the spacer view_top is made as tall as the status bar. Translucent
        // status is replaced by drawing the system bar background, so StatusBarCompat can tint the
        // bar later.
        if (Build.VERSION.SDK_INT >= 21) {
            // 状态栏透明
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewTop.getLayoutParams();
            layoutParams.height = AppUtils.getStatusBarHeight(mActivity);
            viewTop.setLayoutParams(layoutParams);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }


        // The title toolbar is pushed below the status bar on every API level, not only on 21 and
        // later.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        layoutParams.topMargin = AppUtils.getStatusBarHeight(mActivity);
        toolbar.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbarTop.getLayoutParams();
        // The pinned toolbar sits 45dp plus the status bar height from the top, so it clears the
        // title toolbar above it.
        params.topMargin = DensityUtil.dp2px(mActivity, 45) + AppUtils.getStatusBarHeight(mActivity);
        toolbarTop.setLayoutParams(params);
        // root must be set here because showShare and onDestroyView both use it.
        root = view;
        return view;
    }

    @Override
    public void initData() {
        // The requests below run independently and can finish in any order; each success callback
        // touches only its own views.
        getIndexAD();
        initFlowData();
        getMenuData();
        //设置为true,告诉系统当我们的布局里所有的控件大小发生变化的时候，为了提高效率应该避免进行没必要的从新layout处理,
        // 使用的前体要求我们的控件并没有因为大小变化而改变布局的情况。
        mRecyHotBuy.setHasFixedSize(true);
        //设置竖直显示还是横向显示
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mRecyHotBuy.setLayoutManager(linearLayoutManager);

        //删除item时的动画
        mRecyHotBuy.setItemAnimator(new DefaultItemAnimator());
        getHotBuy();

        // Opaque rgb(39,147,235), the same colour as #2793eb, so the title bar is solid before the
        // first app-bar offset callback recolours it.
        llTop.setBackgroundColor(Color.argb(255, 39, 147, 235)); //初始标题栏颜色
        initshare();
        getHomeShopData();
        getJfAcce();
        // Listeners are attached last, after the views and the hot-buy layout manager have been
        // set up.
        setListener();
    }

    /**
     * 列表页banner
     */
    public void getIndexAD() {
        // The response decides the app bar height: with at least one ad it is 736dp and the banner
        // image shows; otherwise it is 636dp and the banner is hidden. On a network error the XML
        // height stays.
        OkGo.<String>get(WebApi.INDEX_GET_INDEX_AD)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        final LzyResponse<IndexAdModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<IndexAdModel>>() {
                        }.getType());
                        // Only the first result is used, both for the image and for the click
                        // target.
                        if (lzyResponse.code == 10200 && lzyResponse.result.size() > 0) {
                            //成功后则改变首页图片
                            ViewGroup.LayoutParams layoutParams = mAppBarLayout.getLayoutParams();
                            layoutParams.height = DensityUtil.dp2px(mActivity, 736);
                            mAppBarLayout.setLayoutParams(layoutParams);
                            ImageLoader.getInstance().displayImage(lzyResponse.result.get(0).getAppImg(),
                                    mIvHomeBanner, WebApiUtils.getDefaultImg(), null, null);
                            mIvHomeBanner.setVisibility(View.VISIBLE);
                            //点击跳转活动
                            mIvHomeBanner.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The login flag defaults to false, so a user with no stored
                                    // preference is sent to the login screen with flag 7 instead
                                    // of the ad page.
                                    if (!SharedPreferencesUtil.getData(mActivity, "islogin", false)) {
                                        //跳转到登录页面
                                        Intent intent = new Intent();
                                        intent.putExtra("flag", 7);
                                        intent.setClass(mActivity, LoginActivity.class);
                                        mActivity.startActivity(intent);
                                    } else {
                                        Intent activity = new Intent(mActivity, MyWebViewActivity.class);
                                        activity.putExtra("url", lzyResponse.result.get(0).getAndroidUrl());
                                        activity.putExtra("name", lzyResponse.result.get(0).getDescription());
                                        mActivity.startActivity(activity);
                                    }
                                }
                            });
                        } else {
                            ViewGroup.LayoutParams layoutParams = mAppBarLayout.getLayoutParams();
                            layoutParams.height = DensityUtil.dp2px(mActivity, 636);
                            mAppBarLayout.setLayoutParams(layoutParams);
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

    public void getHomeShopData() {
        // Requests one page of hot activities, using currentPage and a fixed condition of 0, and
        // appends it to homeShopModels.
        OkGo.<String>get(WebApi.HOT_ACTIVITY_GET_HOT)
                .tag(this)
                .params("_currentpage", currentPage)
                .params("condition", 0)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<HotActivityModel> lzyResponse =
                                WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<HotActivityModel>>() {
                                }.getType());
                        if (lzyResponse.code == 10200) {
                            // Results are appended, never replaced, so pages build up in the order
                            // they arrive.
                            homeShopModels.addAll(lzyResponse.result);
                            // On the first load the adapter does not exist yet, so setRecyclerView
                            // creates it and hands it the list. Later loads reuse the adapter and
                            // pass the grown list again.
                            if (isFirst) {
                                setRecyclerView();
                                homeShopAdapter.setHasMoreDataAndFooter(true, false);
                            } else {
                                homeShopAdapter.setDataList(homeShopModels);
                                homeShopAdapter.setHasMoreDataAndFooter(true, true);
                            }
                        } else {
                            // A non-10200 code marks the list as having no more data, with the
                            // footer on, whether it is the first load or a later one.
                            if (isFirst) {
                                setRecyclerView();
                                homeShopAdapter.setHasMoreDataAndFooter(false, true);
                            } else {
                                homeShopAdapter.setHasMoreDataAndFooter(false, true);
                            }
                        }
                        // Load-more is re-enabled on both the success and the error path, so the
                        // scroll listener can fire again after this request ends.
                        ScrollListener.setLoadMore(true);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                        // A failed load-more undoes the increment from onLoadMore, so the next
                        // scroll asks for the same page again. Example: page 2 fails, currentPage
                        // goes back to 1, and the next onLoadMore raises it to 2 again.
                        if (!isFirst) {
                            currentPage--;
                        }
                        ScrollListener.setLoadMore(true);
                    }
                });
    }

    /**
     * Runs once, from the first getHomeShopData response. It creates the vertical list and its
     * adapter and attaches scrollListener, so load-more can only start after that first response.
     */
    public void setRecyclerView() {
        mRecyShop.setHasFixedSize(true);
        mRecyShopManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyShop.setLayoutManager(mRecyShopManager);
        mRecyShop.setItemAnimator(new DefaultItemAnimator());
        homeShopAdapter = new HomeShopAdapter(mActivity);
        homeShopAdapter.setHint("已经到底了,拖不动了~");
        mRecyShop.setAdapter(homeShopAdapter);
        mRecyShop.addOnScrollListener(scrollListener);
        homeShopAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                final Intent webIntent = new Intent(mActivity, WebViewActivity.class);
                // position indexes homeShopModels directly, so the adapter's item order must match
                // that list.
                webIntent.putExtra("url", homeShopModels.get(position).getUrl());
                webIntent.putExtra("name", homeShopModels.get(position).getName());
                webIntent.putExtra("webId", String.valueOf(homeShopModels.get(position).getId()));
                startActivity(webIntent);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }

            @Override
            public void onItemSubViewClick(View v, int position) {

            }
        });
        homeShopAdapter.setDataList(homeShopModels);
    }

    /**
     * Each scroll-triggered load sets isFirst to false before requesting the next page, so later
     * responses update the existing adapter.
     */
    private ScrollListener scrollListener = new ScrollListener(mRecyShopManager) {
        @Override
        public void onLoadMore() {
            isFirst = false;
            currentPage++;
            getHomeShopData();
        }
    };

    /**
     * Splits the menu items into ViewPager pages of up to ten and builds one indicator dot per
     * page. A progress dialog stays up until the request succeeds or fails.
     */
    public void getMenuData() {
        ((MainActivity) mActivity).showProgress(mActivity.getString(R.string.progressdialog_loading));
        OkGo.<String>get(WebApi.INDEX_GET_MENU)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<HomeMenuModel> lzyMenu = WebApiUtils.getGson().
                                fromJson(s, new TypeToken<LzyResponse<HomeMenuModel>>() {
                                }.getType());
                        if (lzyMenu.code == 10200) {
                            List<HomeMenuModel> homeMenuList = new ArrayList<>();
                            homeViewPagers = new ArrayList<>();
                            for (int i = 0; i < lzyMenu.result.size(); i++) {
                                // A pager is made after every tenth item (i % 10 == 9) and at the
                                // last index. Example: 23 items give pages closing at 9, 19 and
                                // 22, so three pages of 10, 10 and 3 items. With exactly 20 items,
                                // index 19 closes the last page and the else branch adds nothing
                                // more.
                                if (i % 10 == 9) {
                                    homeMenuList.add(lzyMenu.result.get(i));
                                    HomeVp2Pager homeVp2Pager = new HomeVp2Pager(mActivity, homeMenuList);
                                    homeViewPagers.add(homeVp2Pager);
                                    homeMenuList.clear();
                                } else {
                                    if (i == lzyMenu.result.size() - 1) {
                                        homeMenuList.add(lzyMenu.result.get(i));
                                        HomeVp2Pager homeVp2Pager = new HomeVp2Pager(mActivity, homeMenuList);
                                        homeViewPagers.add(homeVp2Pager);
                                    } else {
                                        homeMenuList.add(lzyMenu.result.get(i));
                                    }
                                }
                            }
                            // An empty result leaves homeViewPagers empty, so the adapter reports
                            // zero pages and no dots are added.
                            mViewPager.setAdapter(new HomeViewPager());
                            LogUtils.e("size:" + homeViewPagers.size());
                            //指示点的数量由页数决定
                            for (int i = 0; i < homeViewPagers.size(); i++) {
                                View view = new View(mActivity);
                                view.setBackgroundResource(R.drawable.shape_oval_solid_gray);
                                //设置尺寸
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(mActivity, 7), DensityUtils.dp2px(mActivity, 7));
                                if (i > 0) {
                                    params.leftMargin = DensityUtils.dp2px(mActivity, 15);
                                }
                                view.setLayoutParams(params);
                                llPointGroup.addView(view);
                            }
                            // The page listener moves viewRedPoint by mPointWidth per page, so the
                            // width has to be measured once the dots are laid out.
                            mViewPager.setOnPageChangeListener(new HomePageListener());
                            // 两个点之间的距离至少需要两页
                            if (homeViewPagers.size() > 1) {
                                //获取视图树(整棵树) , 对layout时间进行监听
                                llPointGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    // 当layout执行结束后会回调onGlobalLayout
                                    @Override
                                    public void onGlobalLayout() {
                                        // 不需要再监听layout执行
                                        llPointGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        //获取两个点之间的距离
                                        mPointWidth = llPointGroup.getChildAt(1).getLeft()
                                                - llPointGroup.getChildAt(0).getLeft(); // 左边原点距开始位置边距为0，这里认为左边圆点的位置
                                    }
                                });
                            }
                        }
                        ((MainActivity) mActivity).dissProgress();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ((MainActivity) mActivity).dissProgress();
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Fills the horizontal hot-buy strip. The strip is made 180dp tall (170dp plus 10dp) and shown
     * only when at least one item comes back.
     */
    private void getHotBuy() {
        OkGo.<String>get("https://m.shop-portal.example/api/mall/GetAllBuys")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<HotBuyModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<HotBuyModel>>() {
                        }.getType());
                        if (lzyResponse.code == 10200 && lzyResponse.result.size() > 0) {
                            // Kept in a field so the click listener reads the same list the
                            // adapter shows.
                            listData = lzyResponse.result;
                            //修改RecyclerView的Viewpager模式的height
                            LinearLayout.LayoutParams lap = (LinearLayout.LayoutParams) mRecyHotBuy.getLayoutParams();
                            lap.height = DensityUtils.dp2px(mActivity, 170) + DensityUtils.dp2px(mActivity, 10);
                            mRecyHotBuy.setLayoutParams(lap);
                            hotBuyAdapter = new HotBuyAdapter(mActivity);
                            hotBuyAdapter.setHasMoreData(false);
                            hotBuyAdapter.setHasFooter(false);
                            hotBuyAdapter.setDataList(listData);
                            hotBuyAdapter.setItemClickListener(new RecyItemOnClickFastListener() {
                                @Override
                                public void onItemFastClick(View v, int position) {
                                    // The bounds check skips clicks whose position falls outside
                                    // listData.
                                    if (listData.size() > position) {
                                        HotBuyModel model = listData.get(position);
                                        Intent intent = new Intent();
                                        // Type 2 opens a web page from appLinkUrl; every other
                                        // type opens the goods detail screen by id. Both are
                                        // started through the activity with request code 1.
                                        if (model.getType() == 2) {
                                            intent.setClass(mActivity, MyWebViewActivity.class);
                                            intent.putExtra("url", model.getAppLinkUrl());
                                            LogUtils.e("url" + model.getAppLinkUrl());
                                            intent.putExtra("name", model.getName());
                                        } else {
                                            intent.setClass(mActivity, ShopDetailNewActivity.class);
                                            intent.putExtra("goodsId", model.getId());
                                        }
                                        mActivity.startActivityForResult(intent, 1);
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
     * 首页幻灯片，图片加载
     */
    private void initFlowData() {
        // The code is read before the full parse, and the slideshow header is built into mFlBanner
        // only for code 10200.
        OkGo.<String>get(WebApi.INDEX_INDEX_BANNER)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        if (code == 10200) {
                            final LzyResponse<AdviceModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<AdviceModel>>() {
                            }.getType());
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

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(HomeFragment.class.getSimpleName());
    }

    /**
     * Stores the share entries only when the list is non-empty, so a failed or empty response
     * keeps whatever shareModel held before.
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

    private void setListener() {
        homeSearch.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvSign.setOnClickListener(this);
        mIvGotoTop.setOnClickListener(this);
        llBuyMore.setOnClickListener(this);
        fabHelp.setOnClickListener(this);
        fabPhone.setOnClickListener(this);
        // The callback receives how far the app bar has collapsed as a percent; at 0.422 or below,
        // alpha is 255 * percent / 0.55.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onScrollPrecent(float percent) {
                // The status bar is tinted only while MainActivity's checkPosition is 0, so other
                // tabs keep their own status bar colour.
                if (((MainActivity)mActivity).checkPosition == 0) {
                    if (percent <= 0.422) { //透明度由小变大
                        // Example: percent 0.2 gives alpha 255 * 0.2 / 0.55 ≈ 92. At 0.422 it is
                        // about 195, and any value above 0.422 is fully opaque.
                        StatusBarCompat.setStatusBarColor(mActivity, Color.argb((int) (255 * percent / 0.55), 39, 147, 235));
                    } else {
                        StatusBarCompat.setStatusBarColor(mActivity, Color.parseColor("#2793eb"));
                    }
                }
                if (percent <= 0.422) { //透明度由小变大
                    llTop.setBackgroundColor(Color.argb((int) (255 * percent / 0.55), 39, 147, 235));
                } else {
                    llTop.setBackgroundColor(Color.argb(255, 39, 147, 235));
                }
                // The back-to-top button appears only when the bar is nearly collapsed, at 0.935
                // or more. Below that it is INVISIBLE, so it keeps its space in the layout.
                if (percent >= 0.935) {
                    mIvGotoTop.setVisibility(View.VISIBLE);
                } else {
                    mIvGotoTop.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Opening the menu shows the help and phone buttons and drops the sign-in button's bottom
        // margin to 0dp; closing hides them and sets it back to 5dp.
        floatingMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                //设置签到按钮距离
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIvSign.getLayoutParams();
                if (opened) {
                    fabHelp.setVisibility(View.VISIBLE);
                    fabPhone.setVisibility(View.VISIBLE);
                    lp.bottomMargin = DensityUtils.dp2px(mActivity, 0);
                } else {
                    fabHelp.setVisibility(View.GONE);
                    fabPhone.setVisibility(View.GONE);
                    lp.bottomMargin = DensityUtils.dp2px(mActivity, 5);
                }
                mIvSign.setLayoutParams(lp);
            }
        });
    }

    /**
     * Moves viewRedPoint to match the selected page; only onPageSelected does anything.
     */
    class HomePageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // position:当前页面
            int len = i * mPointWidth;
            //修改小红点的左边距
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewRedPoint.getLayoutParams();
            // Example: page 2 with dots 22dp apart gives a left margin of 2 * 22dp in pixels; page
            // 0 puts the dot back at 0.
            lp.leftMargin = len;
            viewRedPoint.setLayoutParams(lp);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Serves the pagers built in getMenuData. Each page's key object is its root view, which is
     * why isViewFromObject compares by identity.
     */
    class HomeViewPager extends PagerAdapter {
        @Override
        public int getCount() {
            return homeViewPagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o; // 固定写法
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // position 代表当前要生产页面的位置
            BasePager basePager = homeViewPagers.get(position);
            // initData runs every time the ViewPager instantiates this page, including when it is
            // created again after destroyItem.
            container.addView(basePager.mRootView);
            //让基类主动初始化，如果子类需要内部数据，就复写initData方法
            basePager.initData();
            return basePager.mRootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; the BasePager stays in homeViewPagers for reuse.
            container.removeView((View) object); // 销毁页面View对象
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_home_search: //搜索
                Intent intentSearch = new Intent();
                intentSearch.setClass(mActivity, SearchActivity.class);
                mActivity.startActivity(intentSearch);
                break;
            // Expanding the app bar and scrolling the list to item 0 are both needed to return the
            // whole screen to its top.
            case R.id.iv_goto_top: //回到顶部
                mAppBarLayout.setExpanded(true); //展开最放
                mRecyShop.scrollToPosition(0); //回到第一个
                break;
            case R.id.ll_buy_more: //更多热购商品
                ((MainActivity) mActivity).changeRadio(2);
                break;
            case R.id.iv_home_share: //分享
                showShare();
                break;
            case R.id.iv_sign:
                // The login check reports through mHandler, where what 2 opens the sign-in page
                // and what 100 opens login.
                AppUtils.isLogin(mActivity, mHandler, 2, true);
                break;
            case R.id.fab_help:
                Intent intent = new Intent();
                intent.setClass(mActivity,HelpActivity.class);
                startActivity(intent);
                break;
            case R.id.fab_phone:
                AppUtils.showDialog(mActivity);
                break;
        }
    }

    /**
     * 积分加速
     */
    private void getJfAcce() {
        // Fetches the points-boost message and shows it in a JfAcceDialog whenever the code is
        // 10200, on every initData run.
        OkGo.<String>get(WebApi.WEB_GET_SPEED)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        OneResponse<String> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                        }.getType());
                        if (lzyResponse.code == 10200) {
                            JfAcceDialog dialog = new JfAcceDialog(mActivity, lzyResponse.result);
                            dialog.show();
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
     * A new popup and callback are created on each share tap. Platform results are posted through
     * UIHandler to cb, which dismisses the popup.
     */
    private void showShare() {
        //初始化ShareSDK
        ShareSDK.initSDK(mActivity);
        //定义一个回调,handler模式线程,可以处理消息队列,将数据交个handler,然后处理该handler里面的handlemessage()就是处理结果;
        cb = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only errors set what to 1 and show the failure toast. Complete and cancel
                // messages leave what at 0, so they only dismiss the popup.
                if (msg.what == 1) {
                    Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
                }
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }
                return false;
            }
        };
        sharePopup = new SharePopupWindow(mActivity, ((MainActivity) mActivity).getWxApi());
        sharePopup.setPlatformActionListener(new PlatformActionListener() {
            public void onError(Platform plat, int action, Throwable t) {
                //分享出错
                Message msg = new Message();
                msg.what = 1;
                //将消息加入消息队列,后面会处理该消息;
                UIHandler.sendMessage(msg, cb);
            }

            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                Message msg = new Message();
                // arg1, arg2 and obj are filled here, but cb reads only what.
                msg.arg1 = 1;
                msg.arg2 = action;
                msg.obj = plat;
                //将消息加入消息队列,后面会处理该消息;
                UIHandler.sendMessage(msg, cb);
            }

            public void onCancel(Platform plat, int action) {
                //将消息加入消息队列,后面会处理该消息;
                Message msg = new Message();
                msg.what = 0;
                UIHandler.sendMessage(msg, cb);
            }
        });
        //设置分享内容
        if (shareModel.size() > 0) {
            sharePopup.initShareParams(shareModel.get(0));
        }
        //打开分享;
        sharePopup.showShareWindow();
        //这个是在底部出现的动画;
        sharePopup.showAtLocation((View) root.findViewById(R.id.view_top), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /************* 生命周期处理相关 ********************/
    @Override
    public void onDestroyView() {
        // If root has no parent, getParent returns null and the cast call throws; the catch prints
        // the stack trace so super.onDestroyView still runs.
        try {
            if (root != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Ends the analytics page started in onResume.
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(HomeFragment.class.getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only delegates; the fragment saves no state of its own.
        super.onSaveInstanceState(outState);
    }

    /**
     * Receives the result of AppUtils.isLogin from the sign-in click. Code 100 opens login with
     * flag 7, and code 2 opens the sign-in web page.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    Intent i1 = new Intent();
                    i1.putExtra("flag", 7);
                    i1.setClass(HomeFragment.this.getActivity(), LoginActivity.class);
                    startActivity(i1);
                    break;
                case 2:
                    Intent i2 = new Intent(mActivity, MyWebViewActivity.class);
                    // The member menu's sign URL wins when it is non-empty; otherwise a sign-in
                    // URL is built from the stored user name.
                    if (!"".equals(((MainActivity) mActivity).memberMenu.getSignUrl())) {
                        i2.putExtra("url", ((MainActivity) mActivity).memberMenu.getSignUrl());
                    } else {
                        i2.putExtra("url", "https://m.shop-portal.example/rebate/SignInWap?type=4&u=" + Util.getUserName
                                (mActivity));
                    }
                    i2.putExtra("name", "签到有奖");
                    mActivity.startActivity(i2);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
}
