// Stand-in for the OkGo HTTP library, written only from how the app's code calls it.
// Carries both callback styles the app overrides; each is called, the unused ones do nothing.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

import okhttp3.Call;

/**
 * Both pairs of methods run for every answer; OkGo 2.x has only the first pair, and 3.x only the
 * second.
 */
public abstract class StringCallback {

    /** 2xx response; s is the body text. */
    public void onSuccess(String s, Call call, okhttp3.Response response) {
    }

    /** IOException (response is null) or a non-2xx status (e says which). */
    public void onError(Call call, okhttp3.Response response, Exception e) {
    }

    /** 2xx response; response.body() is the body text. */
    public void onSuccess(Response<String> response) {
    }

    /** IOException (body is null) or a non-2xx status (body is the error body text). */
    public void onError(Response<String> response) {
    }
}
