/*
 * Builds the search start page: a ListView whose non-selectable header holds the search history
 * and whose rows show hot shops. History comes from a comma-joined SharedPreferences string picked
 * by the host's current search type and is shown newest first. Hot shops are fetched with one
 * request per class, and each reply rebuilds hotList in class order from hotClasses. Clicks on
 * history and hot entries go back to the host through IOnSearchMainCallback.
 */
package com.valbevan.rebate.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.HotSearchAdapter;
import com.valbevan.rebate.model.HotSearchModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.HotSearchAdapterCallbackListener;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 搜索首页：当前搜索类型的搜索历史（最新的在前）和热门搜索（旅游、商城、购物三类热门商家，每类最多 8 个）。
 * 宿主 Activity 必须实现 IOnSearchMainCallback。
 */
public class SearchMainFragment extends BaseFragment implements HotSearchAdapterCallbackListener {

    /** 热门搜索每一行的 key，HotSearchAdapter 按这个顺序取 */
    private static final String[] HOT_KEYS = {"one", "two", "three", "four", "five", "six", "seven", "eight"};
    /** 热门搜索的大类：1 旅游 2 商城 3 购物 */
    private static final int HOT_CLASS_COUNT = 3;
    /**
     * Sent as _top, the number of shops asked for per class; HOT_KEYS also caps a row at eight
     * entries.
     */
    private static final int HOT_TOP = 8;

    /**
     * Set from the host in onAttach; every history click and hot search goes through it.
     */
    private IOnSearchMainCallback callBack;
    private ListView lvHot;
    private LinearLayout llHistory;
    private LinearLayout llHistoryContent;
    private HotSearchAdapter hotAdapter;
    /**
     * The rows handed to HotSearchAdapter, one map for each class that has returned data.
     */
    private List<HashMap<String, HotSearchModel>> hotList = new ArrayList<>();
    /** 按大类存放的热门搜索，三个请求返回的先后不定，显示时按大类顺序 */
    @SuppressWarnings("unchecked")
    private HashMap<String, HotSearchModel>[] hotClasses = new HashMap[HOT_CLASS_COUNT];
    /** 搜索历史，最新的在前 */
    private List<String> historyList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException at attach time if the host does not implement the
        // callback.
        callBack = (IOnSearchMainCallback) context;
    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_search_main, null);
        lvHot = (ListView) view.findViewById(R.id.search_hot_list);
        View header = View.inflate(mActivity, R.layout.search_main_header, null);
        llHistory = (LinearLayout) header.findViewById(R.id.search_history_ll);
        llHistoryContent = (LinearLayout) header.findViewById(R.id.search_history_content);
        // isSelectable false keeps the history header from reacting to list item clicks.
        lvHot.addHeaderView(header, null, false);
        hotAdapter = new HotSearchAdapter(mActivity, R.layout.search_hot_item, hotList, this);
        lvHot.setAdapter(hotAdapter);
        return view;
    }

    @Override
    public void initData() {
        // History is reloaded on every initData because the host's type may have changed.
        setHistoryChange(callBack.gettype());
        // 热门搜索与搜索类型无关，只取一次
        if (hotList.isEmpty()) {
            // Three separate requests for _Bid 1 to 3. hotList stays empty until one of them
            // succeeds, so another initData before then sends them again.
            for (int bid = 1; bid <= HOT_CLASS_COUNT; bid++) {
                getHotSearch(bid);
            }
        }
    }

    /**
     * 取某个大类的热门商家
     */
    private void getHotSearch(final int bid) {
        // tag(this) groups these requests under this fragment inside OkGo.
        OkGo.get(WebApi.WEB_HOT_WEBSITE)
                .tag(this)
                .params("_Bid", bid)
                .params("_top", HOT_TOP)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<HotSearchModel> result = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<HotSearchModel>>() {
                        }.getType());
                        // Only code 10200 with at least one shop updates the screen; any other
                        // reply leaves earlier rows as they were.
                        if (result.code == 10200 && result.result.size() > 0) {
                            HashMap<String, HotSearchModel> hm = new HashMap<>();
                            // Shops map to the keys one to eight by index. With 10 shops only the
                            // first 8 are kept; with 3 shops only keys one to three exist.
                            for (int i = 0; i < result.result.size() && i < HOT_KEYS.length; i++) {
                                hm.put(HOT_KEYS[i], result.result.get(i));
                            }
                            // Stored by class index, so bid 2 always goes into slot 1 whichever
                            // reply comes first.
                            hotClasses[bid - 1] = hm;
                            // Rebuilt from all slots on each reply. For example, if bid 3 replies
                            // before bid 1, the list is first [class 3] and then [class 1, class
                            // 3]; empty slots are skipped.
                            hotList.clear();
                            for (HashMap<String, HotSearchModel> row : hotClasses) {
                                if (row != null) {
                                    hotList.add(row);
                                }
                            }
                            // HotSearchAdapter 只隐藏空位、不恢复，复用的行会少显示，所以每次换新的 adapter
                            hotAdapter = new HotSearchAdapter(mActivity, R.layout.search_hot_item, hotList, SearchMainFragment.this);
                            lvHot.setAdapter(hotAdapter);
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
     * 切换搜索类型后显示该类型的搜索历史
     */
    public void setHistoryChange(int type) {
        String search_history = "";
        if (type == 0)
            search_history = IDatas.SharedPreferences.SEARCH_HISTORY_SHOPS;
        else if (type == 1)
            search_history = IDatas.SharedPreferences.SEARCH_HISTORY_COUPONS;
        else if (type == 2)
            search_history = IDatas.SharedPreferences.SEARCH_HISTORY_COMPARE;
        // 保存的是以逗号连接的字符串，后搜的在后面
        String history_data = SharedPreferencesUtil.getData(mActivity, search_history, "");
        historyList.clear();
        // An empty stored value means no history; splitting it would give one blank entry.
        if (!history_data.equals("")) {
            String[] dataArray = history_data.split(",");
            // Walking the array backwards puts the latest search first, so "a,b,c" becomes c, b,
            // a.
            for (int i = dataArray.length - 1; i >= 0; i--) {
                historyList.add(dataArray[i]);
            }
        }
        showHistory();
    }

    /**
     * 刚搜过的词排到搜索历史的最前面
     */
    public void notifyAdapter(String text) {
        // Removing first avoids a duplicate; remove(Object) drops only the first equal entry.
        historyList.remove(text);
        historyList.add(0, text);
        showHistory();
    }

    private void showHistory() {
        // Every item view is rebuilt from historyList, so this must run after each change to the
        // list.
        llHistoryContent.removeAllViews();
        // text is final so each click handler keeps its own entry.
        for (final String text : historyList) {
            TextView item = (TextView) View.inflate(mActivity, R.layout.search_history_item, null);
            item.setText(text);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.doHistoryItemClick(text);
                }
            });
            llHistoryContent.addView(item);
        }
        // The whole llHistory block, not just its items, is hidden when there is no history.
        llHistory.setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void doSearch(String keyword) {
        // Taps on hot entries reported by HotSearchAdapter are passed to the host unchanged.
        callBack.doHotSearch(keyword);
    }

    /**
     * 宿主 Activity 实现：点搜索历史、点热门搜索、当前的搜索类型（0 商家 1 优惠券 2 比价）
     */
    public interface IOnSearchMainCallback {
        void doHistoryItemClick(String text);

        void doHotSearch(String search);

        /**
         * Read in initData to choose which history to show.
         */
        int gettype();
    }
}
