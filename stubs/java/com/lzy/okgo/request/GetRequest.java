// Stand-in for the OkGo HTTP library, written only from how the app's code calls it.
// GET: params go into the query string.
package com.lzy.okgo.request;

import okhttp3.Request;

public class GetRequest<T> extends BaseRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    Request build(Request.Builder builder) {
        return builder.url(urlWithParams()).get().build();
    }
}
