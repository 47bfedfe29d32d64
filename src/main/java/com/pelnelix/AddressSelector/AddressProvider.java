/*
 * Declares the lookup chain behind the address picker: provinces, then cities by province id,
 * counties by city id, and streets by county id. Each call hands its list back through
 * AddressReceiver.send instead of returning it, so an implementation may answer later.
 */
package com.pelnelix.AddressSelector;

import com.pelnelix.AddressSelector.model.City;
import com.pelnelix.AddressSelector.model.County;
import com.pelnelix.AddressSelector.model.Province;
import com.pelnelix.AddressSelector.model.Street;

import java.util.List;

/**
 * 地址数据来源：按上一级的 id 提供下一级列表，结果交给 AddressReceiver（可以异步）。
 */
public interface AddressProvider {
    void provideProvinces(AddressReceiver<Province> addressReceiver);

    void provideCitiesWith(int provinceId, AddressReceiver<City> addressReceiver);

    void provideCountiesWith(int cityId, AddressReceiver<County> addressReceiver);

    void provideStreetsWith(int countyId, AddressReceiver<Street> addressReceiver);

    interface AddressReceiver<T> {
        /**
         * BottomDialog treats a null or empty list as having no deeper level and finishes the
         * pick.
         */
        void send(List<T> data);
    }
}
