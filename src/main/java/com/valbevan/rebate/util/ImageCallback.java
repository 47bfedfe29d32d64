/*
 * Callback that receives a loaded bitmap together with the URL it was loaded from.
 */
package com.valbevan.rebate.util;

import android.graphics.Bitmap;

/**调用异步加载图片回调*/
public interface ImageCallback {
	public void imageLoaded(Bitmap imageDrawable, String imageUrl);
}
