// Stand-in for the OkGo HTTP library, written only from how the app's code calls it.
// One shared okhttp3 client with an in-memory cookie jar; requests are built by get/post.
package com.lzy.okgo;

import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Every request goes through this one client, built here. Unlike OkGo, there is no init call and
 * there are no common headers or params added to every request.
 */
public class OkGo {

    private static OkGo instance;

    private final CookieJarImpl cookieJar;
    private final OkHttpClient okHttpClient;

    private OkGo() {
        cookieJar = new CookieJarImpl();
        okHttpClient = new OkHttpClient.Builder().cookieJar(cookieJar).build();
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    /** Starts a GET request. T only names the caller's expected type; bodies arrive as String. */
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    /** Starts a POST request. T only names the caller's expected type; bodies arrive as String. */
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** Cancels the queued and running requests made with this tag; their callbacks are not called. */
    public void cancelTag(Object tag) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public CookieJarImpl getCookieJar() {
        return cookieJar;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
