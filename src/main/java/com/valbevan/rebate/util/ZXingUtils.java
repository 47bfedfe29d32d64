/*
 * Builds share posters. Both public methods render a QR code of the link through createQRCode and
 * draw it onto a bitmap: one copies the background and draws over its lower part, and the other
 * makes a taller canvas with a white band under the background for text and code. Encoding errors
 * surface as IOException.
 */
package com.valbevan.rebate.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 海报：在背景图上画出链接的二维码(以及说明文字)。
 */
public class ZXingUtils {

    /**
     * 邀请海报：二维码画在背景图底部居中，边长为图宽的1/4。
     *
     * @throws IOException when the link cannot be encoded as a QR code
     */
    public static Bitmap drawPostBitmap(Context context, Bitmap background, String url) throws IOException {
        // Copied as a mutable ARGB_8888 bitmap because a Canvas draws only into a mutable one; the
        // passed background stays unchanged.
        Bitmap poster = background.copy(Bitmap.Config.ARGB_8888, true);
        int width = poster.getWidth();
        int height = poster.getHeight();
        // E.g. a 1080 px wide background gives a 270 px code.
        int size = width / 4;
        Bitmap qrCode = createQRCode(url, size);
        Canvas canvas = new Canvas(poster);
        // Centered horizontally, with its bottom edge a sixteenth of the width above the image
        // bottom; for 1080x1920 the top-left lands at (405, 1582.5).
        canvas.drawBitmap(qrCode, (width - size) / 2f, height - size - width / 16f, null);
        return poster;
    }

    /**
     * 广告海报：背景图下方加一条白底，左边两行说明(describe1 加粗)，右边是链接的二维码。
     *
     * @throws IOException when the link cannot be encoded as a QR code
     */
    public static Bitmap drawTextAtBitmap(Context context, Bitmap background, String describe1, String describe2, String url) throws IOException {
        int width = background.getWidth();
        // The band is a quarter of the width, e.g. 270 px for a width of 1080, with a margin of 33
        // px (270/8 in integer math).
        int band = width / 4;
        int margin = band / 8;
        // The height is the background plus the band, so nothing of the background is covered.
        Bitmap poster = Bitmap.createBitmap(width, background.getHeight() + band, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        // White fill first, so the band below the background is white rather than transparent.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(background, 0, 0, null);

        // The code fills the band less a margin on each side, e.g. 270 - 66 = 204 px, and is drawn
        // flush right inside the margin.
        int qrSize = band - 2 * margin;
        canvas.drawBitmap(createQRCode(url, qrSize), width - margin - qrSize, background.getHeight() + margin, null);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Text size is a fifth of the band, e.g. 54 px; drawText places the baseline, so the first
        // line is moved down by its size to sit under the top margin.
        paint.setTextSize(band / 5f);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        float textTop = background.getHeight() + margin;
        canvas.drawText(describe1, margin, textTop + paint.getTextSize(), paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(band / 7f);
        paint.setTypeface(Typeface.DEFAULT);
        // The second baseline follows the first line's height band/5 and one more margin, plus its
        // own smaller size band/7; for a width of 1080 that is 54 + 33 + about 38.6 below textTop.
        canvas.drawText(describe2, margin, textTop + band / 5f + margin + paint.getTextSize(), paint);
        return poster;
    }

    /** 黑白二维码(UTF-8，留1格白边) */
    private static Bitmap createQRCode(String content, int size) throws IOException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // One module of quiet zone instead of the larger default, so more of the given size goes
        // to the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            // Wrapped so that callers deal with one checked exception type.
            throw new IOException(e);
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major fill: index y*size + x matches the layout createBitmap expects for a
                // width of size.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
