/*
 * Shows a paged, expandable list of shop orders for one order type, fetched page by page from a
 * web API with the type and current page number. The constructor takes the type, and initViews
 * finds the views. initData, which needs those views, sets up the adapter and load-more listener
 * and requests page 1. Each successful page is appended to orderModels, every group is expanded,
 * and orders in state 1 are counted to fill the wait-pay bar, whose merge button calls mergePay on
 * the host ShopOrderActivity. changePage switches the type while resetData keeps it, and both
 * empty the list and reload from page 1.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.ShopOrderActivity;
import com.valbevan.rebate.adapter.ShopOrderOtherAdapter;
import com.valbevan.rebate.model.ShopOrderModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.SExpandableListView.SExpandableListView;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class ShopOrderOtherPager extends BasePager {
    private ShopOrderOtherAdapter adapter;
    private RelativeLayout mRlTop;
    private TextView mTvWaitPay;
    private TextView mTvMergePay;
    private RelativeLayout rlContent;

    /**
     * Order type sent as the type parameter; only 0 and 1 also enable the wait-pay bar.
     */
    private int type = 0;
    /**
     * Page to request next. It starts at 1, is incremented before a load-more request and is
     * decremented back when a request fails.
     */
    private int currentPage = 1;
    /**
     * Total page count from the last non-empty response; 0 until one arrives.
     */
    private int totalPage;
    /**
     * All orders loaded so far across pages, handed to the adapter via setList.
     */
    private ArrayList<ShopOrderModel.OrderDetail> orderModels = new ArrayList<>();

    private SExpandableListView expandableListView;
    /**
     * Kept for the cast to ShopOrderActivity in the merge-pay handler, so the activity passed in
     * must be a ShopOrderActivity, or that click throws ClassCastException.
     */
    private Activity shopOrderActivity;

    public ShopOrderOtherPager(Activity activity, int type) {
        super(activity);
        shopOrderActivity = activity;
        this.type = type;
    }

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pager_shop_order_other, null);
        rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        mTvWaitPay = (TextView) view.findViewById(R.id.tv_wait_pay);
        mTvMergePay = (TextView) view.findViewById(R.id.tv_merge_pay);
        mRlTop = (RelativeLayout) view.findViewById(R.id.rl_top);
        expandableListView = (SExpandableListView) view.findViewById(R.id.expandableListView);

        return view;
    }

    private void MallOrderList() {

        LogUtils.e("type" + type);
        LogUtils.e("currentpage" + currentPage);

        OkGo.<String>get("https://m.mall.example/api/mall/MallOrderList")
                .tag(this)                       //
                .params("type", type)
                .params("currentpage", currentPage)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Reveals the content hidden by changePage, whatever the response code is.
                        rlContent.setVisibility(View.VISIBLE);
                        LogUtils.e(s);

                        int code = WebApiUtils.getCode(s);
                        switch (code) {
                            case 10200:
                                LzyResponse<ShopOrderModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopOrderModel>>() {
                                }.getType());
                                // noMoreAction runs on both success and error, so every request
                                // ends the same way for the list.
                                expandableListView.noMoreAction();
                                int waitPayNum = 0;
                                if (lzyResponse.result.size() > 0) {
                                    // Only the first result entry's order list is used. Its orders
                                    // are appended, not replaced, so pages accumulate.
                                    orderModels.addAll(lzyResponse.result.get(0).getOrderList());
                                    adapter.setList(orderModels);
                                    adapter.notifyDataSetChanged();

                                    // Expands every group and counts state-1 orders over all
                                    // loaded pages, not just this one: 2 such orders on page 1 and
                                    // 1 on page 2 show 3 in the bar.
                                    for (int i = 0; i < orderModels.size(); i++) {
                                        expandableListView.expandGroup(i);
                                        if (orderModels.get(i).getOrderState() == 1) {
                                            waitPayNum++;
                                        }
                                    }

                                    // For any type other than 0 or 1 the bar stays hidden.
                                    if (type == 0 || type == 1) {
                                        mTvWaitPay.setText(String.format("待支付订单 %s 个", waitPayNum));
                                        if (waitPayNum == 0) {
                                            mRlTop.setVisibility(View.GONE);
                                        } else {
                                            mRlTop.setVisibility(View.VISIBLE);
                                        }

                                        // The listener is set again on every successful page, each
                                        // one replacing the last, and all of them call
                                        // mergePay(1).
                                        mTvMergePay.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ((ShopOrderActivity) shopOrderActivity).mergePay(1);
                                            }
                                        });

                                    } else {
                                        mRlTop.setVisibility(View.GONE);
                                    }


                                }

                                // totalPage only changes when the result has entries. With an
                                // empty result it keeps its old value, which is 0 on the first
                                // load, so 0 <= 1 marks the end at once.
                                if (lzyResponse.result.size() > 0) {
                                    totalPage = lzyResponse.result.get(0).getTotalpage();
                                }
                                // On the last page the top bar is hidden only when no loaded
                                // order is waiting for payment.
                                if (totalPage <= currentPage) {
                                    if (waitPayNum == 0) {
                                        mRlTop.setVisibility(View.GONE);
                                    }
                                    expandableListView.setNoDate();
                                }
                                break;
                            default:

                                break;
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        rlContent.setVisibility(View.VISIBLE);
                        LogUtils.e(e.toString());
                        // Rolls back the increment made by onLoadMore so the same page is
                        // requested on the next load more; page 1 is never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        expandableListView.noMoreAction();

                    }
                });
    }

    public void changePage(int type) {
        // Hides the content until the response for the new type arrives; both callbacks make it
        // visible again.
        rlContent.setVisibility(View.GONE);
        this.type = type;
        currentPage = 1;

        // Emptying the shared list and notifying the adapter clears the view before page 1 of the
        // new type is fetched. setNoMore(false) lets load more run again after an earlier end.
        orderModels.clear();
        adapter.setList(orderModels);
        adapter.notifyDataSetChanged();
        expandableListView.setNoMore(false);
        MallOrderList();
    }

    @Override
    public void initData() {
        adapter = new ShopOrderOtherAdapter(mActivity, this);
        expandableListView.setAdapter(adapter);

        expandableListView.setLoadingMoreEnabled(true);
        expandableListView.setPullRefreshEnabled(false);

        expandableListView.setGroupIndicator(null);
        //点击事件
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so tapping a group header never collapses
                // the groups expanded after each load.
                return true;
            }
        });

        expandableListView.setmLoadingListener(new SExpandableListView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // currentPage advances even when no request follows: with totalPage 3 at page 3,
                // load more moves to 4 and sends nothing.
                currentPage++;
                if (totalPage >= currentPage) {
                    MallOrderList();
                }
            }
        });

        MallOrderList();
    }

    /**
     * Reloads the current type from page 1, like changePage but keeping the type and leaving the
     * content visible.
     */
    public void resetData() {
        currentPage=1;
        expandableListView.setNoMore(false);
        orderModels.clear();
        adapter.setList(orderModels);
        adapter.notifyDataSetChanged();

        MallOrderList();
    }
}
