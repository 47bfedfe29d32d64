/*
 * A WebView with a 0–100 progress bar laid over it that reports load state to a WebViewListener.
 * The constructor inflates the bar, adds it as a child view and registers the chrome client. Each
 * progress update sets the bar. At 100 it hides the bar and calls onShow; any other value shows
 * the bar and calls onNotShow. setCallBack must be called before a page loads, because the
 * callback is used without a null check.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.WebViewListener;

public class View_ProgressWebView extends WebView {

	private View progressView;
	private ProgressBar progressbar;

	public View_ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 通过inflate获取到progress布局
		progressView = LayoutInflater.from(context).inflate(R.layout.webview_progressbar, this, false);
		progressbar = (ProgressBar) progressView.findViewById(R.id.pb);
		// 定义加载比例的最大值
		progressbar.setMax(100);
		// 同时把它添加到webView控件上
		this.addView(progressView);
		// 注册以上回调函数
		this.setWebChromeClient(new WebViewClient());
	}

	// 自定义一个webclient的扩展类
	private class WebViewClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressbar.setProgress(newProgress);
			if (newProgress == 100) {
				progressbar.setVisibility(View.GONE);
				callBack.onShow();
			} else {
				progressbar.setVisibility(View.VISIBLE);
				callBack.onNotShow();
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public WebViewListener getCallBack() {
		return callBack;
	}

	public void setCallBack(WebViewListener callBack) {
		this.callBack = callBack;
	}

	private WebViewListener callBack;

	public class WebChromeClient extends android.webkit.WebChromeClient {
		/**
		 * 获取当前页面加载的进度百分比
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressbar.setProgress(newProgress);// 动态设置进度比例
			super.onProgressChanged(view, newProgress);
		}
	}

}
