package com.valbevan.rebate.base;

/**
 * 全局标志和缓存值
 */
public class Consts {
    /**
     * 本机号码一键登录是否可用；不可用（false）时需要登录的操作打开LoginActivity
     */
    public static boolean SIM_ISOK = false;
    /**
     * 启动页打开后置为true，首页据此弹出广告
     */
    public static boolean isShowAd = false;
    /**
     * 最近一次修改成功的生日
     */
    public static String ZM_BIRTH = "";
    /**
     * 最近一次修改成功的昵称
     */
    public static String ZM_NICKNAME = "";
}
