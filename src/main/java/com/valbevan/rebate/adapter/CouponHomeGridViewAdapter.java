/*
 * Binds each coupon merchant in dataList to a grid cell showing its logo, name and count, and
 * sends taps either to CouponSellerActivity or to a supplied Handler. getView inflates
 * coupon_gv_item only when no recycled cell is given, then rebinds the three shared view fields
 * for that position. Whether a Handler was passed to the constructor decides, at tap time, which
 * route a tap takes.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.CouponSellerActivity;
import com.valbevan.rebate.model.CouponHomeModel;

import java.util.List;

/**
 * 优惠券商户列表GridView适配器
 */
public class CouponHomeGridViewAdapter extends BaseAdapter {

    private List<CouponHomeModel> dataList;
    private Context context;
    private Handler handler;
    private DisplayImageOptions options;
    /**
     * These three fields are overwritten on every getView call, so they only hold the views of the
     * cell bound most recently; the click listener does not read them.
     */
    private ImageView image;
    private TextView name;
    private TextView num;

    public CouponHomeGridViewAdapter(List<CouponHomeModel> dataList, Context context, Handler handler) {
        this.dataList = dataList;
        this.context = context;
        this.handler = handler;
        // The loading, empty-URI and failure states all show the same loading placeholder, and
        // RGB_565 decoding uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.loading)        // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnLoading(R.mipmap.loading)
                .showImageOnFail(R.mipmap.loading)
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                                // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                        // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)        // 设置图片可以解码配置
                .build();                                        // 创建配置
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A fresh cell is inflated only when the grid has none to recycle; a recycled cell
            // keeps its views, which are looked up again below.
            convertView = LayoutInflater.from(context).inflate(R.layout.coupon_gv_item, null);
        }

        image = (ImageView) convertView.findViewById(R.id.coupon_gv_image);
        name = (TextView) convertView.findViewById(R.id.coupon_gv_name);
        num = (TextView) convertView.findViewById(R.id.coupon_gv_num);

        // 商家logo
        ImageLoader.getInstance().displayImage(dataList.get(position).getLogo(), image, options, null, null);
        name.setText(dataList.get(position).getMerchantName() + "（");
        num.setText(dataList.get(position).getNum() + "");

        // A new listener is set on every bind, so the captured position matches the cell's current
        // item and not the one it showed before it was recycled.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击事件
                if (handler == null) {
                    // 商家优惠券列表页
                    Intent intent = new Intent();
                    intent.putExtra("Webid", dataList.get(position).getWebid());
                    intent.setClass(context, CouponSellerActivity.class);
                    context.startActivity(intent);
                } else {
                    // 交给handler处理
                    Message message = new Message();
                    // With a Handler, the Webid travels as message.obj under what code 8, and the
                    // receiving Handler decides what to open.
                    message.what = 8;
                    message.obj = dataList.get(position).getWebid();
                    handler.sendMessage(message);
                }
            }
        });

        return convertView;
    }

}
