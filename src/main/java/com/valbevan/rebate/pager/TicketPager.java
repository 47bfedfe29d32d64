/*
 * Lists the user's coupons of one type page by page, fetching the next page when the list is
 * scrolled to its end. The type comes from the constructor and is sent with every request;
 * currentPage tracks the last page asked for. The scroll listener raises currentPage and calls
 * getData; on success new rows are appended, and on failure restoreAfterFailedLoad steps the page
 * back so the same page is retried. dataChange restarts from page 1 with an empty list. A
 * go-to-top button appears once the list has scrolled far enough.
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
import com.pelnelix.RecyclerView.adapter.TicketAdapter;
import com.pelnelix.RecyclerView.decoration.ItemDecorationDivider;
import com.pelnelix.SwipeRecyclerView.listener.ScrollListener;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.TicketModel;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;

import okhttp3.Call;
import okhttp3.Response;

public class TicketPager extends BasePager {

    private RecyclerView mRecyclerView;
    private ImageButton mGotoTop;
    private TicketAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * The last page requested, starting at 1; it is raised before each load-more request and
     * lowered again if that request fails.
     */
    private int currentPage = 1;

    /**
     * When the shared listener reports the end of the list, the next page is requested for this
     * pager's coupon type.
     */
    private ScrollListener scrollListener = new ScrollListener(layoutManager) {
        @Override
        public void onLoadMore() {
            currentPage++;
            getData(type);
        }
    };
    /**
     * Coupon type sent as _type; it is read when each request is made, so assigning it in the
     * constructor is early enough for every load.
     */
    private int type;


    public TicketPager(Activity activity, int type) {
        super(activity);
        this.type = type;
    }

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pager_ticket, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mGotoTop = (ImageButton) view.findViewById(R.id.ib_goto_top);

        return view;
    }

    /**
     * Reloads from page 1 after outside changes; it does nothing until initData has created the
     * adapter, and it clears the old rows first because getData only appends.
     */
    public void dataChange() {
        currentPage = 1;
        if (adapter != null) {
            adapter.dataList.clear();
            getData(type);
        }
    }

    /**
     * Steps the page back after a failed request, but never below 1, and re-enables loading; for
     * example a failed page 3 returns currentPage to 2, so the next scroll to the end asks for
     * page 3 again.
     */
    private void restoreAfterFailedLoad() {
        if (currentPage > 1) {
            currentPage--;
        }
        // The load-more flag is static on ScrollListener, so it must be switched back on here or
        // no further page would ever be requested.
        ScrollListener.setLoadMore(true);
    }

    @Override
    public void initData() {

        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        getData(type);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new TicketAdapter(mActivity);
        // The adapter starts out expecting more pages; getData turns this off once the last page
        // has arrived.
        adapter.setHasMoreData(true);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addItemDecoration(new ItemDecorationDivider(mActivity, R.drawable.shape_line_gray, 1));
        mRecyclerView.addOnScrollListener(scrollListener);

        mGotoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
                mGotoTop.setVisibility(View.GONE);
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The go-to-top button is checked only when scrolling stops or a drag starts, not
                // on every scroll step; it shows when the last visible row is past index 10 and
                // hides otherwise.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                    if (layoutManager.findLastVisibleItemPosition() > 10) {
                        mGotoTop.setVisibility(View.VISIBLE);
                    } else {
                        mGotoTop.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Requests one page of 50 coupons for the given type at the current page number.
     */
    public void getData(int type) {
        OkGo.get(WebApi.USER_INFO_GET_CASCOUPON)
                .tag(this)
                .params("_currentpage", currentPage)
                .params("_type", type)
                .params("_pageSize", 50)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        LogUtils.e(body);
                        if (WebApiUtils.getCode(body) == 10200) {
                            OneResponse<TicketModel> oneResponse = WebApiUtils.getGson().fromJson(body, new TypeToken<OneResponse<TicketModel>>() {
                            }.getType());
                            // New rows are appended to the adapter's existing list rather than
                            // replacing it.
                            adapter.setLoadMoreDataList(oneResponse.result.getDataList());
                            // The total page count arrives as a string and is parsed here; once
                            // currentPage reaches it, for example page 4 of 4, the adapter stops
                            // expecting more and shows its footer.
                            if(currentPage >= Integer.parseInt(oneResponse.result.getTotalpage())){
                                adapter.setHasMoreDataAndFooter(false, true);
                            }
                            ScrollListener.setLoadMore(true);
                        } else {
                            // Any response code other than 10200 is treated like a network error,
                            // so the page count is restored for a retry.
                            restoreAfterFailedLoad();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                        restoreAfterFailedLoad();
                    }
                });
    }



}
