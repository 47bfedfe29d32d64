/*
 * Lists the user's coupons from one GET request and, if the launching intent carries a "name"
 * extra, scrolls to the first coupon with that name. When the stored "islogin" preference is
 * false, it opens the login screen but still builds the page and requests the list; onRestart
 * fetches again once the preference reads true. A footer button opens CouponInvalidActivity. The
 * network handling matches that activity: a connectivity receiver refetches after a disconnect,
 * and EventBus NetEvent posts toggle a no-network banner. onDestroy cancels pending requests,
 * closes the dialog and unregisters both listeners.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.CouponMyAdapter;
import com.valbevan.rebate.model.CouponUserModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Description: 我的代金券页面
 */
public class CouponMyActivity extends BaseStatusBarActivity {
    private static final String TAG = "CouponMyActivity";
    private ImageTitleBar mTitle;
    private ListView lv;
    private TextView btn;
    private CouponMyAdapter adapter;
    private ViewProgressDialog pd;
    private NetReceiver mReceiver;
    private boolean netDisConnect = false;
    private RelativeLayout no_network_rl;

    // 需要定位到的代金券在列表中的位置
    private int position = -1;

    private ImageButton mGotoTop;
    private List<CouponUserModel> dataList = new ArrayList<CouponUserModel>();
    private TextView mNoCoupon;
    /**
     * Set only when onCreate launches the login screen; onRestart clears it after a single
     * refetch, so later restarts do not reload.
     */
    private boolean waitLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launching login does not stop onCreate, so the first request is made while logged out;
        // onRestart covers the reload after login.
        if (!SharedPreferencesUtil.getData(this, "islogin", false)) {
            Intent login = new Intent();
            waitLogin = true;
            login.putExtra("flag", 24);
            login.setClass(this, LoginActivity.class);
            startActivity(login);
        }

        //1.注册监听网络变化的广播接收者
        initReceive();
        //2.注册eventbus广播,用于接收网络变化的广播
        EventBus.getDefault().register(this);
        // initView must run before initData, because the footer has to be added before setAdapter,
        // which older Android versions require.
        initView();
        initData();
        setListner();

    }

    private void initView() {
        setContentView(R.layout.activity_coupon_my);
        mTitle = (ImageTitleBar) findViewById(R.id.my_title);
        mNoCoupon = (TextView) findViewById(R.id.tv_no_coupon);
        lv = (ListView) findViewById(R.id.listView1);

        View fooder = LayoutInflater.from(this).inflate(
                R.layout.activity_coupon_my_fooder, null);
        lv.addFooterView(fooder);
        // Looked up in the inflated footer, not in the activity layout, since the button lives in
        // the footer row.
        btn = (TextView) fooder.findViewById(R.id.button1);
        mGotoTop = (ImageButton) findViewById(R.id.ib_goto_top);

        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
    }

    private void setListner() {
        mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(CouponMyActivity.this,
                        CouponInvalidActivity.class);
                startActivity(intent);
            }
        });
        mGotoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv.setSelection(0);
                mGotoTop.setVisibility(View.GONE);
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE
                        || scrollState == SCROLL_STATE_FLING) {//停止滚动或惯性滑动
                    if (lv.getLastVisiblePosition() > 5) {//滚动位置
                        mGotoTop.setVisibility(View.VISIBLE);//显示返回到顶部的按钮
                    } else {
                        mGotoTop.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * The adapter wraps the shared dataList, which getUserCounpon later refills in place.
     */
    public void initData() {
        adapter = new CouponMyAdapter(this, dataList, false);
        lv.setAdapter(adapter);
        getUserCounpon();
    }

    /**
     * Same flow as the other list screen: the dialog shows, the tagged request runs, and on code
     * 10200 a non-empty result replaces the list while an empty one shows the label. After that,
     * the optional name lookup sets the scroll target.
     */
    private void getUserCounpon() {
        showProgress(R.string.progressdialog_loading, true);

        OkGo.get(WebApi.COUPON_GET_USER_COUNPON)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        LogUtils.e(s);
                        if (WebApiUtils.getCode(s) == 10200) {
                            LzyResponse<CouponUserModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<CouponUserModel>>() {
                            }.getType());
                            // 成功返回

                            if (lzyResponse.result.size() > 0) {
                                dataList.clear();
                                dataList.addAll(lzyResponse.result);
                                adapter.notifyDataSetChanged();
                            } else {
                                mNoCoupon.setVisibility(View.VISIBLE);
                            }


                            // 定位到对应的代金券中去
                            // 获取Intent中的名字name
                            String name = getIntent().getStringExtra("name");

                            // Only the extra is trimmed, not the model names. Example: extra "
                            // Gift " matches a model named "Gift" at index 2, so position becomes
                            // 2. With no match, position keeps its earlier value, which is -1
                            // until a match is found.
                            if (name != null && !"".equals(name)) {
                                int count = dataList.size();
                                LogUtils.e(TAG, "dataList.size()"
                                        + dataList.size());
                                for (int i = 0; i < count; i++) {
                                    CouponUserModel model = dataList.get(i);
                                    if (model.getName().equals(name.trim())) {
                                        position = i;
                                        break;
                                    }
                                }

                            }

                            // -1 means no coupon has matched, so the list stays at the top.
                            if (position != -1) {
                                lv.setSelection(position);
                            }


                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        pd.dismiss();
                        LogUtils.e(e.toString());
                    }
                });
    }


    /**
     * Cancels any earlier dialog before showing a new one, so pd refers only to the latest.
     */
    public void showProgress(int resID, boolean canBack) {
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(this, getResources().getString(resID));
        pd.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Both conditions are needed: the activity may restart without a login attempt, or the
        // user may come back still logged out.
        if (waitLogin && SharedPreferencesUtil.getData(this, "islogin", false)) {
            waitLogin = false;
            getUserCounpon();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by this tag drops requests still in flight, so their callbacks do not reach
        // the views after destruction. The dialog is then dismissed so it does not outlive the
        // window.
        OkGo.getInstance().cancelTag(this);
        if (pd != null) {
            pd.dismiss();
        }
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread for each NetEvent posted to EventBus.
     */
    public void onEventMainThread(NetEvent event) {

        setNetState(event.isNet());

    }

    public void setNetState(boolean netState) {
        if (no_network_rl != null) {
            // The banner is shown when offline and hidden when online; tapping it opens the system
            // network settings.
            no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
            // 无网跳转网络设置界面
            no_network_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetUtils.startToSettings(CouponMyActivity.this);
                }
            });
        }
    }

    private void initReceive() {
        mReceiver = new NetReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
        mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
            @Override
            public void onNetConnect() {
                // Refetches only after a disconnect has been seen. The flag is never reset, so
                // every connect after the first drop reloads the list.
                if (netDisConnect) {
                    getUserCounpon();
                }
            }

            @Override
            public void onNetDisConnect() {
                netDisConnect = true;
            }
        });
    }

}
