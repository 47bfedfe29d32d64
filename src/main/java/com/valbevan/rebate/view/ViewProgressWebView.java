/*
 * Wraps a WebView with a progress bar view added as a child and reports load state through a
 * WebViewListener. Its chrome client copies each progress value into the bar and calls onShow at
 * 100 or onNotShow below 100. It also hides the bar at 100 and shows it below. noProgressBar turns
 * off the showing and hiding, but the bar still receives progress values.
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

/**
 * 带进度条的WebView，继承WebView
 * */
public class ViewProgressWebView extends WebView {
    private ProgressBar progressbar;
    private View progressView;
    private boolean hasProgressbar = true;
    private WebViewListener callBack;

    public ViewProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot false so that addView below adds it exactly once.
        progressView = LayoutInflater.from(context).inflate(R.layout.webview_progressbar, this, false);
        progressbar = progressView.findViewById(R.id.pb);

        // Matches WebView progress, which runs from 0 to 100.
        progressbar.setMax(100);
        addView(progressView);
        // WebViewClient here is the private chrome-client subclass below, not
        // android.webkit.WebViewClient.
        setWebChromeClient(new WebViewClient());
    }

    public WebViewListener getCallBack() {
        return callBack;
    }

    public void setCallBack(WebViewListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Once this is false, later progress callbacks never make the bar visible again.
     */
    public void noProgressBar() {
        hasProgressbar = false;
        progressbar.setVisibility(GONE);
    }

    /**
     * 判断网页是否加载完毕
     */
    private class WebViewClient extends WebChromeClient
    {
        // 加载进度回调
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            progressbar.setProgress(newProgress);
            // Only exactly 100 counts as loaded. Every update below it, such as 10 and then 60,
            // calls onNotShow again, so a listener may get it several times per load.
            if (newProgress == 100)
            {
                if(hasProgressbar)
                    progressbar.setVisibility(GONE);
                if (callBack != null) {
                    callBack.onShow();
                }
            } else
            {
                if(hasProgressbar)
                    progressbar.setVisibility(VISIBLE);
                if (callBack != null) {
                    callBack.onNotShow();// 开始加载
                }
            }
            // This super is the public WebChromeClient below, which sets the same progress again
            // before delegating to the platform class.
            super.onProgressChanged(view, newProgress);
        }
    }
    /**
     * Holds only the bar update. The subclass above adds the visibility and callback handling.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        // 设置网页加载的进度条
        public void onProgressChanged(WebView view, int newProgress) {
            progressbar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }
}
