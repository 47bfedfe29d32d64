/*
 * Wraps a single name string behind a getter; nothing in the class assigns it.
 */
package com.valbevan.rebate.model;

public class RebateNameModel {
    private String name;

    public String getName() {
        return name;
    }
}
