/*
 * Loads the category list into a vertical RecyclerView and opens the search screen when the search
 * field is tapped. initData creates the handler, starts the HTTP request and attaches the search
 * listener. The callback posts the response to CateHandler, which parses it with Gson and builds a
 * new CategoryAdapter. initViews must run first, because parseCategory and setListener use the
 * views it looks up.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.RecyclerView.adapter.CategoryAdapter;
import com.pelnelix.RecyclerView.bean.CategoryModel;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.SearchActivity;
import com.valbevan.rebate.fragment.CategoryFragment;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class CategoryPager extends BasePager implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private MyTextView mSearch;

    private CategoryFragment mBaseFragment;

    /**
     * Starts as an empty list and is replaced by each parse.
     */
    private List<CategoryModel> listData = new ArrayList<CategoryModel>();

    public CategoryPager(Activity mActivity, CategoryFragment fragment) {
        super(mActivity);
        mBaseFragment = fragment;
    }

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pager_category, null);

        mSearch = (MyTextView) view.findViewById(R.id.tv_home_search);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        return view;
    }

    /**
     * Assigned in initData rather than at declaration, so the HTTP callback depends on initData
     * having set it before the request starts.
     */
    private CateHandler mHandler;

    @Override
    public void initData() {
        // Must come before getCategoryList, whose callback sends messages to mHandler.
        mHandler = new CateHandler();
        getCategoryList();
        setListener();
    }

    private void getCategoryList() {
        HttpUtil.sendHttpRequest(IDatas.WebService.WEB_GET_CATEGORY_LIST,
                new HttpCallbackListener() {
                    @Override
                    public void onFinish(String response) {
                        Message message = new Message();
                        // Sent with what=1, the only code CateHandler acts on.
                        message.obj = response.toString();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }

                    // A failure sends no message, so no list is built.
                    @Override
                    public void onError(Exception e) {
                    }
                });
    }


    private void setListener() {
        mSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens SearchActivity with type 0 and no search text, whereas the detail pager
                // passes the typed text.
                Intent intent2 = new Intent();
                intent2.putExtra("type", 0);
                intent2.setClass(mActivity,
                        SearchActivity.class);
                mActivity.startActivity(intent2);
            }
        });
    }

    private void parseCategory(String jsonData) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(
                        new NullStringToEmptyAdapterFactory()).create();
        LogUtils.e("__________jsonData_________" + jsonData);
        // Parses a JSON array into CategoryModel items; a JsonParseException is not caught here
        // and propagates out of the handler.
        listData = gson.fromJson(jsonData,
                new TypeToken<List<CategoryModel>>() {
                }.getType());
        LogUtils.e("__________listData_________" + listData.toString());
        // 设置recycleview显示方式为垂直显示
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // A new layout manager and adapter are built on every parse, replacing any earlier ones.
        CategoryAdapter adapter = new CategoryAdapter(mActivity, listData);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Uses the no-argument Handler constructor, so it binds to the looper of the thread running
     * initData.
     */
    private class CateHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // The base Handler.handleMessage does nothing, so all the work is done in the switch.
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    String msgg = (String) msg.obj;
                    parseCategory(msgg);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
