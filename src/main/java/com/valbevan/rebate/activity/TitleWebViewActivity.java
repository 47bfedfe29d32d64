/*
 * Shows a web page under an ImageTitleBar: the title comes from the "name" extra and the address
 * from "url", and every link loads in the same WebView. The hardware back key walks back through
 * page history before leaving. The title bar's left button closes at once.
 */
package com.valbevan.rebate.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;

/**
 * 带标题的网页：打开extra "url"，标题栏显示extra "name"；页内链接在本页打开，返回键先后退网页
 */
public class TitleWebViewActivity extends BaseStatusBarActivity {

    private ImageTitleBar mTitle;
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_web_view);
        mTitle = (ImageTitleBar) findViewById(R.id.webview_title);
        webView = (WebView) findViewById(R.id.web_view);

        String name = getIntent().getStringExtra("name");
        // A missing name becomes an empty title, so the title bar always gets a non-null string.
        mTitle.setTitle(name == null ? "" : name);
        mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading keeps navigation inside this view instead of
                // handing links to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // With no history left, the default back handling closes the screen.
        return super.onKeyDown(keyCode, event);
    }
}
