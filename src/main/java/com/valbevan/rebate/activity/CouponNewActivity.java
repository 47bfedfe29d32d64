/*
 * Shows a coupon screen with a banner carousel of hot coupons, a three-column grid of coupons, and
 * a popup grid of coupon types that filters the grid. onCreate registers a connectivity receiver
 * and the EventBus, builds the views and the popup, then fires three independent OkGo requests
 * whose callbacks fill the carousel, the type popup and the coupon grid. The selected type id is
 * kept in num and read by initData each time it runs, so choosing a type in the popup sets num and
 * reloads the grid. After a disconnect has been seen, a reconnect reruns all three requests.
 * EventBus network events toggle a no-network overlay, and onDestroy undoes both registrations.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RecyclerView.adapter.CouponNewAdapter;
import com.pelnelix.RecyclerView.decoration.DividerGridItemDecoration;
import com.pelnelix.RepeatClick.RecyItemOnClickFastListener;
import com.pelnelix.StatusBar.StatusBarCompat;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.pelnelix.view.ImageTitleBar;
import com.umeng.message.PushAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.CouponAdapter;
import com.valbevan.rebate.adapter.MoreCouponPopuAdapter;
import com.valbevan.rebate.model.CouponHomeModel;
import com.valbevan.rebate.model.CouponLvModel;
import com.valbevan.rebate.model.CouponTypeModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.DensityUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.viewFlow.CircleFlowIndicator;
import com.valbevan.rebate.view.viewFlow.CouponViewFlow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CouponNewActivity extends AppCompatActivity implements View.OnClickListener {

    private CouponViewFlow mViewFlow;
    private CircleFlowIndicator mRectFlowIndicator;
    private TextView mTvMoreCoupon;
    private ImageTitleBar mTitle;
    private RecyclerView recyclerView;
    private RelativeLayout mRlContent;
    private ImageView mIvMoreCoupon;
    private View popu_view;
    private GridView popu_grid;
    /**
     * Type id sent as the typeId parameter by initData; it starts at 0 and is replaced by the id
     * of whichever type is tapped in the popup.
     */
    private int num = 0;
    private PopupWindow popuwindow;
    /**
     * Replaced wholesale by the server's type list on success, and the popup click listener reads
     * the field, so it always works on the current list.
     */
    private List<CouponTypeModel> list_type = new ArrayList<>();
    /**
     * Shared with CouponNewAdapter. initData mutates it in place (clear, then addAll) instead of
     * reassigning it, so the adapter keeps pointing at the same list and the item click handler's
     * get(position) reads the same data the grid shows.
     */
    private List<CouponHomeModel> Gv_list = new ArrayList<>();
    private CouponNewAdapter adapter;
    private NetReceiver mReceiver;
    // 是否断网了的标识
    private boolean netDisConnect = false;
    private RelativeLayout no_network_rl;
    private Button mGotoTop;
    private Button mGotoPhone;
    private CollapsingToolbarLayout collapsingToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        initReceive();
        // EventBus is registered before initView assigns no_network_rl, which is why setNetState
        // checks that field for null.
        EventBus.getDefault().register(this);
        initView();
        initpopu();
        setupToolbar();
        // Must run before initData, because initData's success callback calls
        // adapter.notifyDataSetChanged on the adapter created here.
        setrecycler();
        GetHotCoupon();//热门
        init_type_data();//优惠券类型
        initData();//数据
        // Assigns collapsingToolbar, which the GetHotCoupon success callback dereferences. That
        // callback runs after onCreate returns, by which time this field is set.
        setupCollapsingToolbar();
        setListener();
    }

    private void initView() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= 0x2000000;
        getWindow().setAttributes(lp);
        getWindow().addFlags(0x2000000);
        setContentView(R.layout.activity_coupon_new);
        mRlContent = (RelativeLayout) findViewById(R.id.rl_content);
        mViewFlow = (CouponViewFlow) findViewById(R.id.home_vf);
        mRectFlowIndicator = (CircleFlowIndicator) findViewById(R.id.home_cfi);
        mTvMoreCoupon = (TextView) findViewById(R.id.tv_more_coupon);
        mIvMoreCoupon = (ImageView) findViewById(R.id.iv_more_coupon);
        mTitle = (ImageTitleBar) findViewById(R.id.coupons_title);
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
        mGotoTop = (Button) findViewById(R.id.btn_goto_top);
        mGotoPhone = (Button) findViewById(R.id.btn_goto_phone);
        // On Lollipop and above, the content is pushed down by the status bar height so it does
        // not sit under the coloured status bar set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRlContent.getLayoutParams();
            params.topMargin = AppUtils.getStatusBarHeight(this);
            mRlContent.setLayoutParams(params);
        }
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#2793eb"));
    }

    /**
     * Builds the popup once without an adapter; init_type_data attaches the grid adapter later,
     * when the type list arrives. Being focusable and having a background drawable lets a touch
     * outside the popup dismiss it.
     */
    private void initpopu() {
        popuwindow = new PopupWindow();
        popu_view = LayoutInflater.from(this).inflate(R.layout.more_coupon_popuwindow, null);
        popu_grid = (GridView) popu_view.findViewById(R.id.more_coupon_gv_1);
        popuwindow.setContentView(popu_view);
        popuwindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popuwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popuwindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        popuwindow.setBackgroundDrawable(dw);
        //pop消失事件
        popuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether by outside touch, back press or initData's
                // callbacks, and restores the arrow icon that onClick swapped in.
                mIvMoreCoupon.setImageResource(R.mipmap.more_coupon_type);//恢复箭头
            }
        });
    }


    /**
     * Fetches the hot coupons for the banner. The header and carousel change only when the
     * response code is 10200 and at least one item came back; otherwise the layout is left as it
     * was.
     */
    private void GetHotCoupon() {
        OkGo.get(WebApi.COUPON_HOT_COUPON)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<CouponLvModel> incomeWithdrawal = WebApiUtils.getGson().fromJson(s,
                                new TypeToken<LzyResponse<CouponLvModel>>() {
                                }.getType());
                        //没有数据的话不显示轮播
                        if (incomeWithdrawal.code == 10200 && incomeWithdrawal.result.size() > 0) {
                            //当有数据时，状态栏显示轮播的实际图片高度
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) collapsingToolbar.getLayoutParams();
                            // The collapsing header height is set in dp, so on screens of
                            // different density it converts to a matching pixel height through
                            // DensityUtils.
                            params.height = DensityUtils.dp2px(CouponNewActivity.this, 195);
                            collapsingToolbar.setLayoutParams(params);
                            //给view flow 设置adapter
                            CouponAdapter adapter = new CouponAdapter(CouponNewActivity.this, incomeWithdrawal.result);
                            // The side buffer is set to the item count, so with 4 hot coupons it
                            // is 4.
                            mViewFlow.setmSideBuffer(incomeWithdrawal.result.size());
                            mViewFlow.setAdapter(adapter);
                            //viewflow 设置指示器
                            mViewFlow.setFlowIndicator(mRectFlowIndicator);
                            //当只有一张图片的时候不显示indicator
                            if (incomeWithdrawal.result.size() > 1) {
                                mRectFlowIndicator.setVisibility(View.VISIBLE);
                            } else {
                                mViewFlow.setForbidSlip(true);//禁止滑动
                                mRectFlowIndicator.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Failures are only logged, and the header keeps its layout height with an
                        // empty carousel.
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    private void setupCollapsingToolbar() {
        collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        collapsingToolbar.setTitleEnabled(false);
    }


    private void setrecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.rec_coupon);
        //GridLayoutManager中定义了3列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        //设置Item增加、移除动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //添加分割线
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        adapter = new CouponNewAdapter(this, Gv_list);
        // Passes the tapped coupon's Webid to CouponSellerActivity, which reads it back under the
        // same key with getIntExtra.
        adapter.setItemClickListener(new RecyItemOnClickFastListener() {
            @Override
            public void onItemFastClick(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("Webid",Gv_list.get(position).getWebid());
                intent.setClass(CouponNewActivity.this,CouponSellerActivity.class);
                startActivity(intent);
            }

            @Override
            public void onItemLongFastClick(View view, int position) {

            }

            @Override
            public void onItemSubViewFastClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Loads the coupon types for the popup. On success the server list becomes list_type with an
     * all-types entry inserted at index 0, which shifts popup positions by one: position 0 is the
     * inserted entry and position 1 is the server's first type.
     */
    private void init_type_data() {
        OkGo.get(WebApi.COUPON_COUPON_TYPE)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<CouponTypeModel> incomeWithdrawal = WebApiUtils.getGson().fromJson(s,
                                new TypeToken<LzyResponse<CouponTypeModel>>() {
                                }.getType());
                        if (incomeWithdrawal.code == 10200 && incomeWithdrawal.result.size() > 0) {
                            list_type = incomeWithdrawal.result;
                            list_type.add(0, new CouponTypeModel(0, "全部", true));
                            popu_grid.setAdapter(new MoreCouponPopuAdapter(list_type, CouponNewActivity.this));
                            popu_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    //改变类型的选择状态
                                    for (int i = 0; i < list_type.size(); i++) {
                                        CouponTypeModel currentType = list_type.get(i);
                                        currentType.setSelect(i == position);
                                    }

                                    // num carries the chosen type into initData. The popup closes
                                    // when that response arrives, not at the moment of the tap.
                                    num = list_type.get(position).getId();
                                    initData();
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Of the three requests, only this one shows a toast on failure; the other
                        // two only log.
                        Toast.makeText(CouponNewActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Requests the coupons of type num. Both callbacks dismiss the popup, so a chosen filter
     * closes it whether or not the request succeeds. The grid is replaced only when the code is
     * 10200 and the result is non-empty, so an empty result for a type leaves the previous coupons
     * on screen.
     */
    private void initData() {
        OkGo.get(WebApi.COUPON_COUPON_BY_TYPE)
                .tag(this)
                .params("typeId", num)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (popuwindow != null) {
                            popuwindow.dismiss();
                        }
                        LogUtils.e(s);
                        LzyResponse<CouponHomeModel> incomeWithdrawal = WebApiUtils.getGson().fromJson(s,
                                new TypeToken<LzyResponse<CouponHomeModel>>() {
                                }.getType());
                        if (incomeWithdrawal.code == 10200 && incomeWithdrawal.result.size() > 0) {
                            Gv_list.clear();
                            Gv_list.addAll(incomeWithdrawal.result);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (popuwindow != null) {
                            popuwindow.dismiss();
                        }
                        LogUtils.e(e.toString());
                    }
                });
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("优惠券");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * The title bar's left icon closes this screen, and the right icon opens SearchActivity with
     * type 1, the same extra CouponSellerActivity's search entry sends. The more-coupon label is
     * routed to this activity's own onClick.
     */
    private void setListener() {
        mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        mTitle.setOnRightClickListener(new ImageTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                Intent intent2 = new Intent();
                intent2.putExtra("type", 1);
                intent2.setClass(CouponNewActivity.this, SearchActivity.class);
                startActivity(intent2);
            }
        });

        mTvMoreCoupon.setOnClickListener(this);
        mGotoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击回到最前端
                GridLayoutManager layoutManager =
                        (GridLayoutManager) recyclerView.getLayoutManager();
                // Jumps straight to the first item without a smooth scroll.
                layoutManager.scrollToPosition(0);
            }
        });
        mGotoPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打电话
                AppUtils.showDialog(CouponNewActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the more-coupon label is handled here. Showing the popup swaps in the open-arrow
        // icon, which the dismiss listener later restores.
        switch (v.getId()) {
            case R.id.tv_more_coupon:
                popuwindow.showAsDropDown(mTvMoreCoupon);
                mIvMoreCoupon.setImageResource(R.mipmap.more_coupon_popu);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the receiver and EventBus registrations made in onCreate, so each registration is
        // paired with this single teardown.
        super.onDestroy();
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
                    NetUtils.startToSettings(CouponNewActivity.this);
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
        // Registered in onCreate and unregistered in onDestroy, so broadcasts are received for the
        // whole life of the activity.
        registerReceiver(mReceiver, mFilter);
        //监听网络连接
        mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
            @Override
            public void onNetConnect() {
                // A connect event without a preceding disconnect does nothing, so the loads
                // onCreate already started are not repeated.
                if (netDisConnect) {
                    GetHotCoupon();//热门
                    init_type_data();//优惠券类型
                    initData();//数据
                }
            }

            @Override
            public void onNetDisConnect() {
                netDisConnect = true;
            }
        });
    }


}
