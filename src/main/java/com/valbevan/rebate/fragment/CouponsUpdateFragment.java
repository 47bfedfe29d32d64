/*
 * Shows a paged coupon list under two list headers, an ad header and a sort filter, plus a
 * floating copy of the filter that appears once the in-list filter scrolls up under the title.
 * Network callbacks post messages to mHandler, which appends parsed list pages to dataList (what
 * 1), parses the grid feed into Gv_list (what 2) and reports failures (what 3). User actions call
 * SignInUtils.noLoginSignIn with a code and mHandler. Codes 5–10 arriving in the handler open a
 * sign dialog whose callback runs the action, while 15–17, 19 and 20 run it directly. Paging state
 * (type, startIndex, endIndex, count) is shared by initDatas, onLoadMore and the two sort resets.
 */
package com.valbevan.rebate.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.HideHeaderListView.DensityUtil;
import com.pelnelix.HideHeaderListView.view.HeadAdViewView;
import com.pelnelix.HideHeaderListView.view.MyFilterView;
import com.pelnelix.HideHeaderListView.view.MyHeaderFilterViewView;
import com.pelnelix.HideHeaderListView.view.SmoothListView.SmoothListView;
import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.CouponDetail1Activity;
import com.valbevan.rebate.activity.CouponDetailActivity;
import com.valbevan.rebate.activity.CouponSellerActivity;
import com.valbevan.rebate.activity.MoreCouponActivity;
import com.valbevan.rebate.activity.SearchActivity;
import com.valbevan.rebate.adapter.CouponLvAdapter;
import com.valbevan.rebate.model.CouponHomeModel;
import com.valbevan.rebate.model.CouponLvModel;
import com.valbevan.rebate.model.SignDialogModel;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SignInUtils;
import com.valbevan.rebate.view.ViewSignDialog;
import com.valbevan.rebate.view.ViewSignDialogRewards;

import java.util.ArrayList;
import java.util.List;

public class CouponsUpdateFragment extends BaseFragment implements SmoothListView.ISmoothListViewListener {

    private ImageTitleBar mTitle;
    private RadioButton coupon_most;
    private RadioButton coupon_new;
    private TextView coupon_more;
    /**
     * Set by the list item click before the sign-in round trip and read later by lvItemClick;
     * while null, lvItemClick does nothing.
     */
    private CouponLvModel mCouponLvModel;
    private CouponLvAdapter mAdapter;

    // 网格处理
    private List<CouponHomeModel> Gv_list = null;

    // 列表数据
    private List<CouponLvModel> dataList = new ArrayList<CouponLvModel>();
    /**
     * Built with mHandler, so messages it sends are handled in handleMessage.
     */
    private HeadAdViewView listViewAdHeaderView;

    /**
     * Top of the ad header in dip, measured in onScroll; its initial 0 satisfies the ">= 0" test,
     * so measuring runs on the first scroll callback even while idle.
     */
    private int adViewTopSpace;
    private View itemHeaderAdView;// listview的广告轮播条目
    private View itemHeaderFilterView;// listview的分类筛选条目
    /**
     * Placeholder in dip, overwritten by the measured header height in onScroll.
     */
    private int adViewHeight = 180;
    private int filterViewTopSpace;

    /**
     * Threshold in dip: once the in-list filter's top is at or above this value, the floating
     * filter is shown.
     */
    private int titleViewHeight;// 标头高
    /**
     * Updated in onScrollStateChanged and read in onScroll to decide whether header positions are
     * re-measured.
     */
    private boolean isScrollIdle = true;// 滑动是否静止
    private boolean isStickyTop = false; // 固定在顶部

    // 需要悬停的筛选条目在listview中的位置
    private int filterViewPosition = 4;
    private boolean isSmooth = false;
    private ImageButton mGotoTop;// goto to top

    private MyHeaderFilterViewView headerFilterViewView;

    /**
     * Total coupon count from the server; it stays 0 until the count request returns, and while it
     * is 0 onLoadMore never requests another page.
     */
    private int count = 0;
    /**
     * Request window sent to the server: 1..10 at first, and each successful load-more shifts
     * endIndex by 10.
     */
    private int startIndex=1;
    private int endIndex=10;
    SmoothListView smoothListView;

    MyFilterView fvTopFilter;

