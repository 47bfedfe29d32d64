/*
 * Saves a bitmap into the shared photo collection by inserting a MediaStore row first and then
 * streaming JPEG bytes into it.
 */
package com.valbevan.rebate.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片保存。
 */
public class BitmapUtils {

    /** 把图片以 JPEG 保存到系统相册(MediaStore)，文件名带时间戳 */
    public static void saveImage(Bitmap bitmap, Context context) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The millisecond timestamp keeps names distinct, so two saves in a row do not clash.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "rebate_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream out = resolver.openOutputStream(uri);
            // Quality 100 keeps the most detail at the cost of file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the row inserted above, so a failed write leaves no empty entry in the
            // gallery.
            resolver.delete(uri, null, null);
        }
    }
}
