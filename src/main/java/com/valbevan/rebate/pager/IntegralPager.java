/*
 * Shows a paged list of records of one type in a vertical list that loads more as the user
 * scrolls. getData asks the server for page currentPage with 50 rows and appends them to the
 * adapter, and onLoadMore advances the page before fetching. On any failure the page number steps
 * back, so the next load repeats the same page. Each reply ends with
 * ScrollListener.setLoadMore(true). dataChange restarts from page 1.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RecyclerView.adapter.IntegralAdapter;
import com.pelnelix.RecyclerView.decoration.ItemDecorationDivider;
import com.pelnelix.SwipeRecyclerView.listener.ScrollListener;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.IntegralModel;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;

import okhttp3.Call;
import okhttp3.Response;

public class IntegralPager extends BasePager {

    /**
     * One-based number of the last requested page.
     */
    private int currentPage = 1;
    private int type;
    private LinearLayoutManager layoutManager;
    private RecyclerView mRecyclerView;
    private IntegralAdapter adapter;
    private ImageButton mGotoTop;//  回到列表顶部

    public IntegralPager(Activity activity, int type) {
        super(activity);
        this.type = type;
    }


    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pager_ticket, null);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mGotoTop = view.findViewById(R.id.ib_goto_top);
        return view;
    }

    /**
     * Restarts from page 1 with an emptied list; it does nothing before initData has created the
     * adapter.
     */
    public void dataChange(){
        currentPage = 1;
        if (adapter != null) {
            adapter.dataList.clear();
            getData(type);
        }
    }

    @Override
    public void initData() {
        mRecyclerView.setHasFixedSize(true);
        //  创建线性布局
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //  设置布局管理器
        mRecyclerView.setLayoutManager(layoutManager);
        getData(type);
        //  设置增加或删除条目的动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //  创建Adapter
        adapter = new IntegralAdapter(mActivity);
        // Starts by assuming more data exists; getData turns this off once the last page arrives.
        adapter.setHasMoreData(true);
        mRecyclerView.setAdapter(adapter);
        //  设置item之间的间隔
        mRecyclerView.addItemDecoration(new ItemDecorationDivider(mActivity, R.drawable.shape_line_gray, 1));
        //  监听滚动
        mRecyclerView.addOnScrollListener(scrollListener);

        mGotoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the button right away, since the listener below only re-checks on idle or
                // drag.
                mRecyclerView.scrollToPosition(0);
                mGotoTop.setVisibility(View.GONE);
            }
        });
        // Shows the back-to-top button once the last visible row passes index 10, checked when
        // scrolling stops or a drag begins; for example, a last visible row of 11 shows it and 10
        // hides it.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (layoutManager.findLastVisibleItemPosition() > 10) {
                        mGotoTop.setVisibility(View.VISIBLE);
                    } else {
                        mGotoTop.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    public void getData(int type) {
        OkGo.get(WebApi.USER_INFO_GET_JF)
                .tag(this)
                .params("_currentpage", currentPage)
                .params("_type", type)
                .params("_pageSize", 50)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        // 10200 is the success code, read through WebApiUtils.getCode before the
                        // full parse.
                        if (WebApiUtils.getCode(s) == 10200) {
                            OneResponse<IntegralModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<IntegralModel>>() {
                            }.getType());
                            // New rows are appended to the adapter's list rather than replacing
                            // it, which is why dataChange clears it first.
                            adapter.setLoadMoreDataList(lzyResponse.result.getDataList());
                            // totalpage arrives as a string. For example, with "3", loading page 3
                            // calls setHasMoreDataAndFooter(false, true) to stop further pages.
                            if (currentPage >= Integer.parseInt(lzyResponse.result.getTotalpage())){
                                adapter.setHasMoreDataAndFooter(false, true);
                            }
                            ScrollListener.setLoadMore(true);
                        } else {
                            // Rolls back the advance made by onLoadMore so the next attempt asks
                            // for the same page; page 1 never drops below 1.
                            if (currentPage > 1) {
                                currentPage -= 1;
                            }
                            ScrollListener.setLoadMore(true);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                        if (currentPage > 1) {
                            currentPage -= 1;
                        }
                        ScrollListener.setLoadMore(true);
                    }
                });
    }

    private ScrollListener scrollListener = new ScrollListener(layoutManager) {
        @Override
        public void onLoadMore() {
            // Advances first; getData undoes this on a failed reply.
            currentPage += 1;
            getData(type);
        }
    };
}