    private ViewSignDialog sign_dialog;
    private ViewSignDialogRewards sign_dialog_reward;
    /**
     * Sort sent as fileType: 0 for hottest, 1 for newest, default 0.
     */
    private int type;
    /**
     * Id of the grid item to open, stored from message 8; -1 until then.
     */
    private int webId = -1;
    /**
     * Static and reloaded at the start of every handled message, so hasDialog always sees the
     * latest sign-in data.
     */
    private static List<SignDialogModel> signDialogList;

    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Refreshed before the switch, whatever the message code.
            signDialogList = SignInUtils.getSignDialogModels();
            switch (msg.what) {

            // 列表加载数据
            case 1:
                // List responses pass through HttpUtil.getResult first; an empty result appends
                // nothing and leaves the load-more footer as it is.
                String jsonData = HttpUtil.getResult((String) msg.obj);
                if (jsonData.length() > 0) {
                    parseJSONWithJSONObject(jsonData);
                }
                break;

            // 网格加载数据
            case 2:
                String jsonString = (String) msg.obj;
                if (jsonString.length() > 0) {
                    parseJSONWithJSON(jsonString);
                }
                break;

            case 3:
                Toast.makeText(mActivity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                // Stops the load-more footer so it does not keep spinning after a failed request.
                smoothListView.stopLoadMore();
                break;

            case 5://最新
                hasDialog(5);
                break;

            case 6://最高
                hasDialog(6);
                break;

            case 7://listview条目点击
                hasDialog(7);
                break;

            case 8://gridvie条目点击获取返回时的id

                // Kept in a field because the seller page opens only after the sign-in step sends
                // code 9 or 19 back.
                webId = (Integer) msg.obj;
                SignInUtils.noLoginSignIn(mActivity, 9, mHandler);
                break;

            case 9://gv条目跳转
                hasDialog(9);
                break;

            case 10://查看更多优惠券
                hasDialog(10);
                break;

            // Codes 15–17 run the action immediately without a sign dialog, unlike 5–7.
            case 15://最新
                couponNewClick();
                break;

            case 16://最热
                couponMostClick();
                break;

            case 17://listbiew条目
                lvItemClick();
                break;

            case 100://签到奖励框

                sign_dialog_reward = new ViewSignDialogRewards(mActivity);
                sign_dialog_reward.show();
                break;

            case 33:
            case 47:
            case 75:
            case 76:
            case 77:
                Toast.makeText(mActivity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;

            case 19:
                gvItemClick(webId);
                break;

            case 20://查看所有优惠券
                Intent intent = new Intent();
                intent.setClass(mActivity, MoreCouponActivity.class);
                startActivity(intent);
                break;
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_coupons_update,
                null);

        smoothListView = (SmoothListView) view.findViewById(R.id.listView);
        fvTopFilter = (MyFilterView) view.findViewById(R.id.fv_top_filter);
        mTitle = (ImageTitleBar) view.findViewById(R.id.coupons_title);
        coupon_more = (TextView) view.findViewById(R.id.more_coupon);
        coupon_most = (RadioButton) view.findViewById(R.id.coupon_most);
        coupon_new = (RadioButton) view.findViewById(R.id.coupon_new);
        mGotoTop = (ImageButton) view.findViewById(R.id.ib_goto_top);

        return view;
    }

    @Override
    public void initData() {
        // All three requests start before the adapter exists. Their results come back as messages
        // on mHandler, and the parsing that uses mAdapter runs there.
        initDatass();

        // Hidden until onScroll finds the in-list filter at or above the title height.
        fvTopFilter.setVisibility(View.INVISIBLE);

        listViewAdHeaderView = new HeadAdViewView(mActivity, mHandler);
        // The ad header is added first and the filter header second, so the filter is the last
        // header.
        listViewAdHeaderView.fillView(new Object(), smoothListView);

        headerFilterViewView = new MyHeaderFilterViewView(mActivity);
        headerFilterViewView.fillView(new Object(), smoothListView);

        mAdapter = new CouponLvAdapter(dataList, mActivity);
        smoothListView.setAdapter(mAdapter);

        // Index of the last header, which is the filter header; with three headers this gives 2.
        // onScroll uses it to find the filter view.
        filterViewPosition = smoothListView.getHeaderViewsCount() - 1;

        initListener();
    }

    private void initDatass() {
        // The count, grid and first-page requests run independently, and their replies may arrive
        // in any order.
        init_lv_count();
        init_vp_Data();
        initDatas();

    }

    private void init_lv_count() {
        HttpUtil.sendHttpRequest(IDatas.WebService.WEB_COUPON_COUNT, new HttpCallbackListener() {

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onFinish(String response) {
                // A non-numeric response makes parseInt throw, and count keeps its previous value.
                count = Integer.parseInt(response.toString());
            }
        });
    }

    private void init_vp_Data() {
        HttpUtil.sendHttpRequest(IDatas.WebService.WEB_COUPON_HOT, new HttpCallbackListener() {

            @Override
            public void onFinish(String response) {
                Message message = mHandler.obtainMessage();
                message.what = 2;
                message.obj = response.toString();
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                Message message = mHandler.obtainMessage();
                message.what = 3;
                message.obj = mActivity.getResources().getString(
                        R.string.loaddata_error);
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Builds the query from the current type and window. For example, type 1 with startIndex 11
     * and endIndex 20 gives "?fileType=1&sortType=0&startIndex=11&endIndex=20". Replies are
     * appended to dataList, not substituted.
     */
    public void initDatas() {

        // type: 0最热，1最新

        HttpUtil.sendHttpRequest(IDatas.WebService.WEB_COUPON_BY_SORT + "?fileType=" + type
                + "&sortType=0&startIndex=" + startIndex + "&endIndex="
                + endIndex, new HttpCallbackListener() {

            @Override
            public void onFinish(String response) {
                // The response goes to mHandler, so parsing and adapter updates happen in
                // handleMessage with code 1.
                Message message = mHandler.obtainMessage();
                message.what = 1;
                message.obj = response.toString();
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                Message message = mHandler.obtainMessage();
                message.what = 3;
                message.obj = mActivity.getResources().getString(
                        R.string.loaddata_error);
                mHandler.sendMessage(message);
            }
        });
    }

    private void initListener() {

        // 搜索优惠券
        mTitle.setOnRightClickListener(new ImageTitleBar.OnRightClickListener() {

            @Override
            public void onRightClick() {
                Intent intent2 = new Intent();
                // Type 1 is passed to SearchActivity as an extra.
                intent2.putExtra("type", 1);
                intent2.setClass(mActivity, SearchActivity.class);
                mActivity.startActivity(intent2);
            }
        });

        // 回到顶部
        mGotoTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jumps back to list position 2 and hides the button until scrolling shows it
                // again.
                smoothListView.setSelection(2);
                mGotoTop.setVisibility(View.GONE);
            }
        });

        headerFilterViewView
                .setOnFilterClickListener(new MyHeaderFilterViewView.OnFilterClickListener() {

                    @Override
                    public void onFilterClick(int position) {
                        // Position 0 means hottest (code 6) and any other position means newest
                        // (code 5). The floating filter is updated to the same choice so both
                        // copies stay in step.
                        if (position == 0) {
                            // 执行查询最热的操作
                            SignInUtils.noLoginSignIn(mActivity, 6, mHandler);
                            fvTopFilter.setMostNewVisible(true);
                        } else {
                            // 执行查询最新的操作
                            SignInUtils.noLoginSignIn(mActivity, 5, mHandler);
                            fvTopFilter.setMostNewVisible(false);
                        }
                        smoothListView.setSelection(2);
                        mGotoTop.setVisibility(View.GONE);
                    }
                });

        // 悬浮的筛选view
        fvTopFilter.setOnFilterClickListener(new MyFilterView.OnFilterClickListener() {

            @Override
            public void onFilterClick(int position) {
                // Mirror of the header filter handler: the in-list header's radio state is updated
                // to match the floating filter.
                if (position == 0) {
                    // 执行查询最热的操作
                    SignInUtils.noLoginSignIn(mActivity, 6, mHandler);
                    headerFilterViewView.setRadioVisible(true);
                } else {
                    // 执行查询最新的操作
                    SignInUtils.noLoginSignIn(mActivity, 5, mHandler);
                    headerFilterViewView.setRadioVisible(false);
                }
                smoothListView.setSelection(2);
                mGotoTop.setVisibility(View.GONE);
            }
        });

        // 下拉刷新和上啦加载更多
        smoothListView.setRefreshEnable(false);
        // Pull-to-refresh is disabled and only load-more stays active; both call back into this
        // fragment.
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);

        smoothListView
                .setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {

                    @Override
                    public void onSmoothScrolling(View view) {

                    }

                    // 滑动状态发生改变的时候
                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {
                        // Set on every state change, so onScroll re-measures headers only while
                        // moving, or while adViewTopSpace is non-negative.
                        isScrollIdle = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                            int lastPosition = smoothListView
                                    .getLastVisiblePosition();
                            LogUtils.e("lastPosition" + lastPosition);
                            // Checked only on idle or fling. The button shows once the last
                            // visible position passes 20, e.g. 21 shows it and 20 hides it.
                            if (lastPosition > 20) {
                                mGotoTop.setVisibility(View.VISIBLE);
                            } else {
                                mGotoTop.setVisibility(View.GONE);
                            }
                        }
                    }

                    // 滑动的时候我们得到条目处理为广告栏和分类
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {

                        // adViewTopSpace 广告的滑动距离
                        if (!isScrollIdle || adViewTopSpace >= 0) {
                            // Measured once and cached. getChildAt(1 - firstVisibleItem) turns
                            // adapter position 1 into a child index: first visible 0 gives child
                            // 1, first visible 1 gives child 0, and first visible 2 gives -1,
                            // which returns null and is retried on the next scroll.
                            if (itemHeaderAdView == null) {
                                itemHeaderAdView = smoothListView.getChildAt(1
                                        - firstVisibleItem);
                            }
                            if (itemHeaderAdView != null) {
                                // 就是获取lv第二条目的view的距离top的滑动距离
                                adViewTopSpace = DensityUtil.px2dip(mActivity,
                                        itemHeaderAdView.getTop());
                                // px转dip
                                adViewHeight = DensityUtil.px2dip(mActivity,
                                        itemHeaderAdView.getHeight());
                            }
                            // Same lookup for the filter header, using filterViewPosition instead
                            // of 1.
                            if (itemHeaderFilterView == null) {
                                itemHeaderFilterView = smoothListView
                                        .getChildAt(filterViewPosition
                                                - firstVisibleItem);
                            }
                            if (itemHeaderFilterView != null) {
                                filterViewTopSpace = DensityUtil.px2dip(mActivity,
                                        itemHeaderFilterView.getTop());
                            }

                            // Compares dip values. A filter top of 60 against a threshold of 48
                            // hides the floating filter, while a top of 40 shows it.
                            if (filterViewTopSpace > titleViewHeight) {
                                isStickyTop = false;
                                fvTopFilter.setVisibility(View.INVISIBLE);
                            } else {
                                isStickyTop = true;
                                fvTopFilter.setVisibility(View.VISIBLE);
                            }

                            // 筛选条目已滑出屏幕时保持悬停
                            if (firstVisibleItem > filterViewPosition) {
                                // Once the first visible item is past the filter header, that
                                // header is off screen, so the floating copy is shown regardless
                                // of the measured top.
                                isStickyTop = true;
                                fvTopFilter.setVisibility(View.VISIBLE);

                            }

                        }

                    }
                });

