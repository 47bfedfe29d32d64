/*
 * Shows the shop user's return and exchange requests in a vertical list and lets them open one,
 * follow its progress or cancel it. initViews inflates the layout and finds its views; initData
 * then sets up the list, its click handlers and the go-to-top button, and ends by calling
 * afterSaleData. afterSaleData fetches the whole list in one request, keeps it in shopReturnModels
 * and hands it to the adapter. Click handlers read from shopReturnModels by position. A cancel
 * goes through toCancelReturn, which on success asks a ShopAustinActivity host to refresh its
 * data.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RecyclerView.adapter.ShopReturnAdapter;
import com.pelnelix.RepeatClick.RecyItemOnClickFastListener;
import com.pelnelix.SwipeRecyclerView.listener.ScrollListener;
import com.pelnelix.myutils.base.ToastUtil;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.ShopAustinActivity;
import com.valbevan.rebate.activity.ShopReturnChangeDetailActivity;
import com.valbevan.rebate.activity.ShopReturnChangeProgressActivity;
import com.valbevan.rebate.model.ShopChangeReturnModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShopReturnPager extends BasePager {

    private RecyclerView mRecyclerView;
    private TextView mNoTip;
    private ImageButton mIbGotoTop;

    private LinearLayoutManager manager;
    private ShopReturnAdapter adapter;
    /**
     * Holds the list from the last successful fetch; both click handlers index it by adapter
     * position, so it must be the same list the adapter shows, and it stays null until the first
     * fetch succeeds.
     */
    private List<ShopChangeReturnModel> shopReturnModels;

    /**
     * The load-more hook does nothing, so reaching the end of the list fetches no further page;
     * afterSaleData always replaces the full list.
     */
    private ScrollListener linearScrollListener = new ScrollListener(manager) {
        @Override
        public void onLoadMore() {

        }
    };

    public ShopReturnPager(Activity activity) {
        super(activity);
    }

    @Override
    public View initViews() {

        View view = View.inflate(mActivity, R.layout.pager_shop_evaluation, null);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mNoTip = (TextView) view.findViewById(R.id.tv_no_tip);
        mIbGotoTop = (ImageButton) view.findViewById(R.id.ib_goto_top);

        return view;
    }

    @Override
    public void initData() {

        // The layout manager is kept in a field because the scroll handler below and the go-to-top
        // button both query or move it.
        manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        //RecyclerView的滑动监听
        mRecyclerView.addOnScrollListener(linearScrollListener);

        //创建RecyclerView的适配器
        adapter = new ShopReturnAdapter(mActivity);
        mRecyclerView.setAdapter(adapter);

        // Item clicks are routed through a listener that filters repeated fast clicks, so one tap
        // opens one screen.
        adapter.setItemClickListener(new RecyItemOnClickFastListener() {
            @Override
            public void onItemFastClick(View item, int position) {
                //item被点击后的逻辑
                ShopChangeReturnModel model = shopReturnModels.get(position);

                Intent intent = new Intent(mActivity, ShopReturnChangeDetailActivity.class);
                // The detail screen receives the cancel number under "orderId" and the order
                // sub-number under "orderNum", followed by display fields copied from the model.
                intent.putExtra("orderId", model.getCancelSubnumber());
                LogUtils.e("model.getCancelSubnumber():" + model.getCancelSubnumber());
                intent.putExtra("orderNum", model.getOrderSubnumber());
                intent.putExtra("orderTime", model.getAddDate());
                intent.putExtra("goodsLogo", model.getProductImg());
                intent.putExtra("goodsName", model.getProductName());
                intent.putExtra("goodsDes", model.getProductSpecifications());
                intent.putExtra("buyCount", model.getReturnNum());
                intent.putExtra("type", model.getReturnType());

                // Started for a result with request code 1, so whatever the detail screen returns
                // is delivered to the hosting activity's onActivityResult, not to this pager.
                mActivity.startActivityForResult(intent, 1);

            }

            @Override
            public void onItemLongFastClick(View item, int position) {
                //item长按被点击

            }

            @Override
            public void onItemSubViewFastClick(View item, int position) {

                ShopChangeReturnModel model = shopReturnModels.get(position);

                // Sub-view clicks are told apart by view id: the right button opens the progress
                // screen by record id, and the centre button acts on the order state.
                switch (item.getId()){
                    case R.id.tv_right_click:
                        Intent intent = new Intent(mActivity, ShopReturnChangeProgressActivity.class);
                        intent.putExtra("id", model.getId());
                        mActivity.startActivity(intent);
                        break;
                    case R.id.tv_center_click:
                        // States 0 and 1 send a cancel request straight away, states 2 to 6 only
                        // show the app dialog, and any other state does nothing; for example a
                        // state of 4 never reaches the server.
                        switch (model.getOrderState()){
                            case 0:
                            case 1:
                                toCancelReturn(model.getCancelSubnumber());
                                break;
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                AppUtils.showDialog(mActivity);
                                break;
                            default:

                                break;

                        }

                        break;
                    default:

                        break;
                }



            }
        });

        // No footer and no further pages are shown for this single-request list, while the shared
        // static load-more flag is switched back on for the scroll listener.
        adapter.setHasMoreDataAndFooter(false, false);
        ScrollListener.setLoadMore(true);


        mIbGotoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.scrollToPosition(0);
                mIbGotoTop.setVisibility(View.GONE);
            }
        });


        // Hysteresis for the go-to-top button: it appears once the first visible row passes index
        // 2 and hides only at index 0, so scrolling back from 5 to 1 leaves it showing.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int currentPosition = manager.findFirstVisibleItemPosition();
                if (currentPosition > 2) {
                    mIbGotoTop.setVisibility(View.VISIBLE);
                }

                if (currentPosition == 0) {
                    mIbGotoTop.setVisibility(View.GONE);
                }

            }

        });

        // The first fetch runs last, after the adapter and its click listener exist, so the
        // success callback always has an adapter to fill.
        afterSaleData();
    }

    /**
     * Re-fetches the whole list; it is public so a host can refresh this page.
     */
    public void afterSaleData() {
        OkGo.get("https://m.shop.example/api/mall/MyAfterSaleList")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        LogUtils.e(body);
                        // Only a response code of 10200 updates the list; any other code leaves
                        // the current rows and the empty-state tip as they were.
                        if (WebApiUtils.getCode(body) == 10200) {
                            LzyResponse<ShopChangeReturnModel> lzyResponse = WebApiUtils.getGson().fromJson(body, new TypeToken<LzyResponse<ShopChangeReturnModel>>() {
                            }.getType());
                            if (shopReturnModels != null) {
                                // The previous list is emptied in place before the field is
                                // pointed at the new result list.
                                shopReturnModels.clear();
                            }
                            shopReturnModels = lzyResponse.result;

                            adapter.setDataList(shopReturnModels);
                            // The "no records" tip is shown only when the result list is empty.
                            if (lzyResponse.result.size() > 0) {
                                mNoTip.setVisibility(View.GONE);
                            } else {
                                mNoTip.setVisibility(View.VISIBLE);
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
     * Sends a cancel request for one return by its cancel number.
     */
    private void toCancelReturn(String CancelSubnumber) {
        // One Date supplies both the signature and the timestamp, so the two parameters are
        // derived from the same instant.
        Date date = new Date();
        OkGo.post("https://m.shop.example/api/mall/ToCancelReturn")
                .tag(this)
                .params("CancelSubnumber", CancelSubnumber)
                .params("sign", WebApiUtils.getSign(date))
                .params("timeStamp", WebApiUtils.getTime(date))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        LogUtils.e(body);
                        int code = WebApiUtils.getCode(body);
                        // Code 1 means success and triggers the host refresh only when the host is
                        // a ShopAustinActivity; code 10001 is silent; any other code shows the
                        // server's message as a toast.
                        if(code == 1){
                            if(mActivity instanceof ShopAustinActivity){
                                ((ShopAustinActivity)mActivity).dataChange();
                            }
                        }else if(code != 10001){
                            OneResponse<String> oneResponse =  WebApiUtils.getGson().fromJson(body, new TypeToken<OneResponse<String>>() {
                            }.getType());
                            ToastUtil.showShort(mActivity, oneResponse.message);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

}
