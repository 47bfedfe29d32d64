/*
 * Runs the app's search screen: a header selects one of three search types (0, 1 or 2), a text
 * field with a suggestion popup takes the query, and a container swaps between SearchMainFragment
 * (history) and SearchResultFragment (results). Each submitted query is appended to a
 * comma-separated history string in SharedPreferences under a key chosen by type. Types 0 and 1
 * show results in the container, while type 2 stores the query in goodsName and calls
 * AppUtils.isLogin with SearchHandler and code 4. A connectivity receiver and EventBus keep a
 * no-network overlay in sync, and a reconnect after a disconnect re-runs the current search.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.PopAdapter;
import com.valbevan.rebate.fragment.SearchMainFragment;
import com.valbevan.rebate.fragment.SearchResultFragment;
import com.valbevan.rebate.model.SearchResultModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewMyClearEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SearchActivity extends BaseStatusBarActivity implements ViewMyClearEditText.IOnTextChangeCallback, SearchMainFragment.IOnSearchMainCallback {
    public static final int NOTNULL = 1;
    private SearchHandler handler;
    /**
     * Picks the header label, the hint, the history key and whether search() opens the result
     * fragment or goes through SearchHandler; values other than 0, 1 or 2 change none of these.
     */
    private int type;// 0:搜商家  1:搜券   2: 比价
    private LinearLayout search_select;
    private TextView search_seller;
    private TextView search_coupon;
    private TextView search_compare_price;
    private PopupWindow popu;
    private View popu_view;
    private Button popu_search_seller;
    private Button popu_search_coupon;
    private Button popu_search_compare_price;
    private RelativeLayout no_network_rl;
    private ViewMyClearEditText home_search;
    private Button search_btn;
    private Fragment mCurrentFragment;
    /**
     * Query passed in by the launching Intent; never null once initData runs, and a non-empty
     * value stops search() from pushing the query into the history fragment.
     */
    private String searchContent = "";
    private SearchResultFragment mSearchResultFragment;
    /**
     * Deduplicated suggestions from the last successful getPopData call; cleared at the start of
     * each response and handed to home_search.
     */
    public List<SearchResultModel> resultList = new ArrayList<>();
    private SearchMainFragment fragment_search_main;
    private NetReceiver mReceiver;

    /**
     * Shared by the search button, the header selector and the three popup buttons, dispatching on
     * view id; popup choices map to type 0, 1 and 2.
     */
    private View.OnClickListener onSearchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.search_btn:
                    search();
                    break;
                case R.id.search_select:
                    popu.showAsDropDown(search_select);
                    break;
                case R.id.search_popu_seller:
                    popuChange(0);
                    break;
                case R.id.search_popu_coupon:
                    popuChange(1);
                    break;
                case R.id.search_popu_compare_price:
                    popuChange(2);
                    break;
            }
        }
    };
    /**
     * Holds a result Intent between onActivityResult and the following onResume, which consumes it
     * once and resets it to null.
     */
    private Intent mOnActivityResultIntent2 = null;
    /**
     * Set by the receiver on loss of connectivity; only after it is set does a later reconnect
     * re-run the search.
     */
    private boolean netDisConnect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver and EventBus are registered before the layout, and the fragment is added
        // after setContentView so the search_contain container exists; initView must run before
        // initData because initData touches the views and may call search().
        super.onCreate(savedInstanceState);
        initReceive();
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_search);
        if (fragment_search_main == null)
            fragment_search_main = new SearchMainFragment();
        addFragmentToStack(fragment_search_main);
        handler = new SearchHandler(this);
        initView();
        initData();
    }

    private void initData() {
        Intent it = getIntent();
        // Missing extras default to type 0; a missing searchContent becomes "" so the length
        // checks below are safe.
        type = it.getIntExtra("type", 0);
        searchContent = it.getStringExtra("searchContent");
        if (searchContent == null) {
            searchContent = "";
        }
        if (type == 0) {
            search_seller.setVisibility(View.VISIBLE);
            search_coupon.setVisibility(View.GONE);
            search_compare_price.setVisibility(View.GONE);
            home_search.setHint("搜索积分商家");
            // Only type 0 searches immediately with a passed-in query; types 1 and 2 merely set
            // the header and hint.
            if (searchContent.length() > 0) {
                home_search.setText(searchContent);
                search();
            }
        } else if (type == 1) {
            search_seller.setVisibility(View.GONE);
            search_compare_price.setVisibility(View.GONE);
            search_coupon.setVisibility(View.VISIBLE);
            home_search.setHint("搜索优惠券商家");
        } else if (type == 2) {
            search_seller.setVisibility(View.GONE);
            search_coupon.setVisibility(View.GONE);
            search_compare_price.setVisibility(View.VISIBLE);
            home_search.setHint("请输入你想比价的商品");
        }
    }

    private String history_data;

    public void initView() {
        // The popup is built once and reused; each popup button shares onSearchClickListener, so a
        // tap there ends in popuChange.
        popu = new PopupWindow();
        popu_view = LayoutInflater.from(this).inflate(R.layout.search_popuwindow, null);
        popu_search_seller = (Button) popu_view.findViewById(R.id.search_popu_seller);
        popu_search_seller.setOnClickListener(onSearchClickListener);
        popu_search_coupon = (Button) popu_view.findViewById(R.id.search_popu_coupon);
        popu_search_coupon.setOnClickListener(onSearchClickListener);
        popu_search_compare_price = (Button) popu_view.findViewById(R.id.search_popu_compare_price);
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
        popu_search_compare_price.setOnClickListener(onSearchClickListener);
        search_select = (LinearLayout) findViewById(R.id.search_select);
        search_seller = (TextView) findViewById(R.id.search_seller);
        search_coupon = (TextView) findViewById(R.id.search_coupon);
        search_compare_price = (TextView) findViewById(R.id.search_compare_price);
        home_search = (ViewMyClearEditText) findViewById(R.id.home_search);
        search_btn = (Button) findViewById(R.id.search_btn);
        search_btn.setOnClickListener(onSearchClickListener);
        search_select.setOnClickListener(onSearchClickListener);
        popu.setContentView(popu_view);
        popu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);//设置popwindow的宽
        popu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置popwindow的高
        popu.setFocusable(true);
        // The popup is made focusable and given a background drawable before it is shown from the
        // header selector.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popu.setBackgroundDrawable(dw);
        //设置键盘搜索监听器
        home_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                // Reacting only to ACTION_UP gives one search per Enter press instead of one for
                // the down and one for the up event; returning true consumes the key.
                if (KeyEvent.KEYCODE_ENTER == arg1 && arg2.getAction() == KeyEvent.ACTION_UP) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 切换搜索类型
     */
    private void popuChange(int type) {
        // Closes the popup, shows only the label for the chosen type, stores the type, puts the
        // history fragment back in the container and tells it which history list to show.
        popu.dismiss();
        if (type == 0) {
            search_seller.setVisibility(View.VISIBLE);
            search_coupon.setVisibility(View.GONE);
            search_compare_price.setVisibility(View.GONE);
            home_search.setHint("搜索积分商家");
        } else if (type == 1) {
            search_seller.setVisibility(View.GONE);
            search_compare_price.setVisibility(View.GONE);
            search_coupon.setVisibility(View.VISIBLE);
            home_search.setHint("搜索优惠券商家");
        } else if (type == 2) {
            search_seller.setVisibility(View.GONE);
            search_coupon.setVisibility(View.GONE);
            search_compare_price.setVisibility(View.VISIBLE);
            home_search.setHint("请输入你想比价的商品");
        }
        this.type = type;
        if (fragment_search_main == null)
            fragment_search_main = new SearchMainFragment();
        addFragmentToStack(fragment_search_main);
        fragment_search_main.setHistoryChange(type);
    }

    /**
     * 重写按下返回键的方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While results are showing, Back restores the history fragment and returns without
        // calling the superclass, so the press only swaps fragments; on the history fragment it
        // finishes the activity and then falls through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!fragment_search_main.isVisible()) {
                if (fragment_search_main == null)
                    fragment_search_main = new SearchMainFragment();
                addFragmentToStack(fragment_search_main);
                return false;
            } else
                finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With a fragment already shown, the old one is detached before replace and the new one
     * attached; the very first call just replaces with a fade, and mCurrentFragment is updated
     * after either path.
     */
    private void addFragmentToStack(Fragment fragment) {
        if (mCurrentFragment != null) {
            getSupportFragmentManager().beginTransaction().detach(mCurrentFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(R.id.search_contain, fragment).attach(fragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.search_contain, fragment).commit();
        }
        mCurrentFragment = fragment;
    }

    public void getPopData(String search) {
        // Blank or whitespace-only input sends no request and leaves resultList as it is.
        if (!search.equals("") && !search.trim().equals("")) {
            // The request is tagged with this activity and sends the text as the _name query
            // parameter.
            GetRequest getS = (GetRequest) OkGo.get(WebApi.WEB_SEARCH_WEBSITE)
                    .tag(this)
                    .params("_name", search, new boolean[0]);
            getS.execute(new StringCallback() {

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // The list is emptied even if the response code below does not match, but
                    // home_search is only updated on the matching, non-empty path.
                    resultList.clear();
                    LogUtils.e(s);
                    LzyResponse<SearchResultModel> result = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<SearchResultModel>>() {
                    }.getType());
                    if (result.code == 10200) {
                        if (result.result.size() > 0) {
                            // 去掉 id 重复的结果，保留最后一次出现的
                            for (int i = 0; i < result.result.size(); i++) {
                                boolean isHas = false;
                                for (int j = i + 1; j < result.result.size(); j++) {
                                    if (result.result.get(i).getId().equals(result.result.get(j).getId())) {
                                        isHas = true;
                                        break;
                                    }
                                }
                                if (!isHas) {
                                    resultList.add(result.result.get(i));
                                }
                            }
                            home_search.setResultList(resultList);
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so a stored result opens WebViewActivity here
        // with its url and name, and clearing the field stops it from reopening on the next
        // resume.
        if (mOnActivityResultIntent2 != null) {
            String url = mOnActivityResultIntent2.getExtras().getString("url");
            String name = mOnActivityResultIntent2.getExtras().getString("name");
            Intent webview = new Intent();
            webview.putExtra("url", url);
            webview.putExtra("name", name);
            webview.setClass(this, WebViewActivity.class);
            startActivity(webview);
            mOnActivityResultIntent2 = null;
        }
        // The searchTxt extra is read on every resume, so the field is refilled and focused each
        // time the activity returns to the foreground.
        String serachTxt = getIntent().getStringExtra("searchTxt");
        if (serachTxt != null) {
            home_search.requestFocus();
            home_search.setText(serachTxt);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode NOTNULL (1) with non-null data is kept; every other result is ignored.
        switch (resultCode) {
            case SearchActivity.NOTNULL:
                if (data != null) {
                    mOnActivityResultIntent2 = data;
                }
                break;
            default:
                break;

        }

    }

    private String search_text;

    @Override
    public void doHistoryItemClick(String text) {
        // Puts the history entry into the field, moves the cursor to its end and runs the normal
        // search() path, so the entry is rechecked against history like typed input.
        home_search.setText(text);
        Editable etext = home_search.getText();
        Selection.setSelection(etext, etext.length());
        search();
    }

    @Override
    public void doHotSearch(String search) {
        // Mirrors search() for a hot-search term, but uses the term as given without trimming or
        // filling the field, and always updates the history fragment regardless of searchContent.
        String search_history = "";
        if (type == 0)
            search_history = "search_history_shops";
        else if (type == 1)
            search_history = "search_history_coupons";
        else if (type == 2)
            search_history = "search_history_compare";

        history_data = SharedPreferencesUtil.getData(this, search_history, "");
        if (!history_data.equals("")) {
            // History is one comma-joined string; a term is appended only if no exact match
            // exists, so "shoes,bag" plus "hat" is saved as "shoes,bag,hat" while "bag" leaves it
            // unchanged.
            String[] dataArray = history_data.split(",");
            boolean isHave = false;
            for (int i = 0; i < dataArray.length; i++) {
                if (search.equals(dataArray[i])) {
                    isHave = true;
                    break;
                }
            }
            if (!isHave) {
                SharedPreferencesUtil.saveData(this, search_history, history_data + "," + search);
            }
            fragment_search_main.notifyAdapter(search);
        } else {
            SharedPreferencesUtil.saveData(this, search_history, search);
            fragment_search_main.notifyAdapter(search);
        }
        if (type != 2) {
            mSearchResultFragment = new SearchResultFragment(search, type);
            addFragmentToStack(mSearchResultFragment);
        } else {
            // Code 4 is the case SearchHandler handles by starting ComparePriceActivity with
            // goodsName.
            AppUtils.isLogin(SearchActivity.this, handler, 4, false);
            goodsName = search.trim();
        }

    }

    private String goodsName;

    @Override
    public void doChange(PopAdapter adapter, List<SearchResultModel> popdata, String s) {
        getPopData(s);
    }

    private void search() {
        // Closes the suggestion popup first, then trims the field; an empty result saves nothing
        // and changes no fragment.
        home_search.popWindowDismiss();
        search_text = home_search.getText().toString().trim();
        String search_history = "";
        if (type == 0)
            search_history = "search_history_shops";
        else if (type == 1)
            search_history = "search_history_coupons";
        else if (type == 2)
            search_history = "search_history_compare";

        history_data = SharedPreferencesUtil.getData(this, search_history, "");
        if (!search_text.equals("") && !search_text.trim().equals("")) {
            if (!history_data.equals("")) {
                String[] dataArray = history_data.split(",");
                boolean isHave = false;
                for (int i = 0; i < dataArray.length; i++) {
                    if (search_text.equals(dataArray[i])) {
                        isHave = true;
                        break;
                    }
                }
                if (!isHave) {
                    SharedPreferencesUtil.saveData(this, search_history, history_data + "," + search_text);
                }
                // When the activity was opened with a searchContent query, the history fragment is
                // not told about new entries, although they are still saved.
                if (searchContent.length() <= 0) {
                    fragment_search_main.notifyAdapter(search_text);
                }
            } else {
                SharedPreferencesUtil.saveData(this, search_history, search_text);
                if (searchContent.length() <= 0) {
                    fragment_search_main.notifyAdapter(search_text);
                }
            }
            // For types 0 and 1 a new SearchResultFragment is built for each search and replaces
            // whatever is shown.
            if (type != 2) {
                mSearchResultFragment = new SearchResultFragment(search_text, type);
                addFragmentToStack(mSearchResultFragment);
            } else {
                AppUtils.isLogin(SearchActivity.this, handler, 4, false);
                goodsName = search_text.trim();
            }

        }
    }

    @Override
    public int gettype() {
        return type;
    }

    /**
     * Public entry for pushing a term into the history fragment's adapter.
     */
    public void updateHistory(String data) {
        fragment_search_main.notifyAdapter(data);
    }

    /**
     * Non-static inner class, so each message reads goodsName as it is when the message is
     * handled; the constructor argument is not stored.
     */
    private class SearchHandler extends Handler {
        public SearchHandler(SearchActivity aty) {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    LogUtils.e("aaaaaaaaaa", "商品名称" + goodsName);
                    Intent intent1 = new Intent();
                    intent1.setClass(SearchActivity.this, ComparePriceActivity.class);
                    intent1.putExtra("goodsName", goodsName);
                    startActivity(intent1);
                    break;
                case 14:
                    Intent intent = new Intent();
                    intent.setClass(SearchActivity.this, ScanComparePriceActivity.class);
                    intent.putExtra("goodsName", goodsName);
                    startActivity(intent);
                    break;
                // NOTNULL shows msg.obj, which must be a String, as a short toast.
                case NOTNULL:
                    String name = (String) msg.obj;
                    Toast.makeText(SearchActivity.this, name, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate.
        super.onDestroy();
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers NetEvent to this onEventMainThread method on the main thread, so the
     * overlay can be changed directly.
     */
    public void onEventMainThread(NetEvent event) {
        setNetState(event.isNet());
    }

    /**
     * Shows the overlay when there is no network and hides it otherwise; tapping it opens the
     * system settings through NetUtils.
     */
    public void setNetState(boolean netState) {
        if (no_network_rl != null) {
            no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
            no_network_rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    NetUtils.startToSettings(SearchActivity.this);
                }
            });
        }
    }

    private void initReceive() {
        //初始化监听网络状态对象
        mReceiver = new NetReceiver();
        //动态获取网络的网络状态改变的广播事件
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered for connectivity broadcasts in onCreate, which onDestroy balances with
        // unregisterReceiver.
        registerReceiver(mReceiver, mFilter);
        mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
            @Override
            public void onNetConnect() {
                // popuChange(type) restores the header and history fragment before search()
                // re-runs the query in the field; a connect event with no earlier disconnect does
                // nothing.
                if (netDisConnect) {
                    popuChange(type);
                    search();
                }
            }

            @Override
            public void onNetDisConnect() {
                netDisConnect = true;
            }
        });
    }
}
