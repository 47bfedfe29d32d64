/*
 * Feeds an endlessly scrolling advertisement carousel: it reports Integer.MAX_VALUE items and maps
 * each position back onto dataList with a modulo, so the images repeat in a loop. Each image comes
 * either from a local resource id or from a URL through ImageLoader. A tap opens WebViewActivity
 * with a link built from the ad and the current user, or, when a Handler was given, posts the ad
 * to that Handler instead.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.model.AdviceModel;
import com.valbevan.rebate.utils.BitmapLoader;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.Util;

import java.util.List;
import java.util.Locale;

/**
 * 循环广告图适配器
 */
public class GuidePagerAdapter extends BaseAdapter {

    OnSignInListner onSignInListner;
    private List<AdviceModel> dataList;
    private Context ctx;
    private Handler mHandler;
    private DisplayImageOptions options;

    public GuidePagerAdapter(Context ctxs, List<AdviceModel> dataList, Handler mHandler) {
        this.ctx = ctxs;
        this.dataList = dataList;
        this.mHandler = mHandler;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_bg)        // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_bg)    // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_bg)        // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                                // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                        // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)        // 设置图片可以解码配置
                .build();                                        // 创建配置
    }

    public void setOnSignInListner(OnSignInListner onSignInListner) {
        this.onSignInListner = onSignInListner;
    }

    @Override
    public int getCount() {
        // The effectively unbounded count lets the view keep scrolling. getView picks the real
        // item by position % dataList.size(), which needs a non-empty dataList, since a size of 0
        // would divide by zero.
        return Integer.MAX_VALUE;
    }

    @Override
    public AdviceModel getItem(int position) {
        // Indexes dataList directly, so callers must pass an index that is already reduced, such
        // as position % dataList.size(); with 3 ads, position 7 must become 1.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.fragment_home_guid_item, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.img_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AdviceModel lp = getItem(position % dataList.size());
        // A positive resource id means a bundled image decoded through BitmapLoader; otherwise the
        // ad's img address is loaded with the placeholder options.
        if (lp.getResID() > 0) {
            holder.iv.setImageBitmap(BitmapLoader.readBitMap(ctx, lp.getResID()));
        } else {
            ImageLoader.getInstance().displayImage(lp == null ? "" : lp.getImg(), holder.iv, options, null, null);
        }

        holder.iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is reduced the same way as in getView, so the tap acts on the item that is
                // shown.
                AdviceModel am = getItem(position % dataList.size());
                if (mHandler == null) {
                    String uid = Util.getUserName();
                    // The user name plus a trailing pipe is run through HttpUtil.EncryptAsDoNet;
                    // if that throws, the unconverted string is kept and is still appended to the
                    // link.
                    String url = uid + "|";
                    try {
                        url = HttpUtil.EncryptAsDoNet(url, "YOUR_KEY");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent webview = new Intent();
                    // A link starting with the sign-in page is replaced by that page with type=4
                    // and the u parameter. A link on a host accepted by isRebateHost gets ?u=
                    // appended. Any other link opens unchanged, without the user token.
                    if (am.getUrl().startsWith("http://m.rebate.example/WAPrebate/SignInWap.aspx")) {
                        webview.putExtra("url", "http://m.rebate.example/WAPrebate/SignInWap.aspx?type=4" + "&u=" + url);
                    } else if (isRebateHost(am.getUrl())) {
                        webview.putExtra("url", am.getUrl() + "?u=" + url);
                    } else {
                        webview.putExtra("url", am.getUrl());
                    }
                    webview.putExtra("name", am.getDescription());
                    webview.putExtra("fooder", false);
                    webview.putExtra("dialog", true);
                    webview.setClass(ctx, WebViewActivity.class);
                    ctx.startActivity(webview);
                } else {
                    // 交给handler处理
                    Message message = new Message();
                    // With a Handler, the whole AdviceModel is sent as message.obj under what code
                    // 1, and no activity is started here.
                    message.what = 1;
                    message.obj = am;
                    mHandler.sendMessage(message);
                }

            }
        });
        return convertView;
    }

    /**
     * Lower-cases the host, then accepts it if it equals a listed domain or is a subdomain of one.
     * For a listed domain D, the host sub.D matches while xD does not, because the suffix test
     * includes the dot. A null URL, or one with no host, returns false.
     */
    private static boolean isRebateHost(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        for (String domain : new String[]{"rebate-main.example", "rebate.example", "wine.example"}) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    class ViewHolder {
        ImageView iv;

    }

    public interface OnSignInListner {
        public void onLogin();
    }

}
