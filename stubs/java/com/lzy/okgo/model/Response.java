// Stand-in for the OkGo HTTP library, written only from how the app's code calls it.
// The response handed to the typed callbacks; the app only reads body().
package com.lzy.okgo.model;

/**
 * Only the body is kept here.
 */
public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
