/*
 * City entry that Gson fills by matching its field names to the JSON keys.
 */
package com.pelnelix.AddressSelector.model;

public class City {
    public int cityid;
    public String city;
}
