/*
 * Shared helpers for web requests and display. It provides a Gson instance built with a custom
 * type adapter factory and image loader option sets that differ only in placeholder drawable. It
 * also builds a request signature from an MD5 of a fixed prefix plus the formatted time, formats
 * HTML price snippets, and reads the code and message fields of a JSON response.
 */
package com.valbevan.rebate.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valbevan.rebate.R;
import com.google.gson.Gson;
import com.pelnelix.myutils.enDecryption.MD5Util;
import com.google.gson.GsonBuilder;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API请求结果描述：
 * api请求参数：
 * api-key=xxxxx&api-sign=md5(apiSign+yyyyMMddHHmmss)&api-action=xxxxMethod&api-content=xxxxxxXXXXXXXXXXxxxxxxxx
 * 返回json字符串：
 * {
 * "code" : "200",//返回码
 * "message" : "请求成功",//根据返回码出现的描述
 * "data" : {}//请求成功返回中的实体内容，类型为json格式，根据具体的业务逻辑再解析。
 * }
 */
public class WebApiUtils {
    /**
     * Formats a date as a 14-digit stamp with no separators, in the device's default time zone.
     * getSign hashes this stamp, so the signature depends on the local time.
     */
    @SuppressWarnings("deprecation")
    private static final SimpleDateFormat sSignFormat = new SimpleDateFormat(
            "yyyyMMddHHmmss");
    /** 时间格式 */
    private static final SimpleDateFormat sTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
    /**
     * Rounds to a whole number using DecimalFormat's default half-even rounding: 12.5 gives 12 and
     * 13.5 gives 14.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("0");
    /**
     * Always prints two decimals: 9.9 gives 9.90.
     */
    public static final DecimalFormat decimalFormat1 = new DecimalFormat("0.00");

    public WebApiUtils(){
        throw new UnsupportedOperationException("cannot be instantiated");
    }



    public static Gson getGson(){
        return gson;
    }

    /** 默认图片的加载选项 */
    public static DisplayImageOptions getDefaultImg() {
        return getImageOptions(R.drawable.default_bg);
    }

    /** 加载中图片的加载选项 */
    public static DisplayImageOptions getLoadImg() {
        return getImageOptions(R.mipmap.loading);
    }

    /** 商品（夺宝）图片的加载选项 */
    public static DisplayImageOptions getTreasureImg() {
        return getImageOptions(R.mipmap.treasure_default_bg);
    }

    /** 用户头像的加载选项 */
    public static DisplayImageOptions getUserImg() {
        return getImageOptions(R.mipmap.user_default);
    }

    /**
     * One placeholder serves for loading, for an empty URI and for failure. Loaded images are
     * cached in memory and on disk.
     */
    private static DisplayImageOptions getImageOptions(int placeholder) {
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
    }

    /** 获得sign参数 */
    public static String getSign(Date date) {
        String sign = MD5Util.MD5("YOUR_API_SIGN_SECRET" + sSignFormat.format(date));
        return sign.toLowerCase(Locale.getDefault());
    }

    /** 获得当前时间 */
    public static String getTime(Date date) {
        return sTimeFormat.format(date);
    }

    /** 获得支付积分和价格 */
    public static String getJfAndPrice(double jf,double price,double zmPrice){
        StringBuilder content = new StringBuilder();
        // The values are compared with exact equality. With jf 0, price 100 and zmPrice 9.9, the
        // result is a red 100, the grey label, and a red ¥9.90.
        if(jf==0){
            content.append("<font color='#FC463B'>")
                    .append(decimalFormat.format(price))
                    .append("</font><font color='#7F7F7F'>")
                    .append(" 中民积分+</font>")
                    .append("<font color='#FC463B'>¥")
                    .append(decimalFormat1.format(zmPrice))
                    .append("</font>");
        }else{
            // A nonzero jf with both other amounts at 0 shows jf alone. Otherwise jf comes first,
            // then a grey bar, then the price and ¥ pair.
            if(price==0&&zmPrice==0){
                content.append("<font color='#FC463B'>")
                        .append(decimalFormat.format(jf))
                        .append("</font><font color='#7F7F7F'>")
                        .append(" 中民积分</font>");
            }else{
                content = new StringBuilder();
                content
                        .append("<font color='#FC463B'>")
                        .append(decimalFormat.format(jf))
                        .append("</font><font color='#7F7F7F'>")
                        .append(" 中民积分 | </font>")
                        .append("<font color='#FC463B'>")
                        .append(decimalFormat.format(price))
                        .append("</font><font color='#7F7F7F'>")
                        .append(" 中民积分+</font>")
                        .append("<font color='#FC463B'>¥")
                        .append(decimalFormat1.format(zmPrice))
                        .append("</font>");
            }
        }
        return content.toString();
    }
    /** 返回json字符串中的code */
    public static int getCode(String json){
        String code = "0";
        try {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Invalid JSON or a missing code field leaves 0. A non-numeric code throws
        // NumberFormatException, because parseInt runs outside the try.
        return Integer.parseInt(code);
    }
    /** 返回json字符串中的message */
    public static String getMessage(String json){
        // Returned unchanged when the JSON is invalid or has no message field, since getString
        // throws in both cases.
        String message = "系统异常";
        try {
            JSONObject jsonObject = new JSONObject(json);
            message = jsonObject.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }
}
