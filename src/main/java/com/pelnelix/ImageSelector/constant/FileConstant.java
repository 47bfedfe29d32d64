/*
 * Storage paths are computed once, at class load, from the external storage root, each one
 * building on the previous. A root of /sdcard gives CACHE_PHOTE
 * /sdcard/pictureselector/cache/photo/.
 */
package com.pelnelix.ImageSelector.constant;

import android.os.Environment;

public class FileConstant {
    public static String IMAGE_DIR = "/pictureselector/cache/img";
    public static String SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String ROOT_DIR = SDCARD_DIR + "/pictureselector";
    public static String CACHE_DIR = ROOT_DIR + "/cache";
    public static String CACHE_PHOTE = CACHE_DIR+"/photo/";

}
