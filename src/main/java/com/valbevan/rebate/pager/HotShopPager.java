/*
 * Builds a home page: a list of hot shops topped by a header with an auto-scrolling ad strip and a
 * two-page banner with a dot indicator. initViews inflates the page and the header, and initData
 * then sets up adapters, starts two HTTP requests and wires listeners. The request callbacks post
 * raw JSON to a Handler, which parses it with Gson and either fills the ad strip or attaches the
 * header and the shop adapter to the list. Ad and shop clicks also go through that Handler: the
 * chosen item is stored in a field, a sign-in step runs, and later cases read that field to open a
 * web activity.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.RecyclerView.bean.HomeMenuModel;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.GetTreasureActivity;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.activity.MoreHotShopActivity;
import com.valbevan.rebate.activity.TaoBaoWebActivity;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.adapter.GuidePagerAdapter;
import com.valbevan.rebate.adapter.HotShopsAdapter;
import com.valbevan.rebate.fragment.HomeFragment;
import com.valbevan.rebate.model.AdviceModel;
import com.valbevan.rebate.model.HotShopsModel;
import com.valbevan.rebate.model.SignDialogModel;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.DensityUtils;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SignInUtils;
import com.valbevan.rebate.utils.Util;
import com.valbevan.rebate.view.RefreshListView;
import com.valbevan.rebate.view.ViewProgressDialog;
import com.valbevan.rebate.view.ViewSignDialog;
import com.valbevan.rebate.view.ViewSignDialogRewards;
import com.valbevan.rebate.view.viewFlow.MyViewFlow;
import com.valbevan.rebate.view.viewFlow.RectFlowIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 首页主要内容：热门商家、顶部滚动广告
 */
public class HotShopPager extends BasePager implements View.OnClickListener {

    private static final String TAG = "HotShopPager";
    //顶部广告条轮播
    private MyViewFlow mViewFlow;
    private RectFlowIndicator mRectFlowIndicator;
    //热门商家列表
    private RefreshListView lvHotShop;
    /**
     * Inflated on its own in initViews and only added to lvHotShop as a header once the shop data
     * arrives, so the ad strip and banner stay off screen until then.
     */
    private LinearLayout hearderViewLayout;
    private GuidePagerAdapter mGuidePagerAdapter;
    private Message message;
    private List<AdviceModel> mAdviceList;
    protected static final int SHOW_ADVICE = 21;//首页广告条返回信息
    public static final int SHOW_RESPONSE = 20;//首页GridView返回信息
    private ViewProgressDialog pd;

    /**
     * Static, so it is shared by every instance of this pager; the list item click listener reads
     * it to map a row back to its shop.
     */
    private static List<HotShopsModel> hotShopDatas = null;//首页热门商家数据
    private TextView tvFindMoreShop;

    //复制微信号条
    private ViewPager mViewPager;//首页底行大banner。
    private ArrayList<BasePager> homeViewPagers;//首页底行大banner页面。
    private LinearLayout llPointGroup;//首页底行大banner上的圆点容器
    private View viewRedPoint;//底行大banner上的移动红点
    /**
     * Set once, after the first layout of llPointGroup; it stays 0 until then, so an earlier page
     * change leaves the red dot at margin 0.
     */
    private int mPointWidth;//首页底行大banner上相邻圆点的间距

    /**
     * Filled by handler case 1 with the ad that was clicked, and read later by signInImageClick.
     */
    private AdviceModel am;//首页签到对象
    /**
     * Filled by handler case 3 with the tapped shop, and read by cases 53 and 63 to build the web
     * intent.
     */
    private HotShopsModel currentShop;//首页点击签到对象

    /**
     * Static and refreshed from SignInUtils at the start of every handleMessage, so the sign
     * dialog cases always use the latest list; only element 0 is read.
     */
    private static List<SignDialogModel> signDialogList;//签到签到返回信息
    public static final int SHOW_HOT_SHOPS = 31;//在主页面热门商店列表中显示

