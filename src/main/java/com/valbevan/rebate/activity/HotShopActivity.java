/*
 * Fetches a list of shops from WebApi.WEB_HOT_WEBSITE, sorted by one of three radio tabs, and
 * opens WebViewActivity when an item's sub-view is tapped. onCreate registers a connectivity
 * receiver and EventBus, binds views, sets up the RecyclerView and adapter in initDatas, and wires
 * the tabs in setListener. Each tab click sets orderType and calls initHotActivity. That method
 * shows a progress dialog and, on code 10200, replaces the whole list; there is no paging. The
 * list stays invisible until a successful response arrives, and a reconnect after a disconnect
 * runs initDatas again.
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
import com.pelnelix.RecyclerView.decoration.ItemDecorationDivider;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.HotShopActivitysAdapter;
import com.valbevan.rebate.model.HotShopActivityModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HotShopActivity extends BaseStatusBarActivity{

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
     * Backing list given to the adapter; the sub-view click handler reads entries from it by
     * adapter position.
     */
    private List<HotShopActivityModel> mHotActivitys = new ArrayList<>();
    private HotShopActivitysAdapter hotActivitysAdapter;

    private ImageTitleBar mTitle;

    /**
     * Current loading dialog; showProgress cancels any earlier one before creating a new one.
     */
    private ViewProgressDialog pd;
    private RecyclerView mRecyclerView;

    /**
     * Sort value sent as orderType: 0 for the hot tab, 1 for the name tab, 2 for the new tab.
     */
    private int orderType;

    private NetReceiver mReceiver;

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
        setContentView(R.layout.activity_hot_shop);

        mTitle = (ImageTitleBar) findViewById(R.id.my_title);

        // A caller can set the title through the "name" extra; otherwise a fixed default title is
        // shown.
        if (getIntent().hasExtra("name")) {
            mTitle.setTitle(getIntent().getStringExtra("name"));
        } else {
            mTitle.setTitle("热门商家");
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

    /**
     * Hides the list until data arrives, then sets up the layout manager, adapter, divider and
     * listeners. initHotActivity is called before the adapter exists, and its success callback
     * uses hotActivitysAdapter, which is assigned a few lines later.
     */
    private void initDatas() {
        mRadioGroup.check(R.id.rb_hot);

        mRecyclerView.setVisibility(View.INVISIBLE);
        //必要的设置
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        initHotActivity();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        hotActivitysAdapter = new HotShopActivitysAdapter(this);
        // No paging: the adapter gets no more-data flag and no footer, and the request sends no
        // page parameter.
        hotActivitysAdapter.setHasMoreData(false);
        hotActivitysAdapter.setHasFooter(false);
        mRecyclerView.setAdapter(hotActivitysAdapter);
        mRecyclerView.addItemDecoration(new ItemDecorationDivider(this, R.drawable.shape_line_gray, 1));

        mGotoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
                mGotoTop.setVisibility(View.GONE);
            }
        });

        // Shows the back-to-top button when scrolling starts or stops with the last visible item
        // past position 10; e.g. position 11 shows it, 10 hides it.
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

        // Only sub-view taps navigate; whole-item taps and long presses do nothing. The web view
        // gets the url, the name, the item's maximum rebate as "fan", and the id as a string.
        hotActivitysAdapter.setmItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemSubViewClick(View view, int position) {
                Intent webview = new Intent(HotShopActivity.this, WebViewActivity.class);
                webview.putExtra("url", mHotActivitys.get(position).getUrl());
                webview.putExtra("name", mHotActivitys.get(position).getName());
                webview.putExtra("fan", mHotActivitys.get(position).getMaxRebate());
                webview.putExtra("webId",String.valueOf(mHotActivitys.get(position).getId()));
                startActivity(webview);
            }
        });
    }

    /**
     * Fetches the full list for the current orderType. On code 10200 the list is cleared and
     * refilled, handed to the adapter through setNewDataList, and made visible. Any other code
     * only dismisses the dialog and leaves the previous list in place. Errors are logged and also
     * dismiss the dialog.
     */
    private void initHotActivity() {
        showProgress(R.string.progressdialog_loading);
        OkGo.get(WebApi.WEB_HOT_WEBSITE).tag(this)
                .params("orderType", orderType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        LogUtils.e(s);
                        // WebApiUtils.getCode is checked first, so the full typed parse runs only
                        // for the success code.
                        if (WebApiUtils.getCode(s) == 10200) {
                            LzyResponse<HotShopActivityModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<HotShopActivityModel>>() {}.getType());
                            if (mHotActivitys.size() != 0) {
                                mHotActivitys.clear();
                            }
                            mHotActivitys.addAll(lzyResponse.result);
                            hotActivitysAdapter.setNewDataList(mHotActivitys);
                            mRecyclerView.setVisibility(View.VISIBLE);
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

    private void setListener() {
        mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // The right title button opens SearchActivity.
        mTitle.setOnRightClickListener(new ImageTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent();
                intent.setClass(HotShopActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        // Each tab shows its own underline view and hides the other two, sets its orderType and
        // reloads the full list for that order.
        mRbHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRadioGroup.check(R.id.rb_hot);
                mViewHot.setVisibility(View.VISIBLE);
                mViewName.setVisibility(View.INVISIBLE);
                mViewNew.setVisibility(View.INVISIBLE);
                orderType = 0;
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

    /**
     * Cancels any dialog still open before showing a new one, so repeated tab clicks do not stack
     * dialogs; the message is read from the string resource resID.
     */
    public void showProgress(int resID) {
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(this, getResources().getString(resID));
        pd.show();
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests tagged with this activity in initHotActivity and closes the dialog
        // before the rest of the teardown.
        OkGo.getInstance().cancelTag(this);
        if (pd != null) {
            pd.dismiss();
        }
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
                    NetUtils.startToSettings(HotShopActivity.this);
                }
            });
        }
    }

    /**
     * Listens for CONNECTIVITY_ACTION broadcasts. On a connect after a disconnect, initDatas runs
     * again: it hides the list, builds a new layout manager and adapter, selects the hot tab, and
     * requests the list with the current orderType.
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
