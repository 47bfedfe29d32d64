/*
 * Displays a web page whose address and optional title arrive as the "url" and "name" extras.
 * ButterKnife binds the views. A WebViewClient keeps links in this view, and a WebChromeClient
 * drives the progress bar and fills the header title. The page's own title is used only when no
 * name was given.
 */
package com.valbevan.rebate.activity.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valbevan.rebate.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 通用网页：extra "url" 为地址，"name" 为标题（为空时显示网页标题）
 */
public class WebviewActivity extends AppCompatActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_wv_head)
    RelativeLayout rlWvHead;
    @BindView(R.id.wv)
    WebView wv;
    @BindView(R.id.tv_return)
    TextView tvReturn;
    @BindView(R.id.wv_pb)
    ProgressBar pb;

    /**
     * Kept so onReceivedTitle can tell whether a fixed title was supplied.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_page);
        // Binding must follow setContentView so the annotated fields find their views.
        ButterKnife.bind(this);
        name = getIntent().getStringExtra("name");
        tvTitle.setText(name);

        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                // For example, progress 40 shows the bar at 40 and 100 hides it; a later
                // navigation reporting less than 100 shows it again.
                pb.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A null or empty name lets each newly received page title replace the header; a
                // supplied name is never overwritten.
                if (TextUtils.isEmpty(name)) {
                    tvTitle.setText(title);
                }
            }
        });
        wv.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick({R.id.iv_back, R.id.tv_return})
    public void onViewClicked(View view) {
        // 返回键先在网页内后退，关闭键直接关闭
        if (view.getId() == R.id.iv_back && wv.canGoBack()) {
            wv.goBack();
        } else {
            // The hardware back key is not overridden here, so it closes the screen without
            // walking page history.
            finish();
        }
    }
}
