// Stand-in for the Baidu location SDK, written from the app's calls; the location service is not rebuilt here.
package com.baidu.location;

/** A located place. No address lookup exists here, so the address parts are unknown (null). */
public class BDLocation {

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }
}
