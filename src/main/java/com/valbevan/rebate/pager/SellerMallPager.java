/*
 * Shows the top 21 sellers in a pull-to-refresh grid. initViews sets up the grid and its pull
 * labels, initData fetches the list behind a progress dialog, and a pull up hands paging to the
 * owning SellerMallFragment.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.MyAdapter;
import com.valbevan.rebate.fragment.BaseFragment;
import com.valbevan.rebate.fragment.SellerMallFragment;
import com.valbevan.rebate.model.SellerModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewProgressDialog;

import okhttp3.Call;
import okhttp3.Response;

public class SellerMallPager extends BasePager {

    private PullToRefreshGridView mallGridView;
    private ViewProgressDialog pd;
    /**
     * This must be a SellerMallFragment, since the pull-up handler casts it to one.
     */
    private BaseFragment baseFragment;

    public SellerMallPager(Activity activity, BaseFragment baseFragment) {
        super(activity);
        this.baseFragment = baseFragment;
    }


    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pager_seller_mall, null);

        mallGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid_mall);
        ILoadingLayout startLabels = mallGridView.getLoadingLayoutProxy();
        // The pull, refreshing and release labels are set on the proxy so they apply to the grid's
        // loading layouts.
        startLabels.setPullLabel("下拉加载更多");
        startLabels.setRefreshingLabel("正在加载...");
        startLabels.setReleaseLabel("下拉加载更多");
        // OnRefreshListener2 gives separate pull-down and pull-up callbacks; only pull-up does
        // anything.
        mallGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Ends the refresh indicator right away, then tells the fragment to set its
                // current page to 1.
                mallGridView.onRefreshComplete();
                ((SellerMallFragment)baseFragment).setCurrentPage(1);
            }
        });

        return view;
    }

    @Override
    public void initData() {
        // The dialog is dismissed in both onSuccess and onError.
        showProgress(R.string.progressdialog_loading, true);
        OkGo.get(WebApi.WEB_MALL_LIST_TOP)
                .tag(this)
                .params("topNum",21)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        LogUtils.e(s);
                        // Parses before checking the code. The grid gets an adapter only for code
                        // 10200 with at least one seller; otherwise it keeps whatever it had.
                        LzyResponse<SellerModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<SellerModel>>() {
                        }.getType());
                        if (lzyResponse.code == 10200 && lzyResponse.result.size() > 0) {
                            mallGridView.setAdapter(new MyAdapter(mActivity, lzyResponse.result));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (pd != null) {
                            pd.dismiss();
                        }
                        LogUtils.e(e.toString());
                    }
                });

    }

    /**
     * Replaces any earlier dialog: the old one is cancelled before a new one showing the given
     * string resource is created and shown.
     */
    public void showProgress(int resID, boolean canBack) {
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(mActivity, mActivity.getResources().getString(resID));
        pd.show();
    }
    public void gotoTop() {
        // Smoothly scrolls the inner GridView, not the pull-to-refresh wrapper, back to the first
        // cell.
        mallGridView.getRefreshableView().smoothScrollToPosition(0);
    }
}
