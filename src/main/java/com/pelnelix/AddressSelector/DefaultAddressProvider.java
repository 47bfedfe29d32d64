/*
 * Fetches province, city and county lists for the address selector over HTTP with OkGo, and
 * answers the street list locally. Each JSON body is parsed with the shared Gson into an
 * LzyResponse, and its result is passed to the caller's AddressReceiver. Each level is requested
 * with the id chosen at the level above, so the caller drives the order: provinces first, then
 * cities for a province id, then counties for a city id. A receiver is called only when the
 * response code is 10200; on a request error the exception is logged and the receiver is never
 * called.
 */
package com.pelnelix.AddressSelector;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.AddressSelector.model.City;
import com.pelnelix.AddressSelector.model.County;
import com.pelnelix.AddressSelector.model.Province;
import com.pelnelix.AddressSelector.model.Street;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DefaultAddressProvider implements AddressProvider {

    private Activity mActivity;

    public DefaultAddressProvider(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void provideProvinces(final AddressReceiver<Province> addressReceiver) {
        // Tagging with this provider lets pending requests be cancelled by tag; the receiver is
        // called back later, after this method has returned.
        OkGo.get("https://m.shop.example/api/mall/GetProvince")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                        // The anonymous TypeToken subclass keeps the generic argument, so Gson
                        // builds Province objects for the result rather than untyped maps.
                        LzyResponse<Province> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<Province>>() {
                        }.getType());
                        LogUtils.e(lzyResponse.toString());
                        // Any other code, even with a successful HTTP status, leaves the receiver
                        // uncalled, so this level gets no list.
                        if (lzyResponse.code==10200){
                            addressReceiver.send(lzyResponse.result);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        // Only logs the exception; the receiver is not told, so a caller waiting
                        // on it gets no list.
                        LogUtils.e(e.toString());
                    }
                });
    }

    @Override
    public void provideCitiesWith(int provinceId, final AddressReceiver<City> addressReceiver) {
        OkGo.get("https://m.shop.example/api/mall/GetCity")
                .tag(this)
                .params("provinceId", provinceId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                        LzyResponse<City> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<City>>() {
                        }.getType());
                        LogUtils.e(lzyResponse.toString());
                        if (lzyResponse.code==10200){
                            addressReceiver.send(lzyResponse.result);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    @Override
    public void provideCountiesWith(int cityId, final AddressReceiver<County> addressReceiver) {
        OkGo.get("https://m.shop.example/api/mall/GetArea")
                .tag(this)
                .params("cityid", cityId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                        LzyResponse<County> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<County>>() {
                        }.getType());
                        LogUtils.e(lzyResponse.toString());
                        if (lzyResponse.code==10200){
                            addressReceiver.send(lzyResponse.result);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    @Override
    public void provideStreetsWith(int countyId, final AddressReceiver<Street> addressReceiver) {
        // No request is made: the receiver gets an empty list synchronously, before this method
        // returns, whatever countyId is.
        List<Street> streets = new ArrayList<>();

        addressReceiver.send(new ArrayList<>(streets));

    }
}
