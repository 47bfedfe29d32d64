/*
 * County entry that Gson fills by matching its field names to the JSON keys.
 */
package com.pelnelix.AddressSelector.model;

public class County {
    public int areaid ;
    public String area ;
}
