/*
 * Holds one text field that is stored and returned unchanged.
 */
package com.valbevan.rebate.javabean.shop;

/**
 * 推荐无返利案例内容  <br>
 */
public class ZmRebatenoneById {

    private String norebatecase;


    public String getNorebatecase() {
        return norebatecase;
    }

    public void setNorebatecase(String norebatecase) {
        this.norebatecase = norebatecase;
    }
}
