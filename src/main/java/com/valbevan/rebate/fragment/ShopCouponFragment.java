/*
 * Lists coupon goods from WebNewApi.TAOBAO_SEARCH in a paged RecyclerView under a collapsing app
 * bar. The query lives in keyWord, category, couponType, couPrice, allSort and currentPage. A
 * search, a filter pick or reset changes some of them, sets page 1 and isFirst, clears
 * homeShopModels and reloads. getHomeShopData appends each page to homeShopModels. On page one it
 * rebuilds the list through setRecyclerView; on later pages it hands the grown list to the
 * adapter. scrollListener fetches the next page, and a failed later page rolls currentPage back.
 * Tapping an item opens CouponWebViewActivity with that item's app link.
 */
package com.valbevan.rebate.fragment;

import android.content.Intent;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RecyclerView.adapter.TaobaoCouListAdapter;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.SwipeRecyclerView.listener.ScrollListener;
import com.pelnelix.TaobaoCoupon.FilterView;
import com.pelnelix.myutils.unitConversion.DensityUtil;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.CouponWebViewActivity;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.interf.AppBarStateChangeListener;
import com.valbevan.rebate.model.ShopCouModel;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.utils.WebNewApi;
import com.valbevan.rebate.view.TaobaoCouPopupWindow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/*淘宝优惠券*/
public class ShopCouponFragment extends BaseFragment {
    private RecyclerView mRecyShop;
    private LinearLayoutManager mRecyShopManager;
    private TextView mTitle;
    private LinearLayout mRlSearch;
    private CoordinatorLayout mClTop;
    private TextView tvSearch;
    private FilterView fvTopFilter;
    private ImageView ivGotoTop;
    /**
     * Starts at 1, is raised by onLoadMore and is set back to 1 by every new query.
     */
    private int currentPage = 1;
    /**
     * Set to the index from onItemAllClick, or to 6/5 by the sort toggle; both write here, so the
     * latest pick wins.
     */
    private int allSort = 0;
    private int category = 0;
    private int couponType = 0;
    /**
     * True means the next response is page one and the list view is rebuilt; only onLoadMore sets
     * it false.
     */
    private boolean isFirst = true;
    private String keyWord = "";
    private String couPrice = "";
    private ImageView ivClear;
    private AppBarLayout mAppBarLayout;

