/*
 * Decodes a bundled image resource at two bytes per pixel (RGB_565) instead of the default four,
 * which halves memory and drops transparency.
 */
package com.valbevan.rebate.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/** 以省内存的方式读取本地图片资源 */
public class BitmapLoader {

    /** 以 RGB_565 解码 drawable/mipmap 资源 */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        // Returns null when the resource data cannot be decoded as an image.
        return BitmapFactory.decodeStream(is, null, opt);
    }
}
