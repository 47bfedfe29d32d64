/*
 * Runs one name search when its activity is created and lists the matching shops. The query text
 * and type come through the constructor and are sent as _name and type. Each reply replaces
 * resultList, which the adapter reads directly, and the empty-text view is shown whenever the list
 * ends up empty.
 */
package com.valbevan.rebate.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.SearchResultAdapter;
import com.valbevan.rebate.model.SearchResultModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 搜索结果：按名称搜到的商家（type 0 积分商家，1 有优惠券的商家），点返利打开商家页。
 * 没有搜到时显示提示。
 */
public class SearchResultFragment extends BaseFragment {

    private String search;
    private int type;
    private ListView lvResult;
    private TextView tvEmpty;
    private SearchResultAdapter adapter;
    private List<SearchResultModel> resultList = new ArrayList<>();

    /**
     * search and type are fixed for the fragment's life, so a different search needs a new
     * instance.
     */
    public SearchResultFragment(String search, int type) {
        this.search = search;
        this.type = type;
    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_search_result, null);
        lvResult = (ListView) view.findViewById(R.id.search_result_list);
        tvEmpty = (TextView) view.findViewById(R.id.search_result_empty);
        // The adapter is given resultList itself, so changes to the list appear after
        // notifyDataSetChanged.
        adapter = new SearchResultAdapter(mActivity, R.layout.search_result_item, resultList);
        lvResult.setAdapter(adapter);
        return view;
    }

    @Override
    public void initData() {
        getSearchResult();
    }

    private void getSearchResult() {
        OkGo.get(WebApi.WEB_SEARCH_WEBSITE)
                .tag(this)
                .params("_name", search)
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        // Because the list is cleared before parsing, a reply with any code other
                        // than 10200 shows an empty list and the empty hint.
                        resultList.clear();
                        LzyResponse<SearchResultModel> result = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<SearchResultModel>>() {
                        }.getType());
                        if (result.code == 10200) {
                            resultList.addAll(result.result);
                        }
                        adapter.notifyDataSetChanged();
                        // For example, zero shops returned leaves tvEmpty visible over an empty
                        // list.
                        tvEmpty.setVisibility(resultList.size() > 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a network error only a log is written; the list and the empty hint
                        // keep whatever state they had.
                        LogUtils.e(e.toString());
                    }
                });
    }
}
