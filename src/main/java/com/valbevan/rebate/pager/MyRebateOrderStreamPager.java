/*
 * Lists rebate orders of one type, fetched in one request and then paged locally ten at a time
 * with previous, next and to-top buttons. initData stores the full reply in orderAllList and works
 * out pageLength. hasData copies the slice for currentPage into orderList, which the adapter
 * shows, and enables or greys out the two page buttons. Page moves in onClick clear orderList,
 * refill it through hasData and refresh the adapter.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.OrderAdapter;
import com.valbevan.rebate.model.OrderModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyRebateOrderStreamPager extends BasePager implements View.OnClickListener {

    private TextView mNoTip;//   空数据提示
    private ListView order_list;
    private TextView last_page, next_page, to_top;
    /**
     * Holds the rows of the current page only; the adapter holds this list, so it is changed in
     * place rather than replaced.
     */
    private List<OrderModel> orderList = new ArrayList<>();
    /**
     * Every order from the server, used as the source for each page slice.
     */
    private List<OrderModel> orderAllList = new ArrayList<>();
    private ViewProgressDialog pd;
    private OrderAdapter adapter;
    /**
     * Zero-based page index; it stays between 0 and pageLength - 1 because hasData disables the
     * buttons at either end.
     */
    private int currentPage = 0;
    private int pageLength = 0;
    private int type = 0;
    private LinearLayout mFootLayout;

    public MyRebateOrderStreamPager(Activity activity, int type) {
        super(activity);
        this.type = type;
    }


    @Override
    public View initViews() {

        View root = View.inflate(mActivity, R.layout.pager_myrebate_order_stream, null);
        order_list = root.findViewById(R.id.order_list);
        mNoTip = root.findViewById(R.id.tv_no_tip);
        mFootLayout = root.findViewById(R.id.foot_layout);
        last_page = root.findViewById(R.id.last_page);
        next_page = root.findViewById(R.id.next_page);
        to_top = root.findViewById(R.id.to_top);
        last_page.setOnClickListener(this);
        next_page.setOnClickListener(this);
        to_top.setOnClickListener(this);
        return root;
    }

    @Override
    public void initData() {
        OkGo.get(WebApi.USER_INFO_GET_REBATE)
                .tag(this)
                .params("Flag", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        // Only code 10200 is handled; other codes change nothing on screen.
                        if (WebApiUtils.getCode(s) == 10200) {
                            LzyResponse<OrderModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<OrderModel>>() {
                            }.getType());
                            orderAllList = lzyResponse.result;
                            // An empty result shows the no-data tip and hides the footer with the
                            // page buttons, instead of building the adapter.
                            if (orderAllList.size() < 1) {
                                mNoTip.setVisibility(View.VISIBLE);
                                mFootLayout.setVisibility(View.GONE);
                                mNoTip.setText("查询无相关数据!");
                            } else {
                                //  每页10条，向上取整
                                pageLength = (orderAllList.size() + 9) / 10;
                                // For example, 23 orders give pageLength (23 + 9) / 10 = 3, and
                                // the first page is filled before the adapter is attached.
                                hasData();
                                adapter = new OrderAdapter(mActivity, R.layout.order_list, orderList, type);
                                order_list.setAdapter(adapter);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.loaddata_error), Toast.LENGTH_SHORT).show();
                        LogUtils.e(e.toString());
                    }
                });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.last_page:// 上一页
                // The previous button is disabled on page 0, so this path does not make the index
                // negative.
                currentPage -= 1;
                LogUtils.e("currentPage" + currentPage);
                // orderList must be emptied first because hasData appends to it.
                orderList.clear();
                hasData();
                adapter.notifyDataSetChanged();
                order_list.setSelection(0);
                break;
            case R.id.next_page:// 下一页
                currentPage += 1;
                LogUtils.e("currentPage" + currentPage);
                orderList.clear();
                hasData();
                adapter.notifyDataSetChanged();
                order_list.setSelection(0);
                break;
            case R.id.to_top:// 到顶部
                order_list.setSelection(0);
                break;
            default:
                break;
        }
    }

    //加载数据
    private void hasData() {

        if (currentPage == 0) {
            last_page.setBackgroundResource(R.drawable.page_bg_unable);
            last_page.setEnabled(false);
        } else {
            last_page.setBackgroundResource(R.drawable.page_bg);
            last_page.setEnabled(true);
        }

        // On the last page only the remainder is copied; for example, with 23 orders, page 2
        // copies indices 20 to 22 and greys out next. With a single page, both buttons end up
        // disabled.
        if (currentPage == pageLength - 1) {
            next_page.setBackgroundResource(R.drawable.page_bg_unable);
            next_page.setEnabled(false);
            for (int i = currentPage * 10; i < orderAllList.size(); i++) {
                orderList.add(orderAllList.get(i));
            }
        } else {
            // Any earlier page is full, so exactly ten rows are copied; for example, page 1 copies
            // indices 10 to 19.
            for (int i = currentPage * 10; i < currentPage * 10 + 10; i++) {
                orderList.add(orderAllList.get(i));
            }
            next_page.setBackgroundResource(R.drawable.page_bg);
            next_page.setEnabled(true);
        }
    }


    /**
     * Cancels any dialog this pager still has before creating and showing a new one with the given
     * string resource, so at most one of its dialogs is open.
     */
    public void showProgress(int resID, boolean canBack) {
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(mActivity, mActivity.getResources().getString(resID));
        pd.show();
    }
}
