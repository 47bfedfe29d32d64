/*
 * A full-window dialog that shows a remote logo beside three frame-by-frame animations, with a
 * close button. The constructor wires the close button, builds the image-loading options and
 * queues the start of each animation. setLogoUrl loads the logo through the shared ImageLoader.
 * Close either goes to a caller-supplied listener or simply dismisses.
 */
package com.valbevan.rebate.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.R;

public class View_DialogDirect extends Dialog implements View.OnClickListener {

	private ImageView logo;
	private View.OnClickListener closeListener;
	private DisplayImageOptions options;

	public View_DialogDirect(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_direct);
		logo = (ImageView) findViewById(R.id.dialog_iv_logo);
		ImageButton btnClose = (ImageButton) findViewById(R.id.dialog_btn_direct_close);
		btnClose.setOnClickListener(this);

		// A missing or failed URL falls back to the loading drawable. Images are cached in memory
		// and on disk, and RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.loading).showImageOnFail(R.drawable.loading).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		final ImageView ivDirect = (ImageView) findViewById(R.id.imageView2);
		// Starting an AnimationDrawable is posted to run later, after the view is attached, rather
		// than started in the constructor. Each image's background must be an AnimationDrawable or
		// the cast throws.
		ivDirect.post(new Runnable() { // 开始动画

					@Override

					public void run() {

						AnimationDrawable spinner = (AnimationDrawable) ivDirect.getBackground();

						spinner.start();

					}

				});
		final ImageView ivDirect1 = (ImageView) findViewById(R.id.imageView3);
		ivDirect.post(new Runnable() { // 开始动画

					@Override

					public void run() {

						AnimationDrawable spinner = (AnimationDrawable) ivDirect1.getBackground();

						spinner.start();

					}

				});
		final ImageView ivDirect2 = (ImageView) findViewById(R.id.imageView4);
		ivDirect.post(new Runnable() { // 开始动画

					@Override

					public void run() {

						AnimationDrawable spinner = (AnimationDrawable) ivDirect2.getBackground();

						spinner.start();

					}

				});
	}

	/**
	 * When a close listener is set, it replaces the default dismissal, so that listener must
	 * dismiss the dialog itself if it should close.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.dialog_btn_direct_close:
			if (closeListener != null) {
				closeListener.onClick(arg0);
			} else {
				dismiss();
			}
			break;
		}
	}

	public void setCloseListener(View.OnClickListener closeListener) {
		this.closeListener = closeListener;
	}

	public void setLogoUrl(String url) {
		Log.e("setLogoUrl", url);
		// The null listener and progress listener mean no load callbacks; the options set in the
		// constructor decide the placeholder and caching.
		ImageLoader.getInstance().displayImage(url, logo, options, null, null);
	}
}
