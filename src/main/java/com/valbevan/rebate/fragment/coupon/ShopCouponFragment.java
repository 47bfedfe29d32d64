/*
 * Shows a coupon screen with a scrollable row of category tabs and two two-column staggered
 * product lists, only one of which is visible at a time. Each resume sends an init request and
 * fetches the category menu. The first menu response that finds no tabs builds the tabs and loads
 * the first page of the top list. Selecting the tab named 综合 shows the top list, and any other tab
 * loads the category list keyed by that tab's value. Both lists share one page counter: load-more
 * raises it, failures lower it and tab selection resets it. Tapping an item either opens its share
 * URL in a web page or sends the user to login.
 */
package com.valbevan.rebate.fragment.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.ut.device.UTDevice;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.StoresWebviewActivity;
import com.valbevan.rebate.adapter.CouponAllAdapter;
import com.valbevan.rebate.adapter.CouponOtherAdapter;
import com.valbevan.rebate.base.BaseFragment;
import com.valbevan.rebate.base.Consts;
import com.valbevan.rebate.helper.SPUtils;
import com.valbevan.rebate.javabean.coupon.CouponMenuBean;
import com.valbevan.rebate.javabean.coupon.ShopListCommonBean;
import com.valbevan.rebate.util.ZMUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ShopCouponFragment extends BaseFragment {
    private RecyclerView rv_shop;//精选
    private TabLayout tab_shop;//子分类
    private RecyclerView rv_other;//更多推荐

    /**
     * Shared by both lists. Load-more increments it before a request, and a failed request
     * decrements it again, so it tracks the last page that loaded.
     */
    private int CurrentPage = 0;//页码
    private int Begin = 0;//页码
    /**
     * Value of the selected menu item, sent as "oneTitle" when the category list is requested. Set
     * from the first menu entry when the tabs are built.
     */
    private String ids="";
    /**
     * Replaced by each parsed page of the top list, so after a response it holds only that page's
     * items, not the whole list.
     */
    private List<ShopListCommonBean> couponAll=new ArrayList<>();
    private List<ShopListCommonBean> couponOther=new ArrayList<>();

    /**
     * Menu entries in tab order. The tab listener indexes this list by tab position, so it must
     * stay aligned with the tabs added from it.
     */
    private List<CouponMenuBean> menuBeans=new ArrayList<>();

    private CouponAllAdapter couponAllAdapter;//适配器
    private CouponOtherAdapter couponOtherAdapter;//适配器

    /**
     * White status bar colour, used by the base fragment. It fits the light-status-bar flag set in
     * onResume.
     */
    @Override
    public String setStatusColor() {
        return "#FFFFFF";
    }
    @Override
    public int setLayoutId() {
        return R.layout.fragment_coupon;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * No top padding. onResume lets the layout draw behind the status bar.
     */
    @Override
    public int setContentViewPaddingTop() {
        return 0;
    }

    /**
     * Binds the tab row and the two lists. The base fragment must call this before setViewData,
     * which dereferences them.
     */
    @Override
    public void findViewById(View view) {
        rv_shop = view.findViewById(R.id.rv_shop_re);
        tab_shop = view.findViewById(R.id.tab_shop);
        rv_other = view.findViewById(R.id.rv_shop_other);
    }

    /**
     * Sets up both lists with two-column vertical staggered grids. Each list gets an adapter over
     * its backing list, a click handler and a load-more handler.
     */
    @Override
    public void setViewData() {
        //精选
        rv_shop.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        couponAllAdapter = new CouponAllAdapter(couponAll);
        rv_shop.setAdapter(couponAllAdapter);
        couponAllAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A stored "islogin" flag decides the path. A logged-in user goes straight to the
                // web page for the tapped item's share URL, after it is passed through
                // ZMUtils.setImpowerUrl.
                if(SPUtils.getBooleanData("islogin",false)){
                    Intent intent = new Intent(mActivity, StoresWebviewActivity.class);
                    intent.putExtra("name","淘宝");
                    intent.putExtra("url",ZMUtils.setImpowerUrl(couponAllAdapter.getData().get(position).getCouponShareUrl()));
                    mActivity.startActivity(intent);

                }else {
                    // When not logged in, login opens only if Consts.SIM_ISOK is false. It is
                    // started for result with request code 3, flag 10 and the same URL, so the
                    // caller can resume the visit. If SIM_ISOK is true, the tap does nothing.
                    if (!Consts.SIM_ISOK) {
                        Intent intent = new Intent();
                        intent.putExtra("flag", 10);
                        intent.putExtra("url", ZMUtils.setImpowerUrl(couponAllAdapter.getData().get(position).getCouponShareUrl()));
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivityForResult(intent, 3);
                    }
                }
            }
        });
        couponAllAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter is raised before the request. For example, with page 2 loaded,
                // scrolling to the end requests page 3, and if that fails allLoadFail brings the
                // counter back to 2 so the next attempt asks for 3 again.
                CurrentPage++;
                GetALLDataList(CurrentPage,"20");
            }
        },rv_shop);
        //其它
        rv_other.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        couponOtherAdapter = new CouponOtherAdapter(couponOther);
        rv_other.setAdapter(couponOtherAdapter);
        // Same login branching as the top list, but it reads the URL from the category adapter's
        // data.
        couponOtherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(SPUtils.getBooleanData("islogin",false)){
                    Intent intent = new Intent(mActivity, StoresWebviewActivity.class);
                    intent.putExtra("name","淘宝");
                    intent.putExtra("url",ZMUtils.setImpowerUrl(couponOtherAdapter.getData().get(position).getCouponShareUrl()));
                    mActivity.startActivity(intent);

                }else {
                    if (!Consts.SIM_ISOK) {
                        Intent intent = new Intent();
                        intent.putExtra("flag", 10);
                        intent.putExtra("url", ZMUtils.setImpowerUrl(couponOtherAdapter.getData().get(position).getCouponShareUrl()));
                        intent.setClass(mActivity, LoginActivity.class);
                        mActivity.startActivityForResult(intent, 3);
                    }
                }
            }
        });
        couponOtherAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The current tab's id is sent. GetOtherDataList turns this page number into a
                // begin offset.
                CurrentPage++;
                GetOtherDataList(CurrentPage,ids);
            }
        },rv_other);
    }

    /**
     * Layout-fullscreen plus light-status-bar lets content run under the status bar with dark
     * icons. Both requests are sent on every resume, not just the first.
     */
    @Override
    public void onResume() {
        super.onResume();
        mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        GetCouponMenuData();
        InitALLData();
    }

    /**
     * Fetches the tab menu. Its callback reads "code", "message" and "data" with
     * JSONObject.getString, so a missing key throws and is only printed.
     */
    public void GetCouponMenuData() {//获取菜单数据
        OkGo.getInstance()
                .<String>get("https://m.rebate-mall.example/api/appPreferredlistpage")
                .headers("User-Agent", WebSettings.getDefaultUserAgent(mActivity) + " zm123AppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("APP_PREFERRED_LIST_PAGE", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("message");
                            String data = jsonObject.getString("data");
                            // Only code "200" with a non-empty menu changes anything. An empty
                            // array leaves the tabs and lists untouched.
                            if (code.equals("200")) {
                                menuBeans = JSON.parseArray(data, CouponMenuBean.class);
                                if (menuBeans.size() > 0) {
                                    // A tab count of zero marks the first successful menu load.
                                    // Later resumes skip both blocks, so tabs are built once and
                                    // never duplicated. This first load always shows the top list,
                                    // whatever the first menu entry is named.
                                    if(tab_shop.getTabCount()==0){
                                        ids=menuBeans.get(0).getValue();//获取ID
                                        GetALLDataList(CurrentPage,"20");
                                        rv_other.setVisibility(View.GONE);
                                        rv_shop.setVisibility(View.VISIBLE);
                                    }
                                    if(tab_shop.getTabCount()==0){
                                        for (int i = 0; i < menuBeans.size(); i++) {//添加数据
                                            TabLayout.Tab te = tab_shop.newTab();
                                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_index_youxuan_title_item, null);
                                            ((TextView) view.findViewById(R.id.tv_index_yx_title)).setText(menuBeans.get(i).getName());
                                            //将自定义view赋予Tab
                                            te.setCustomView(view);
                                            tab_shop.addTab(te);
                                        }
                                        tab_shop.setTabMode(TabLayout.MODE_SCROLLABLE);//可滚动
                                        // Registered inside the same zero-tab check, so only one
                                        // listener is ever attached.
                                        tab_shop.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                            @Override
                                            public void onTabSelected(TabLayout.Tab tab) {
                                                // Both adapters are emptied and the shared counter
                                                // reset before the new request. Otherwise a page
                                                // from the previous tab could be appended to the new
                                                // one.
                                                couponAllAdapter.setNewData(null);
                                                couponOtherAdapter.setNewData(null);
                                                CurrentPage=0;
                                                ids=menuBeans.get(tab.getPosition()).getValue();//获取ID
                                                // The choice is made by the tab's display name, not
                                                // its value. Only "综合" uses the top-list request,
                                                // and every other name uses the category request
                                                // with ids.
                                                if(menuBeans.get(tab.getPosition()).getName().equals("综合")){
                                                    GetALLDataList(CurrentPage,"20");
                                                    rv_other.setVisibility(View.GONE);
                                                    rv_shop.setVisibility(View.VISIBLE);
                                                }else {
                                                    GetOtherDataList(CurrentPage,ids);
                                                    rv_shop.setVisibility(View.GONE);
                                                    rv_other.setVisibility(View.VISIBLE);
                                                }
                                            }

                                            @Override
                                            public void onTabUnselected(TabLayout.Tab tab) {

                                            }

                                            @Override
                                            public void onTabReselected(TabLayout.Tab tab) {

                                            }
                                        });
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }
    public void InitALLData() {
        // Sends the channel type and device id, with every "+" in the id replaced by "*". The
        // success branch only parses the reply.
        OkGo.<String>get("https://m.rebate-mall.example/api/zmoptimus/initZHOptimus")
                .params("channeltype", "3")
                .params("utdid", UTDevice.getUtdid(getActivity()).replace("+","*"))
                .headers("User-Agent", WebSettings.getDefaultUserAgent(mActivity) + " zm123AppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("INIT_ZH_OPTIMUS", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("message");
                            String data = jsonObject.getString("data");
                            if (code.equals("200")) {

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }
    /**
     * Loads one page of the top list. The page size is passed as text, and 20 is the size the
     * end-of-list check below compares against.
     */
    public void GetALLDataList(int page,String pageSize) {//获取数据
        // Page 0 resets the shared counter and swaps in a fresh backing list before the request.
        if(page==0){
            CurrentPage=0;
            couponAll=new ArrayList<>();
        }
        // Unlike the menu request, the User-Agent here is only the app suffix. The stored user
        // code and token go in the "userId" and "token" headers.
        OkGo.<String>get("https://m.rebate-mall.example/api/zmoptimus/getTopOptimus")
                .params("channeltype", 3)
                .params("utdid", UTDevice.getUtdid(getActivity()).replace("+","*"))
                .params("pageIndex", page)
                .params("pageSize", pageSize+"")
                .headers("User-Agent", "zm123AppAndroid")
                .headers("userId", SPUtils.getStringData("usercode"))
                .headers("token", SPUtils.getStringData("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("GET_TOP_OPTIMUS", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("message");
                            String data = jsonObject.getString("data");
                            if (code.equals("200")) {
                                // A null or non-array "data" makes the size check throw, which is
                                // caught and treated as a failed load.
                                couponAll = JSON.parseArray(data, ShopListCommonBean.class);
                                if (couponAll.size() > 0) {  //有数据
                                    // The counter, not the page argument, decides replace or
                                    // append. A tab switch that resets it to 0 therefore makes the
                                    // next response replace the list.
                                    if (CurrentPage == 0) {
                                        couponAllAdapter.setNewData(couponAll);
                                    } else {
                                        if (couponAll.size() > 0) {
                                            couponAllAdapter.addData(couponAll);//数据不为空,增加数据
                                        }
                                    }
                                    // A short page means no more data. For example, 12 items ends
                                    // load-more, while exactly 20 keeps it enabled, and the next
                                    // page then returns 0 items and also ends it.
                                    if (couponAll.size() < 20) {
                                        couponAllAdapter.loadMoreEnd();//设置加载进度条,隐藏
                                    } else {
                                        couponAllAdapter.loadMoreComplete();//设置加载进度条
                                    }
                                } else {  //若加载到最后一页则隐藏进度条
                                    couponAllAdapter.loadMoreEnd();//设置加载进度条,隐藏
                                }

                            } else {
                                // A non-200 code counts as a failure, so the counter is rolled
                                // back and the adapter shows its retry state.
                                allLoadFail();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            allLoadFail();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network or server errors take the same rollback path as bad responses.
                        allLoadFail();
                    }
                });
    }
    /**
     * Never lowers the counter below 0. A failure on the first page leaves it at 0 and only marks
     * the load as failed.
     */
    private void allLoadFail() {
        if (CurrentPage > 0) {
            CurrentPage--;
        }
        couponAllAdapter.loadMoreFail();
    }
    /**
     * Same rollback as allLoadFail but for the category adapter. Both share CurrentPage, so either
     * one affects the other list's next page.
     */
    private void otherLoadFail() {
        if (CurrentPage > 0) {
            CurrentPage--;
        }
        couponOtherAdapter.loadMoreFail();
    }
    /**
     * Loads a slice of the category list as a JSON POST body rather than query parameters. The
     * parameter name shadows the field, so the field is not changed here.
     */
    public void GetOtherDataList(int page,String ids) {//获取数据
        if(page==0){
            CurrentPage=0;
            couponOther.clear();
        }else {
            // Later pages start at CurrentPage * 20: page 1 sends begin 20 and page 2 sends
            // begin 40. Page 0 sends begin 0, and "end" is always 20.
            page=CurrentPage * 20;
        }
        // All values are strings, so begin, end and channeltype are sent as JSON strings, for
        // example "begin":"40".
        Map<String,String> map =new HashMap<>();
        map.put("channeltype","3");
        map.put("begin",page+"");
        map.put("end","20");
        map.put("oneTitle",ids);
        map.put("utdid", UTDevice.getUtdid(getActivity()).replace("+","*"));
        Gson gson=new Gson();
        //转成json字符串
        String jsonData=gson.toJson(map);
        //通过RequestBody.create 创建requestBody对象
        MediaType mediaType =MediaType.parse("application/json;charset=UTF-8");
        RequestBody requestBody =RequestBody.create(mediaType,jsonData);
        // Sends the full default User-Agent with the app suffix, plus the same userId and token
        // headers as the top-list request.
        OkGo.<String>post("https://m.rebate-mall.example/api/getWapPreferredlistpage")
                .headers("User-Agent", WebSettings.getDefaultUserAgent(mActivity) + " zm123AppAndroid")
                .headers("userId", SPUtils.getStringData("usercode"))
                .headers("token", SPUtils.getStringData("token"))
                .upRequestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("GET__LIST_PAGE", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String data = jsonObject.getString("data");
                            // Unlike the other requests, no "code" is checked. Any body with a
                            // parseable "data" array is shown. A parse failure is printed and
                            // reported to the adapter as a failed load.
                            couponOther = JSON.parseArray(data, ShopListCommonBean.class);
                            // Replace-or-append uses the shared counter, as in the top list. A
                            // page is appended only when CurrentPage is above 0.
                            if (couponOther.size() > 0) {  //有数据
                                if (CurrentPage == 0) {
                                    couponOtherAdapter.setNewData(couponOther);
                                } else {
                                    if (couponOther.size() > 0) {
                                        couponOtherAdapter.addData(couponOther);//数据不为空,增加数据
                                    }
                                }
                                // The same 20-item threshold as "end" decides whether more pages
                                // are requested.
                                if (couponOther.size() < 20) {
                                    couponOtherAdapter.loadMoreEnd();//设置加载进度条,隐藏
                                } else {
                                    couponOtherAdapter.loadMoreComplete();//设置加载进度条
                                }
                            } else {  //若加载到最后一页则隐藏进度条
                                couponOtherAdapter.loadMoreEnd();//设置加载进度条,隐藏
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Rolls back the counter so the next load-more retries the same slice.
                            otherLoadFail();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        otherLoadFail();
                    }
                });
    }
    /**
     * Left empty. All click handling is attached to the adapters in setViewData.
     */
    @Override
    public void setClickEvent() {

    }

    /**
     * No extra work at creation. Requests start from onResume instead.
     */
    @Override
    public void setOnCreateEvent() {

    }

    /**
     * Nothing is released at destroy. Pending requests are not cancelled here.
     */
    @Override
    public void setOnDestroyEvent() {

    }
}
