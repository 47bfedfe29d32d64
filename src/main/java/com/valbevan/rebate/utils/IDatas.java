package com.valbevan.rebate.utils;

import android.os.Environment;

/**
 * Constants shared across the app. Interface fields are implicitly public static final, so
 * implementers and callers read them without an instance.
 */
public interface IDatas {
    boolean DEBUG = false;// 是否打印log，true为打印，false为不打印
    String DES_KEY = "YOUR_DES_KEY";// 加密解密密钥

    boolean LOG_TO_FILE = false;// 是否允许将log日志写入log文件

    /**
     * These paths are built once, when IDatas is first initialized. Each ends with "/", so callers
     * append a file name directly.
     */
    String APP_PIC_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rebate/pic/";
    String APP_FILE_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rebate/file/";
    String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rebate/download/";
    String ORDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rebate/order/";// 订单信息

    String APP_ID = "YOUR_WECHAT_APP_ID";// 微信支付key

    String USER_REGISTER = "com.valbevan.rebate.user.register";
    String USER_LOGIN = "com.valbevan.rebate.user.login";
    String FILE_DOWNLOAD = "com.valbevan.rebate.file.download";

    /**
     * Inside IDatas this name means the nested class, not android.content.SharedPreferences. Code
     * that imports both must qualify one of them.
     */
    final class SharedPreferences {
        /**
         * The non-final fields below are plain mutable statics. Their defaults hold until
         * something assigns them.
         */
        public static String CURRENT_VERSION = "";// 当前版本号
        public static String APK_VERSION = "";// 新apk版本号
        public static String APK_CODE = "";// 新版本版本code
        public static String APK_DESC = "";// 新版本版本描述
        public static String APK_URL = "";// 新版本版本地址
        public static int APK_SIZE = 4203;// 升级包大小
        public static int SCREEN_WIDTH = 720;// 屏幕宽
        public static int SCREEN_HEIGHT = 1280;// 屏幕高
        public static boolean IS_DOWNLOAD = false;// 是否下载新升级包

        /**
         * The final strings from here on are stored key names. Changing a value orphans data
         * already saved under the old key.
         */
        public static final String FILE_NAME = "rebate";// preferences文件名
        public static final String ISLOGIN = "islogin";// 是否登陆
        public static final String USERNAME = "username";// 登陆的用户名
        public static final String PASSWORD = "password";// 登陆的密码
        public static final String USER_ID = "userId";// 登陆的userid
        public static final String CASH = "cash";// 我的会员页现金
        public static final String ZM_JF = "zmjf";// 我的会员页中民积分
        public static final String COUPON = "coupon";// 我的会员页商城现金券
        public static final String PAY_DAY = "pay_day";// 我的会员页累计消费
        public static final String COMMENT_DAY = "comment_day";// 我的会员页累计评论
        public static final String WEB_KE_FU = "web_ke_fu";// 我的会员页的客服WEB地址
        public static final String SHOP_SEARCH = "shop_search";// 附近商家页搜索时所选择的选项
        public static final String COUPON_SEARCH = "coupon_search";// 我的会员页我的优惠券搜索所选择的选项
        public static final String AFTER_SALES_POLICY = "after_sales_policy";// 退换货策略的网页地址
        public static final String UMENG_ALISA = "umeng_alisa";// 设置友盟推送别名和友盟统计的用户标识
        public static final String WEB_SOURCE = "web_source";// 网页的地址
        public static final String WEB_HISTORY = "web_history";// 网页的标题
        public static final String SPLASH_IMG = "splash_img";// 启动界面的图片链接
        public static final String CHANGE_DAY = "change_day";// 换货天数
        public static final String RETURN_DAY = "return_day";// 退货天数
        public static final String RETURN_DESCRIPTION = "return_description";// 退货详情
        /**
         * The field name is lowercase but the stored key is "HAS_WILL_JF". Renaming the field is
         * harmless; changing the value is not.
         */
        public static final String has_will_jf = "HAS_WILL_JF";// 准备领取的中民积分
        public static final String ZX_CARD_NUM = "zx_card_num";// 中信e卡卡号
        public static final String ZX_CARD_TIME = "zx_card_time";// 中信e卡领取时间
        public static final String ZX_CARD_ADDRESS = "zx_card_address";// 中信e卡已经领取地址
        public static final String ZX_CARD_ADDRESS_REGIST = "zx_card_address_regist";//中信e卡注册页留存省份
        // 首页的搜索历史记录
        public static final String SEARCH_HISTORY_COUPONS = "search_history_coupons";
        public static final String SEARCH_HISTORY_SHOPS = "search_history_shops";
        public static final String SEARCH_HISTORY_COMPARE = "search_history_compare";
        // 是否第一次使用授信卡申请
        public static final String IS_FIRST_CREDIT = "is_credit";
        public static final String EVALUATION_RULE = "evaluation_rule";// 我的会员页的评论规则的网页地址
    }
}
