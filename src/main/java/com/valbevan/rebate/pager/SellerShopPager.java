/*
 * Shows a pull-to-refresh grid of top shops. initViews inflates the grid and sets its pull labels.
 * Pulling up closes the indicator and asks the owning SellerShopFragment for page 1, while pulling
 * down does nothing. initData requests the top list with topNum 21 and, when the reply has code
 * 10200 and at least one item, sets a MyAdapter over the result. gotoTop scrolls the grid back to
 * its first item.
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
import com.valbevan.rebate.fragment.SellerShopFragment;
import com.valbevan.rebate.model.SellerModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewProgressDialog;

import okhttp3.Call;
import okhttp3.Response;

public class SellerShopPager extends BasePager {


    private ViewProgressDialog pd;
    private PullToRefreshGridView mallGridView;
    /**
     * Must be a SellerShopFragment, otherwise the cast in onPullUpToRefresh throws
     * ClassCastException.
     */
    private BaseFragment baseFragment;

    public SellerShopPager(Activity activity, BaseFragment baseFragment) {
        super(activity);
        this.baseFragment = baseFragment;
    }

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pager_seller_shop, null);
        mallGridView = view.findViewById(R.id.pull_refresh_grid_shop);
        ILoadingLayout startLabels = mallGridView
                .getLoadingLayoutProxy();
        // The labels are set on the loading layout proxy so the pull, refreshing and release
        // states each show text.
        startLabels.setPullLabel("下拉加载更多");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载...");// 刷新时
        startLabels.setReleaseLabel("下拉加载更多");// 下来达到一定距离时，显示的提示
        mallGridView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<GridView> pullToRefreshBase) {

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<GridView> pullToRefreshBase) {
                        // The indicator is completed at once, and the actual navigation is left to
                        // the fragment.
                        mallGridView.onRefreshComplete();
                        SellerShopFragment sellerShopFragment = (SellerShopFragment) baseFragment;
                        sellerShopFragment.setCurrentPage(1);
                    }
                });
        return view;
    }

    @Override
    public void initData() {
        showProgress(R.string.progressdialog_loading, true);
        // Asks for the top list with topNum set to 21, tagged with this pager so OkGo can cancel
        // it by tag.
        OkGo.get(WebApi.WEB_FAMOUS_TOP)
                .tag(this)
                .params("topNum",21)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (pd != null)
                            pd.dismiss();
                        LogUtils.e(s);
                        LzyResponse<SellerModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<SellerModel>>() {
                        }.getType());
                        // The grid gets an adapter only for code 10200 with at least one item;
                        // otherwise it keeps whatever it showed before.
                        if (lzyResponse.code == 10200 && lzyResponse.result.size() > 0) {
                            mallGridView.setAdapter(new MyAdapter(mActivity, lzyResponse.result));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (pd != null)
                            pd.dismiss();
                        // Errors are only logged after the dialog is dismissed.
                        LogUtils.e(e.toString());
                    }
                });

    }

    /**
     * 添加提示
     *
     * @param resID 显示内容
     */
    public void showProgress(int resID, boolean canBack) {
        // Cancels any earlier dialog, so pd refers to at most one dialog at a time.
        if (pd != null)
            pd.cancel();
        pd = new ViewProgressDialog(mActivity, mActivity.getResources().getString(resID));
        pd.show();
    }

    public void gotoTop() {
        // Scrolls the inner GridView returned by getRefreshableView, not the pull-to-refresh
        // wrapper, back to position 0.
        mallGridView.getRefreshableView().smoothScrollToPosition(0);
    }
}
