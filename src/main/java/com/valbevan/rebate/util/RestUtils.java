/*
 * Builds one shared Retrofit instance on first use and returns it afterwards, so every service
 * interface shares its base address, JSON converter and call adapter.
 */
package com.valbevan.rebate.util;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit：接口返回 rx.Observable，JSON 用 Gson 解析(null 字符串读成 "")。
 */
public class RestUtils {

    private static final String BASE_URL = "https://m.shop.example/";

    /**
     * Created lazily and never reset, so later calls get the same instance and its settings.
     */
    private static Retrofit sRetrofit;

    public static Retrofit getBaseRetrofit(Context context) {
        if (sRetrofit == null) {
            // The RxJava adapter lets service methods return rx.Observable; without it, Retrofit
            // rejects such return types when the service is created.
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(
                            new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return sRetrofit;
    }
}