        smoothListView
                .setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    // 减去列表头部条目数
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Subtracts the header rows, so position 3 maps to dataList index 0.
                        // Clicks on headers, or past the data, are ignored.
                        int index = position - 3;
                        if (index < 0 || index >= dataList.size()) {
                            return;
                        }
                        mCouponLvModel = dataList.get(index);
                        // The model is stored first because the detail page opens later, when code
                        // 7 or 17 comes back through mHandler.
                        SignInUtils.noLoginSignIn(mActivity, 7, mHandler);

                    }
                });

        // 查看更多优惠券（加登陆）
        coupon_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Code 10 leads to MoreCouponActivity, through a sign dialog or directly.
                SignInUtils.noLoginSignIn(mActivity, 10, mHandler);
            }
        });
    }

    // 下拉刷新去处理
    @Override
    public void onRefresh() {
        // Only clears the refresh indicator after 2000 ms; no data is reloaded.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                smoothListView.stopRefresh();
                smoothListView.setRefreshTime("刚刚");
            }
        }, 2000);
    }

    // 加载更多去处理
    @Override
    public void onLoadMore() {

        // startIndex moves before the check. With count 25, calls go 11 (loads 11–20), then 21
        // (loads 21–30), then 31, which stops the footer without a request.
        startIndex += 10;
        if (startIndex < count) {
            endIndex += 10;
            initDatas();
        } else {
            smoothListView.stopLoadMore();
        }

    }

    /**
     * Shows a sign dialog built from the first entry's month days and sign days; the requested
     * action runs only from the dialog's listener. When signDialogList is null, nothing is shown
     * and the action does not run.
     */
    private void hasDialog(final int what) {
        if (signDialogList != null) {
            sign_dialog = new ViewSignDialog(mActivity, signDialogList.get(0)
                    .getMonthDays(), signDialogList.get(0).getSignDays());
            sign_dialog
                    .setOnTestListening(new ViewSignDialog.OnTestListening() {
                        @Override
                        public void TestListening() {
                            switch (what) {

                                case 5://最新

                                    couponNewClick();
                                    break;

                                case 6://最热

                                    couponMostClick();
                                    break;

                                case 7://listview条目点击

                                    lvItemClick();
                                    break;


                                case 9://gv条目跳转
                                    gvItemClick(webId);
                                    break;


                                case 10:

                                    Intent intent = new Intent();
                                    intent.setClass(mActivity,
                                            MoreCouponActivity.class);
                                    startActivity(intent);
                                    break;

                            }
                        }
                    });
            sign_dialog.show();
        }

    }

    /**
     * Opens the seller page, passing the grid item's id under the "Webid" key.
     */
    private void gvItemClick(int Webid) {
        Intent intent = new Intent();
        intent.putExtra("Webid", Webid);
        intent.setClass(mActivity, CouponSellerActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Picks the detail screen from the chosen coupon's fields.
     */
    protected void lvItemClick() {
        if (mCouponLvModel != null) {
            Intent intent = new Intent();
            intent.putExtra("id", mCouponLvModel.getId());
            intent.putExtra("logo", mCouponLvModel.getLogourl());
            intent.putExtra("name", mCouponLvModel.getMerchantName());
            intent.putExtra("couponname", mCouponLvModel.getCouponName());
            intent.putExtra("validDate", mCouponLvModel.getValidDate());
            intent.putExtra("MaxRebate", mCouponLvModel.getMaxRebate());
            // A null or empty getUrl opens CouponDetailActivity with the app buy URL as "url".
            // Otherwise CouponDetail1Activity gets the website id as a string plus both URLs.
            if (mCouponLvModel.getGetUrl() == null
                    || "".equals(mCouponLvModel.getGetUrl())) {
                intent.putExtra("url", mCouponLvModel.getAppbuyurl());
                intent.setClass(mActivity, CouponDetailActivity.class);
            } else {
                intent.putExtra("webId",
                        String.valueOf(mCouponLvModel.getWebsiteId()));
                intent.putExtra("getUrl", mCouponLvModel.getGetUrl());
                intent.putExtra("appBuyUrl", mCouponLvModel.getAppbuyurl());
                intent.setClass(mActivity, CouponDetail1Activity.class);
            }
            startActivity(intent);
        }
    }

    /**
     * Replaces Gv_list with the grid feed parsed as a list of CouponHomeModel.
     */
    private void parseJSONWithJSON(String data) {
        // 带null处理的工厂
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(
                        new NullStringToEmptyAdapterFactory()).create();
        // This empty list is immediately replaced by the result of fromJson.
        Gv_list = new ArrayList<CouponHomeModel>();
        Gv_list = gson.fromJson(data, new TypeToken<List<CouponHomeModel>>() {
        }.getType());
    }

    /**
     * Resets to the hottest sort and the first window, and empties the shown list before
     * requesting, so the new sort starts from item 1.
     */
    protected void couponMostClick() {
        type = 0;//最热
        startIndex=1;
        endIndex=10;
        dataList.clear();
        mAdapter.notifyDataSetChanged();
        initDatas();
    }

    /**
     * Same reset as couponMostClick but with type 1, so the next request asks for newest first.
     */
    private void couponNewClick() {
        type = 1;//最新
        startIndex=1;
        endIndex=10;
        dataList.clear();
        mAdapter.notifyDataSetChanged();
        initDatas();
    }

    /**
     * Parses one page of list JSON with the same Gson setup as the grid parser.
     */
    private void parseJSONWithJSONObject(String jsonData) {
        LogUtils.e("ConponActivity", "jsonData:***********************" + jsonData);
        // 带null处理的工厂
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(
                        new NullStringToEmptyAdapterFactory()).create();
        List<CouponLvModel> Gv_list = new ArrayList<CouponLvModel>();
        Gv_list = gson.fromJson(jsonData,
                new TypeToken<List<CouponLvModel>>() {
                }.getType());
        // Only a non-empty page is appended and stops the load-more footer; an empty page changes
        // nothing.
        if (Gv_list.size() > 0) {
            dataList.addAll(Gv_list);
            mAdapter.notifyDataSetChanged();
            // 加载完成后停止加载更多
            smoothListView.stopLoadMore();
        }
    }

}
