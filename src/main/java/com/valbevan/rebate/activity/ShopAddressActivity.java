/*
 * Shows the user's shipping addresses in a RecyclerView and lets them pick one, set a default,
 * delete, edit or add an address. GetUserAddress fetches the list from the server and refills the
 * shared dataList, which the adapter and the click handlers index by position. Each successful
 * server change (default, delete), each result code 1 from the edit screen and each reconnect
 * after a disconnect calls GetUserAddress again to reload. Tapping a row hands the chosen address
 * back to the caller with result code 1, while both back paths return RESULT_OK with a hasAddress
 * flag. A connectivity broadcast receiver and an EventBus NetEvent subscription are registered in
 * onCreate and released in onDestroy.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RecyclerView.adapter.ShopAddressAdapter;
import com.pelnelix.RecyclerView.bean.ShopAddressModel;
import com.pelnelix.RecyclerView.decoration.ItemDecorationDivider;
import com.pelnelix.RepeatClick.OnClickFastListener;
import com.pelnelix.RepeatClick.RecyItemOnClickFastListener;
import com.pelnelix.SwipeRecyclerView.listener.ScrollListener;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShopAddressActivity extends BaseStatusBarActivity {

    /**
     * Filled only by GetUserAddress; adapter positions index straight into it, so it must hold the
     * same rows, in the same order, as the adapter shows.
     */
    private List<ShopAddressModel> dataList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private ShopAddressAdapter adapter;
    private Button mBtnAddAddress;
    private TextView mNoTip;
    /**
     * True only after the last successful load returned at least one address; both back paths
     * report it to the caller.
     */
    private boolean hasAddress;
    private ImageTitleBar mTitle;
    /**
     * onLoadMore is empty because the whole list arrives in one response; GetUserAddress
     * re-enables loading through the static ScrollListener.setLoadMore after each load.
     */
    private ScrollListener scrollListener = new ScrollListener(layoutManager) {

        @Override
        public void onLoadMore() {
        }
    };
    private ViewDialog dialog;
    // 网络监听广播
    private NetReceiver mReceiver;
    private RelativeLayout no_network_rl;
    /**
     * Set on the first disconnect callback and not cleared here, so after any disconnect every
     * later connect callback reloads the list.
     */
    private boolean netDisConnect = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before the views exist; setNetState checks for a missing
        // banner view for the same reason.
        initReceive();
        // Lets EventBus deliver NetEvent to onEventMainThread; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_shop_address);
        mNoTip = (TextView) findViewById(R.id.tv_no_tip);
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
        mTitle = (ImageTitleBar) findViewById(R.id.address_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_shop_address);
        mBtnAddAddress = (Button) findViewById(R.id.btn_add_address);
        // Runs after every findViewById above, because it wires listeners onto those views.
        initData();
    }

    private void initData() {
        adapter = new ShopAddressAdapter(this);
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new ItemDecorationDivider(this,
                R.drawable.shape_two_line_gray_solid_gray, 1));
        // The request runs asynchronously, so the adapter is attached further down before its
        // callback fills the list.
        GetUserAddress();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(scrollListener);
        adapter.setItemClickListener(new RecyItemOnClickFastListener() {
            @Override
            public void onItemFastClick(View view, int position) {
                // Result code 1 rather than RESULT_OK (-1) lets the caller tell a chosen address
                // apart from a plain back, which carries only hasAddress.
                Intent intent = new Intent();
                ShopAddressModel bean = dataList.get(position);
                intent.putExtra("contact", bean.getContactor());
                intent.putExtra("phoneNumber", bean.getContactPhone());
                intent.putExtra("preAddress", bean.getAddress());
                intent.putExtra("detailAddress", bean.getContactaddrss());
                intent.putExtra("postal", bean.getPostCode());
                intent.putExtra("addressId", bean.getId());
                intent.putExtra("areaId", bean.getAreaId());
                setResult(1, intent);
                finish();
            }

            @Override
            public void onItemLongFastClick(View view, int position) {

            }

            @Override
            public void onItemSubViewFastClick(View view, int position) {
                // Final so the network and dialog callbacks below can read the tapped row after
                // this method returns.
                final ShopAddressModel bean = dataList.get(position);
                switch (view.getId()) {
                    case R.id.ll_address_default:
                        // Marks the tapped address as default on the server, then reloads so the
                        // list shows the server's new default.
                        OkGo.<String>post("https://m.mall.example/api/mall/SetDefaultAddress")
                                .tag(this)
                                .params("id", bean.getId())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, okhttp3.Response response) {

                                        LogUtils.e(s);
                                        int code = WebApiUtils.getCode(s);
                                        // This endpoint treats code 1 as success, unlike the 10200
                                        // that GetUserAddress checks.
                                        if (code == 1) {
                                            GetUserAddress();
                                        } else {
                                            ToastUtil.showShort(ShopAddressActivity.this, "设置失败");
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, okhttp3.Response response, Exception e) {
                                        super.onError(call, response, e);
                                        LogUtils.e(e.toString());
                                    }
                                });
                        break;
                    case R.id.ll_address_delete:
                        // A new dialog is built on each tap; the cancel listener does nothing, so
                        // only the confirm button sends the delete request.
                        dialog = new ViewDialog(ShopAddressActivity.this, true);
                        dialog.setContentText("确定删除地址吗?");
                        dialog.setLeftBtnListener(R.string.dialog_cancle, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        dialog.setRightBtnListener(R.string.dialog_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OkGo.<String>post("https://m.mall.example/api/mall/DeleteUserAddress")
                                        .tag(this)
                                        .params("id", bean.getId())
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, okhttp3.Response response) {
                                                LogUtils.e(s);
                                                int code = WebApiUtils.getCode(s);
                                                // On success the whole list is fetched again instead
                                                // of removing the row locally, so dataList stays in
                                                // step with the server.
                                                if (code == 1) {
                                                    GetUserAddress();
                                                } else {
                                                    ToastUtil.showShort(ShopAddressActivity.this, "删除失败");
                                                }
                                            }

                                            @Override
                                            public void onError(Call call, okhttp3.Response response, Exception e) {
                                                super.onError(call, response, e);
                                                LogUtils.e(e.toString());
                                            }
                                        });
                            }
                        });
                        dialog.show();
                        break;
                    case R.id.ll_address_edit:
                        // Passing addressId puts the edit screen into update mode (it treats a
                        // missing id as -1, meaning add); its result 1 triggers a reload in
                        // onActivityResult.
                        Intent intent = new Intent(ShopAddressActivity.this, ShopAddressEditActivity.class);
                        intent.putExtra("addressId", bean.getId());
                        intent.putExtra("contact", bean.getContactor());
                        intent.putExtra("phoneNumber", bean.getContactPhone());
                        intent.putExtra("preAddress", bean.getAddress());
                        intent.putExtra("detailAddress", bean.getContactaddrss());
                        intent.putExtra("postal", bean.getPostCode());
                        intent.putExtra("areaId", bean.getAreaId());
                        startActivityForResult(intent, 1);
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // Same result as the hardware back key in onKeyDown: RESULT_OK plus the current
                // hasAddress.
                Intent intent = new Intent();
                intent.putExtra("hasAddress", hasAddress);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mBtnAddAddress.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                // No extras are sent, so the edit screen reads addressId -1 and creates a new
                // address.
                Intent intent = new Intent(ShopAddressActivity.this, ShopAddressEditActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Fetches every address of the user and rebuilds dataList, the adapter rows, the empty-list
     * tip and hasAddress from the response.
     */
    private void GetUserAddress() {
        OkGo.get("https://m.mall.example/api/mall/GetUserAddress")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                        LogUtils.e(s);
                        // The list is cleared before the code is checked, so any non-10200
                        // response leaves dataList empty, matching the adapter's setNoDataList.
                        if (dataList != null) {
                            dataList.clear();
                        }
                        int code = WebApiUtils.getCode(s);
                        if (code == 10200) {
                            // For example, a result of 3 items fills the list, sets hasAddress
                            // true and hides the tip; an empty result shows the tip and sets
                            // hasAddress false.
                            LzyResponse<ShopAddressModel> responseList = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopAddressModel>>() {
                            }.getType());
                            if (responseList.result.size() > 0) {
                                dataList.addAll(responseList.result);
                                hasAddress = true;
                                adapter.setDataList(dataList);
                                mNoTip.setVisibility(View.GONE);
                            } else {
                                adapter.setNoDataList();
                                hasAddress = false;
                                mNoTip.setVisibility(View.VISIBLE);
                                mNoTip.setText("暂无收获地址");
                            }
                        } else {
                            // For any other code the tip is hidden as well, so neither rows nor
                            // the empty-list text appear.
                            mNoTip.setVisibility(View.GONE);
                            adapter.setNoDataList();
                            hasAddress = false;
                        }
                        // No footer and no further pages, since a single response carries the
                        // whole list.
                        adapter.setHasMoreDataAndFooter(false, false);
                        ScrollListener.setLoadMore(true);
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a failed request dataList and the adapter keep whatever the previous
                        // load left in them; only the tip is hidden.
                        mNoTip.setVisibility(View.GONE);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * EventBus calls this on the main thread by its method name, so the banner can be changed
     * directly.
     */
    public void onEventMainThread(NetEvent event) {
        setNetState(event.isNet());
    }

    public void setNetState(boolean netState) {
        // The banner view may not be found yet when an event arrives, because the subscription is
        // registered before setContentView.
        if (no_network_rl == null) {
            return;
        }
        // For example, isNet false shows the banner and true hides it; tapping the banner opens
        // the system network settings.
        no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
        no_network_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetUtils.startToSettings(ShopAddressActivity.this);
            }
        });
    }

    private void initReceive() {
        mReceiver = new NetReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
        // Reloading only after a seen disconnect keeps a connect callback with no prior outage
        // from adding a second load to the one started in initData.
        mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
            @Override
            public void onNetConnect() {
                if (netDisConnect) {
                    GetUserAddress();
                }
            }

            @Override
            public void onNetDisConnect() {
                netDisConnect = true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result code 1 reloads; the edit screen returns 1 after a successful
        // add or update and RESULT_OK from its own back button, which leaves the list as it is.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 1:
                        GetUserAddress();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreate, so neither outlives the activity.
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the title bar's back so the caller always gets hasAddress, whichever way the
        // user leaves.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("hasAddress", hasAddress);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
