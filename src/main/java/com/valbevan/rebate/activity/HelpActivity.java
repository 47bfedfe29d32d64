/*
 * Shows the list of FAQ categories loaded from the server, and opens HelpDetailActivity with a
 * category's id and name when a row is tapped. onCreate registers a connectivity receiver and an
 * EventBus subscriber, inflates the layout, and then calls initData. initData wires up the
 * RecyclerView and calls getData, which shows a progress dialog, runs the request and fills the
 * adapter. NetEvent posts show or hide a no-network overlay, and after a disconnect has been seen,
 * the receiver refetches the list on every reconnect. onDestroy unregisters both listeners.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RecyclerView.adapter.BigFaqAdapter;
import com.pelnelix.RecyclerView.decoration.DividerItemDecoration;
import com.pelnelix.RecyclerView.decoration.ItemDecorationDivider;
import com.pelnelix.RepeatClick.RecyItemOnClickFastListener;
import com.pelnelix.SwipeRecyclerView.listener.ScrollListener;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.FAQBigModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HelpActivity extends BaseStatusBarActivity {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private ImageTitleBar mTitle;
    private RelativeLayout no_network_rl;
    /**
     * onLoadMore is empty because the whole list arrives in one request, so there is no next page
     * to fetch.
     */
    private ScrollListener scrollListener = new ScrollListener(layoutManager) {
        @Override
        public void onLoadMore() {

        }
    };
    /**
     * Stays null until the first successful response; getData uses that null to add the gray
     * divider decoration only once.
     */
    private List<FAQBigModel> listData;
    private BigFaqAdapter adapter;
    private ViewProgressDialog pd;
    private NetReceiver mReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver and EventBus registrations made here are both released in onDestroy, so the
        // two must stay paired.
        initReceive();
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_course_new);
        mTitle = (ImageTitleBar) findViewById(R.id.course_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
        initData();
    }

    private void initData() {
        adapter = new BigFaqAdapter(this);
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The request is asynchronous, so its rows arrive after the adapter has been attached
        // further down.
        getData();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecyclerView.addOnScrollListener(scrollListener);
        adapter.setItemClickListener(new RecyItemOnClickFastListener() {
            @Override
            public void onItemFastClick(View view, int position) {
                // position indexes listData, the same list handed to the adapter, so a tap maps to
                // the row shown.
                FAQBigModel model = listData.get(position);
                Intent intent = new Intent(HelpActivity.this,HelpDetailActivity.class);
                intent.putExtra("bigFaqId",model.getId());
                intent.putExtra("bigFaqName",model.getName());
                startActivity(intent);
            }

            @Override
            public void onItemSubViewFastClick(View view, int position) {

            }

            @Override
            public void onItemLongFastClick(View view, int position) {

            }
        });
        mRecyclerView.setAdapter(adapter);
        mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    private void getData() {
        // showProgress cancels any earlier dialog first, so a refetch on reconnect still leaves
        // only one dialog on screen.
        showProgress(R.string.progressdialog_loading, true);
        OkGo.get(WebApi.SHARE_FAQ)//
                .tag(this)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The dialog is dismissed on both the success and the error path.
                        if (pd != null) {
                            pd.cancel();
                        }
                        LogUtils.e(s);
                        LzyResponse<FAQBigModel> lzyResponse = WebApiUtils.getGson().fromJson(s,
                                new TypeToken<LzyResponse<FAQBigModel>>() {}.getType());
                        // Only a success code with at least one item replaces the list; any other
                        // response leaves the current rows in place and is only logged.
                        if (lzyResponse.code == 10200 && lzyResponse.result.size() > 0) {
                            // First success: add the divider once. Later successes clear the old
                            // list instead, so dividers are not stacked on each refetch.
                            if (listData == null) {
                                mRecyclerView.addItemDecoration(
                                        new ItemDecorationDivider(HelpActivity.this, R.drawable.shape_line_gray,
                                                1));
                            } else {
                                listData.clear();
                            }
                            listData = lzyResponse.result;
                            if(listData.size()>0){
                                adapter.setDataList(listData);
                            }
                            // No more data and no footer, since the server returns the whole list
                            // at once.
                            adapter.setHasMoreDataAndFooter(false, false);
                            ScrollListener.setLoadMore(true);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (pd != null) {
                            pd.cancel();
                        }
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Cancels the previous dialog before creating one whose text comes from the string resource
     * resID.
     */
    public void showProgress(int resID, boolean canBack) {
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(this, getResources().getString(resID));
        pd.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus calls this on the main thread because of the onEventMainThread name, so
     * touching views here is allowed.
     */
    public void onEventMainThread(NetEvent event) {
        setNetState(event.isNet());
    }

    /**
     * The click listener is set again on every event; tapping the overlay opens the system network
     * settings.
     */
    public void setNetState(boolean netState) {
        if (no_network_rl != null) {
            no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
            no_network_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 进入设置中设置网络
                    NetUtils.startToSettings(HelpActivity.this);
                }
            });
        }
    }

    /**
     * Set on the first disconnect and never reset, so every later connect event triggers getData.
     */
    private boolean netDisConnect = false;

    private void initReceive() {
        mReceiver = new NetReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
        mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
            @Override
            public void onNetConnect() {
                if (netDisConnect) {
                    //获取网络成功恢复--->重新获取数据
                    getData();
                }
            }

            @Override
            public void onNetDisConnect() {
                netDisConnect = true;
            }
        });
    }
}
