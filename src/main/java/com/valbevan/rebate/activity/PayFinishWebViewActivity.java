/*
 * Loads the caller's URL in an embedded browser with JavaScript and DOM storage on, and checks
 * every address the page moves to. The first address, and each later one routed through the
 * WebViewClient, is tested by isPayFinish. A match ends the screen through payFinish with result
 * 1, and that address is not loaded. The back icon and the hardware back key both step back
 * through page history first. They close the screen, with no result set, only once there is no
 * history left.
 */
package com.valbevan.rebate.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.LogUtils;

/**
 * 支付网页：打开支付方式返回的 url，标题为支付方式 name。
 * 支付完成后网页跳到带 isPay=1 的结果页（与微信支付回调打开的结果页同一标记），此时以结果码 1 返回，
 * ShopOrderPayActivity 据此切换到已支付状态；返回键或返回图标离开时不设结果，订单保持未支付。
 */
public class PayFinishWebViewActivity extends Base1Activity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_finish_webview);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mWebView = (WebView) findViewById(R.id.web_view);
        mIvBack.setOnClickListener(this);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        mTvTitle.setText(intent.getStringExtra("name"));

        // Wide viewport plus overview mode let the page lay out at the width it declares and then
        // zoom out to fit the screen, so a wide payment page is not cropped.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("pay url:" + url);
                if (isPayFinish(url)) {
                    payFinish();
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });
        LogUtils.e("url:" + url);
        // The caller may pass an address that is already the result page; then nothing is loaded
        // and the result is returned at once.
        if (isPayFinish(url)) {
            payFinish();
            return;
        }
        mWebView.loadUrl(url);
    }

    /**
     * 支付结果页的地址带 isPay=1
     */
    private static boolean isPayFinish(String url) {
        // A null address counts as not finished. For example, an address ending in
        // ?orderId=8&isPay=1 matches and one with isPay=0 does not.
        return url != null && url.contains("isPay=1");
    }

    private void payFinish() {
        // 调用方只认字面值 1
        setResult(1);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    // Closing without setResult leaves the default RESULT_CANCELED, so the order
                    // stays unpaid for the caller.
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // With no history, the default handling closes the screen with no result set.
        return super.onKeyDown(keyCode, event);
    }
}
