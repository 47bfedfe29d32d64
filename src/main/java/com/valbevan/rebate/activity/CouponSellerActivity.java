/*
 * Lists the coupons of one merchant website, identified by the Webid int extra that
 * CouponNewActivity supplies, and routes a tapped coupon to one of two detail screens. onCreate
 * registers a connectivity receiver and the EventBus, builds the list and a menu popup, reads the
 * id, and fires one OkGo request whose success callback installs a new CouponLvAdapter. The list
 * field is shared between that callback and the item click handler, so clicks index into whatever
 * list the last successful response set. A detail screen that finishes with RESULT_OK closes this
 * screen as well.
 */
package com.valbevan.rebate.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RepeatClick.ItemOnClickFastListener;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.CouponLvAdapter;
import com.valbevan.rebate.model.CouponLvModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.DensityUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CouponSellerActivity extends BaseStatusBarActivity {

    private ListView lv;
    private CouponLvAdapter adapter;
    private PopupWindow popu;
    private ImageView menu, coupon_home, coupon_search, coupon_mine;
    /**
     * One instance is shared by the back button, the menu button and the popup's three icons.
     */
    private listener listener;
    private ImageButton btn_back;
    private View popu_view;
    /**
     * Starts empty and is replaced, not mutated, by each successful response; list positions map
     * directly to its indices.
     */
    private List<CouponLvModel> list = new ArrayList<CouponLvModel>();
    /**
     * 0 when the launching intent lacks the extra, and it is still sent as webId in that case.
     */
    private int Webid;
    private NetReceiver mReceiver;
    // 是否断网了的标识
    private boolean netDisConnect = false;
    private RelativeLayout no_network_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver and EventBus are registered before initview assigns no_network_rl, which is
        // why setNetState checks that field for null.
        initReceive();
        EventBus.getDefault().register(this);
        initview();
        initData();
        setListner();
    }

    private void initview() {
        setContentView(R.layout.coupon_seller);
        lv = (ListView) findViewById(R.id.coupon_seller_lv);
        menu = (ImageView) findViewById(R.id.coupon_seller_menu);
        btn_back = (ImageButton) findViewById(R.id.coupon_seller_back);
        //初始化pop
        popu = new PopupWindow();
        popu_view = LayoutInflater.from(this).inflate(R.layout.coupon_seller_popu, null);
        coupon_home = (ImageView) popu_view.findViewById(R.id.coupon_seller_home);
        coupon_mine = (ImageView) popu_view.findViewById(R.id.coupon_seller_mine);
        coupon_search = (ImageView) popu_view.findViewById(R.id.coupon_seller_search);
        popu.setContentView(popu_view);
        popu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //取得焦点
        popu.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        popu.setBackgroundDrawable(dw);
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
    }

    private void initData() {
        Intent intent = getIntent();
        Webid = intent.getIntExtra("Webid", 0);
        getCouponByWebsteid();
    }

    /**
     * On code 10200 with at least one result, it builds a fresh adapter each time instead of
     * notifying an existing one. Otherwise the list keeps what it showed before, which on the
     * first load is nothing.
     */
    private void getCouponByWebsteid() {
        OkGo.get(WebApi.COUPON_COUPON_BY_ID)
                .tag(this)
                .params("webId", Webid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<CouponLvModel> incomeWithdrawal = WebApiUtils.getGson().fromJson(s,
                                new TypeToken<LzyResponse<CouponLvModel>>() {
                                }.getType());
                        if (incomeWithdrawal.code == 10200 && incomeWithdrawal.result.size() > 0) {
                            list = incomeWithdrawal.result;
                            adapter = new CouponLvAdapter(list, CouponSellerActivity.this);
                            lv.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Failures are only logged; no message is shown to the user.
                        LogUtils.e(e.toString());
                    }
                });
    }


    private void setListner() {

        lv.setOnItemClickListener(new ItemOnClickFastListener() {
            @Override
            public void onFastClick(AdapterView<?> adapterView, View view, int i, long l) {
                CouponLvModel CouponLvModel1 = list.get(i);
                Intent intent = new Intent();
                intent.putExtra("id", CouponLvModel1.getId());
                intent.putExtra("logo", CouponLvModel1.getLogourl());
                intent.putExtra("name", CouponLvModel1.getMerchantName());
                intent.putExtra("couponname", CouponLvModel1.getCouponName());
                intent.putExtra("validDate", CouponLvModel1.getValidDate());
                intent.putExtra("MaxRebate", CouponLvModel1.getMaxRebate());
                // A coupon with a non-empty getUrl goes to CouponDetail1Activity with the extra
                // link fields and the website id as a String. A null or empty getUrl goes to
                // CouponDetailActivity with only the common extras.
                if (CouponLvModel1.getGetUrl() != null && !"".equals(CouponLvModel1.getGetUrl())) {
                    intent.putExtra("webId", String.valueOf(CouponLvModel1.getWebsiteId()));
                    intent.putExtra("getUrl", CouponLvModel1.getGetUrl());
                    intent.putExtra("appBuyUrl", CouponLvModel1.getAppbuyurl());
                    intent.setClass(CouponSellerActivity.this, CouponDetail1Activity.class);
                } else {
                    intent.setClass(CouponSellerActivity.this, CouponDetailActivity.class);
                }
                // Request code 1 links the detail screen to onActivityResult, which finishes this
                // activity when the result is RESULT_OK.
                startActivityForResult(intent, 1);
            }
        });
        listener = new listener();
        menu.setOnClickListener(listener);
        btn_back.setOnClickListener(listener);
        coupon_home.setOnClickListener(listener);
        coupon_mine.setOnClickListener(listener);
        coupon_search.setOnClickListener(listener);

    }


    private class listener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dispatches on view id. Every popup icon dismisses the popup before it acts, so the
            // popup is never left open over the next screen.
            switch (v.getId()) {
                case R.id.coupon_seller_back:
                    finish();
                    break;
                case R.id.coupon_seller_menu:
                    // Drops the popup under the menu icon, shifted 100 px right and pulled up by
                    // 11 dp converted to pixels.
                    popu.showAsDropDown(menu, 100, DensityUtils.dp2px(CouponSellerActivity.this, -11));
                    break;
                case R.id.coupon_seller_home:
                    popu.dismiss();
                    // Home only closes this screen, returning to whatever screen launched it.
                    finish();
                    break;
                case R.id.coupon_seller_mine:
                    popu.dismiss();
                    Intent intent1 = new Intent();
                    intent1.setClass(CouponSellerActivity.this, CouponMyActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.coupon_seller_search:
                    popu.dismiss();
                    Intent intent2 = new Intent();
                    intent2.putExtra("type", 1);
                    intent2.setClass(CouponSellerActivity.this, SearchActivity.class);
                    startActivity(intent2);
                    break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK closes this screen; a canceled detail screen leaves
        // the list open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made at the start of onCreate.
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收到发布的EventBus后执行该方法
     *
     * @param event
     */
    public void onEventMainThread(NetEvent event) {
        setNetState(event.isNet());
    }

    /**
     * 设置是否有网络
     */
    public void setNetState(boolean netState) {
        // 隐藏之前显示的视图
        if (no_network_rl != null) {
            no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
            no_network_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到设置界面
                    NetUtils.startToSettings(CouponSellerActivity.this);
                }
            });
        }
    }

    /**
     * 初始化广播
     */
    private void initReceive() {
        // 初始化网络工具
        mReceiver = new NetReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
        //监听网络连接
        mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
            @Override
            public void onNetConnect() {
                // Reloads only this website's coupons, and only on a connect that follows a
                // disconnect seen by this activity; netDisConnect is never set back to false here.
                if (netDisConnect)
                    getCouponByWebsteid();
            }

            @Override
            public void onNetDisConnect() {
                netDisConnect = true;
            }
        });
    }

}
