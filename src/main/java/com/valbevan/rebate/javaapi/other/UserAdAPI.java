/*
 * Exposes one static call that builds a Retrofit service from the shared base Retrofit and returns
 * an RxJava Observable of AdBean. The request sends the token and type as query parameters.
 * Retrofit's RxJava adapter only sends the request once the Observable is subscribed.
 */
package com.valbevan.rebate.javaapi.other;

import android.content.Context;

import com.valbevan.rebate.javabean.order.AdBean;
import com.valbevan.rebate.util.RestUtils;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class UserAdAPI {
    /**
     * A new service proxy is created on each call, and nothing is cached here. Null token or type
     * values are left out of the query string by Retrofit.
     */
    public static Observable<AdBean> setParams(Context context, String token, String type) {
        return RestUtils.getBaseRetrofit(context).create(UserAdService.class).getData(token, type);
    }

    private interface UserAdService {
        /**
         * An absolute URL in the annotation replaces the base URL of the Retrofit instance, so
         * only the client settings come from RestUtils.
         */
        @GET("https://m.shop.example/user/ad")
        Observable<AdBean> getData(@Query("token") String token, @Query("type") String type);
    }

}
