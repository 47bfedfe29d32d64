/*
 * Street entry holding an id and a name; the default provider only ever sends an empty list of
 * these.
 */
package com.pelnelix.AddressSelector.model;

public class Street {
    public int id;
    public String name;
}
