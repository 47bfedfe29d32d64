// Stand-in for the OkGo HTTP library, written only from how the app's code calls it.
// Shared builder for GetRequest and PostRequest: runs the call on okhttp's dispatcher, answers on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * T is the type named at the call site (OkGo.<T>get); bodies are always delivered as String.
 * R is the concrete request type, so chained calls keep returning GetRequest or PostRequest.
 */
public abstract class BaseRequest<T, R extends BaseRequest<T, R>> {

    protected final String url;
    protected final Map<String, List<String>> params = new LinkedHashMap<>();
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected Object tag;

    BaseRequest(String url) {
        this.url = url;
    }

    /** Adds the method and body to a builder that already has the headers and tag. */
    abstract Request build(Request.Builder builder);

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** Replaces earlier values of key, unless isReplace is given as false. A null value is sent as "". */
    public R params(String key, String value, boolean... isReplace) {
        boolean replace = isReplace.length == 0 || isReplace[0];
        List<String> values = params.get(key);
        if (values == null || replace) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value == null ? "" : value);
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    /** Replaces an earlier value of the same header. */
    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    /** The url with every param appended to its query string. */
    HttpUrl urlWithParams() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
        return builder.build();
    }

    /**
     * Only onSuccess or onError runs, once per request. OkGo's callbacks also get start and finish
     * calls and have cache modes, which this stub lacks.
     */
    public void execute(final StringCallback callback) {
        Request request;
        try {
            // OkGo's common headers and params have no counterpart here, so only this request's
            // own headers and tag are set.
            Request.Builder builder = new Request.Builder().tag(tag);
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
            request = build(builder);
        } catch (RuntimeException e) {
            // A malformed url or header fails like a transport error.
            deliverError(callback, null, null, new IOException("Cannot build request for " + url, e), null);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, null, e, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                String body;
                try {
                    ResponseBody responseBody = response.body();
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    deliverError(callback, call, response, e, null);
                    return;
                } finally {
                    response.close();
                }
                if (response.isSuccessful()) {
                    deliverSuccess(callback, call, response, body);
                } else {
                    IOException e = new IOException("HTTP " + response.code() + " " + response.message());
                    deliverError(callback, call, response, e, body);
                }
            }
        });
    }

    private static void deliverSuccess(final StringCallback callback, final Call call,
                                       final okhttp3.Response response, final String body) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A request cancelled by its tag answers nobody.
                if (call.isCanceled()) {
                    return;
                }
                callback.onSuccess(body, call, response);
                callback.onSuccess(new Response<>(body));
            }
        });
    }

    private static void deliverError(final StringCallback callback, final Call call,
                                     final okhttp3.Response response, final Exception e, final String body) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                callback.onError(call, response, e);
                // For a non-2xx status, the error body text is handed over; for a transport
                // failure, the body is null.
                callback.onError(new Response<>(body));
            }
        });
    }
}
