/*
 * Callback that receives the province, city, county and street picked in one address selection.
 */
package com.pelnelix.AddressSelector;

import com.pelnelix.AddressSelector.model.City;
import com.pelnelix.AddressSelector.model.County;
import com.pelnelix.AddressSelector.model.Province;
import com.pelnelix.AddressSelector.model.Street;

public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, County county, Street street);
}