    private Toolbar toolbar;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_coupon, null);
        fvTopFilter = (FilterView) view.findViewById(R.id.fv_filter);
        mTitle = (TextView) view.findViewById(R.id.center_title);
        tvSearch = (TextView) view.findViewById(R.id.tv_search);
        ivClear = (ImageView) view.findViewById(R.id.iv_clear);
        mClTop = (CoordinatorLayout) view.findViewById(R.id.cl_top);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar);
        mRlSearch = (LinearLayout) view.findViewById(R.id.rl_home_search);
        mRecyShop = (RecyclerView) view.findViewById(R.id.recycler_view);
        ivGotoTop = (ImageView) view.findViewById(R.id.iv_goto_top);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mClTop.getLayoutParams();
        // Pulls the content up by the status bar height, e.g. 45dp at density 3 is 135px, minus a
        // 72px status bar gives a 63px margin.
        params.topMargin = DensityUtil.dp2px(mActivity, 45) - AppUtils.getStatusBarHeight(mActivity);
        mClTop.setLayoutParams(params);
        Window window = mActivity.getWindow();
        // From API 21 on, the translucent status flag is cleared so the window draws its own
        // system bar background instead.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        if (toolbar != null) {
            MainActivity appCompatActivity = (MainActivity) mActivity;
            appCompatActivity.setSupportActionBar(toolbar);
            // A null title keeps the activity label off the toolbar used as the action bar.
            appCompatActivity.getSupportActionBar().setTitle(null);
        }
        toolbar.hideOverflowMenu();

        return view;
    }

    @Override
    public void initData() {

        // The search box opens a popup; the text it returns on close drives a fresh query.
        mRlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//搜索框
                TaobaoCouPopupWindow popuWindow = new TaobaoCouPopupWindow(mActivity);
                popuWindow.initWindow();
                popuWindow.showAtLocation(mTitle, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                popuWindow.setOnCloseWindow(new TaobaoCouPopupWindow.onCloseWindow() {

                    @Override
                    public void onCloseWindow(String name) {
                        //打开弹窗的关闭
                        if ("".equals(name)) {
                            tvSearch.setText("淘宝天猫商品名称/关键字");
                            ivClear.setVisibility(View.INVISIBLE);
                        } else {
                            tvSearch.setText(name);
                            ivClear.setVisibility(View.VISIBLE);
                        }
                        fvTopFilter.resetFilterStatus();
                        keyWord = name;
                        allSort = 0;
                        category = 0;
                        couponType = 0;
                        couPrice = "";
                        currentPage = 1;
                        isFirst = true;
                        // The adapter exists only after the first page-one response, so before
                        // that there is nothing to clear.
                        if (homeShopAdapter != null) {
                            homeShopModels.clear();
                            homeShopAdapter.setNoDataList();
                        }
                        getHomeShopData(true);
                    }
                });
            }
        });

        fvTopFilter.setOnFilterClickListener(new FilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                // Tapping a filter tab opens that tab's panel in the filter view.
                fvTopFilter.showFilterLayout(position);
            }
        });

        // The first load starts here with the progress dialog and all query fields at their
        // defaults.
        getHomeShopData(true);

        // Each callback changes one part of the query, then repeats the same steps: page 1,
        // isFirst, clear the list and reload with a dialog.
        fvTopFilter.setOnFilterClickListener(new FilterView.OnItemCategoryClickListener() {
            @Override
            public void onItemAllClick(int i) {
                allSort = i;
                isFirst = true;
                currentPage = 1;
                if (homeShopAdapter != null) {
                    homeShopModels.clear();
                    homeShopAdapter.setNoDataList();
                }
                getHomeShopData(true);
            }

            @Override
            public void onItemCategoryClick(int i) {
                category = i;
                isFirst = true;
                currentPage = 1;
                if (homeShopAdapter != null) {
                    homeShopModels.clear();
                    homeShopAdapter.setNoDataList();
                }
                getHomeShopData(true);
            }

            @Override
            public void onItemSortClick(boolean b) {
                // The sort toggle maps true to 6 and false to 5, overwriting any value chosen in
                // onItemAllClick.
                allSort = b ? 6 : 5;
                isFirst = true;
                currentPage = 1;
                if (homeShopAdapter != null) {
                    homeShopModels.clear();
                    homeShopAdapter.setNoDataList();
                }
                getHomeShopData(true);
            }

            @Override
            public void onItemFilterClick(int filterPosition, String filterPrice) {
                couponType = filterPosition;
                couPrice = filterPrice;
                isFirst = true;
                currentPage = 1;
                if (homeShopAdapter != null) {
                    homeShopModels.clear();
                    homeShopAdapter.setNoDataList();
                }
                getHomeShopData(true);
            }
        });
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onScrollPrecent(float percent) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fvTopFilter.getLayoutParams();
                // The filter bar slides with the app bar: margin = 10dp × (1 − percent) + 95dp, so
                // 0 gives 105dp, 0.5 gives 100dp and 1 gives 95dp. The go-to-top icon shows only
                // when percent is exactly 1.
                params.topMargin = (int) (DensityUtil.dp2px(mActivity, 10) * (1 - percent) + DensityUtil.dp2px(mActivity, 95));
                fvTopFilter.setLayoutParams(params);
                ivGotoTop.setVisibility(percent == 1 ? View.VISIBLE : View.GONE);
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivClear.setVisibility(View.INVISIBLE);
                reset();
            }
        });

        ivGotoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding the app bar and scrolling to item 0 together bring both the header and
                // the list back to the top.
                mAppBarLayout.setExpanded(true);
                ivGotoTop.setVisibility(View.INVISIBLE);
                mRecyShop.scrollToPosition(0);
            }
        });
    }

    /**
     * 获取好券商品接口数据
     */
    public void getHomeShopData(boolean isShow) {
        // New queries pass true to show the dialog; load-more passes false. The dialog is
        // dismissed in both callbacks either way.
        if (isShow) {
            ((MainActivity) mActivity).showProgress(mActivity.getString(R.string.progressdialog_loading));
        }


        LogUtils.e("keyWord:" + keyWord);
        LogUtils.e("class:" + category);
        LogUtils.e("price:" + couPrice);
        LogUtils.e("couponType:" + couponType);
        LogUtils.e("pageIndex:" + currentPage);
        LogUtils.e("pageSize:" + "20");
        LogUtils.e("sort:" + allSort);

        OkGo.<String>get(WebNewApi.TAOBAO_SEARCH)
                .tag(this)
                .params("keyWord", keyWord)
                .params("class", category)
                .params("price", couPrice)
                .params("couponType", couponType)
                .params("pageIndex", currentPage)
                .params("pageSize", 10)
                .params("sort", allSort)
                .params("source", 2)
                .params("HightLight", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        OneResponse<ShopCouModel> response1 = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<ShopCouModel>>() {
                        }.getType());

                        // Only code 1 is handled; for any other code the list is left as it was,
                        // though load-more is still re-enabled.
                        if (response1.code == 1) {
                            // Items are appended before the branch, so the list that
                            // setRecyclerView binds on page one already holds them.
                            homeShopModels.addAll(response1.result.getCoupons());

                            // Four cases follow. A non-empty first page builds the view. A
                            // non-empty later page pushes the longer list. An empty first page
                            // shows the no-goods hint. An empty later page shows the end-of-list
                            // hint.
                            if (response1.result.getCoupons().size() > 0) {
                                if (isFirst) {
                                    setRecyclerView();
                                    homeShopAdapter.setHint("已经到底了,拖不动了~");
                                    homeShopAdapter.setHasMoreDataAndFooter(true, false);
                                } else {
                                    homeShopAdapter.setHint("已经到底了,拖不动了~");
                                    homeShopAdapter.setDataList(homeShopModels);
                                    homeShopAdapter.setHasMoreDataAndFooter(true, true);
                                }
                            } else {
                                if (isFirst) {
                                    setRecyclerView();
                                    homeShopAdapter.setHint("抱歉，没有找到你想要的商品");
                                    homeShopAdapter.setHasMoreDataAndFooter(false, true);
                                } else {
                                    homeShopAdapter.setHint("已经到底了,拖不动了~");
                                    homeShopAdapter.setHasMoreDataAndFooter(false, true);
                                }
                            }

                        }
                        // Load-more is re-enabled after both success and error, so scrolling can
                        // trigger the next request.
                        ScrollListener.setLoadMore(true);
                        ((MainActivity) mActivity).dissProgress();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed later page undoes the increment from onLoadMore, so the next
                        // scroll asks for the same page again; page one stays at 1.
                        if (!isFirst) {
                            currentPage--;
                        }
                        ScrollListener.setLoadMore(true);
                        ((MainActivity) mActivity).dissProgress();
                        LogUtils.e(e.toString());
                    }
                });
    }


    /**
     * Shared with the adapter and indexed by item clicks; cleared on every new query and appended
     * to on every success.
     */
    private List<ShopCouModel.CouponsBean> homeShopModels = new ArrayList<>();
    private TaobaoCouListAdapter homeShopAdapter;

    //滚动监听
    private ScrollListener scrollListener = new ScrollListener(mRecyShopManager) {
        @Override
        public void onLoadMore() {
            isFirst = false;
            currentPage++;
            getHomeShopData(false);
        }
    };

    public void setRecyclerView() {
        // Runs on each page-one response, so every new query gets a fresh layout manager and
        // adapter bound to homeShopModels.
        mRecyShop.setHasFixedSize(true);
        mRecyShopManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyShop.setLayoutManager(mRecyShopManager);
        mRecyShop.setItemAnimator(new DefaultItemAnimator());
        homeShopAdapter = new TaobaoCouListAdapter(mActivity);
        homeShopAdapter.setHint("已经到底了,拖不动了~");
        mRecyShop.setAdapter(homeShopAdapter);
        mRecyShop.addOnScrollListener(scrollListener);

        homeShopAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (homeShopModels != null) {
                    Intent webview = new Intent(mActivity, CouponWebViewActivity.class);
                    // The clicked position indexes homeShopModels directly, so adapter rows and
                    // list entries must stay in step.
                    webview.putExtra("url", homeShopModels.get(position).getAppLink());
                    webview.putExtra("name", "淘宝天猫好券");
                    startActivity(webview);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemSubViewClick(View view, int position) {

            }
        });
        homeShopAdapter.setDataList(homeShopModels);
    }

    public void reset() {
        // Does the same as closing the search with an empty name, and also scrolls to the top. The
        // filter view is reset after the reload has started.
        tvSearch.setText("淘宝天猫商品名称/关键字");
        allSort = 0;
        category = 0;
        couponType = 0;
        keyWord = "";
        couPrice = "";
        currentPage = 1;
        isFirst = true;
        if (homeShopAdapter != null) {
            homeShopModels.clear();
            homeShopAdapter.setNoDataList();
        }
        mRecyShop.scrollToPosition(0);
        getHomeShopData(true);
        fvTopFilter.resetFilterStatus();
    }
}
