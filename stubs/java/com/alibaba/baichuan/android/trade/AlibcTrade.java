// Stand-in for the Alibaba Baichuan (Taobao) SDK, written from the app's calls; the Taobao service is not rebuilt here.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

/**
 * Opens Taobao trade pages. There is no Taobao service here: no page is opened, and the callback
 * answers onFailure (unpaid) on the calling thread, unless a test has set a paid result.
 */
public final class AlibcTrade {

    private static final int NOT_AVAILABLE = -1;

    private static volatile AlibcTradeResult testResult;

    private AlibcTrade() {
    }

    /**
     * For tests only. A non-null result makes every later trade answer onTradeSuccess (paid)
     * with it; null, the default, restores the unpaid failure answer.
     */
    public static void setTestResult(AlibcTradeResult result) {
        testResult = result;
    }

    public static void show(Activity activity, WebView webView, WebViewClient webViewClient,
            WebChromeClient webChromeClient, AlibcBasePage page, AlibcShowParams showParams,
            AlibcTaokeParams taokeParams, Map<String, String> trackParams,
            com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback callback) {
        answer(callback);
    }

    public static void openByUrl(Activity activity, String identity, String url, WebView webView,
            WebViewClient webViewClient, WebChromeClient webChromeClient, AlibcShowParams showParams,
            AlibcTaokeParams taokeParams, Map<String, String> trackParams,
            AlibcTradeCallback callback) {
        answer(callback);
    }

    /**
     * The callback runs before show or openByUrl returns, whereas the Baichuan SDK answers later,
     * from the trade page it opens.
     */
    private static void answer(AlibcTradeCallback callback) {
        if (callback == null) {
            return;
        }
        AlibcTradeResult result = testResult;
        if (result != null) {
            callback.onTradeSuccess(result);
        } else {
            callback.onFailure(NOT_AVAILABLE, "unpaid: no Taobao trade service in this build");
        }
    }
}
