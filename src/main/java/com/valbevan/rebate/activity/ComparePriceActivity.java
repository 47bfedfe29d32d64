/*
 * Shows the price comparison for a single product name passed in the "goodsName" extra. onCreate
 * binds the views, attaches the adapter to the shared list, installs the listeners and sends one
 * GET request. The response replaces the list contents and toggles the empty view. Tapping a row
 * opens WebViewActivity with that merchant's url, name and webId.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.ComparePriceAdapter;
import com.valbevan.rebate.model.ComparePriceModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 比价：各商家出售的 goodsName 商品及价格（从低到高），点一行打开该商家的返利页面。
 * 由 SearchActivity（已登录时）和 ScanComparePriceActivity 打开。
 */
public class ComparePriceActivity extends BaseStatusBarActivity {

    private ImageTitleBar mTitle;
    private ListView lvCompare;
    private TextView tvEmpty;
    private String goodsName;
    /**
     * The adapter holds this same instance, so the list is only ever changed in place. Assigning a
     * new list would leave the adapter showing the old rows.
     */
    private List<ComparePriceModel> list = new ArrayList<>();
    private ComparePriceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_price);
        mTitle = (ImageTitleBar) findViewById(R.id.my_title);
        lvCompare = (ListView) findViewById(R.id.lv_compare);
        tvEmpty = (TextView) findViewById(R.id.tv_compare_empty);
        // The extra serves as both the title and the request's goodsName parameter.
        goodsName = getIntent().getStringExtra("goodsName");
        mTitle.setTitle(goodsName);
        adapter = new ComparePriceAdapter(this, R.layout.adapter_compare_price, list);
        lvCompare.setAdapter(adapter);
        setListener();
        // The request starts only after the adapter exists, because the success callback notifies
        // it.
        getComparePrice();
    }

    private void setListener() {
        mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        lvCompare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly; no header views are added to this ListView, so
                // the two stay aligned.
                ComparePriceModel model = list.get(position);
                Intent webview = new Intent(ComparePriceActivity.this, WebViewActivity.class);
                webview.putExtra("url", model.getUrl());
                webview.putExtra("name", model.getWebName());
                webview.putExtra("webId", model.getWebId());
                startActivity(webview);
            }
        });
    }

    private void getComparePrice() {
        // The request is tagged with this activity, so OkGo can cancel it by that tag.
        OkGo.get(WebApi.WEB_COMPARE_PRICE)
                .tag(this)
                .params("goodsName", goodsName)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        // The list is cleared before parsing, so a response with any other code
                        // shows the empty view instead of stale rows.
                        list.clear();
                        LzyResponse<ComparePriceModel> result = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ComparePriceModel>>() {
                        }.getType());
                        // Only code 10200 fills the list, the same code MainActivity checks; any
                        // other code leaves it empty.
                        if (result.code == 10200) {
                            list.addAll(result.result);
                        }
                        adapter.notifyDataSetChanged();
                        // The empty view is shown exactly when no rows were returned.
                        tvEmpty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Errors are only logged; the list and the empty view keep whatever state
                        // they already had.
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }
}
