/*
 * Feeds a ViewPager with a prebuilt list of ImageViews, one per banner ad, and wires each image's
 * click to navigation chosen by the AdviceModel at the same index. When more than one image exists
 * the pager reports Integer.MAX_VALUE pages and folds each position back with a modulo, so the
 * banner scrolls without end. Views are reused rather than recreated: destroyItem leaves them in
 * place and instantiateItem re-attaches the same instance. A click goes to login when the user is
 * logged out; otherwise the ad's site id picks a web page, a reflected Activity class, or a
 * server-checked transfer screen.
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
import com.lzy.okgo.request.GetRequest;
import com.pelnelix.RepeatClick.OnClickFastListener;
import com.valbevan.rebate.activity.GiveJfActivity;
import com.valbevan.rebate.activity.IntegralActivity;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.MyWebViewActivity;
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

public class HeaderAdAdapter extends PagerAdapter {
    private Context mContext;
    private List<ImageView> ivList;
    private List<AdviceModel> urlList;
    /**
     * Number of distinct banners; stays 1 when ivList is null or empty, which switches looping off
     * in getCount.
     */
    private int count = 1;

    public HeaderAdAdapter(Context mContext, List<ImageView> ivList, List<AdviceModel> urlList) {
        this.mContext = mContext;
        this.ivList = ivList;
        this.urlList = urlList;
        if (ivList != null && ivList.size() > 0) {
            count = ivList.size();
        }
    }

    @Override
    public int getCount() {
        // With 3 images the page count is effectively unbounded and position 7 shows image 7 % 3 =
        // 1; a single image gives exactly one page.
        return count == 1 ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Folds the virtual pager position onto a real index shared by ivList and urlList, so both
        // lists must line up entry for entry.
        final int newPosition = position % count;
        ImageView iv = ivList.get(newPosition);
        final AdviceModel am = urlList.get(newPosition);
        iv.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                // An ad without a url is display-only, so the click is ignored.
                if(am.getUrl()==null || "".equals(am.getUrl())){
                    return ;
                }else{
                    // The "islogin" preference defaults to false, so a missing value counts as
                    // logged out; flag 7 is passed to LoginActivity unchanged.
                    if (!SharedPreferencesUtil.getData(mContext, "islogin", false)) {
                        Intent intent = new Intent();
                        intent.putExtra("flag", 7);
                        intent.setClass(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }else{
                        // Site id -1 opens MyWebViewActivity, 0 treats the url as an Activity
                        // class name, and any other id opens WebViewActivity; webId carries the id
                        // as a string.
                        switch (am.getSiteid()) {
                            case  -1 :
                                Intent intent = new Intent(mContext, MyWebViewActivity.class);
                                intent.putExtra("url", am.getUrl());
                                intent.putExtra("name", am.getDescription());
                                intent.putExtra("webId", String.valueOf(am.getSiteid()));
                                mContext.startActivity(intent);
                                break;
                            case 0 :
                                gotoAppPage(am.getUrl(),am.getDescription());
                                break;
                            default:
                                Intent intent2 = new Intent(mContext, WebViewActivity.class);
                                intent2.putExtra("url", am.getUrl());
                                intent2.putExtra("name", am.getDescription());
                                intent2.putExtra("webId", String.valueOf(am.getSiteid()));

                                mContext.startActivity(intent2);
                                break;
                        }
                    }
                }
            }
        });

        // The same ImageView returns for every virtual position that maps to its index, and
        // ViewGroup.addView throws if the child already has a parent, so it is detached first.
        container.removeView(iv);
        container.addView(iv);

        return iv;
    }
    /**
     * Reads url as "fully.qualified.Class?key=value&key=value" and starts that class with each
     * pair as an extra. For "a.B?id=5&tab=x" the extras are id as Integer 5 and tab as String "x".
     * -100 marks a failed parse, so a value of exactly -100 is also stored as a String.
     */
    private void gotoAppPage(String url,String name) {
        Intent intent = new Intent();
        if (url.contains("?")) {
            String[] aa = url.split("\\?");
            try {
                intent.setClass(mContext, Class.forName(aa[0]));
                if (aa[1].contains("&")) {
                    String[] bb = aa[1].split("\\&");
                    for (int i = 0; i < bb.length; i++) {
                        String[] cc = bb[i].split("\\=");
                        int id = -100;
                        try {
                            id = Integer.valueOf(cc[1]);
                        } catch (Exception e) {
                        }
                        intent.putExtra(cc[0], id == -100 ? (Serializable) cc[1] : (Serializable) Integer.valueOf(id));
                    }
                } else {
                    String[] cc = aa[1].split("\\=");
                    int id = -100;
                    try {
                        id = Integer.valueOf(cc[1]);
                    } catch (Exception e) {
                    }
                    intent.putExtra(cc[0], id == -100 ? (Serializable) cc[1] : (Serializable) Integer.valueOf(id));
                }
                // A class name that cannot be loaded only prints the stack trace, and no screen
                // opens.
                mContext.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }else{
            //单独处理key
            if("com.valbevan.rebate.activity.GiveJfActivity".equals(url)) {
                // This class is not opened directly; the server is first asked whether a phone
                // number is bound.
                checkBindPhone();
            }else if("com.valbevan.rebate.activity.CommitActivity".equals(url)||
                    "com.valbevan.rebate.activity.MyCollectActivity".equals(url)||
                    "com.valbevan.rebate.activity.TaoBaoWebActivity".equals(url)) {
                // These three classes receive only the ad description as "name", with no query
                // parsing.
                try {
                    Intent intent2 = new Intent();
                    intent2.putExtra("name", name);
                    intent2.setClass(mContext, Class.forName(url));
                    mContext.startActivity(intent2);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }else{
                // Any other bare class name is opened the same way, with "name" as its only extra.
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
     * Sends a GET to the bind-phone check endpoint, tagged with this adapter, and branches on the
     * response code inside the asynchronous callback, so navigation happens only after the reply
     * arrives.
     */
    private void checkBindPhone() {
        ((GetRequest) OkGo.get(WebApi.USER_OPER_CHECK_BIND_PHONE)
                .tag(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        // 10130 means a phone is bound; the response's result field holds the
                        // number passed to GiveJfActivity.
                        if (code == 10130) {
                            OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                            }.getType());
                            Intent intent = new Intent(mContext, GiveJfActivity.class);
                            intent.putExtra("phone", oneResponse.result);
                            mContext.startActivity(intent);
                        } else if (code == 10001) {
                            Intent intent = new Intent();
                            intent.putExtra("flag", 7);
                            intent.setClass(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                            //需要登录
                        } else {
                            Intent intent = new Intent(mContext, IntegralActivity.class);
                            mContext.startActivity(intent);
                            //去绑定页面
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
