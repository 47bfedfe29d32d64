/*
 * Shows one shop product as three swipeable pages (goods, detail, reviews) under a toolbar with a
 * drop-down menu, and handles add-to-cart, buy-now and points-redeem actions. onCreate binds
 * views, adds the menu overlay, then starts two requests: the product lookup and the cart count.
 * Only when the product request succeeds are the pages, the bottom bar, the cached display values
 * and the presenter set up. The purchase buttons go through AppUtils.isLogin with mHandler and a
 * code. The handler opens the presenter dialog, whose complete callback posts the cart or buy
 * request; later activity results refresh the cart badge.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.gxz.PagerSlidingTabStrip;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.pelnelix.RecyclerView.view.NXHooldeView;
import com.pelnelix.RepeatClick.OnClickFastListener;
import com.pelnelix.ShopAttr.CcommodityPresenter;
import com.pelnelix.ShopAttr.ShopDeialPresenterCallBack;
import com.pelnelix.ShopCard.ShoppingCartBean;
import com.pelnelix.StatusBar.StatusBarCompat;
import com.pelnelix.myutils.base.ToastUtil;
import com.umeng.message.PushAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.ItemTitlePagerAdapter;
import com.valbevan.rebate.fragment.BaseFragment;
import com.valbevan.rebate.fragment.ShopDetailEvaluationFragment;
import com.valbevan.rebate.fragment.ShopDetailIntroduceFragment;
import com.valbevan.rebate.fragment.ShopDetailIntroduceTwoNewFragment;
import com.valbevan.rebate.model.ShopInfoModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.utils.animation.guillotine.GuillotineAnimation;
import com.valbevan.rebate.utils.animation.guillotine.GuillotineListener;
import com.valbevan.rebate.view.ShopNoScrollViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShopDetailNewActivity extends AppCompatActivity implements View.OnClickListener, ShopDeialPresenterCallBack {
    private PagerSlidingTabStrip psts_tabs;
    private ShopNoScrollViewPager vp_content;
    private FrameLayout root;
    private View guillotineMenu;
    /**
     * Holds the three pages in tab order; null until the product request succeeds, so changePager
     * relies on that response having arrived.
     */
    private List<BaseFragment> mainPagers = null;
    private ShopDetailIntroduceFragment shopDetailIntroduceFragment;
    private ShopDetailIntroduceTwoNewFragment shopDetailIntroduceTwoFragment;
    private ShopDetailEvaluationFragment shopDetailEvaluationFragment;
    private TextView tv_title;
    private ImageView mIvBack;
    private ImageView mIvMenu;
    private GuillotineAnimation animation;
    private Toolbar toolbar;
    private View mMenuOther;
    private ImageView mGuillotineBack;
    private ImageView mGuillotineMenu;
    private RadioButton mMenuHome;
    private RadioButton mMenuOrder;
    private RadioButton mMenuHelp;
    private RelativeLayout rlShopCard;
    private TextView tvAddCard;
    private TextView tvGotoBuy;
    private TextView tvCardNum;
    private TextView tvGotoJf;
    private LinearLayout llBottom;
    /**
     * Product id read from the "goodsId" extra, 0 when absent; sent as "productid" to the lookup
     * and as "ProductId" to buy-now.
     */
    private int pid;
    private ShopInfoModel model;
    /**
     * Area stock flag from areaChange; while false, handler cases 1 and 2 show an out-of-stock
     * toast instead of the dialog.
     */
    private boolean hasGood = true;
    /**
     * Area chosen through areaChange, passed on to the order submit screen after buy-now.
     */
    private int areaId;
    /**
     * True while the tab strip is visible; titleChange sets it false in picture-detail mode, and
     * the back icon then returns the goods page to its start instead of finishing.
     */
    private boolean isFirst = true;
    /**
     * Set by timeChangeJf; when an action arrives with skuID 0 it picks the timed-special SKU over
     * the default SKU.
     */
    private boolean isTimeJf = false;
    private String name;
    private String price;
    private int limitBuy;
    private String img;
    /**
     * Built only in the product success branch, so the handler's dialog cases need that response
     * first.
     */
    private CcommodityPresenter presenter;
    /**
     * Stock count from the model, handed to the presenter dialog along with img, name, price and
     * limitBuy.
     */
    private int storeNum;

    /**
     * Binds views, styles the window, adds the menu overlay and then fires the product and cart
     * requests; setListener runs last, once every view it wires exists.
     */
    @Override
    protected void onCreate(@Nullable Bundle arg0) {
        super.onCreate(arg0);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        setContentView(R.layout.activity_shop_detail_new);
        // The parsed colour is given to StatusBarCompat; on Lollipop and later, clearing the
        // translucent flag and adding the system-bar background flag below lets the window paint
        // its own status bar colour.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#2793eb"));
        // Resize mode shrinks the layout when the keyboard opens rather than panning it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        root = (FrameLayout) findViewById(R.id.root);
        psts_tabs = (PagerSlidingTabStrip) findViewById(R.id.psts_tabs);
        vp_content = (ShopNoScrollViewPager) findViewById(R.id.vp_content);
        rlShopCard = (RelativeLayout) findViewById(R.id.rl_shop_card);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tvAddCard = (TextView) findViewById(R.id.tv_add_card);
        tvGotoBuy = (TextView) findViewById(R.id.tv_goto_buy);
        tvCardNum = (TextView) findViewById(R.id.tv_card_num);
        tvGotoJf = (TextView) findViewById(R.id.tv_goto_jf);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvMenu = (ImageView) findViewById(R.id.iv_menu);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            //去掉默认Title
            getSupportActionBar().setTitle(null);
        }
        //隐藏overflow_dark图标
        toolbar.hideOverflowMenu();
        // The menu layout is inflated with no parent and added to the root FrameLayout, so it lies
        // over the page content; its buttons are looked up inside that inflated view.
        guillotineMenu = LayoutInflater.from(this).inflate(R.layout.fragment_shop_home_menu, null);
        root.addView(guillotineMenu);
        mMenuOther = guillotineMenu.findViewById(R.id.view_other);
        mGuillotineBack = (ImageView) guillotineMenu.findViewById(R.id.guillotine_back);
        mGuillotineMenu = (ImageView) guillotineMenu.findViewById(R.id.guillotine_menu);
        mMenuHome = (RadioButton) guillotineMenu.findViewById(R.id.rb_menu_home);
        mMenuOrder = (RadioButton) guillotineMenu.findViewById(R.id.rb_menu_order);
        mMenuHelp = (RadioButton) guillotineMenu.findViewById(R.id.rb_menu_help);
        // Both requests are asynchronous and independent, so the cart badge can update before or
        // after the product pages appear.
        GetProductById();
        getCardNum();
        setListener();
    }

    /**
     * Builds the guillotine menu animation and sorts the clicks: navigation views go to
     * onClickFastListener, the three purchase buttons to onClick.
     */
    private void setListener() {
        // The menu view, its close icon and the toolbar menu icon are passed in; it starts closed
        // and waits 200 ms before animating, with the toolbar animated along with it.
        animation = new GuillotineAnimation.GuillotineBuilder(guillotineMenu, mGuillotineMenu, mIvMenu)
                .setStartDelay(200)
                .setActionBarViewForAnimation(toolbar)
                .setClosedOnStart(true)
                .setGuillotineListener(new GuillotineListener() {
                    @Override
                    public void onGuillotineOpened() {
                        //抽屉打开
                    }

                    @Override
                    public void onGuillotineClosed() {
                        //抽屉关闭
                    }
                })
                .build();

        mIvBack.setOnClickListener(onClickFastListener);
        mGuillotineBack.setOnClickListener(onClickFastListener);
        mIvMenu.setOnClickListener(onClickFastListener);
        mMenuOther.setOnClickListener(onClickFastListener);
        mMenuHome.setOnClickListener(onClickFastListener);
        mMenuOrder.setOnClickListener(onClickFastListener);
        mMenuHelp.setOnClickListener(onClickFastListener);
        rlShopCard.setOnClickListener(onClickFastListener);
        tvAddCard.setOnClickListener(this);
        tvGotoJf.setOnClickListener(this);
        tvGotoBuy.setOnClickListener(this);
    }

    /**
     * Built as a field, so it uses the looper of the thread that creates the activity. Message
     * codes: 1 add-to-cart dialog, 2 buy-now dialog, 3 points order with count 1, 4 cart screen,
     * 100 login.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Cases 1 and 2 differ only in the position handed to showDialog, which comes
                    // back as the position in complete.
                    if (hasGood) {
                        presenter.showDialog(1, img, name, price, storeNum, limitBuy);
                    } else {
                        ToastUtil.showShort(ShopDetailNewActivity.this, "当前区域无货");
                    }
                    break;
                case 2:
                    if (hasGood) {
                        presenter.showDialog(2, img, name, price, storeNum, limitBuy);
                    } else {
                        ToastUtil.showShort(ShopDetailNewActivity.this, "当前区域无货");
                    }
                    break;
                case 3:
                    // Skips the dialog and opens the order screen with count 1 and the whole
                    // model.
                    Intent intent = new Intent(ShopDetailNewActivity.this, ShopOrderSubmitVirActivity.class);
                    intent.putExtra("count", 1);
                    intent.putExtra("shopInfoModel", model);
                    startActivity(intent);
                    break;
                case 4:
                    // Request code 1, so onActivityResult refreshes the cart badge when the cart
                    // returns RESULT_OK.
                    startActivityForResult(new Intent(ShopDetailNewActivity.this, ShopCardActivity.class), 1);
                    break;
                // Opens login with flag 28 and request code 2; a result code of 1 then reloads the
                // goods page data and the badge.
                case 100:
                    Intent intentLogin = new Intent();
                    intentLogin.putExtra("flag", 28);
                    intentLogin.setClass(ShopDetailNewActivity.this, LoginActivity.class);
                    startActivityForResult(intentLogin, 2);
                    break;
            }
        }
    };


    /**
     * Called from outside the activity to switch between the timed-special and default SKU used
     * when no SKU is chosen.
     */
    public void timeChangeJf(boolean timeJfFinish) {
        isTimeJf = timeJfFinish;
    }

    /**
     * Loads the product from the "goodsId" extra; only a response with code 10200 and at least one
     * result builds the pages, anything else leaves the screen empty.
     */
    private void GetProductById() {
        Intent intent = getIntent();
        pid = intent.getIntExtra("goodsId", 0);
        LogUtils.e("pid:" + pid);
        OkGo.get("https://m.mall.example/api/mall/GetProductById")
                .tag(this)
                .params("productid", pid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);

                        // Parsed through a TypeToken because the generic type would otherwise be
                        // lost at runtime.
                        LzyResponse<ShopInfoModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopInfoModel>>() {
                        }.getType());
                        if (lzyResponse.code == 10200 && lzyResponse.result.size() > 0) {
                            mainPagers = new ArrayList<>();
                            model = lzyResponse.result.get(0);
                            llBottom.setVisibility(View.VISIBLE);
                            // For type 3 the cart and buy buttons are hidden and only the points
                            // button shows; areaChange also ignores type 3.
                            if (model.getType() == 3) {
                                tvGotoBuy.setVisibility(View.GONE);
                                tvAddCard.setVisibility(View.GONE);
                                tvGotoJf.setVisibility(View.VISIBLE);
                            }
                            // The goods page receives the id plus the display, freight, region,
                            // type and timed-special fields taken from the first result.
                            shopDetailIntroduceFragment = ShopDetailIntroduceFragment.newInstance(intent.getIntExtra("goodsId", 0), model.getName(), model.getSubtitle(),
                                    model.getAppDisplayPartialJF(), model.getAppDisplayPartialPrice(), model.getAppDisplayTotalJF(), model.getFreightPay(), model.getForbidProvinceIds(), model.getType(),
                                    model.getTimedSpecialStart(), model.getTimedSpecialEnd(), model.getTimedSpecialAppSKUId(), model.getTimedSpecialAppJF(), model.getOutHtml_app());
                            shopDetailIntroduceTwoFragment = ShopDetailIntroduceTwoNewFragment.newInstance(intent.getIntExtra("goodsId", 0),true, model.getOutHtml_app());
                            shopDetailEvaluationFragment = new ShopDetailEvaluationFragment();
                            shopDetailEvaluationFragment = ShopDetailEvaluationFragment.newInstance(intent.getIntExtra("goodsId", 0));
                            mainPagers.add(shopDetailIntroduceFragment);
                            mainPagers.add(shopDetailIntroduceTwoFragment);
                            mainPagers.add(shopDetailEvaluationFragment);

                            // Adapter titles follow the order of mainPagers: goods, detail,
                            // reviews.
                            vp_content.setAdapter(new ItemTitlePagerAdapter(getSupportFragmentManager(), mainPagers,
                                    new String[]{"商品", "详情", "评价"}));
                            // A limit of 3 is at least the two pages beside any current one, so
                            // all three fragments stay alive while swiping.
                            vp_content.setOffscreenPageLimit(3);
                            psts_tabs.setViewPager(vp_content);
                            img = model.getPimg();
                            name = model.getName();
                            storeNum = model.getAppStoreNumber();
                            limitBuy = model.getLimitBuy();
                            // Combines total points, partial points and partial price into the one
                            // display string shown in the dialog.
                            price = WebApiUtils.getJfAndPrice(model.getAppDisplayTotalJF(), model.getAppDisplayPartialJF(), model.getAppDisplayPartialPrice());
                            // The activity is passed in, and its complete method is the callback
                            // that receives the SKU and count picked in the dialog.
                            presenter = new CcommodityPresenter(ShopDetailNewActivity.this, ShopDetailNewActivity.this, pid, model.getSkuidlist());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Jumps without animation; with three pages, values 0 to 2 move and 3 or more are ignored.
     */
    public void changePager(int pager) {
        if (pager < mainPagers.size()) {
            vp_content.setCurrentItem(pager, false);
        }
    }

    private OnClickFastListener onClickFastListener = new OnClickFastListener() {
        @Override
        public void onFastClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    // isFirst is true, so the tab strip shows: finish with RESULT_OK. Otherwise
                    // the goods page leaves picture detail through gotoFirst.
                    if (isFirst) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        if (shopDetailIntroduceFragment != null) {
                            shopDetailIntroduceFragment.gotoFirst();
                        }
                    }
                    break;
                case R.id.iv_menu:
                    animation.open();
                    break;
                case R.id.guillotine_back:
                // Tapping the menu's back icon or the area outside its buttons both close the
                // menu.
                case R.id.view_other:
                    animation.close();
                    break;
                case R.id.rb_menu_home:
                    animation.close();
                    Intent intent = new Intent(ShopDetailNewActivity.this, MainActivity.class);
                    intent.putExtra("checkPosition", 0);
                    startActivity(intent);
                    break;
                case R.id.rb_menu_order:
                    animation.close();
                    startActivity(new Intent(ShopDetailNewActivity.this, ShopOrderActivity.class));
                    break;
                case R.id.rb_menu_help:
                    animation.close();
                    startActivity(new Intent(ShopDetailNewActivity.this, HelpActivity.class));
                    break;
                case R.id.rl_shop_card:
                    // Code 4 makes the handler open the cart screen.
                    AppUtils.isLogin(ShopDetailNewActivity.this, mHandler, 4, true);
                    break;
            }
        }
    };

    /**
     * Fetches the cart item count for the badge; code 10200 shows it, any other code hides the
     * badge.
     */
    public void getCardNum() {
        OkGo.get("https://m.mall.example/api/mall/GetCartProductNum")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        if (WebApiUtils.getCode(s) == 10200) {
                            OneResponse<Integer> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<Integer>>() {
                            }.getType());
                            // Counts above 99 are capped: 150 shows "99+", 5 shows "5"; a count of
                            // 0 hides the badge.
                            tvCardNum.setText(oneResponse.result > 99 ? "99+" : String.valueOf(oneResponse.result));
                            tvCardNum.setVisibility(oneResponse.result > 0 ? View.VISIBLE : View.GONE);
                        } else {
                            tvCardNum.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Called from outside the activity; true swaps the tab strip for the plain title and makes the
     * back icon step back within the page instead of finishing.
     */
    public void titleChange(boolean isPictureDetail) {
        if (isPictureDetail) {
            psts_tabs.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            isFirst = false;
        } else {
            psts_tabs.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
            isFirst = true;
        }
    }

    /**
     * Each purchase button passes its handler code (1 cart, 2 buy, 3 points) to AppUtils.isLogin.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_card:
                AppUtils.isLogin(ShopDetailNewActivity.this, mHandler, 1, true);
                break;
            case R.id.tv_goto_buy:
                AppUtils.isLogin(ShopDetailNewActivity.this, mHandler, 2, true);
                break;
            case R.id.tv_goto_jf:
                AppUtils.isLogin(ShopDetailNewActivity.this, mHandler, 3, true);
                break;
        }
    }

    /**
     * Back finishes with RESULT_OK and then still hands the key on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dialog callback: position repeats the code given to showDialog, so 1 adds to the cart, 2
     * buys now and 3 opens the order screen with the chosen count.
     */
    @Override
    public void complete(int position, int skuID, int count) {
        switch (position) {
            case 1:
                toAddCard(skuID, count);
                break;
            case 2:
                toGoBuy(skuID, count);
                break;
            case 3:
                Intent intent = new Intent(this, ShopOrderSubmitVirActivity.class);
                intent.putExtra("count", count);
                intent.putExtra("shopInfoModel", model);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts the product id from the model along with SKU, count, and a sign and timestamp built
     * from the same Date so the two match.
     */
    public void toAddCard(int skuID, final int count) {
        final Date date = new Date();
        PostRequest request = OkGo.post("https://m.mall.example/api/mall/ToAddCart")
                .tag(this)
                .params("productID", model.getId());
        // A skuID of 0 means none was chosen, so e.g. when isTimeJf is true the timed-special SKU
        // is sent, otherwise the default one.
        if (skuID == 0) {
            if (isTimeJf) {
                skuID = model.getTimedSpecialAppSKUId();
            } else {
                skuID = model.getDefaultAppSKUId();
            }
        }
        request.params("skuid", skuID)
                .params("Num", count)
                .params("sign", WebApiUtils.getSign(date))
                .params("timeStamp", WebApiUtils.getTime(date))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LogUtils.e("aaaaa:" + String.valueOf(WebApiUtils.getCode(s)));
                        int code = WebApiUtils.getCode(s);
                        // Code 16000 refetches the cart count and plays the flying animation; code
                        // 10001 shows nothing; any other code toasts the server message.
                        if (code == 16000) {
                            OkGo.get("https://m.mall.example/api/mall/GetCartProductNum")
                                    .tag(this)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            LogUtils.e(s);
                                            if (WebApiUtils.getCode(s) == 10200) {
                                                OneResponse<Integer> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<Integer>>() {
                                                }.getType());
                                                // The animated view is added to the decor view, so
                                                // it is drawn above the whole window between the two
                                                // window coordinates.
                                                NXHooldeView nxHooldeView = new NXHooldeView(ShopDetailNewActivity.this);
                                                int[] location = new int[2];
                                                tvAddCard.getLocationInWindow(location);
                                                nxHooldeView.setStartPosition(new Point(location[0], location[1]));
                                                ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
                                                rootView.addView(nxHooldeView);

                                                int[] position2 = new int[2];
                                                tvCardNum.getLocationInWindow(position2);
                                                // Unlike getCardNum, the raw count is shown here
                                                // with no 99+ cap.
                                                tvCardNum.setText(String.valueOf(oneResponse.result));
                                                tvCardNum.setVisibility(oneResponse.result > 0 ? View.VISIBLE : View.GONE);
                                                nxHooldeView.setEndPosition(new Point(position2[0], position2[1]));
                                                nxHooldeView.startBeizerAnimation();
                                            } else {
                                                tvCardNum.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            super.onError(call, response, e);
                                            LogUtils.e(e.toString());
                                        }
                                    });
                        } else if (code != 10001) {
                            OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                            }.getType());
                            ToastUtil.showShort(ShopDetailNewActivity.this, oneResponse.message);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Same SKU fallback and signing as toAddCard, but the product id is pid from the intent and
     * the posted field names are capitalised.
     */
    public void toGoBuy(int skuID, int count) {
        final Date date = new Date();
        PostRequest request = OkGo.post("https://m.mall.example/api/mall/ToBuyNow")
                .tag(this)
                .params("ProductId", pid);
        if (skuID == 0) {
            if (isTimeJf) {
                skuID = model.getTimedSpecialAppSKUId();
            } else {
                skuID = model.getDefaultAppSKUId();
            }
        }
        request.params("Skuid", skuID)
                .params("Num", count)
                .params("sign", WebApiUtils.getSign(date))
                .params("timeStamp", WebApiUtils.getTime(date))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        if (WebApiUtils.getCode(s) == 10200) {
                            OneResponse<Integer> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<Integer>>() {
                            }.getType());
                            // A 10200 response whose result is 1 goes on to load the cart; any
                            // other result toasts the server message.
                            if (oneResponse.result == 1) {
                                // 获取购物车列表
                                OkGo.get("https://m.mall.example/api/mall/GetCart")
                                        .tag(this)
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                LogUtils.e(s);
                                                if (WebApiUtils.getCode(s) == 10200) {
                                                    LzyResponse<ShoppingCartBean> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShoppingCartBean>>() {
                                                    }.getType());
                                                    // An empty cart list opens nothing.
                                                    if (lzyResponse.result.size() > 0) {
                                                        ArrayList<ShoppingCartBean> selectBean = new ArrayList<>();
                                                        double totalMoney = 0;
                                                        for (ShoppingCartBean cartBean : lzyResponse.result) {
                                                            ArrayList<ShoppingCartBean.Goods> selectGoods = new ArrayList<>();
                                                            for (ShoppingCartBean.Goods goods : cartBean.getGoods()) {
                                                                // Only items whose state is "1" and that are
                                                                // selected count; e.g. price 12.5 with Num 2 adds 25
                                                                // to totalMoney.
                                                                if ("1".equals(goods.getProductState()) && goods.isIsselect()) {
                                                                    selectGoods.add(goods);
                                                                    totalMoney += (goods.getPrice() * goods.getNum());
                                                                }
                                                            }
                                                            // Shops with no qualifying item are dropped; the
                                                            // rest are copied as new beans holding only the
                                                            // selected goods.
                                                            if (selectGoods.size() > 0) {
                                                                ShoppingCartBean bean = new ShoppingCartBean(cartBean.isGroupSelected(),
                                                                        cartBean.getShopName(), cartBean.getSuplierid(), selectGoods);
                                                                selectBean.add(bean);
                                                            }
                                                        }
                                                        // Starts even when every shop was dropped; request
                                                        // code 2 makes a result code of 1 reload the goods
                                                        // page and badge.
                                                        Intent intent = new Intent(ShopDetailNewActivity.this, ShopOrderSubmitActivity.class);
                                                        intent.putExtra("selectBean", selectBean);
                                                        intent.putExtra("totalMoney", totalMoney);
                                                        intent.putExtra("areaId", areaId);
                                                        startActivityForResult(intent, 2);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(Call call, Response response, Exception e) {
                                                super.onError(call, response, e);
                                                LogUtils.e(e.toString());
                                            }
                                        });
                            } else {
                                ToastUtil.showShort(ShopDetailNewActivity.this, oneResponse.message);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Request 1 is the cart screen and request 2 is login or order submit; the two are matched
     * against different result codes, RESULT_OK and 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    getCardNum();
                }
                break;
            case 2:
                if (resultCode == 1) {
                    if (shopDetailIntroduceFragment != null) {
                        shopDetailIntroduceFragment.frag1Data();
                    }
                    getCardNum();
                }
                break;
        }
    }

    /**
     * Called from outside the activity; ignored until the product has loaded, and ignored for type
     * 3 products, which have no cart or buy buttons.
     */
    public void areaChange(boolean hasGood, int areaId) {
        if (model != null) {
            if (model.getType() != 3) {
                this.hasGood = hasGood;
                this.areaId = areaId;
                // In stock gives orange cart and red buy buttons; out of stock greys both and
                // toasts, and the handler later blocks the dialog.
                if (hasGood) {
                    tvAddCard.setBackgroundColor(Color.rgb(255, 136, 0));
                    tvGotoBuy.setBackgroundColor(Color.rgb(255, 73, 69));
                } else {
                    tvAddCard.setBackgroundColor(Color.rgb(175, 175, 175));
                    tvGotoBuy.setBackgroundColor(Color.rgb(175, 175, 175));
                    ToastUtil.showShort(ShopDetailNewActivity.this, "当前区域无货");
                }
            }
        }
    }
}
