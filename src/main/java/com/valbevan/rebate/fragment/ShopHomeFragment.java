/*
 * Shows a paged product list under a collapsing header with a banner, a filter bar and a cart
 * badge, and loads each page from the mall API through OkGo. Every search, category, sort or
 * filter change clears listData, sets Page back to 1 and isFirst to true, then calls
 * initShopsData. On a first page, initShopsData builds a new layout manager and adapter through
 * setRecyclerView; on later pages it appends to the existing adapter. The scroll listeners raise
 * Page and request the next page with isFirst false, and a failed later page lowers Page again so
 * the same page is asked for next time. The cart icon passes mHandler and 1 to AppUtils.isLogin;
 * mHandler opens the cart on what 1 and the login screen on what 100.
 */
package com.valbevan.rebate.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RecyclerView.adapter.ShopLinearAdapter;
import com.pelnelix.RecyclerView.decoration.DividerGridItemDecoration;
import com.pelnelix.RepeatClick.RecyItemOnClickFastListener;
import com.pelnelix.SmoothListView.ShopHeaderAdViewView;
import com.pelnelix.SwipeRecyclerView.listener.ScrollListener;
import com.pelnelix.TaobaoCoupon.FilterShopHomeView;
import com.pelnelix.myutils.unitConversion.DensityUtil;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.activity.MyWebViewActivity;
import com.valbevan.rebate.activity.ShopCardActivity;
import com.valbevan.rebate.activity.ShopDetailNewActivity;
import com.valbevan.rebate.interf.AppBarStateChangeListener;
import com.valbevan.rebate.model.AdviceModel;
import com.valbevan.rebate.model.HomeGoods;
import com.valbevan.rebate.model.ShopInfoModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.CircleImageView;
import com.valbevan.rebate.view.ShopHomePopupWindow;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class ShopHomeFragment extends BaseFragment {

    /**
     * Filter bar whose top margin follows the app bar's collapse in the offset listener set up in
     * initData.
     */
    private FilterShopHomeView fvTopFilter;
    private RelativeLayout mRlTitle;
    private ImageView mIvSearch;
    private FrameLayout mFlBanner;
    private RecyclerView mRecyclerView;
    private Toolbar toolbar;
    private CoordinatorLayout mClTop;
    private TextView tvCardNum;
    private CircleImageView mIvShopCard;
    private AppBarLayout mAppBarLayout;
    private ShopLinearAdapter shopLinearAdapter;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    /**
     * Every row loaded so far across all pages of the current query; item clicks look rows up here
     * by adapter position.
     */
    private ArrayList<ShopInfoModel> listData = new ArrayList<ShopInfoModel>();
    /**
     * Layout mode used when setRecyclerView rebuilds the list; false gives the two-column grid,
     * and each scroll listener sets it to match its own layout.
     */
    private boolean isLinear = false;
    /**
     * True while the next response is for page 1 of a new query, so the list is rebuilt instead of
     * appended to; a failed response only rolls Page back when this is false.
     */
    private boolean isFirst = true;
    /**
     * Set once the user searches or filters, so a rebuilt adapter shows the no-match hint instead
     * of the end-of-list hint; only reset clears it.
     */
    private boolean isScreen = false;
    /**
     * Page number sent as currentpage; starts at 1 and returns to 1 for every new query.
     */
    private int Page = 1;//页号
    /**
     * Sort value sent as type: the tapped position from onItemAllClick, 4 for ascending or 3 for
     * descending price sort, and 1 after reset.
     */
    private int type = 1;//排序类型
    private int brandClassId = 0;
    private int bigClassId = 0;
    private int smallClassId = 0;
    /**
     * Price and attribute filters are strings sent unchanged, with "0" as the starting value that
     * reset restores.
     */
    private String price = "0";
    private String attrValueIdList = "0";

    /**
     * Search term passed to the search popup and sent as keyword; reset clears it to empty.
     */
    private String keyWorld = "";
    /**
     * Flags from the filter layout, sent as canbuy and istimespecial; both start at 0, as int
     * fields do, and reset puts them back to 0.
     */
    private int canbuy;
    private int istimespecial;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_shop_home, null);
        CollapsingToolbarLayout mCollapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapse_toolbar);
        mCollapsingToolbarLayout.setTitleEnabled(false);
        fvTopFilter = (FilterShopHomeView) view.findViewById(R.id.fv_filter);
        mFlBanner = (FrameLayout) view.findViewById(R.id.fl_banner);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mClTop = (CoordinatorLayout) view.findViewById(R.id.cl_top);
        tvCardNum = (TextView) view.findViewById(R.id.tv_card_num);
        mIvSearch = (ImageView) view.findViewById(R.id.iv_search);
        mRlTitle = (RelativeLayout) view.findViewById(R.id.rl_title);
        mIvShopCard = (CircleImageView) view.findViewById(R.id.iv_shop_card);
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar);
        //给最上面加一个padding值
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mClTop.getLayoutParams();
        // Pushes the top area down by 45dp less the status bar height; for example, if 45dp gives
        // 135px and the status bar is 72px, the margin is 63px.
        params.topMargin = DensityUtil.dp2px(mActivity, 45) - AppUtils.getStatusBarHeight(mActivity);
        mClTop.setLayoutParams(params);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_yet_reward);

        Window window = mActivity.getWindow();
        // These flags change the whole host window, not just this fragment, and are applied only
        // on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (toolbar != null) {
            // The host must be a MainActivity; any other host makes this cast throw
            // ClassCastException, and initShopsData relies on the same cast.
            MainActivity activity = (MainActivity) mActivity;
            activity.setSupportActionBar(toolbar);
            // Clears the action bar title as well, since the collapsing layout's own title was
            // turned off above.
            activity.getSupportActionBar().setTitle(null);
        }

        //去掉toolbar右方3个小点
        toolbar.hideOverflowMenu();
        return view;
    }

    @Override
    public void initData() {
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHomePopupWindow popuWindow = new ShopHomePopupWindow(mActivity, keyWorld);
                popuWindow.initWindow();
                popuWindow.showAtLocation(mRlTitle, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                popuWindow.setOnCloseWindow(new ShopHomePopupWindow.onCloseWindow() {
                    @Override
                    public void onCloseWindow(String name) {
                        // A new search must drop old rows and adapter data before page 1 arrives;
                        // otherwise the new results would be added after the previous query's
                        // rows.
                        listData.clear();
                        if (shopLinearAdapter != null)
                            shopLinearAdapter.setNoDataList();
                        Page = 1;
                        isScreen = true;
                        isFirst = true;
                        keyWorld = name;
                        initShopsData(true);
                    }
                });
            }
        });
        fvTopFilter.setOnFilterClickListener(new FilterShopHomeView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                fvTopFilter.showFilterLayout(position);
            }
        });
        // The divider is added once here rather than in setRecyclerView, so rebuilding the list
        // for each query does not stack extra dividers.
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(mActivity));
        // Banner and first page are requested in parallel, and only the page request shows the
        // progress dialog.
        initFlowData();
        initShopsData(true);

        // The overload taking OnItemCategoryClickListener receives choices made inside the filter
        // layout; each handler below repeats the same order: record the choice, clear rows, Page
        // to 1, isFirst true, then load with progress.
        fvTopFilter.setOnFilterClickListener(new FilterShopHomeView.OnItemCategoryClickListener() {
            @Override
            public void onItemAllClick(int position) {
                LogUtils.e("position:" + position);
                isScreen = true;
                // The tapped position itself becomes the sort value sent to the server.
                type = position;
                listData.clear();
                if (shopLinearAdapter != null)
                    shopLinearAdapter.setNoDataList();
                Page = 1;
                isFirst = true;
                initShopsData(true);
            }

            @Override
            public void onItemCategoryClick(int position) {
                LogUtils.e("position:" + position);
                isScreen = true;
                // The tapped category position is sent directly as bigclassid.
                bigClassId = position;
                listData.clear();
                if (shopLinearAdapter != null)
                    shopLinearAdapter.setNoDataList();
                Page = 1;
                isFirst = true;
                initShopsData(true);
            }

            @Override
            public void onItemSortClick(boolean isAsc) {
                LogUtils.e("isAsc:" + isAsc);
                isScreen = true;
                // Price sort maps to type 4 when ascending and to type 3 when descending.
                if (isAsc) {
                    type = 4;
                } else {
                    type = 3;
                }
                listData.clear();
                if (shopLinearAdapter != null)
                    shopLinearAdapter.setNoDataList();
                Page = 1;
                isFirst = true;
                initShopsData(true);
            }

            @Override
            public void onItemFilterClick(int canBuy, int isTimeSpecial, String priceView) {
                isScreen = true;
                canbuy = canBuy;
                istimespecial = isTimeSpecial;
                price = priceView;
                listData.clear();
                if (shopLinearAdapter != null)
                    shopLinearAdapter.setNoDataList();
                Page = 1;
                isFirst = true;
                initShopsData(true);
            }
        });
        mIvShopCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler gets message 1 to open the cart or 100 to open the login screen, as
                // handled in mHandler.
                AppUtils.isLogin(mActivity, mHandler, 1, true);
            }
        });
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onScrollPrecent(float scrollPrecent) {
                //给最上面加一个padding值
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fvTopFilter.getLayoutParams();
                // The margin is 146dp × (1 − percent) + 45dp: at 0 it is 191dp, at 1 it is 45dp,
                // and halfway it is 118dp, so the filter bar slides up with the header.
                params.topMargin = (int) (DensityUtil.dp2px(mActivity, 146) * (1 - scrollPrecent) + DensityUtil.dp2px(mActivity, 45));
                fvTopFilter.setLayoutParams(params);
            }
        });
    }

    private void initFlowData() {
        OkGo.get("https://mall.example/api/mall/GetMallBanner")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<AdviceModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<AdviceModel>>() {
                        }.getType());
                        // The banner view is built only when the result list has entries;
                        // otherwise the banner frame is left as laid out.
                        if (lzyResponse.result.size() > 0) {
                            ShopHeaderAdViewView listViewAdHeaderView = new ShopHeaderAdViewView(mActivity);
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
     * isShow controls only the progress dialog: page-1 loads pass true and scroll loads pass
     * false, and both callbacks dismiss the dialog.
     */
    private void initShopsData(boolean isShow) {
        if (isShow)
            ((MainActivity) mActivity).showProgress(mActivity.getString(R.string.progressdialog_loading));

        LogUtils.e("type" + type);
        LogUtils.e("currentpage" + Page);
        LogUtils.e("price" + price);
        LogUtils.e("brandid" + brandClassId);
        LogUtils.e("bigclassid" + bigClassId);
        LogUtils.e("smallclassid" + smallClassId);
        LogUtils.e("attrvalueidlist" + attrValueIdList);
        LogUtils.e("keyWorld" + keyWorld);
        LogUtils.e("canbuy" + canbuy);
        LogUtils.e("istimespecial" + istimespecial);

        // Every query field is read when the request is built, so handlers must set their fields
        // before calling this.
        OkGo.get("https://mall.example/api/mall/GetMallList")
                .tag(this)
                .params("type", type)
                .params("currentpage", Page)
                .params("price", price)
                .params("brandid", brandClassId)
                .params("bigclassid", bigClassId)
                .params("smallclassid", smallClassId)
                .params("attrvalueidlist", attrValueIdList)
                .params("keyword", keyWorld)
                .params("canbuy", canbuy)
                .params("istimespecial", istimespecial)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        OneResponse<HomeGoods> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<HomeGoods>>() {
                        }.getType());
                        // Only code 10200 counts as success. Rows go into listData before any
                        // branching, so click positions match the loaded rows whichever path runs
                        // next.
                        if (lzyResponse.code == 10200) {
                            listData.addAll(lzyResponse.result.getDataList());
                            if (lzyResponse.result.getDataList().size() > 0) {
                                // First page with rows: build a new adapter over listData and hide
                                // the footer.
                                if (isFirst) {
                                    setRecyclerView(isLinear);
                                    shopLinearAdapter.setHasShowFooter(false);
                                    shopLinearAdapter.setHasMoreDataAndFooter(true, false);
                                } else {
                                    // Later page with rows: hand only the new rows to the adapter
                                    // and show the end hint in the footer.
                                    shopLinearAdapter.setHasShowFooter(true);
                                    shopLinearAdapter.setHint("没有更多商品了...");
                                    shopLinearAdapter.setLoadMoreDataList(lzyResponse.result.getDataList());
                                    shopLinearAdapter.setHasMoreDataAndFooter(true, true);
                                }
                            } else {
                                // Empty first page: the new adapter's footer shows the hint picked
                                // in setRecyclerView, which is the no-match text once isScreen is
                                // set.
                                if (isFirst) {
                                    setRecyclerView(isLinear);
                                    shopLinearAdapter.setHasShowFooter(true);
                                    shopLinearAdapter.setHasMoreDataAndFooter(false, true);
                                } else {
                                    shopLinearAdapter.setHint("没有更多商品了...");
                                    shopLinearAdapter.setHasShowFooter(true);
                                    shopLinearAdapter.setHasMoreDataAndFooter(false, true);
                                }
                            }
                            // ScrollListener.setLoadMore is called on the class, so it affects
                            // both listeners. It is called on success, on a failed code and on
                            // error alike, so scrolling can request again.
                            ScrollListener.setLoadMore(true);
                        } else {
                            // On failure, only later pages roll Page back; for example, a failed
                            // page 3 sets Page to 2, so the next scroll asks for page 3 again.
                            // Page 1 is never lowered.
                            if (!isFirst)
                                Page--;
                            ScrollListener.setLoadMore(true);
                        }
                        ((MainActivity) mActivity).dissProgress();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (!isFirst)
                            Page--;
                        ScrollListener.setLoadMore(true);
                        ((MainActivity) mActivity).dissProgress();
                        LogUtils.e(e.toString());
                    }

                });
    }

    /**
     * 滑动到底部时加载下一页
     */
    private ScrollListener linearScrollListener = new ScrollListener(linearLayoutManager) {
        @Override
        public void onLoadMore() {
            // Records this listener's mode so the next rebuild keeps the same layout.
            isLinear = true;
            isFirst = false;
            Page++;
            initShopsData(false);
        }
    };

    private ScrollListener gridScrollListener = new ScrollListener(gridLayoutManager) {
        @Override
        public void onLoadMore() {
            isLinear = false;
            isFirst = false;
            Page++;
            initShopsData(false);
        }
    };

    /**
     * Creates a new layout manager, adds that mode's scroll listener and builds a new adapter over
     * listData. It runs on every page-1 response, so each new query gets a new adapter.
     */
    public void setRecyclerView(Boolean isLinear) {
        mRecyclerView.setHasFixedSize(true);
        if (isLinear) {
            linearLayoutManager = new LinearLayoutManager(mActivity,
                    LinearLayout.VERTICAL, false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.addOnScrollListener(linearScrollListener);
        } else {
            gridLayoutManager = new GridLayoutManager(mActivity,
                    2, LinearLayout.VERTICAL, false);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.addOnScrollListener(gridScrollListener);
        }

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //创建并设置Adapter
        shopLinearAdapter = new ShopLinearAdapter(mActivity, isLinear);
        // The hint depends on isScreen at build time: a filtered or searched query gets the
        // no-match text, and an unfiltered one gets the end-of-list text.
        shopLinearAdapter.setHint(isScreen ? "当前筛选条件无商品" : "没有更多商品了...");
        shopLinearAdapter.setItemClickListener(new RecyItemOnClickFastListener() {
            @Override
            public void onItemFastClick(View view, int position) {
                // Positions past the loaded rows, such as a footer, are ignored.
                if (listData.size() > position) {
                    ShopInfoModel goods = listData.get(position);
                    Intent shopDetail = new Intent();
                    // Type 2 items open their link in the web view with their name; all other
                    // items open the detail screen by id. Both are started from the activity with
                    // request code 1.
                    if (goods.getType() == 2) {
                        shopDetail.setClass(mActivity, MyWebViewActivity.class);
                        shopDetail.putExtra("url", goods.getAppLinkUrl());
                        shopDetail.putExtra("name", goods.getName());
                    } else {
                        shopDetail.setClass(mActivity, ShopDetailNewActivity.class);
                        shopDetail.putExtra("goodsId", goods.getId());
                    }
                    mActivity.startActivityForResult(shopDetail, 1);
                }
            }

            @Override
            public void onItemSubViewFastClick(View view, int position) {

            }

            @Override
            public void onItemLongFastClick(View view, int position) {
            }
        });

        mRecyclerView.setAdapter(shopLinearAdapter);
        shopLinearAdapter.setDataList(listData);
        // Stored last, so the field matches the mode that was actually built.
        this.isLinear = isLinear;
    }

    /**
     * Puts every query field back to its starting value, clears the filter bar's state, and
     * reloads page 1 with progress, so the list matches a fresh screen.
     */
    public void reset() {
        if (listData != null)
            listData.clear();
        if (shopLinearAdapter != null)
            shopLinearAdapter.setNoDataList();
        brandClassId = 0;
        bigClassId = 0;
        smallClassId = 0;
        price = "0";
        isLinear = false;
        isFirst = true;
        isScreen = false;
        Page = 1;
        canbuy = 0;
        type = 1;
        istimespecial = 0;
        attrValueIdList = "0";
        keyWorld = "";
        fvTopFilter.resetFilterStatus();
        initShopsData(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The badge is refreshed each time the fragment becomes visible; the islogin flag is read
        // with true as its default argument.
        if (isVisibleToUser) {
            if (SharedPreferencesUtil.getData(mActivity, "islogin", true))
                getCardNum();
            else
                tvCardNum.setVisibility(View.GONE);
        }
    }

    public void getCardNum() {
        OkGo.get("https://mall.example/api/mall/GetCartProductNum")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        // The code is checked before the full parse, so a failed response is never
                        // parsed as an Integer result.
                        if (WebApiUtils.getCode(s) == 10200) {
                            OneResponse<Integer> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<Integer>>() {
                            }.getType());
                            // Counts above 99 show as 99+ (150 shows 99+). A count of 0 hides the
                            // badge with INVISIBLE and keeps its space, while a failed code uses
                            // GONE and removes it.
                            tvCardNum.setText(oneResponse.result > 99 ? "99+" : String.valueOf(oneResponse.result));
                            tvCardNum.setVisibility(oneResponse.result > 0 ? View.VISIBLE : View.INVISIBLE);
                        } else {
                            tvCardNum.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1://购物车
                    startActivity(new Intent(mActivity, ShopCardActivity.class));
                    break;
                // Opens login with flag 7 through the activity, so the result with request code 1
                // goes to the activity rather than this fragment.
                case 100:
                    Intent login = new Intent();
                    login.putExtra("flag", 7);
                    login.setClass(getActivity(), LoginActivity.class);
                    mActivity.startActivityForResult(login, 1);
                    break;
            }
            // Returning false lets Handler's own handleMessage run after this callback.
            return false;
        }
    });
}
