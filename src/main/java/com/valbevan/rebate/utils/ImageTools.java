/*
 * Prepares photos for upload. toBase64 decodes a file at a power-of-two reduction that keeps its
 * longer side within a limit, re-encodes it as JPEG at a given quality and returns Base64 text.
 * The two public variants differ only in that limit and quality. saveBefore instead shrinks a file
 * in place.
 */
package com.valbevan.rebate.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** 上传前的图片处理：压缩、转 Base64 */
public class ImageTools {

    /** 评价、售后图片：长边不超过800px，JPEG 质量80 */
    private static final int PHOTO_MAX_SIDE = 800;
    private static final int PHOTO_QUALITY = 80;
    /** 订单截图要能看清订单号等文字：长边不超过1280px，JPEG 质量90 */
    private static final int ORDER_MAX_SIDE = 1280;
    private static final int ORDER_QUALITY = 90;

    /** 图片文件压缩后的 JPEG 数据，Base64 不换行，可直接放进 JSON 字符串 */
    public static String photosToJson(String path) {
        return toBase64(path, PHOTO_MAX_SIDE, PHOTO_QUALITY);
    }

    /** 同 photosToJson，用于订单截图，保留更多细节 */
    public static String photosToJsonOrder(String path) {
        return toBase64(path, ORDER_MAX_SIDE, ORDER_QUALITY);
    }

    private static String toBase64(String path, int maxSide, int quality) {
        Bitmap bitmap = decodeScaled(path, maxSide);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // The bitmap is recycled once its JPEG bytes are in the stream, which frees the pixel
        // memory before the Base64 copy is made.
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** 按2的幂缩小解码，使长边不超过 maxSide */
    private static Bitmap decodeScaled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads width and height without allocating pixels, so even a large
        // photo costs no pixel memory at this step.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // For a 3000x2000 photo and a limit of 800: 3000 > 800, then 1500 > 800, then 750 fits, so
        // the sample size is 4 and the result is 750x500.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 把图片缩小为原来的一半(宽高各减半)后写回原文件，格式按扩展名(.png 为 PNG，其他为 JPEG)。
     * Each call makes the file smaller, so callers repeat it until the file is small enough.
     */
    public static void saveBefore(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        // Decoding must finish before the FileOutputStream opens, because opening the stream
        // truncates this same file.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try {
            FileOutputStream out = new FileOutputStream(path);
            // PNG is lossless, so the quality value only affects JPEG output.
            bitmap.compress(format, PHOTO_QUALITY, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
    }
}
