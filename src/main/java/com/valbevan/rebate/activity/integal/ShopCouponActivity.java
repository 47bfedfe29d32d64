/*
 * Shows a coupon list screen with a tab strip of categories over two two-column staggered grids:
 * one for the combined feed and one for per-category lists. On create it asks for the category
 * menu, sends a separate initialization request, and sets up both adapters. When the menu arrives
 * it builds the tabs and loads the first page of the combined feed. Selecting a tab clears both
 * lists, resets the page counter, loads page 0 of the right feed and swaps which grid is visible.
 * Both grids page through the same CurrentPage field, and tapping an item opens its share link
 * either in a web view or, when logged out, through the login screen.
 */
package com.valbevan.rebate.activity.integal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class ShopCouponActivity extends AppCompatActivity {

    @BindView(R.id.tab_shop)
    TabLayout tab_shop;
    @BindView(R.id.rv_shop_re)
    RecyclerView rv_shop;
    @BindView(R.id.rv_shop_other)
    RecyclerView rv_other;
    @BindView(R.id.ll_coupon_back)
    LinearLayout llCouponBack;
    /**
     * Page counter shared by both grids. Load-more on either grid pre-increments it, and a tab
     * change or a page-0 request resets it to 0. The response handlers test it against 0 to choose
     * between replacing and appending adapter data.
     */
    private int CurrentPage = 0;
    /**
     * Value of the selected menu entry, sent as oneTitle when the per-category grid loads more. It
     * stays empty until the menu request succeeds.
     */
    private String ids = "";
    private CouponAllAdapter couponAllAdapter;
    /**
     * Handed to couponAllAdapter when it is built. GetALLDataList clears it on page 0 and later
     * reassigns the field to each parsed page.
     */
    private List<ShopListCommonBean> couponAll = new ArrayList<>();
    private CouponOtherAdapter couponOtherAdapter;
    private List<ShopListCommonBean> couponOther = new ArrayList<>();
    /**
     * Category entries from the menu request, looked up by tab position in the tab listener.
     */
    private List<CouponMenuBean> menuBeans = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_coupon);
        ButterKnife.bind(this);
        // Both network calls are asynchronous and their callbacks use the adapters that initData
        // creates, so the adapters exist before any response is handled.
        GetCouponMenuData();
        InitALLData();
        initData();
    }

    private void initData() {
        // Two columns, scrolling vertically; the other grid uses the same layout.
        rv_shop.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        couponAllAdapter = new CouponAllAdapter(couponAll);
        rv_shop.setAdapter(couponAllAdapter);
        couponAllAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A logged-out tap starts LoginActivity for a result, with request code 3, flag 10
                // and the item's share link passed through ZMUtils.setImpowerUrl. When
                // Consts.SIM_ISOK is true, a logged-out tap does nothing.
                if (!SPUtils.getBooleanData("islogin", false)) {
                    if (!Consts.SIM_ISOK) {
                        Intent intentfor = new Intent();
                        intentfor.putExtra("flag", 10);
                        intentfor.putExtra("url", ZMUtils.setImpowerUrl(couponAllAdapter.getData().get(position).getCouponShareUrl()));
                        intentfor.setClass(getApplicationContext(), LoginActivity.class);
                        startActivityForResult(intentfor, 3);
                    }
                } else {
                    // A logged-in tap opens StoresWebviewActivity with a fixed title and the same
                    // transformed link.
                    Intent intent = new Intent(getApplicationContext(), StoresWebviewActivity.class);
                    intent.putExtra("name", "淘宝");
                    intent.putExtra("url", ZMUtils.setImpowerUrl(couponAllAdapter.getData().get(position).getCouponShareUrl()));
                    startActivity(intent);
                }
            }
        });
        // The counter is advanced before the request, so the first scroll to the end asks for page
        // 1 with page size 20.
        couponAllAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                GetALLDataList(++CurrentPage, "20");
            }
        }, rv_shop);

        rv_other.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        couponOtherAdapter = new CouponOtherAdapter(couponOther);
        rv_other.setAdapter(couponOtherAdapter);
        // Same login branching as the combined grid, but the item is read from couponOtherAdapter.
        couponOtherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SPUtils.getBooleanData("islogin", false)) {
                    if (!Consts.SIM_ISOK) {
                        Intent intentfor = new Intent();
                        intentfor.putExtra("flag", 10);
                        intentfor.putExtra("url", ZMUtils.setImpowerUrl(couponOtherAdapter.getData().get(position).getCouponShareUrl()));
                        intentfor.setClass(getApplicationContext(), LoginActivity.class);
                        startActivityForResult(intentfor, 3);
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), StoresWebviewActivity.class);
                    intent.putExtra("name", "淘宝");
                    intent.putExtra("url", ZMUtils.setImpowerUrl(couponOtherAdapter.getData().get(position).getCouponShareUrl()));
                    startActivity(intent);
                }
            }
        });
        // Pre-increments the shared counter and requests the next page of the category last stored
        // in ids.
        couponOtherAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                GetOtherDataList(++CurrentPage, ids);
            }
        }, rv_other);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 返回 点击事件
    @OnClick(R.id.ll_coupon_back)
    public void onViewClicked() {
        finish();
    }

    //查询分类中的内容
    public void GetCouponMenuData() {
        OkGo.getInstance();
        String url = "https://m.coupon-portal.example/api/appPreferredlistpage";
        OkGo.<String>get(url)
                .headers("User-Agent", " zm123AppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("APP_PREFERRED_LIST_PAGE", response.body().toString());
                        try {
                            // A body without code, message or data throws JSONException, which the
                            // catch below prints and otherwise ignores.
                            JSONObject json = new JSONObject(response.body());
                            String code = json.getString("code");
                            String msg = json.getString("message");
                            String data = json.getString("data");
                            // org.json getString turns a numeric code into its string form, so
                            // both 200 and "200" match here.
                            if (code.equals("200")) {
                                menuBeans = JSON.parseArray(data, CouponMenuBean.class);
                                // With an empty menu nothing more happens: no tabs are added and
                                // no list is requested.
                                if (menuBeans.size() > 0) {
                                    // The first entry becomes the current category, and the
                                    // combined feed loads page 0 whatever that entry is named.
                                    ids = menuBeans.get(0).getValue();
                                    GetALLDataList(CurrentPage, "20");
                                    rv_other.setVisibility(View.GONE);
                                    rv_shop.setVisibility(View.VISIBLE);

                                    // Tabs and the listener are added only while the strip is
                                    // empty, so a repeat of this callback does not duplicate them.
                                    if (tab_shop.getTabCount() == 0) {
                                        for (int i = 0; i < menuBeans.size(); i++) {
                                            TabLayout.Tab tab = tab_shop.newTab();
                                            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_index_youxuan_title_item, null);
                                            TextView textView = view.findViewById(R.id.tv_index_yx_title);
                                            textView.setText(menuBeans.get(i).getName());
                                            tab.setCustomView(view);
                                            tab_shop.addTab(tab);
                                        }
                                        // Scrollable mode lets a long category list overflow
                                        // sideways instead of squeezing every tab into the width.
                                        tab_shop.setTabMode(TabLayout.MODE_SCROLLABLE);

                                        // The listener is registered after the tabs are added, so
                                        // the automatic selection of the first tab inside addTab
                                        // triggers no load. The initial load comes from the call
                                        // above.
                                        tab_shop.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                            @Override
                                            public void onTabSelected(TabLayout.Tab tab) {
                                                // Both lists are emptied first, so items from the
                                                // previous tab are not shown while the new page
                                                // loads.
                                                couponAllAdapter.setNewData(null);
                                                couponOtherAdapter.setNewData(null);
                                                CurrentPage = 0;
                                                String id = menuBeans.get(tab.getPosition()).getValue();
                                                ids = id;
                                                // Tabs are routed by display name. Only an entry
                                                // named 综合 uses the combined feed and its grid;
                                                // every other entry sends its value to the
                                                // per-category endpoint.
                                                if (menuBeans.get(tab.getPosition()).getName().equals("综合")) {
                                                    GetALLDataList(CurrentPage, "20");
                                                    rv_other.setVisibility(View.GONE);
                                                    rv_shop.setVisibility(View.VISIBLE);
                                                } else {
                                                    GetOtherDataList(CurrentPage, id);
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

    //启动电商 缓存数据
    public void InitALLData() {
        OkGo.getInstance();
        // Sends channel type 3 and the device id. The response is only logged and parsed, and
        // nothing on this screen reads it.
        String url = "https://m.coupon-portal.example/api/zmoptimus/initZHOptimus";
        OkGo.<String>get(url)
                .params("channeltype", "3")
                .params("utdid", UTDevice.getUtdid(getApplicationContext()).replace("+", "*"))
                .headers("User-Agent", " zm123AppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("INIT_ZH_OPTIMUS", response.body().toString());
                        try {
                            JSONObject json = new JSONObject(response.body());
                            String code = json.getString("code");
                            String msg = json.getString("message");
                            String data = json.getString("data");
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
     * Fetches one page of the combined feed. On success it replaces the adapter data when
     * CurrentPage is 0 and appends otherwise. Page 0 also resets the counter and clears the
     * backing list.
     */
    public void GetALLDataList(int page, String pagesize) {
        if (page == 0) {
            CurrentPage = 0;
            couponAll.clear();
        }
        OkGo.getInstance();
        String url = "https://m.coupon-portal.example/api/zmoptimus/getTopOptimus";
        // The userId and token headers come from SPUtils. The page number goes as pageIndex and
        // the page size as pageSize.
        OkGo.<String>get(url)
                .params("channeltype", 3)
                .params("utdid", UTDevice.getUtdid(getApplicationContext()).replace("+", "*"))
                .params("pageIndex", page)
                .params("pageSize", pagesize)
                .headers("User-Agent", "zm123AppAndroid")
                .headers("userId", SPUtils.getStringData("usercode"))
                .headers("token", SPUtils.getStringData("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("GET_TOP_OPTIMUS", response.body().toString());
                        try {
                            JSONObject json = new JSONObject(response.body());
                            String code = json.getString("code");
                            String msg = json.getString("message");
                            String data = json.getString("data");
                            // Any other code leaves the adapter unchanged.
                            if (code.equals("200")) {
                                // The parsed page is assigned to couponAll and then either
                                // installed as the adapter's data or appended to it.
                                couponAll = JSON.parseArray(data, ShopListCommonBean.class);
                                if (couponAll.size() > 0) {
                                    // The choice reads CurrentPage as it is when the response
                                    // arrives, not the page argument of the request.
                                    if (CurrentPage == 0) {
                                        couponAllAdapter.setNewData(couponAll);
                                    } else {
                                        if (couponAll.size() > 0) {
                                            couponAllAdapter.addData(couponAll);
                                        }
                                    }
                                    // A page shorter than 20 ends paging. For example, 13 items
                                    // calls loadMoreEnd, while exactly 20 calls loadMoreComplete
                                    // and leaves load-more enabled.
                                    if (couponAll.size() < 20) {
                                        couponAllAdapter.loadMoreEnd();
                                    } else {
                                        couponAllAdapter.loadMoreComplete();
                                    }
                                } else {
                                    // An empty page also ends paging for this grid.
                                    couponAllAdapter.loadMoreEnd();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * For page 0 the offset sent as "begin" is 0. For later pages it is computed from CurrentPage,
     * not from the argument: CurrentPage 1 gives 20 and CurrentPage 2 gives 40.
     */
    public void GetOtherDataList(int page, String id) {
        if (page == 0) {
            CurrentPage = 0;
            couponOther.clear();
        } else {
            page = CurrentPage * 20;
        }

        // The parameters travel as a JSON object in the POST body, not as a query string. begin
        // holds the offset, end holds the fixed size 20, and oneTitle holds the category value.
        Map<String, String> params = new HashMap<>();
        params.put("channeltype", "3");
        params.put("begin", String.valueOf(page));
        params.put("end", "20");
        params.put("oneTitle", id);
        params.put("utdid", UTDevice.getUtdid(getApplicationContext()).replace("+", "*"));
        Gson gson = new Gson();
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");

        // Gson writes every map value as a JSON string, including the numeric offset and size.
        RequestBody body = RequestBody.create(mediaType, gson.toJson(params));
        OkGo.getInstance();
        String url = "https://m.coupon-portal.example/api/getWapPreferredlistpage";
        OkGo.<String>post(url)
                .headers("User-Agent", " zm123AppAndroid")
                .headers("userId", SPUtils.getStringData("usercode"))
                .headers("token", SPUtils.getStringData("token"))
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("GET__LIST_PAGE", response.body().toString());
                        try {
                            JSONObject json = new JSONObject(response.body());
                            // Unlike the combined feed, no code field is checked, so any body
                            // whose data parses as a list is shown.
                            String data = json.getString("data");
                            couponOther = JSON.parseArray(data, ShopListCommonBean.class);
                            if (couponOther.size() > 0) {
                                if (CurrentPage == 0) {
                                    couponOtherAdapter.setNewData(couponOther);
                                } else {
                                    if (couponOther.size() > 0) {
                                        couponOtherAdapter.addData(couponOther);
                                    }
                                }
                                // The same threshold of 20 applies. A full page keeps paging on,
                                // and the next scroll sends begin as the new CurrentPage times 20,
                                // for example 40 when it reaches 2.
                                if (couponOther.size() < 20) {
                                    couponOtherAdapter.loadMoreEnd();
                                } else {
                                    couponOtherAdapter.loadMoreComplete();
                                }
                            } else {
                                couponOtherAdapter.loadMoreEnd();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
