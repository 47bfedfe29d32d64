/*
 * Shows orders requested with type 1 in two forms. The first is a paged expandable list of every
 * loaded order. The second lists orders that can be paid together, with a select-all control, a
 * total and a pay button. After each successful page, orderModels grows, and payModels is rebuilt
 * from all loaded orders by keeping those of state 1 and order type 1 whose day offset from now is
 * below payDay; then both adapters are refreshed. The merge button flips isOnePage to switch which
 * list is visible, and payAdapter reports selection changes through OnShoppingCartChangeListener
 * to update the total and the select-all icon. initData starts the first request and wires
 * everything, while resetData reloads from page 1.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.ShopCard.OnShoppingCartChangeListener;
import com.pelnelix.myutils.date.DateUtil;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.ShopOrderOtherAdapter;
import com.valbevan.rebate.adapter.ShopOrderPayAdapter;
import com.valbevan.rebate.model.ShopOrderModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.SExpandableListView.SExpandableListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class ShopOrderPayPager extends BasePager {
    private ShopOrderPayAdapter payAdapter;
    private ShopOrderOtherAdapter otherAdapter;

    private RelativeLayout rlTop;
    private TextView mTvWaitPay;
    private TextView mTvMergePay;
    private TextView mTvPayment;
    private TextView mTvSelectAll;
    private TextView mTvTotalMoney;

    /**
     * Limit on an order's day offset for it to join the merge list, read from shared preferences
     * key pay_day with default 1. With 1, only orders whose offset is 0 qualify.
     */
    private int payDay;

    /**
     * True while the full list is shown, and false while the merge list and payment bar are shown.
     * The merge button toggles it, and it keeps its value across page loads.
     */
    private boolean isOnePage = true;
    /**
     * Next page to request, starting at 1; totalPage holds the page count from the last non-empty
     * response.
     */
    private int currentPage = 1;
    private int totalPage;
    private LinearLayout llPayment;
    private ImageView mIvSelectAll;

    /**
     * Every order loaded so far across pages, shown in list one, while payModels is the subset
     * shown in list two and is rebuilt in full after each page.
     */
    private ArrayList<ShopOrderModel.OrderDetail> orderModels = new ArrayList<>();
    private ArrayList<ShopOrderModel.OrderDetail> payModels = new ArrayList<>();

    /**
     * List one pages and loads more; list two is a plain ExpandableListView with no paging.
     */
    private ExpandableListView expandableListViewTwo;
    private SExpandableListView expandableListViewOne;

    public ShopOrderPayPager(Activity activity) {
        super(activity);
    }

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pager_shop_order_pay, null);
        rlTop = (RelativeLayout) view.findViewById(R.id.rl_top);
        mTvWaitPay = (TextView) view.findViewById(R.id.tv_wait_pay);
        mTvMergePay = (TextView) view.findViewById(R.id.tv_merge_pay);
        mTvPayment = (TextView) view.findViewById(R.id.tv_payment);
        mTvSelectAll = (TextView) view.findViewById(R.id.tv_select_all);
        mTvTotalMoney = (TextView) view.findViewById(R.id.tv_total_money);
        llPayment = (LinearLayout) view.findViewById(R.id.ll_payment);
        mIvSelectAll = (ImageView) view.findViewById(R.id.iv_select_all);

        expandableListViewOne = (SExpandableListView) view.findViewById(R.id.expandableListView_one);
        expandableListViewTwo = (ExpandableListView) view.findViewById(R.id.expandableListView_two);


        return view;
    }

    @Override
    public void initData() {
        // Only starts the request. Its callback reads otherAdapter, payAdapter and payDay, which
        // are all set further down in this method.
        MallOrderList();
        payDay = SharedPreferencesUtil.getData(mActivity, "pay_day", 1);
        //初始化Adapter
        otherAdapter = new ShopOrderOtherAdapter(mActivity, this);
        expandableListViewOne.setAdapter(otherAdapter);
        payAdapter = new ShopOrderPayAdapter(mActivity, this);
        expandableListViewTwo.setAdapter(payAdapter);

        expandableListViewOne.setLoadingMoreEnabled(true);
        expandableListViewOne.setPullRefreshEnabled(false);
        expandableListViewOne.setGroupIndicator(null);
        //点击事件
        expandableListViewOne.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so tapping a group never collapses it;
                // list two gets the same handler below.
                return true;
            }
        });
        expandableListViewTwo.setGroupIndicator(null);
        //点击事件
        expandableListViewTwo.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        expandableListViewOne.setmLoadingListener(new SExpandableListView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // currentPage advances before the check. Past the last page it stays advanced and
                // the list is marked as having no more: totalPage 2 at page 2 moves to 3 and calls
                // setNoMore(true).
                currentPage++;
                if (totalPage >= currentPage) {
                    MallOrderList();
                } else {
                    expandableListViewOne.setNoMore(true);
                }
            }
        });

        //全部选择,支付监听

        View.OnClickListener listener = payAdapter.getAdapterListener();
        // When the adapter supplies a listener, the same one handles both the select-all icon and
        // the pay button.
        if (listener != null) {
            mIvSelectAll.setOnClickListener(payAdapter.getAdapterListener());
            mTvPayment.setOnClickListener(payAdapter.getAdapterListener());
        }

        payAdapter.setOnShoppingCartChangeListener(new OnShoppingCartChangeListener() {
            @Override
            public void onDataChange(String count, double parMoney, double parJf, int goodsNum) {

                // Points are shown with no decimals and money with two: parJf 120.6 and parMoney
                // 5.5 appear as 121 and 5.50 in the total text.
                DecimalFormat format1 = new DecimalFormat("0");
                DecimalFormat format2 = new DecimalFormat("0.00");
                String str = String.format("合计：%s中民积分+￥%s", format1.format(parJf), format2.format(parMoney));
                mTvTotalMoney.setText(str);
            }

            @Override
            public void onSelectItem(boolean isSelectedAll) {
                if (isSelectedAll) {
                    mIvSelectAll.setImageResource(R.mipmap.check_yes);
                } else {
                    mIvSelectAll.setImageResource(R.mipmap.check_no);
                }
            }
        });

    }

    private void MallOrderList() {

        // Always requests type 1; only the page number varies.
        OkGo.<String>get("https://m.mall.example/api/mall/MallOrderList")
                .tag(this)                       //
                .params("type", 1)
                .params("currentpage", currentPage)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);

                        int code = WebApiUtils.getCode(s);
                        switch (code) {
                            case 10200:
                                LzyResponse<ShopOrderModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopOrderModel>>() {
                                }.getType());
                                // When the result is empty, nothing here runs, so totalPage, the
                                // adapters and the merge button stay as they were.
                                if (lzyResponse.result.size() > 0) {
                                    totalPage = lzyResponse.result.get(0).getTotalpage();
                                    // Appends this page, then clears payModels and filters the
                                    // whole of orderModels again, so orders from earlier pages are
                                    // checked again against the current time.
                                    orderModels.addAll(lzyResponse.result.get(0).getOrderList());

                                    if (payModels != null) {
                                        payModels.clear();
                                    }
                                    //筛选可支付天数内的待支付订单
                                    for (ShopOrderModel.OrderDetail model : orderModels) {
                                        long time = System.currentTimeMillis();
                                        // Slashes in the order time become dashes so the text fits
                                        // the yyyy-MM-dd HH:mm:ss pattern given to DateUtil.
                                        String orderTime = model.getOrderTime().replaceAll("/", "-");

                                        long time2 = DateUtil.getTimeByStringTime(orderTime, "yyyy-MM-dd HH:mm:ss");
                                        int day = DateUtil.getOffectDay(time, time2);

                                        // An order joins the merge list only if its state is 1,
                                        // its order type is 1 and its day offset is below payDay:
                                        // with payDay 3, offsets 0 to 2 pass and 3 does not.
                                        if (model.getOrderState() == 1 && model.getOrderType() == 1 && day < payDay) {
                                            payModels.add(model);
                                        }
                                    }

                                    otherAdapter.setList(orderModels);
                                    otherAdapter.notifyDataSetChanged();

                                    payAdapter.setList(payModels);
                                    payAdapter.notifyDataSetChanged();

                                    // Counts state-1 orders over all loaded pages with no type or
                                    // age check, so the bar's count can exceed the number of
                                    // orders in the merge list.
                                    int waitPayNum = 0;
                                    for (int i = 0; i < orderModels.size(); i++) {
                                        expandableListViewOne.expandGroup(i);
                                        if (orderModels.get(i).getOrderState() == 1) {
                                            waitPayNum++;
                                        }
                                    }
                                    for (int i = 0; i < payModels.size(); i++) {
                                        expandableListViewTwo.expandGroup(i);
                                    }

                                    mTvWaitPay.setText(String.format("待支付订单 %s 个", waitPayNum));
                                    if (waitPayNum == 0) {
                                        rlTop.setVisibility(View.GONE);
                                    } else {
                                        rlTop.setVisibility(View.VISIBLE);

                                    }
                                    //合并支付按钮框架控制
                                    mTvMergePay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // From the full list, a click shows the merge list and
                                            // payment bar and changes the button label. From the
                                            // merge list, it restores the full list and the merge
                                            // label.
                                            if (isOnePage) {
                                                expandableListViewTwo.setVisibility(View.VISIBLE);
                                                llPayment.setVisibility(View.VISIBLE);
                                                expandableListViewOne.setVisibility(View.GONE);
                                                mTvMergePay.setText("取消合并");
                                            } else {
                                                expandableListViewTwo.setVisibility(View.GONE);
                                                llPayment.setVisibility(View.GONE);
                                                expandableListViewOne.setVisibility(View.VISIBLE);
                                                mTvMergePay.setText("合并支付");
                                            }
                                            isOnePage = !isOnePage;
                                        }
                                    });

                                    // A totalPage of 0 in a non-empty result marks list one as
                                    // finished right away.
                                    if (totalPage == 0) {
                                        expandableListViewOne.setNoMore(true);
                                    }
                                }

                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                        // Undoes the load-more increment so the failed page is requested again
                        // next time; page 1 is never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        expandableListViewOne.noMoreAction();
                    }
                });
    }

    /**
     * Restarts from page 1 and empties orderModels. The adapters get the list again, and payModels
     * is rebuilt, only when the response arrives with a non-empty result.
     */
    public void resetData() {
        currentPage = 1;
        expandableListViewOne.setNoMore(false);
        orderModels.clear();
        MallOrderList();
    }
}
