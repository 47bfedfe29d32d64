/*
 * Feeds a ViewPager with a looping banner of ad images and decides which screen each tap opens.
 * The constructor pairs each ImageView with the AdviceModel at the same index, and instantiateItem
 * maps a pager position onto that index with a modulo before attaching a click listener. A tap
 * opens a goods-detail screen, the login screen, an activity named by the ad URL (built in
 * gotoAppPage), or a web view picked by the site id. checkBindPhone asks the server about phone
 * binding and picks the next screen from the reply code.
 */
package com.pelnelix.SmoothListView;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RepeatClick.OnClickFastListener;
import com.valbevan.rebate.activity.GiveJfActivity;
import com.valbevan.rebate.activity.IntegralActivity;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.MyWebViewActivity;
import com.valbevan.rebate.activity.ShopDetailNewActivity;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.model.AdviceModel;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShopHeaderAdAdapter extends PagerAdapter {

    private Context mContext;
    private List<ImageView> ivList;
    private List<AdviceModel> urlList;
    /**
     * Stays 1 when ivList is null or empty, so the modulo in instantiateItem never divides by
     * zero; urlList must hold at least count entries because both lists are read at the same
     * index.
     */
    private int count = 1;

    public ShopHeaderAdAdapter(Context context, List<ImageView> ivList, List<AdviceModel> urlList) {
        mContext = context;
        this.ivList = ivList;
        this.urlList = urlList;
        if (ivList != null && ivList.size() > 0)
            count = ivList.size();
    }

    @Override
    public int getCount() {
        // With two or more images the pager reports Integer.MAX_VALUE pages so swiping seems
        // endless, and positions wrap back onto the real images; a single image gives one page.
        return count == 1 ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Views are left attached here because one ImageView serves many positions; instantiateItem
     * detaches and re-adds it instead.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, with 3 images position 7 maps to index 1.
        final int index = position % (count);
        ImageView iv = ivList.get(index);
        final AdviceModel advice = urlList.get(index);
        iv.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                // An ad with a null or empty URL ignores the tap.
                if (advice.getUrl() == null || "".equals(advice.getUrl())) {
                    return;
                }
                if (advice.getUrl().contains("Mall/GoodDetail")) {//商品详情页面，跳转这个地方
                    Intent intent = new Intent(mContext, ShopDetailNewActivity.class);
                    // Takes the text after the last slash as the goods id, so a URL ending in
                    // "Mall/GoodDetail/123" passes goodsId 123.
                    String idStr = advice.getUrl().substring(advice.getUrl().lastIndexOf("/") + 1);
                    int id = Integer.parseInt(idStr);
                    intent.putExtra("goodsId", id);
                    mContext.startActivity(intent);
                } else {
                    // Every other ad needs the "islogin" preference to be true; otherwise the
                    // login screen opens with flag 7.
                    if (!SharedPreferencesUtil.getData(mContext, "islogin", false)) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("flag", 7);
                        mIntent.setClass(mContext, LoginActivity.class);
                        mContext.startActivity(mIntent);
                    } else {
                        // Site id 0 means an in-app page, -1 opens MyWebViewActivity, and any
                        // other id opens WebViewActivity; both web views get the URL, the
                        // description as name and the site id as a string webId.
                        switch (advice.getSiteid()) {
                            case 0://APP内部页面
                                gotoAppPage(advice.getUrl(), advice.getDescription());
                                break;
                            case -1://外部跳转界面
                                Intent myWebview = new Intent(mContext, MyWebViewActivity.class);
                                myWebview.putExtra("url", advice.getUrl());
                                myWebview.putExtra("name", advice.getDescription());
                                myWebview.putExtra("webId", String.valueOf(advice.getSiteid()));
                                mContext.startActivity(myWebview);
                                break;
                            default:
                                Intent webview = new Intent(mContext, WebViewActivity.class);
                                webview.putExtra("url", advice.getUrl());
                                webview.putExtra("name", advice.getDescription());
                                webview.putExtra("webId", String.valueOf(advice.getSiteid()));
                                mContext.startActivity(webview);
                                break;
                        }
                    }
                }
            }
        });
        // The view is removed before it is added because the same ImageView may already sit in the
        // container from another position, and Android refuses to add a view that already has a
        // parent.
        container.removeView(iv);
        container.addView(iv);
        return iv;
    }

    /**
     * Treats the URL as a fully qualified activity class name, optionally followed by "?key=value"
     * pairs joined by "&"; for example "a.b.C?id=5&tab=x" starts a.b.C with extras id=5 as an
     * Integer and tab="x" as a String.
     */
    private void gotoAppPage(String url, String name) {
        Intent intent = new Intent();
        if (url.contains("?")) {
            String[] arr = url.split("\\?");
            try {
                intent.setClass(mContext, Class.forName(arr[0]));
                if (arr[1].contains("&")) {
                    String[] arr2 = arr[1].split("\\&");
                    for (int i = 0; i < arr2.length; i++) {
                        String[] arr3 = arr2[i].split("\\=");
                        // -100 marks a value that did not parse as an integer, so a value of
                        // exactly -100 is passed as the string "-100".
                        int num = -100;
                        try {
                            num = Integer.valueOf(arr3[1]);
                        } catch (Exception e) {
                            //not number
                        }
                        intent.putExtra(arr3[0], num == -100 ? (Serializable) arr3[1] : (Serializable) num);
                    }
                } else {
                    String[] arr3 = arr[1].split("\\=");
                    int num = -100;
                    try {
                        num = Integer.valueOf(arr3[1]);
                    } catch (Exception e) {
                        //not number
                    }
                    intent.putExtra(arr3[0], num == -100 ? (Serializable) arr3[1] : (Serializable) num);
                }
                // If the class cannot be loaded, the stack trace is printed and no screen opens.
                mContext.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // This activity is not opened directly; the phone-binding check decides where the user
            // goes.
            if ("com.valbevan.rebate.activity.GiveJfActivity".equals(url)) {
                checkBindPhone();
            } else if ("com.valbevan.rebate.activity.CommitActivity".equals(url)
                    || "com.valbevan.rebate.activity.MyCollectActivity".equals(url)
                    || "com.valbevan.rebate.activity.TaoBaoWebActivity".equals(url)) {
                // These three activities get only the name extra, in a fresh Intent rather than
                // the shared one.
                try {
                    Intent intent1 = new Intent();
                    intent1.putExtra("name", name);
                    intent1.setClass(mContext, Class.forName(url));
                    mContext.startActivity(intent1);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    intent.setClass(mContext, Class.forName(url));
                    intent.putExtra("name", name);
                    mContext.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The request is tagged with this adapter so OkGo can cancel it by tag; the reply code chooses
     * the next screen.
     */
    private void checkBindPhone() {
        OkGo.get(WebApi.USER_OPER_CHECK_BIND_PHONE)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        switch (code) {
                            // Code 10130 means a phone is already bound, so the reply's result
                            // string is read as that phone and passed to GiveJfActivity.
                            case 10130://已经绑定过手机号
                                OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s,
                                        new TypeToken<OneResponse<String>>() {
                                        }.getType());
                                Intent intent = new Intent(mContext, GiveJfActivity.class);
                                intent.putExtra("phone", oneResponse.result);
                                mContext.startActivity(intent);
                                return;
                            // Code 10001 means the user is not logged in, so the login screen
                            // opens with flag 7, as in the tap handler.
                            case 10001://没有登录
                                Intent mIntent = new Intent();
                                mIntent.putExtra("flag", 7);
                                mIntent.setClass(mContext, LoginActivity.class);
                                mContext.startActivity(mIntent);
                                break;
                            // Any other code opens IntegralActivity.
                            default:
                                Intent intent1 = new Intent(mContext, IntegralActivity.class);
                                mContext.startActivity(intent1);
                                break;
                        }
                    }

                    // A failed request is only logged, and no screen opens.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }
}
