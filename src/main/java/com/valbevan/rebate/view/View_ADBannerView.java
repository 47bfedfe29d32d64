/*
 * Wraps a ViewPager built in code and fills its pages with images loaded by Universal Image
 * Loader. init stores the handler and list, installs a fresh adapter and restarts the
 * self-reposting autoFlow runnable, which moves one page forward every TIME_SPAN and wraps to the
 * first. Detaching removes the runnable, and only init posts it again. Clicks go out through the
 * Handler rather than a listener, with the page index as a String in obj.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.WelfareModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮显：图片每 4 秒换一张，点击时把当前序号（文字）发给 init 传入的 handler，消息的 what 为 setClickFlag 设的值
 */
public class View_ADBannerView extends FrameLayout {

	/**
	 * Milliseconds between automatic page changes.
	 */
	private static final long TIME_SPAN = 4000;

	private ViewPager mPager;
	private Handler mHandler;
	private int clickFlag;
	/**
	 * Starts empty so the adapter reports zero pages before init; init then points it at the
	 * caller's list without copying it.
	 */
	private List<WelfareModel> mList = new ArrayList<WelfareModel>();
	private DisplayImageOptions options;

	private Runnable autoFlow = new Runnable() {
		@Override
		public void run() {
			if (mList.size() > 1) {
				// The modulo wraps the last page to 0, e.g. with 3 ads page 2 goes to 0, and the
				// smooth scroll then runs back across the pages in between.
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mList.size(), true);
			}
			// Reposts itself every time, so the loop runs until removeCallbacks is called, even
			// with one ad or none.
			postDelayed(this, TIME_SPAN);
		}
	};

	public View_ADBannerView(Context context) {
		this(context, null);
	}

	public View_ADBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Loading, a missing URL and a failure all show the same default picture; RGB_565 uses two
		// bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_bg)
				.showImageForEmptyUri(R.drawable.default_bg)
				.showImageOnFail(R.drawable.default_bg)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 点击广告时发给 handler 的消息类型
	 */
	public void setClickFlag(int clickFlag) {
		this.clickFlag = clickFlag;
	}

	/**
	 * 设置广告并开始轮显
	 */
	public void init(Handler handler, List<WelfareModel> list) {
		mHandler = handler;
		mList = list;
		mPager.setAdapter(new ADAdapter());
		// Removing first keeps repeated init calls from stacking several timers.
		removeCallbacks(autoFlow);
		postDelayed(autoFlow, TIME_SPAN);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(autoFlow);
		super.onDetachedFromWindow();
	}

	private class ADAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(mList.get(position).getImg(), iv, options, null, null);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message message = new Message();
					message.what = clickFlag;
					// position is the adapter index captured when this page was built, sent as
					// text.
					message.obj = String.valueOf(position);
					mHandler.sendMessage(message);
				}
			});
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
