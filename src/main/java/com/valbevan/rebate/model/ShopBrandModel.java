/*
 * Pairs a brand id with its name, both exposed through getters only; nothing here assigns them.
 */
package com.valbevan.rebate.model;

public class ShopBrandModel {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