    private HomeFragment homeFragments;
    private FragmentHotShopHandler handler;
    private Button mGotoTop;
    private Button mGotoPhone;

    public HotShopPager(Activity activity, HomeFragment homeFragment) {
        super(activity);
        this.homeFragments = homeFragment;
    }

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pager_hot_shop, null);
        // The header's child views are looked up from this separate layout, not from view, because
        // it is not part of the page hierarchy until SHOW_HOT_SHOPS adds it.
        hearderViewLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.fragment_home_item_head, null);
        lvHotShop = (RefreshListView) view.findViewById(R.id.lv_hot_shops);
        mGotoTop = (Button) view.findViewById(R.id.btn_goto_top);
        mGotoPhone = (Button) view.findViewById(R.id.btn_goto_phone);
        //banner
        mViewFlow = (MyViewFlow) hearderViewLayout.findViewById(R.id.home_vf);
        mRectFlowIndicator = (RectFlowIndicator) hearderViewLayout.findViewById(R.id.home_cfi);
        //微信码
        mViewPager = (ViewPager) hearderViewLayout.findViewById(R.id.vp_home);
        llPointGroup = (LinearLayout) hearderViewLayout.findViewById(R.id.ll_point_group);
        viewRedPoint = hearderViewLayout.findViewById(R.id.view_red_point);
        //找寻更多的商家
        tvFindMoreShop = (TextView) hearderViewLayout.findViewById(R.id.tv_find_more);

        return view;
    }

    @Override
    public void initData() {
        // initBase must run first: it creates the handler that the request callbacks post to and
        // the progress dialog they dismiss.
        initBase();//初始化广告条、ListView、复制微信等数据
        initFlowData();//获取活动数据
        initHotShopsData();//获取热门商家数据

        setListener();

    }

    /**
     * 初始化广告条、ListView、复制微信等数据
     */
    private void initBase() {
        message = new Message();
        handler = new FragmentHotShopHandler(this);
        mAdviceList = new ArrayList<AdviceModel>();

        //初始化产业的广告数据
        homeViewPagers = new ArrayList<BasePager>();
        // Exactly two banner pages are added, and setListener relies on that, since it reads child
        // 1 of the dot container.
        homeViewPagers.add(new HomeVp1Pager(mActivity));
        homeViewPagers.add(new HomeVp2Pager(mActivity, new ArrayList<HomeMenuModel>()));
        //viewpager设置适配器
        mViewPager.setAdapter(new HomeViewPager());
        // One 7dp gray dot is created per banner page, and every dot after the first gets a 15dp
        // left margin. With two pages the dots' left edges are 7 + 15 = 22dp apart, which is the
        // spacing setListener later measures into mPointWidth.
        for (int i = 0; i < homeViewPagers.size(); i++) {
            View point = new View(mActivity);
            point.setBackgroundResource(R.drawable.shape_home_point_gray);// 设置默认背景，形状选择器。
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(mActivity, 7), DensityUtils.dp2px(mActivity, 7));
            if (i > 0) {
                // 如果当前不是第0个点，那么左边距为15dp
                params.leftMargin = DensityUtils.dp2px(mActivity, 15);
            }
            point.setLayoutParams(params);
            llPointGroup.addView(point); // 向pointgroup这个容器里添加一个灰色的点
        }
        mViewPager.setOnPageChangeListener(new HomePageListener());
        // The dialog stays up until initHotShopsData's callback dismisses it, on either success or
        // error; the ad request never dismisses it.
        showProgress(R.string.progressdialog_loading, false);
    }

    /**
     * 获取入口数据
     */
    private void getHomeFooter() {
        HttpUtil.sendHttpRequest(IDatas.WebService.ROOT_GRIDVIEW,
                new HttpCallbackListener() {
                    @Override
                    public void onFinish(String response) {
                        // This callback reuses the shared message field rather than a new Message,
                        // unlike the other two requests.
                        pd.dismiss();
                        message.what = SHOW_RESPONSE;
                        message.obj = response.toString();
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError(Exception e) {
                        pd.dismiss();
                        message.what = 3;
                        message.obj = mActivity.getResources().getString(R.string.loaddata_error);
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * 获取热门商家数据
     */
    private void initHotShopsData() {
        HttpUtil.sendHttpRequest(IDatas.WebService.WEB_HOT_SHOPS,
                new HttpCallbackListener() {
                    @Override
                    public void onFinish(String response) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // A new Message per response, so the ad and shop responses can be queued
                        // at the same time without one overwriting the other.
                        Message message = new Message();
                        message.what = SHOW_HOT_SHOPS;
                        // The raw response body is posted as-is; the handler later passes it
                        // through HttpUtil.getResult before parsing it.
                        message.obj = response.toString();
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError(Exception e) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // On error only the log is written; no message is posted, so the header
                        // and list are never attached.
                        LogUtils.e(TAG, e.toString());
                    }
                });
    }

    /**
     * 获取头部活动数据
     */
    private void initFlowData() {
        HttpUtil.sendHttpRequest(IDatas.WebService.WEB_ADVICE,
                new HttpCallbackListener() {
                    @Override
                    public void onFinish(String response) {
                        Message message = new Message();
                        message.what = SHOW_ADVICE;
                        // Posted without going through HttpUtil.getResult, so the handler parses
                        // this body directly as a JSON array of AdviceModel.
                        message.obj = response.toString();
                        handler.sendMessage(message);
                        LogUtils.e(response);
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtils.e(TAG, e.toString());
                    }
                });
    }

    /**
     * 设置广告条监听、微信号
     */
    private void setListener() {
        //微信点点点的移动
        llPointGroup.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    // 当layout执行结束后回调此方法
                    @Override
                    public void onGlobalLayout() {
                        // 移除监听,避免重复回调。
                        llPointGroup.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        // The dots' left edges are only known after layout, which is why this
                        // waits for a global layout pass and then removes itself so it runs once.
                        // Example: 7dp dots with a 15dp margin give a spacing of 22dp in pixels.
                        mPointWidth = llPointGroup.getChildAt(1).getLeft()
                                - llPointGroup.getChildAt(0).getLeft(); // 第1个点left值 -
                        // 第0个点left值 =
                        // 间距
                    }
                });
        mGotoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Row 0 is the first row of the ListView, which is the header once it has been
                // added.
                lvHotShop.setSelection(0);
            }
        });
        mGotoPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showDialog(mActivity);
            }
        });
        tvFindMoreShop.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_find_more:
                // The handler is passed along with code 2; handler case 2 shows the sign dialog,
                // whose confirm action opens MoreHotShopActivity.
                SignInUtils.noLoginSignIn(mActivity, 2, handler);
                break;
        }

    }

    /**
     * 签到
     */
    private void signInImageClick() {
        // Builds the token "userName|" and encrypts it. If encryption throws, the plain
        // "userName|" string is still used as the u parameter.
        String userName = Util.getUserName(); //当前用户名
        String enrypt = userName + "|";
        try {
            enrypt = HttpUtil.EncryptAsDoNet(
                    enrypt, "YOUR_ENCRYPT_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent webview = new Intent();
        // The URL is chosen in three ways: one specific sign-in page is replaced by a fixed URL
        // carrying type=4 and the token; pages whose host is in one of the listed domains get
        // "?u=" plus the token appended; any other URL is passed unchanged, without the token.
        if (am.getUrl().startsWith("http://m.rebate-shop.example/WAPrebate/SignInWap.aspx")) {
            webview.putExtra("url", "http://m.rebate-shop.example/WAPrebate/SignInWap.aspx?type=4&u=" + enrypt);
        } else if (isHostInDomain(am.getUrl(), "maker-portal.example") || isHostInDomain(am.getUrl(), "rebate-shop.example") || isHostInDomain(am.getUrl(), "partner-shop.example")) {
            webview.putExtra("url", am.getUrl() + "?u=" + enrypt);
        } else {
            webview.putExtra("url", am.getUrl());
        }
        LogUtils.e(TAG, "enrypt:" + am.getUrl());
        webview.putExtra("name", am.getDescription()); //网站描述
        webview.putExtra("fooder", false);
        webview.putExtra("dialog", true);
        webview.setClass(mActivity, WebViewActivity.class);
        // One specific ad id opens GetTreasureActivity instead of WebViewActivity; all the extras
        // set above are kept.
        if (am.getId() == 37278) {
            webview.setClass(mActivity, GetTreasureActivity.class);
        }
        mActivity.startActivity(webview);

    }

    /**
     * Returns true when the URL's host equals the domain or ends with "." plus the domain. For
     * example, with domain "b", host "a.b" matches but host "ab" does not. A null URL, or one with
     * no host, gives false.
     */
    private static boolean isHostInDomain(String url, String domain) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Only the host is lowercased (with Locale.US, so the result does not depend on the device
        // locale); the domain argument must therefore already be lowercase to match.
        host = host.toLowerCase(Locale.US);
        return host.equals(domain) || host.endsWith("." + domain);
    }


    /***
     * 显示加载状态
     */
    public void showProgress(int resID, boolean canBack) {
        // The previous dialog is cancelled before it is replaced, so at most one progress dialog
        // from this pager is showing.
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(mActivity, mActivity.getResources().getString(
                resID));
        pd.show();
    }

    /**
     * 将ListView滑到顶部
     */
    public void gotoTop() {
        lvHotShop.setSelection(0);
    }

    // 微信复制条的适配器
    class HomeViewPager extends PagerAdapter {
        @Override
        public int getCount() {
            return homeViewPagers.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page's root view itself, so a page matches its key only
            // when it is that same view object.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 初始化每一个页面
            BasePager pager = homeViewPagers.get(position);
            container.addView(pager.mRootView);// 添加每一个页面的view。
            // initData runs each time the ViewPager instantiates the page, so a page destroyed and
            // rebuilt while swiping reloads its data.
            pager.initData(); //初始化单个页面的数据
            return pager.mRootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the BasePager object stays in homeViewPagers and is
            // reused the next time its page is shown.
            container.removeView((View) object);
        }

    }

    // 微信复制条的监听
    class HomePageListener implements ViewPager.OnPageChangeListener {

        // 页面状态发生变化
        // state ： 0 空闲 ，1 滑动， 2 滑动结束
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        // 当页面滑动的时候 回调
        // position : 当前页面的位置
        // positionOffset ：当前页面的百分比
        // positionOffsetPixels: 当前滑动 偏移 的像素

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        // 当页面被选中的时候回调 position:当前被选中的页面的位置
        @Override
        public void onPageSelected(int position) {
            // The red dot is moved to the selected page's dot. For example, with mPointWidth =
            // 22dp in pixels, page 1 gives a leftMargin of 22dp and page 0 gives 0.
            int len = position * mPointWidth;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewRedPoint
                    .getLayoutParams();
            params.leftMargin = len;
            viewRedPoint.setLayoutParams(params);

        }

    }


    /**
     * 自己封装回调信息，视察Actity生命周期内存影响。
     */
    private class FragmentHotShopHandler extends Handler {
        private WeakReference<HotShopPager> reference;
        private ViewSignDialog sign_dialog;
        private ViewSignDialogRewards sign_dialog_reward;

        public FragmentHotShopHandler(HotShopPager homeFragment) {
            reference = new WeakReference<HotShopPager>(homeFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each message is dispatched by msg.what. The codes it handles come from the HTTP
            // callbacks (SHOW_ADVICE, SHOW_HOT_SHOPS), from GuidePagerAdapter and the list click
            // listener (1, 3), and from the SignInUtils calls, which are given this handler.
            HotShopPager homeFragment = reference.get();
            signDialogList = SignInUtils.getSignDialogModels();
            super.handleMessage(msg);
            // Built with NullStringToEmptyAdapterFactory, so string fields that are null in the
            // JSON parse as empty strings in the models.
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                    new NullStringToEmptyAdapterFactory()).create();
            switch (msg.what) {
                case 1:
                    am = (AdviceModel) msg.obj;
                    // The clicked ad is stored before sign-in starts, so the later cases 51 and 61
                    // can open it through signInImageClick.
                    SignInUtils.signIn(mActivity, 51, handler);
                    break;
                case 2:
                    if (signDialogList != null) {
                        // The dialog is built from the first sign record's month days and signed
                        // days. If signDialogList is null, nothing is shown.
                        sign_dialog = new ViewSignDialog(homeFragment.mActivity, signDialogList.get(0).getMonthDays(), signDialogList.get(0).getSignDays());
                        sign_dialog.setOnTestListening(new ViewSignDialog.OnTestListening() {
                            @Override
                            public void TestListening() {
                                mActivity.startActivity(new Intent(mActivity, MoreHotShopActivity.class));
                            }
                        });
                        sign_dialog.show();
                    }
                    break;
                case 3:
                    currentShop = (HotShopsModel) msg.obj;
                    // As with ads, the shop is stored first; cases 53 and 63 later open
                    // currentShop.
                    SignInUtils.signIn(mActivity, 53, handler);
                    LogUtils.e(TAG, currentShop.toString());
                    break;
                case SHOW_ADVICE:
                    mAdviceList = gson.fromJson((String) msg.obj,
                            new TypeToken<List<AdviceModel>>() {
                            }.getType());
                    // With more than one ad, the strip is linked to MainActivity's pager, sized to
                    // the real ad count and set to auto-advance every 4000 ms. With one ad or
                    // none, swiping is disabled and the indicator is hidden.
                    if (mAdviceList.size() > 1) {
                        homeFragment.mViewFlow.setViewPager(((MainActivity) mActivity).getmNoScrollViewPager());
                        homeFragment.mViewFlow.setmSideBuffer(mAdviceList.size()); // 实际图片张数
                        homeFragment.mViewFlow.setTimeSpan(4000);
                        homeFragment.mRectFlowIndicator.setVisibility(View.VISIBLE);
                        homeFragment.mViewFlow.startAutoFlowTimer(); // 启动自动播放
                    } else {
                        homeFragment.mViewFlow.setForbidSlip(true);//禁止滑动
                        homeFragment.mRectFlowIndicator.setVisibility(View.GONE);
                    }

                    homeFragment.mViewFlow.setCount(mAdviceList.size());
                    //适配数据图片
                    homeFragment.mGuidePagerAdapter = new GuidePagerAdapter(mActivity, mAdviceList, handler);
                    homeFragment.mViewFlow.setFlowIndicator(mRectFlowIndicator);
                    homeFragment.mViewFlow.setAdapter(mGuidePagerAdapter);
                    break;
                case SHOW_HOT_SHOPS:
                    // Unlike the ad response, this body is first passed through HttpUtil.getResult
                    // and only the result is parsed as a list of HotShopsModel.
                    hotShopDatas = gson.fromJson(HttpUtil.getResult((String) msg.obj), new TypeToken<List<HotShopsModel>>() {
                    }.getType());
                    // The header is added before setAdapter; older ListView versions reject
                    // addHeaderView after an adapter has been set.
                    lvHotShop.addHeaderView(hearderViewLayout);
                    HotShopsAdapter hotShopsAdapter = new HotShopsAdapter(mActivity, hotShopDatas);
                    lvHotShop.setAdapter(hotShopsAdapter);
                    //item点击跳转页面
                    lvHotShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                            // ListView positions count header rows, so the header count is
                            // subtracted. With one header, position 1 maps to shop 0, and a tap on
                            // the header (position 0) gives -1 and is ignored.
                            int index = position - lvHotShop.getHeaderViewsCount();
                            if (index < 0 || index >= hotShopDatas.size()) {
                                return;
                            }
                            HotShopsModel hotShopsModel = hotShopDatas.get(index);
                            Message message = new Message();
                            message.what = 3;
                            message.obj = hotShopsModel;
                            handler.sendMessage(message);
                        }
                    });
                    //到底加载页面监听
                    lvHotShop.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
                        @Override
                        public void onLoadMore() {
                            // The load-more state is cleared before the activity starts, so the
                            // list does not stay in its loading state when the user comes back.
                            lvHotShop.onRefreshComplete();
                            mActivity.startActivity(new Intent(mActivity, MoreHotShopActivity.class));
                        }
                    });
                    break;
                case 12:
                    mActivity.startActivity(new Intent(mActivity, MoreHotShopActivity.class));
                    break;
                case 51:
                    if (signDialogList != null) {
                        // Same dialog as case 2, but here confirming opens the stored ad through
                        // signInImageClick.
                        sign_dialog = new ViewSignDialog(homeFragment.mActivity, signDialogList.get(0).getMonthDays(), signDialogList.get(0).getSignDays());
                        sign_dialog.setOnTestListening(new ViewSignDialog.OnTestListening() {
                            @Override
                            public void TestListening() {
                                if (am != null) {
                                    signInImageClick();
                                }
                            }
                        });
                        sign_dialog.show();
                    }

                    break;
                case 61:
                    // Opens the stored ad directly, with no dialog; it does nothing when no ad has
                    // been clicked.
                    if (am != null) {
                        signInImageClick();
                    }
                    break;
                case 53:
                    if (signDialogList != null) {
                        // Same dialog again; here confirming opens the stored shop with the same
                        // intent that case 63 builds.
                        sign_dialog = new ViewSignDialog(homeFragment.mActivity, signDialogList.get(0).getMonthDays(), signDialogList.get(0).getSignDays());
                        sign_dialog.setOnTestListening(new ViewSignDialog.OnTestListening() {
                            @Override
                            public void TestListening() {
                                if (currentShop != null) {
                                    Intent webview = new Intent();
                                    webview.putExtra("logo", currentShop.getLogourl());
                                    webview.putExtra("url", currentShop.getUrl());
                                    webview.putExtra("name", currentShop.getName());
                                    webview.putExtra("fan", currentShop.getMaxRebate());
                                    webview.putExtra("webId", String.valueOf(currentShop.getId()));
                                    // Shops with big class id 3 open in TaoBaoWebActivity, and all
                                    // others in WebViewActivity; both get the same logo, url,
                                    // name, fan and webId extras.
                                    if (currentShop.getBigClassId() == 3) {
                                        webview.setClass(mActivity, TaoBaoWebActivity.class);
                                    } else {
                                        webview.setClass(mActivity, WebViewActivity.class);
                                    }
                                    mActivity.startActivity(webview);
                                }
                            }
                        });
                        sign_dialog.show();
                    }

                    break;
                case 63:
                    // Opens the stored shop directly, with no dialog, using the same extras and
                    // activity choice as case 53.
                    if (currentShop != null) {
                        Intent webview = new Intent();
                        webview.putExtra("logo", currentShop.getLogourl());
                        webview.putExtra("url", currentShop.getUrl());
                        webview.putExtra("name", currentShop.getName());
                        webview.putExtra("fan", currentShop.getMaxRebate());
                        webview.putExtra("webId", String.valueOf(currentShop.getId()));
                        if (currentShop.getBigClassId() == 3) {
                            webview.setClass(mActivity, TaoBaoWebActivity.class);
                        } else {
                            webview.setClass(mActivity, WebViewActivity.class);
                        }
                        mActivity.startActivity(webview);
                    }

                    break;
                case 100:
                    // A new rewards dialog is created for every message with this code.
                    sign_dialog_reward = new ViewSignDialogRewards(homeFragment.mActivity);
                    sign_dialog_reward.show();
                    break;
                default:
                    break;
            }
        }

    }


}
