/*
 * Builds an A–Z indexed list of entries for one of three categories chosen by type: 1 loads trips,
 * 2 mall entries and 3 shops, each from its own endpoint. initViews inflates the layout once and
 * reuses it afterwards. initData must run after it, because it wires the refresh and letter
 * callbacks onto lv and then starts the matching request. A successful response goes through
 * parseJSONWithJSONObject, which copies the items into resultList, tags each with an index letter
 * via filledSortData, sorts them with PinyinComparator and installs a fresh SearchMoreAdapter
 * built with the collected section letters. Pull-to-refresh hands control back to the owning
 * fragment, whose class must match type.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RepeatClick.ItemOnClickFastListener;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.adapter.SearchMoreAdapter;
import com.valbevan.rebate.fragment.BaseFragment;
import com.valbevan.rebate.fragment.SellerMallFragment;
import com.valbevan.rebate.fragment.SellerShopFragment;
import com.valbevan.rebate.fragment.SellerTripFragment;
import com.valbevan.rebate.interf.LetterComparator;
import com.valbevan.rebate.model.ShopsModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.IndexableListView;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SellerMoreShopsPager extends BasePager {
    /**
     * Kept across initViews calls so the layout is inflated only once and re-attached on later
     * calls.
     */
    private View root;
    private SearchMoreAdapter adapter;
    private PinyinComparator pinyinComparator;
    private LetterComparator letterComparator;
    private IndexableListView lv;
    //被检索到的结果集
    private List<ShopsModel> resultList = new ArrayList<>();
    /**
     * Holds the list last received from the server; parseJSONWithJSONObject rebinds it to the
     * response list, while resultList gets its own copy.
     */
    private List<ShopsModel> sourceList = new ArrayList<>();
    //获取字符集合,存储ListView控件需要显示的A-Z
    private StringBuilder mSections = new StringBuilder();
    private ViewProgressDialog pd;
    /**
     * Selects the endpoint in initData and the fragment cast on refresh; only the values 1, 2 and
     * 3 trigger anything.
     */
    private int type;
    private int posit;
    /**
     * Must be a SellerTripFragment, SellerMallFragment or SellerShopFragment matching type,
     * otherwise the cast in the refresh listener throws ClassCastException.
     */
    private BaseFragment baseFragment;

    public SellerMoreShopsPager(Activity activity, int type, BaseFragment baseFragment) {
        super(activity);
        this.type = type;
        this.baseFragment = baseFragment;
    }

    @Override
    public View initViews() {
        // On a repeated call the root still sits inside its previous parent; clearing that
        // parent's children detaches it so the caller can add it to a new container.
        if (root != null) {
            ViewGroup r = (ViewGroup) root.getParent();
            r.removeAllViews();
            lv.setEnabled(true);
        } else {
            root = View.inflate(mActivity, R.layout.activity_more_shop, null);
            lv = root.findViewById(R.id.indexableListView1);
            lv.setFastScrollEnabled(true);
            lv.setOnItemClickListener(new ItemOnClickFastListener() {
                @Override
                public void onFastClick(AdapterView<?> parent, View view, int position, long id) {
                    // List positions run one ahead of resultList indexes, so tapping position 1
                    // opens resultList.get(0).
                    ShopsModel srm = resultList.get(position - 1);
                    Intent webview = new Intent(mActivity, WebViewActivity.class);
                    webview.putExtra("url", srm.getUrl());
                    webview.putExtra("name", srm.getName());
                    // The numeric id is converted to a String before being passed as the webId
                    // extra.
                    webview.putExtra("webId", String.valueOf(srm.getId()));
                    mActivity.startActivity(webview);
                }
            });


        }

        return root;
    }

    @Override
    public void initData() {
        pinyinComparator = new PinyinComparator();
        letterComparator = new LetterComparator();
        // Starts from an empty list; the adapter later built in parseJSONWithJSONObject wraps this
        // same list object.
        resultList = new ArrayList<>();

        lv.setOnRefreshListener(new IndexableListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {
                // The refresh indicator is closed straight away, and the reload itself is
                // delegated by asking the fragment for page 0.
                lv.completeRefresh();
                switch (type) {
                    case 1:
                        SellerTripFragment sellerTripFragment = (SellerTripFragment) baseFragment;
                        sellerTripFragment.setCurrentPage(0);
                        break;
                    case 2:
                        SellerMallFragment sellerMallFragment = (SellerMallFragment) baseFragment;
                        sellerMallFragment.setCurrentPage(0);
                        break;
                    case 3:
                        SellerShopFragment sellerShopFragment = (SellerShopFragment) baseFragment;
                        sellerShopFragment.setCurrentPage(0);
                        break;
                }
            }
        });
        lv.setOnCurrentLetter(new IndexableListView.OnCurrentLetter() {

            @Override
            public int setCurrentLetter() {
                // Maps the first visible row to its section letter through the adapter built in
                // parseJSONWithJSONObject.
                return adapter.getCurrentLetter(lv.getFirstVisiblePosition());
            }
        });
        // A type outside 1–3 starts no request and leaves the list empty.
        switch (type) {
            case 1:
                getTripList();
                break;
            case 2:
                initMalData();
                break;
            case 3:
                getShopList();
                break;
        }
    }

    private void parseJSONWithJSONObject(List<ShopsModel> result) {
        // Both lists are emptied before sourceList is rebound, so the earlier source list object
        // ends up cleared rather than kept.
        sourceList.clear();
        resultList.clear();
        sourceList = result;
        // Copying into resultList means the sort below reorders only resultList, and result keeps
        // the server order.
        resultList.addAll(sourceList);
        // Letters must be assigned before sorting, because PinyinComparator compares getLetter()
        // values.
        filledSortData(resultList);
        // 根据a-z进行排序源数据
        Collections.sort(resultList, pinyinComparator);

        // A new adapter is created for every response, taking the section string that
        // filledSortData just rebuilt.
        adapter = new SearchMoreAdapter(mActivity, resultList, mSections.toString());
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 添加提示
     *
     * @param resID 显示内容
     */
    public void showProgress(int resID) {
        // Cancels any earlier dialog first, so pd refers to at most one dialog at a time.
        if (pd != null)
            pd.cancel();
        pd = new ViewProgressDialog(mActivity, mActivity.getResources().getString(resID));
        pd.show();
    }

    public void initMalData() {
        showProgress(R.string.progressdialog_loading);
        // The request is tagged with this pager, so OkGo can cancel it by that tag.
        OkGo.get(WebApi.WEB_MALL_LIST)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (pd != null)
                            pd.dismiss();
                        LogUtils.e(s);
                        LzyResponse<ShopsModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopsModel>>() {
                        }.getType());
                        // The list is rebuilt only when the code is 10200 and the result has at
                        // least one item; any other reply leaves the current list and adapter
                        // unchanged.
                        if (lzyResponse.code == 10200 && lzyResponse.result.size() > 0) {
                            parseJSONWithJSONObject(lzyResponse.result);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (pd != null)
                            pd.dismiss();
                        // Failures are only logged, and whatever list is already shown stays in
                        // place.
                        LogUtils.e(e.toString());
                    }
                });
    }

    public void getShopList() {
        showProgress(R.string.progressdialog_loading);
        // Loads the shop category used when type is 3; the reply is handled exactly as in
        // initMalData.
        OkGo.get(WebApi.WEB_FAMOUS)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (pd != null)
                            pd.dismiss();
                        LogUtils.e(s);
                        LzyResponse<ShopsModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopsModel>>() {
                        }.getType());
                        // Same rule as the other loaders: code 10200 with a non-empty result, or
                        // no change.
                        if (lzyResponse.code == 10200 && lzyResponse.result.size() > 0) {
                            parseJSONWithJSONObject(lzyResponse.result);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (pd != null)
                            pd.dismiss();
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Assigns each item an index letter and collects the distinct letters into mSections, ordered
     * by letterComparator. The first word is uppercased and kept only if it is exactly one letter
     * A–Z; anything else, such as a digit or a longer word, becomes "#". For first words b, a, 7,
     * b the collected string is "BA#" before sorting.
     */
    private void filledSortData(List<ShopsModel> dataList) {
        StringBuilder letter = new StringBuilder();
        for (ShopsModel item : dataList) {
            String sortString = item.getFirstWord().toUpperCase();
            //首字是英文字母，其余归入#
            if (sortString.matches("[A-Z]")) {
                if (!letter.toString().contains(sortString)) {
                    letter.append(sortString);
                }
                item.setLetter(sortString.toUpperCase());
            } else {
                if (!letter.toString().contains("#")) {
                    letter.append("#");
                }

                item.setLetter("#");
            }
        }
        List<Character> letterList = new ArrayList<>();
        for (int i = 0; i < letter.length(); i++) {
            letterList.add(letter.charAt(i));
        }
        Collections.sort(letterList, letterComparator);
        // Clears the previous sections before appending, so a reload does not add the letters a
        // second time.
        mSections.setLength(0);
        for (int i = 0; i < letterList.size(); i++) {
            mSections.append(letterList.get(i));
        }
    }

    /**
     * Orders items by letter: equal letters compare as 0, "@" sorts before and "#" after every
     * other letter, and the rest compare as strings, so items lettered A, #, B end up as A, B, #.
     * Collections.sort is stable, so items that share a letter keep their server order.
     */
    public class PinyinComparator implements Comparator<ShopsModel> {

        public int compare(ShopsModel o1, ShopsModel o2) {
            if (o1.getLetter().equals(o2.getLetter())) {
                return 0;
            }
            if (o1.getLetter().equals("@") || o2.getLetter().equals("#")) {
                return -1;
            } else if (o1.getLetter().equals("#") || o2.getLetter().equals("@")) {
                return 1;
            } else {
                return o1.getLetter().compareTo(o2.getLetter());
            }
        }
    }

    /**
     * Loads the trip category used when type is 1.
     */
    private void getTripList() {
        showProgress(R.string.progressdialog_loading);
        OkGo.get(WebApi.WEB_TRIP)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (pd != null)
                            pd.dismiss();
                        LogUtils.e(s);
                        LzyResponse<ShopsModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopsModel>>() {
                        }.getType());
                        // Same acceptance rule as the other loaders: code 10200 with a non-empty
                        // result.
                        if (lzyResponse.code == 10200 && lzyResponse.result.size() > 0) {
                            parseJSONWithJSONObject(lzyResponse.result);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (pd != null)
                            pd.dismiss();
                        LogUtils.e(e.toString());
                    }
                });
    }
}
