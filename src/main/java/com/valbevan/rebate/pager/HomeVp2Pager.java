/*
 * Shows a five-column grid of home menu entries and opens a screen when one is tapped. The
 * constructor copies the given menu list, and initData wires up the grid, the adapter and the
 * click listener. A tap picks a route by the entry's site id: an outside web page, a native screen
 * named by its class, or the default web view. Native screens listed as login-only go through
 * AppUtils.isLogin with mHandler, which opens either the saved appUrl with urlTitle or the login
 * screen.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnelix.RecyclerView.adapter.HomeMenuAdapter;
import com.pelnelix.RecyclerView.bean.HomeMenuModel;
import com.pelnelix.RepeatClick.RecyItemOnClickFastListener;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.MyWebViewActivity;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeVp2Pager extends BasePager {

    private RecyclerView mRecyclerView;
    /**
     * This is the pager's own copy of the menu entries, and both the adapter and the click handler
     * index into it by position.
     */
    private List<HomeMenuModel> MenuList = new ArrayList<>();
    private HomeMenuAdapter menuAdapter;

    private String appUrl;
    private String urlTitle;

    public HomeVp2Pager(Activity activity, List<HomeMenuModel> homeMenuList) {
        super(activity);
        // This runs after the field initializers, so MenuList already exists here even though
        // super() has already called initViews.
        MenuList.addAll(homeMenuList);
    }

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.fragment_home_vp2, null);
        mRecyclerView = view.findViewById(R.id.rv_content);
        return view;
    }

    @Override
    public void initData() {
        mRecyclerView.setHasFixedSize(true);
        //  创建网格布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 5, GridLayoutManager.VERTICAL, false);
        //  设置布局管理器
        mRecyclerView.setLayoutManager(gridLayoutManager);
        //  设置增加或删除条目的动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        menuAdapter = new HomeMenuAdapter(mActivity, MenuList);
        menuAdapter.setItemClickListener(new RecyItemOnClickFastListener() {
            @Override
            public void onItemFastClick(View view, int position) {
                // The position comes from the adapter, which was built on this same list, so it
                // indexes the tapped entry.
                HomeMenuModel model = MenuList.get(position);
                // Site id -1 opens MyWebViewActivity, and 0 treats url as a class name. Any other
                // id opens WebViewActivity. Each web screen gets url, name and the id as text in
                // webId.
                switch (model.getSiteid()) {
                    case -1://  外部链接H5
                        Intent myWebview = new Intent(mActivity, MyWebViewActivity.class);
                        myWebview.putExtra("url", model.getUrl());
                        myWebview.putExtra("name", model.getName());
                        myWebview.putExtra("webId", String.valueOf(model.getSiteid()));
                        mActivity.startActivity(myWebview);
                        break;
                    case 0://  APP页面
                        gotoAppPage(model.getUrl(), model.getName());
                        break;
                    default:
                        Intent webview = new Intent(mActivity, WebViewActivity.class);
                        webview.putExtra("url", model.getUrl());
                        webview.putExtra("name", model.getName());
                        webview.putExtra("webId", String.valueOf(model.getSiteid()));
                        mActivity.startActivity(webview);
                        break;
                }

            }

            @Override
            public void onItemSubViewFastClick(View view, int position) {

            }

            @Override
            public void onItemLongFastClick(View view, int position) {

            }
        });
        //  设置adapter
        mRecyclerView.setAdapter(menuAdapter);
    }

    /**
     * Opens an activity named by url, which is either a plain class name or a class name with a
     * query whose pairs become extras. For example, "com.a.Foo?id=3&tag=x" starts com.a.Foo with
     * extra id as Integer 3 and tag as String "x". A class that can't be found is only printed.
     */
    private void gotoAppPage(String url, String name) {
        Intent intent = new Intent();
        if (url.contains("?")) {
            String[] aa = url.split("\\?");
            try {
                intent.setClass(mActivity, Class.forName(aa[0]));
                // Several pairs are split on "&"; a single pair is handled the same way without
                // that split.
                if (aa[1].contains("&")) {
                    String[] bb = aa[1].split("\\&");
                    for (int i = 0; i < bb.length; i++) {
                        String[] cc = bb[i].split("\\=");
                        // -100 marks "not a number": when parsing fails, the raw text is stored as
                        // a String, otherwise the Integer is stored. A value written as "-100"
                        // also ends up as the String "-100".
                        int num = -100;
                        try {
                            num = Integer.valueOf(cc[1]);
                        } catch (Exception e) {
                        }
                        intent.putExtra(cc[0], num == -100 ? (Serializable) cc[1] : (Serializable) Integer.valueOf(num));
                    }
                } else {
                    String[] cc = aa[1].split("\\=");
                    int num = -100;
                    try {
                        num = Integer.valueOf(cc[1]);
                    } catch (Exception e) {
                    }
                    intent.putExtra(cc[0], num == -100 ? (Serializable) cc[1] : (Serializable) Integer.valueOf(num));
                }
                mActivity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // These are saved in fields because the login check answers later through mHandler,
            // which reads urlTitle and appUrl.
            urlTitle = name;
            //  这些页面需要先登录
            if ("com.valbevan.rebate.activity.CommitActivity".equals(url)
                    || "com.valbevan.rebate.activity.MyCollectActivity".equals(url)//  收藏列表
                    || "com.valbevan.rebate.activity.TaoBaoWebActivity".equals(url)
            ) {
                this.appUrl = url;
                // Passes mHandler and the what code 1; mHandler starts appUrl on message 1 and
                // LoginActivity on message 100.
                AppUtils.isLogin(mActivity, mHandler, 1, true);
            } else {
                try {
                    // Any other plain class name opens directly, with the entry name as the "name"
                    // extra.
                    intent.setClass(mActivity, Class.forName(url));
                    intent.putExtra("name", urlTitle);
                    mActivity.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }




    /**
     * Handles the replies of the login check, reading the appUrl and urlTitle that gotoAppPage set
     * just before.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100://  未登录
                    Intent intent = new Intent();
                    intent.putExtra("flag", 7);
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                    break;
                case 1:
                    try {
                        intent = new Intent();
                        intent.putExtra("name", urlTitle);
                        intent.setClass(mActivity, Class.forName(appUrl));
                        mActivity.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;

            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });
}
