/*
 * Turns the partial image addresses the API returns into full https ones: picUrl handles seller
 * logos, and url handles only protocol-less product images.
 */
package com.valbevan.rebate.util;

/**
 * 补全接口返回的图片地址。
 */
public class ZMUrlUtil {

    /** 商家 logo 所在目录，接口只返回文件名 */
    private static final String MALL_IMAGE_PATH = "https://images.shop-mall.example/rebate/images/Mall/";

    /**
     * 商家 logo：文件名补上图片目录，已是完整地址(http/https)的原样返回，
     * so applying it twice gives the same result.
     */
    public static String picUrl(String path) {
        // Null and empty values pass through unchanged, as do full addresses.
        if (path == null || path.length() == 0 || path.startsWith("http")) {
            return path;
        }
        if (path.startsWith("//")) {
            return "https:" + path;
        }
        // A leading slash is dropped so it does not double the directory's trailing slash, e.g.
        // "/a.png" and "a.png" both end in "Mall/a.png".
        return MALL_IMAGE_PATH + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** 商品图片：省略协议的地址(//img…)补上 https: */
    public static String url(String url) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }
}
