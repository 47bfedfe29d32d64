/*
 * Builds the home screen as a support fragment, and the hosting activity must implement
 * IOnFragmentHomeCallback so tiles and buttons can switch it to numbered seller tabs. On first
 * creation the layout is inflated once, an HTTP request for the index grid is started, and the
 * buttons, banner carousel and shortcut boxes are wired. The request callback posts a Message to
 * FragmentHomeHandler, which parses the JSON into indexList, appends a placeholder entry and binds
 * the grid adapter. Most shortcuts check for a logged-in user and otherwise open LoginActivity
 * with a flag and request code. Analytics page timing is paired in onResume and onPause.
 */
package com.valbevan.rebate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.activity.CommitActivity;
import com.valbevan.rebate.activity.CouponActivity;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.activity.SearchActivity;
import com.valbevan.rebate.activity.ServiceActivity;
import com.valbevan.rebate.activity.ShareActivity;
import com.valbevan.rebate.activity.TaoBaoWebActivity;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.adapter.GuidePagerAdapter;
import com.valbevan.rebate.adapter.MyHomeGridViewAdapter;
import com.valbevan.rebate.model.AdviceModel;
import com.valbevan.rebate.model.IndexModel;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.view.viewFlow.RectFlowIndicator;
import com.valbevan.rebate.view.viewFlow.ViewFlow;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.Util;
import com.valbevan.rebate.view.View_MyGridView;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Fragment_Home extends Fragment_Base {
    //UI
    private IOnFragmentHomeCallback callBack;
    /**
     * Cached inflated view, kept across onDestroyView so later onCreateView calls return it
     * instead of rebuilding.
     */
    private View root;
    //滚动
    private ViewFlow viewFlow;
    private RectFlowIndicator circleFlowIndicator;
    private GuidePagerAdapter adapter;
    private List<AdviceModel> adviceList;
    private View home_search;
    //主窗口
    private Button home_btn_taobao;
    private Button home_btn_mall;
    private Button home_btn_trip;    //首页信息
    private View_MyGridView home_gridview;
    /**
     * Static, so it is shared by every instance of this fragment and survives the view; it is
     * replaced on each successful load.
     */
    private static List<IndexModel> indexList;
    //列表长度（含末尾附加项）
    private int dataLength = 0;
    //首页下半方框
    private LinearLayout llMarket;
    private LinearLayout llTrip;
    private LinearLayout llFamous;
    private LinearLayout llCoupon;
    private LinearLayout llOrder;
    private LinearLayout llInvite;
    private LinearLayout llTb;
    private LinearLayout llShop;
    private LinearLayout llMem;
    private LinearLayout llService;
    //签到
    private ImageButton btnSign;
    private Button btnSignt;
    //加载数据
    private FragmentHomeHandler handler;
    /**
     * Message code for a successful index response; 3 is used for a load error.
     */
    public static final int SHOW_RESPONSE = 0;
    private Message message;
    /**
     * Static holder for the last extracted result text, written only on the handler thread.
     */
    private static String response;
    //加载提示框
    private ViewProgressDialog pd;
    /*静态内部类加弱引用持有Fragment，
	  避免Handler隐式持有外部类引用而导致Fragment内存泄露
	 */
    private static class FragmentHomeHandler extends Handler {
        /**
         * Holds the fragment weakly so a pending message does not keep a destroyed fragment alive;
         * messages for a collected fragment are dropped.
         */
        private WeakReference<Fragment_Home> reference;
        public FragmentHomeHandler(Fragment_Home fragment_home) {
            this.reference = new WeakReference<Fragment_Home>(fragment_home);
        }
        @Override
        public void handleMessage(Message msg) {
            //1、必须先取出 2、再判断是否存在
            Fragment_Home fragment_home = reference.get();
            super.handleMessage(msg);
            if (fragment_home == null) {
                return;
            }
            switch (msg.what) {
                case SHOW_RESPONSE:
                    // The raw body is passed through HttpUtil.getResult before parsing, so the
                    // grid is built from that extracted text.
                    response= HttpUtil.getResult((String)msg.obj);
                    fragment_home.parseJSONWithJSONObject(response);

                    //设置适配器
                    fragment_home.home_gridview.setAdapter(new MyHomeGridViewAdapter(fragment_home.getActivity(),R.layout.home_grid_item, indexList));

                    break;
                // Error path from initData: msg.obj holds the localized load-error text, shown
                // only while an activity is attached.
                case 3:
                    if (fragment_home.getActivity() != null) {
                        Toast.makeText(fragment_home.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    //接口回调
    public interface IOnFragmentHomeCallback{
        void doSellerFragment(int changeTo);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing fast here means later callBack.doSellerFragment calls never hit a host that
        // cannot switch tabs.
        if (activity instanceof IOnFragmentHomeCallback){
            callBack=(IOnFragmentHomeCallback)activity;
        }else {
            throw new IllegalStateException("必须实现IOnFragmentHomeCallback接口");
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        callBack=null;
    }
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        // On a return visit the cached view is returned early, so initData and initView run only
        // on the first creation and the grid is not reloaded.
        if(root!=null){
            //视图已创建，直接复用
            return root;

        }else{
            // Inflating with a null parent keeps the view unattached so it can be reused; the
            // handler is created here on the main thread, so messages are handled there.
            root = inflater.inflate(R.layout.fragment_home, null);
            handler = new FragmentHomeHandler(this);
        }
        initData();
        initView();
        return root;
    }
    public void initView(){
        //初始化控件
        home_btn_taobao=(Button) root.findViewById(R.id.home_btn_taobao);
        home_btn_mall=(Button) root.findViewById(R.id.home_btn_mall);
        home_btn_trip=(Button) root.findViewById(R.id.home_btn_trip);
        home_search = (View) root.findViewById(R.id.home_search_tv);
        home_search.setOnClickListener(onBtnClickListener);
        home_btn_taobao.setOnClickListener(onBtnClickListener);
        home_btn_mall.setOnClickListener(onBtnClickListener);
        home_btn_trip.setOnClickListener(onBtnClickListener);
        //绑定数据
        home_gridview = (View_MyGridView) root.findViewById(R.id.mygridview);
        home_gridview.setOnItemClickListener( new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last grid position is the null placeholder added during parsing, so it opens
                // seller tab 1 instead of a web page. Example: 7 server items give dataLength 8,
                // and tapping position 7 calls doSellerFragment(1).
                if(position ==dataLength-1){
                    callBack.doSellerFragment(1);
                }else{
                    //判断当前用户是否已经登录
                    if(((RebateApplication)getActivity().getApplicationContext()).getUserModel()!=null&&!"".equals(((RebateApplication)getActivity().getApplicationContext()).getUserModel().getUserName()))
                    {
                        Intent webview = new Intent();
                        webview.putExtra("url",indexList.get(position).getUrl());
                        webview.putExtra("name",indexList.get(position).getName());
                        webview.setClass(getActivity(), WebViewActivity.class);
                        startActivityForResult(webview, 0);
                    }else{
                        //用户没有登陆
                        Intent login = new Intent();
                        login.putExtra("flag", 1);
                        login.putExtra("url",indexList.get(position).getUrl());
                        login.putExtra("name",indexList.get(position).getName());
                        login.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(login, 0);
                    }
                }
            }
        });

        /* 循环滚动 */
        viewFlow = (ViewFlow) root.findViewById(R.id.home_vf);
        circleFlowIndicator = (RectFlowIndicator) root.findViewById(R.id.home_cfi);
        adviceList = new ArrayList<AdviceModel>();
        // initFlowData adds exactly one banner, so with the current data the single-banner branch
        // below is taken.
        initFlowData();
        adapter = new GuidePagerAdapter(getActivity(), adviceList, handler);
        viewFlow.setFlowIndicator(circleFlowIndicator);
        viewFlow.setAdapter(adapter);

        // Auto-scroll every 4000 ms with a side buffer equal to the banner count only makes sense
        // with two or more banners; with one, sliding is disabled and the page indicator hidden.
        if(adviceList.size()>1){
            //自动滚动
            viewFlow.startAutoFlowTimer();
            viewFlow.setmSideBuffer(adviceList.size());
            viewFlow.setTimeSpan(4000);
            //启用标志位
            circleFlowIndicator.setVisibility(View.VISIBLE);
        }else{
            viewFlow.setForbidSlip(true);
            circleFlowIndicator.setVisibility(View.GONE);
        }
        //循环滚动结束

        //首页方框
        llTrip = (LinearLayout) root.findViewById(R.id.ll_home_trip);
        llMarket=(LinearLayout) root.findViewById(R.id.ll_home_market);
        llFamous=(LinearLayout) root.findViewById(R.id.ll_home_famous);
        llOrder=(LinearLayout) root.findViewById(R.id.ll_home_order);
        llCoupon=(LinearLayout) root.findViewById(R.id.ll_home_couon);
        llTb=(LinearLayout) root.findViewById(R.id.ll_home_tb);
        llShop=(LinearLayout) root.findViewById(R.id.ll_home_shop);
        llMem=(LinearLayout) root.findViewById(R.id.ll_home_mem);
        llService=(LinearLayout) root.findViewById(R.id.ll_home_service);
        llInvite=(LinearLayout) root.findViewById(R.id.ll_home_invite);

        //首页方框点击事件
        llTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.doSellerFragment(0);
            }
        });
        llMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                callBack.doSellerFragment(1);
            }
        });
        llFamous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.doSellerFragment(2);
            }
        });
        llOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(((RebateApplication)getActivity().getApplication()).getUserModel()!=null&&!"".equals(((RebateApplication)getActivity().getApplication()).getUserModel().getUserName()))			{
                    Intent commit = new Intent();
                    commit.setClass(getActivity(), CommitActivity.class);
                    startActivity(commit);
                }else{
                    Intent login = new Intent();
                    login.setClass(getActivity(), LoginActivity.class);
                    login.putExtra("flag", 3);
                    // Started through the activity rather than the fragment, so result code 201 is
                    // delivered to the hosting activity's onActivityResult, not this fragment's;
                    // 207, 202, 209 and 300 below follow the same route.
                    getActivity().startActivityForResult(login, 201);
                }
            }
        });
        llCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if(((RebateApplication)getActivity().getApplication()).getUserModel()!=null&&!"".equals(((RebateApplication)getActivity().getApplication()).getUserModel().getUserName()))			{

                    Intent commit = new Intent();
                    commit.setClass(getActivity(), CouponActivity.class);
                    startActivity(commit);
                }else{
                    Intent login = new Intent();
                    login.setClass(getActivity(), LoginActivity.class);
                    login.putExtra("flag", 3);
                    getActivity().startActivityForResult(login, 207);
                }
            }
        });
        llTb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(((RebateApplication)getActivity().getApplication()).getUserModel()!=null&&!"".equals(((RebateApplication)getActivity().getApplication()).getUserModel().getUserName()))			{
                    Intent intent = new Intent(
                            getActivity(),
                            TaoBaoWebActivity.class);
                    intent.putExtra("url",
                            "http://m.rebate-portal.example/WAPrebate/TaobaoSearch.aspx");
                    // The fan extra carries the rebate percentage shown for this store, matching
                    // the label.
                    intent.putExtra("name", "淘宝");// 淘宝网，返利5%
                    intent.putExtra("fan","5%");
                    startActivity(intent);
                }else{
                    Intent login = new Intent();
                    login.putExtra("flag", 3);
                    login.setClass(getActivity(), LoginActivity.class);
                    getActivity()
                            .startActivityForResult(
                                    login,
                                    202);
                }
            }
        });
        llShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                callBack.doSellerFragment(3);
            }
        });
        llMem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Reuses the main activity's bottom menu button, so this box behaves exactly like
                // tapping that menu entry.
                MainActivity.menu_myrebate.performClick();
            }
        });
        llService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent commit = new Intent();
                commit.setClass(getActivity(), ServiceActivity.class);
                startActivity(commit);
            }
        });
        btnSign = (ImageButton) root.findViewById(R.id.home_sign);
        btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String userName = Util.getUserName();
                try {
                    // The encrypted name has '+' replaced with '*' because a '+' in a query string
                    // is read as a space. If encryption throws, the trace is printed and the plain
                    // user name is sent instead.
                    userName = HttpUtil.EncryptAsDoNet(userName,"YOUR_ENCRYPT_KEY").replace("+", "*");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //打开签到页面
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://m.rebate-portal.example/WAPrebate/SignInWap.aspx?type=4&u="+userName);
                intent.putExtra("name", "签到");
                // fooder=false is passed to WebViewActivity alongside the url and title.
                intent.putExtra("fooder", false);
                startActivity(intent);
            }
        });
        btnSignt = (Button) root.findViewById(R.id.button1);
        btnSignt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(((RebateApplication)getActivity().getApplication()).getUserModel()!=null&&!"".equals(((RebateApplication)getActivity().getApplication()).getUserModel().getUserName()))			{
                    String userName = Util.getUserName();
                    try {
                        userName = HttpUtil.EncryptAsDoNet(userName,"YOUR_ENCRYPT_KEY").replace("+", "*");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //打开签到页面
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", "http://m.rebate-portal.example/WAPrebate/SignInWap.aspx?type=4&u="+userName);
                    intent.putExtra("name", "签到");
                    intent.putExtra("fooder", false);
                    startActivity(intent);
                }else{
                    Intent login = new Intent();
                    login.putExtra("flag", 3);
                    login.setClass(getActivity(), LoginActivity.class);
                    getActivity()
                            .startActivityForResult(
                                    login,
                                    209);

                }
            }
        });
        llInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(((RebateApplication)getActivity().getApplication()).getUserModel()!=null&&!"".equals(((RebateApplication)getActivity().getApplication()).getUserModel().getUserName()))			{
                    Intent commit = new Intent();
                    commit.setClass(getActivity(), ShareActivity.class);
                    startActivity(commit);
                }else{
                    Intent login = new Intent();
                    login.putExtra("flag", 3);
                    login.setClass(getActivity(), LoginActivity.class);
                    getActivity().startActivityForResult(login,300);
                }
            }
        });
    }
    //显示加载提示框
    public void showProgress(int resID,boolean canBack){
        // Cancelling the previous dialog first ensures only one loading dialog is on screen at a
        // time.
        if(pd!=null){
            pd.cancel();
        }
        pd=new ViewProgressDialog(getActivity(), getResources().getString(resID));
        pd.show();
    }
    public void initData() {
        // A fresh Message is created per load; whichever callback fires fills it in and posts it.
        message = new Message();
        showProgress(R.string.progressdialog_loading,false);//显示提示框
        // Both callbacks only dismiss the dialog and post to the handler, which moves the parsing
        // and adapter binding onto the main thread that created the handler.
        HttpUtil.sendHttpRequest(IDatas.WebService.ROOT_INDEX,new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                pd.dismiss();
                message.what = SHOW_RESPONSE;
                // Only the string form is kept, which handleMessage casts back from msg.obj.
                message.obj = response.toString();
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                pd.dismiss();
                message.what = 3;
                message.obj = root.getContext().getResources().getString(R.string.loaddata_error);
                handler.sendMessage(message);
            }
        });

    }
    private void parseJSONWithJSONObject(String jsonData) {
        Gson gson = new Gson();
        // Gson maps a JSON array of index entries onto IndexModel objects; a null result, such as
        // for empty input, is replaced by an empty list below.
        indexList = gson.fromJson(jsonData,
                new TypeToken<List<IndexModel>>() {
                }.getType());
        if (indexList == null) {
            indexList = new ArrayList<IndexModel>();
        }
        //最后加个图标，作为附加
        indexList.add(null);
        dataLength = indexList.size();
    }
    //销毁视图
    @Override
    public void onDestroyView() {
        //防止root重复加进parent
        try {
            // Detaching the cached root lets the next onCreateView return it into a new container;
            // a view that still has a parent cannot be added again. Any exception here, such as a
            // root with no parent, is swallowed.
            if (null != root) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
        } catch (Exception e) {
        }
        super.onDestroyView();
    }


    private View.OnClickListener onBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Top buttons map to seller tabs: trip 0, mall 1, the store button 2, matching the tab
            // numbers used by the shortcut boxes.
            switch (v.getId()) {
                case R.id.home_btn_trip:
                    //点击委托
                    callBack.doSellerFragment(0);
                    break;
                case R.id.home_btn_mall:
                    callBack.doSellerFragment(1);
                    break;
                case R.id.home_btn_taobao:
                    callBack.doSellerFragment(2);
                    break;
                case R.id.home_search_tv:
                    Intent intent = new Intent();
                    intent.setClass(getActivity(),SearchActivity.class);
                    // Started through the activity because the search screen returns no result to
                    // this fragment.
                    getActivity().startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the default handling runs, so results from grid-item launches with request code 0
        // are not acted on here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    void initFlowData(){
        // Builds the single hard-coded banner; its empty url and resource id 0 are handed to
        // GuidePagerAdapter as they are.
        AdviceModel am1 = new AdviceModel();
        am1.setDescription("TicketInspurActivity");
        am1.setImg("http://images.rebate-portal.example/rebate/images/app/appBanner20151123095852.png");
        am1.setUrl("");
        am1.setResID(0);
        adviceList.add(am1);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same class name, so analytics can pair them into one page
        // visit.
        MobclickAgent.onPageStart(Fragment_Home.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must mirror onPageStart in onResume, or the visit for this page is never closed.
        MobclickAgent.onPageEnd(Fragment_Home.class.getSimpleName());
    }

}
