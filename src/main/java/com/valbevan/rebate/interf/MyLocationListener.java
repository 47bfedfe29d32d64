/*
 * Handles each location fix. When a province is present, it joins province, city and district into
 * WebApi.CUR_LOCATION and sends an asynchronous OkGo request for that province's id. A reply with
 * code 10200 puts its result into WebApi.CUR_PROVINCE_ID. Errors are only logged, so that field
 * keeps its earlier value.
 */
package com.valbevan.rebate.interf;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;

import okhttp3.Call;
import okhttp3.Response;

public class MyLocationListener implements BDLocationListener {

    @Override
    public void onReceiveLocation(final BDLocation allLocation) {

        // Skips fixes whose province is null or the literal text "null". The constant is on the
        // left, so equals cannot throw on a null province.
        if (!"null".equals(allLocation.getProvince()) && allLocation.getProvince() != null) {
            WebApi.CUR_LOCATION = allLocation.getProvince() + allLocation.getCity() + allLocation.getDistrict();
            OkGo.get("https://m.rebate-mall.example/api/mall/GetProviceIdByName")
                    .tag(this)
                    .params("name", allLocation.getProvince())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LogUtils.e(s);
                            // Parses the body into OneResponse<Integer>; the anonymous TypeToken
                            // subclass carries the generic type to Gson.
                            OneResponse<Integer> listResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<Integer>>() {
                            }.getType());
                            if(listResponse.code == 10200){
                                WebApi.CUR_PROVINCE_ID=listResponse.result;
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            LogUtils.e(e.toString());
                        }
                    });
        }
    }


}
