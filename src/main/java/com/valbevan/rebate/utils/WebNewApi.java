/*
 * Holds the full URLs of the coupon service endpoints, each built by appending an endpoint name to
 * one shared root path.
 */
package com.valbevan.rebate.utils;

/**
 * 描述：淘宝优惠券接口地址（新接口，参数 source=2 表示安卓客户端）
 * 返回 {"code":1,"message":..,"result":..}，code 为 1 表示成功。
 */
public class WebNewApi {

    /** 淘宝优惠券接口根路径 */
    private static final String TAOBAO_PATH = "https://m.shop.example/api/taobao/";

    public static final String TAOBAO_GET_CLASS = TAOBAO_PATH + "GetClass";// 优惠券分类
    public static final String TAOBAO_HOT_WORD = TAOBAO_PATH + "GetHotWord";// 热门搜索词
    public static final String TAOBAO_SEARCH = TAOBAO_PATH + "Search";// 搜索优惠券（分页、筛选、排序）
}
