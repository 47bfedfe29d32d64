/*
 * Loads the user's after-sale orders into an expandable list whose groups are always open.
 * initViews inflates the layout and finds the list and its empty-state tip. initData creates the
 * adapter, removes group arrows, disables group collapsing and calls afterSaleData. afterSaleData
 * fetches the orders, attaches the adapter to the list, expands every group and toggles the tip.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.ShopAustinEvaluationAdapter;
import com.valbevan.rebate.model.AfterSaleModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;

import okhttp3.Call;
import okhttp3.Response;

public class ShopToAustinPager extends BasePager {

    private ExpandableListView expandableListView;
    private TextView tvNoTip;
    private ShopAustinEvaluationAdapter adapter;

    public ShopToAustinPager(Activity activity) {
        super(activity);
    }

    @Override
    public View initViews() {

        View view = View.inflate(mActivity, R.layout.pager_shop_austin_evaluation, null);

        expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        tvNoTip = (TextView) view.findViewById(R.id.tv_no_tip);

        return view;
    }

    @Override
    public void initData() {
        adapter = new ShopAustinEvaluationAdapter(mActivity);
        expandableListView.setGroupIndicator(null);
        // Returning true marks the group click as handled, so the list never runs its own expand
        // or collapse and groups stay open.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // The adapter is created here but only attached to the list once data arrives in
        // afterSaleData.
        afterSaleData();
    }

    public void afterSaleData() {
        OkGo.get("https://m.shop.example/api/mall/AfterSaleData")
                .tag(this)
                .params("Subnumber", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        LogUtils.e(body);
                        // Only a response code of 10200 updates the list; any other code leaves it
                        // and the tip as they were.
                        if (WebApiUtils.getCode(body) == 10200) {
                            LzyResponse<AfterSaleModel> lzyResponse = WebApiUtils.getGson().fromJson(body, new TypeToken<LzyResponse<AfterSaleModel>>() {
                            }.getType());
                            adapter.setList(lzyResponse.result);
                            // The adapter is set after its list is filled, and groups can only be
                            // expanded once an adapter is attached, so this order must be kept.
                            expandableListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            if (lzyResponse.result.size() > 0) {
                                // Each group is expanded in turn because group clicks are blocked
                                // above; for example three orders give expandGroup(0), (1) and
                                // (2).
                                for (int i = 0; i < lzyResponse.result.size(); i++) {
                                    expandableListView.expandGroup(i);
                                }

                                tvNoTip.setVisibility(View.GONE);
                            } else {
                                tvNoTip.setVisibility(View.VISIBLE);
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

}
