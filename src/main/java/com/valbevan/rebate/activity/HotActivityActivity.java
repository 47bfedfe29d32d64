/*
 * Fetches a paged list of activities from WebApi.HOT_ACTIVITY_GET_HOT, sorted by one of three
 * radio tabs, and opens WebViewActivity when an item is tapped. onCreate registers a connectivity
 * receiver and the EventBus subscriber, binds views, sends the first request and then wires the
 * tabs. Each tab click resets currentPage to 1 and isFirst to true before calling initHotActivity.
 * Its success callback either replaces mHotActivitys and builds a new RecyclerView setup (first
 * page) or appends to the list (load-more). The scroll listener raises currentPage and clears
 * isFirst before each further request, and a failed load-more rolls the page back.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RecyclerView.adapter.HomeShopAdapter;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.SwipeRecyclerView.listener.ScrollListener;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.HotActivityModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HotActivityActivity extends BaseStatusBarActivity{

    private RadioButton mRbHot;
    private RadioButton mRbName;
    private RadioButton mRbNew;

    private RadioGroup mRadioGroup;

    private View mViewHot;
    private View mViewName;
    private View mViewNew;

    private ImageButton mGotoTop;

    private LinearLayoutManager layoutManager;

    /**
     * Backing list shared with the adapter; the item click handler reads entries from it by
     * adapter position, so its order must match what the adapter shows.
     */
    private List<HotActivityModel> mHotActivitys = new ArrayList<>();
    private HomeShopAdapter hotActivitysAdapter;
    /**
     * 1-based page number sent as _currentpage: reset to 1 on a tab change or reconnect, raised by
     * onLoadMore, and lowered again when a load-more request fails.
     */
    private int currentPage = 1;
    //上拉加载
    private ScrollListener scrollListener = new ScrollListener(layoutManager){
        @Override
        public void onLoadMore() {
            currentPage++;
            isFirst = false;
            initHotActivity();
        }
    };

    private ImageTitleBar mTitle;

    private RecyclerView mRecyclerView;

    /**
     * True when the next response should replace the list and rebuild the adapter; false when it
     * should be appended to the existing adapter's data.
     */
    private boolean isFirst = true;

    /**
     * Sort condition sent to the server: 0 for the hot tab, 1 for the name tab, 2 for the new tab.
     */
    private int orderType;

    private NetReceiver mReceiver;

    /**
     * Set by a disconnect broadcast and not cleared in this class, so every later connect
     * broadcast reloads the data.
     */
    private boolean netDisConnect = false;

    private RelativeLayout no_network_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initReceive();
        EventBus.getDefault().register(this);
        initView();
        initDatas();
        setListener();
    }

    public void initView() {
        setContentView(R.layout.activity_hot_activity);

        mTitle = (ImageTitleBar) findViewById(R.id.my_title);

        // A caller can set the title through the "name" extra; otherwise a fixed default title is
        // shown.
        if (getIntent().hasExtra("name")) {
            mTitle.setTitle(getIntent().getStringExtra("name"));
        } else {
            mTitle.setTitle("热门活动");
        }

        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mRbHot = (RadioButton) findViewById(R.id.rb_hot);
        mRbName = (RadioButton) findViewById(R.id.rb_name);
        mRbNew = (RadioButton) findViewById(R.id.rb_new);

        mViewHot = findViewById(R.id.view_hot);
        mViewName = findViewById(R.id.view_name);
        mViewNew = findViewById(R.id.view_new);

        mGotoTop = (ImageButton) findViewById(R.id.ib_goto_top);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
    }

    private void initDatas() {
        // Selects the hot tab to match the initial orderType of 0 before the first request goes
        // out.
        mRadioGroup.check(R.id.rb_hot);
        initHotActivity();
        mGotoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
                mGotoTop.setVisibility(View.GONE);
            }
        });

        // Shows the back-to-top button when scrolling starts or stops with the last visible item
        // past position 10; e.g. last visible position 11 shows it, 10 hides it.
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

    /**
     * Requests one page for the current orderType and currentPage. On code 10200 the result either
     * replaces the list and gets a new adapter (first page) or is appended (later pages). Any
     * other code tells the adapter there is no more data. The adapter is created only in the
     * first-page branches, so the later-page branches expect a first page to have been handled.
     */
    private void initHotActivity() {
        OkGo.get(WebApi.HOT_ACTIVITY_GET_HOT).tag(this)
                .params("_currentpage", currentPage)
                .params("condition", orderType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<HotActivityModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<HotActivityModel>>() {
                        }.getType());
                        if (lzyResponse.code == 10200) {
                            if (isFirst) {
                                if (mHotActivitys != null) {
                                    mHotActivitys.clear();
                                }
                                mHotActivitys.addAll(lzyResponse.result);
                                setRecyclerView();
                                // The second flag differs by case: false for a freshly loaded
                                // first page, true for appended pages and for responses without
                                // the success code.
                                hotActivitysAdapter.setHasMoreDataAndFooter(true, false);
                            } else {
                                mHotActivitys.addAll(lzyResponse.result);
                                hotActivitysAdapter.setDataList(mHotActivitys);
                                hotActivitysAdapter.setHasMoreDataAndFooter(true, true);
                            }

                        } else {
                            // Non-success code: for a first page the adapter is still built, over
                            // mHotActivitys as it stands (it is not cleared here); for later pages
                            // the existing adapter is just told there is no more data.
                            if (isFirst) {
                                setRecyclerView();
                                hotActivitysAdapter.setHasMoreDataAndFooter(false, true);
                            } else {
                                hotActivitysAdapter.setHasMoreDataAndFooter(false, true);
                            }
                        }
                        // Load-more is re-enabled here, after a response was parsed, and also in
                        // onError.
                        ScrollListener.setLoadMore(true);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                        // Only a failed load-more undoes the increment from onLoadMore, so the
                        // next scroll asks for the same page again; e.g. page 3 fails, currentPage
                        // goes back to 2, and the next onLoadMore requests 3 again.
                        if (!isFirst) {
                            currentPage--;
                        }
                        ScrollListener.setLoadMore(true);
                    }
                });
    }

    /**
     * Builds a new layout manager and adapter each time a first page is handled, replacing
     * layoutManager, which the back-to-top scroll listener reads.
     */
    public void setRecyclerView() {
        //必要的设置
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        hotActivitysAdapter = new HomeShopAdapter(this);
        hotActivitysAdapter.setHint("已经到底了,拖不动了~");
        mRecyclerView.setAdapter(hotActivitysAdapter);

        mRecyclerView.addOnScrollListener(scrollListener);

        // Tapping an item opens WebViewActivity with the url, the name and the id (as a string) of
        // the mHotActivitys entry at that position.
        hotActivitysAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent webview = new Intent(HotActivityActivity.this, WebViewActivity.class);
                webview.putExtra("url", mHotActivitys.get(position).getUrl());
                webview.putExtra("name", mHotActivitys.get(position).getName());
                webview.putExtra("webId",String.valueOf(mHotActivitys.get(position).getId()));
                startActivity(webview);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemSubViewClick(View view, int position) {

            }
        });

        //注入数据
        hotActivitysAdapter.setDataList(mHotActivitys);
    }

    private void setListener() {
        mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // Each tab shows its own underline view and hides the other two, sets its orderType and
        // resets paging, so the next response replaces the list from page 1.
        mRbHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRadioGroup.check(R.id.rb_hot);
                mViewHot.setVisibility(View.VISIBLE);
                mViewName.setVisibility(View.INVISIBLE);
                mViewNew.setVisibility(View.INVISIBLE);
                orderType = 0;
                currentPage = 1;
                isFirst = true;
                initHotActivity();
            }
        });
        mRbName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRadioGroup.check(R.id.rb_name);
                mViewHot.setVisibility(View.INVISIBLE);
                mViewName.setVisibility(View.VISIBLE);
                mViewNew.setVisibility(View.INVISIBLE);
                orderType = 1;
                currentPage = 1;
                isFirst = true;
                initHotActivity();
            }
        });
        mRbNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRadioGroup.check(R.id.rb_new);
                mViewHot.setVisibility(View.INVISIBLE);
                mViewName.setVisibility(View.INVISIBLE);
                mViewNew.setVisibility(View.VISIBLE);
                orderType = 2;
                currentPage = 1;
                isFirst = true;
                initHotActivity();
            }
        });
        // Sets the same back-to-top action as initDatas, replacing the listener set there.
        mGotoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerView.scrollToPosition(0);
                mGotoTop.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initReceive and with the EventBus registration in
        // onCreate.
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this handler by its onEventMainThread name and calls it on the main thread
     * for each NetEvent; it only toggles the no-network overlay.
     */
    public void onEventMainThread(NetEvent event) {
        setNetState(event.isNet());
    }

    /**
     * Shows the overlay when offline and hides it when online; tapping it opens the system network
     * settings through NetUtils.
     */
    public void setNetState(boolean netState) {
        if (no_network_rl != null) {
            no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
            no_network_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetUtils.startToSettings(HotActivityActivity.this);
                }
            });
        }
    }

    /**
     * Listens for CONNECTIVITY_ACTION broadcasts. On a connect after a disconnect, sort and paging
     * return to page 1 of the hot tab, and initDatas runs again: it reselects the hot tab and
     * sends a new first-page request.
     */
    private void initReceive() {
        mReceiver = new NetReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
        mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
            @Override
            public void onNetConnect() {
                if (netDisConnect) {
                    orderType = 0;
                    currentPage = 1;
                    isFirst = true;
                    initDatas();
                }
            }

            @Override
            public void onNetDisConnect() {
                netDisConnect = true;
            }
        });
    }
}
