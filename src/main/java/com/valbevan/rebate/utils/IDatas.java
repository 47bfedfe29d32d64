/*
 * Holds app-wide constants: logging switches, storage directories under the external storage root,
 * identifier strings, a nested holder of preference keys and mutable runtime defaults, and a
 * nested table of web service addresses. Interface fields are implicitly public static final. The
 * nested classes use plain public static fields, so their values can be reassigned at runtime.
 * Every value is computed once when its type is initialized, and strings built from other fields
 * capture the values present at that moment.
 */
package com.valbevan.rebate.utils;

import android.os.Environment;

public interface IDatas {
    /**
     * LogUtils copies this into its own DEBUG constant. As a compile-time constant it is inlined,
     * so changing it means recompiling every class that reads it.
     */
    boolean DEBUG = false;// 是否打印log，true为打印，false为不打印
    String DES_KEY = "YOUR_DES_KEY";// 加密解密密钥

    /**
     * Mirrored by LogUtils.LOG_TO_FILE in the same compile-time way.
     */
    boolean LOG_TO_FILE = false;// 是否允许将log日志写入log文件

    /**
     * Each path is the external storage root plus a fixed subfolder and ends with a slash, so
     * callers append a file name directly. The directories are not created here.
     */
    String APP_PIC_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rebate/pic/";
    String APP_FILE_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rebate/file/";
    String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rebate/download/";
    String ORDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rebate/order/";// 订单信息

    String APP_ID = "YOUR_WECHAT_APP_ID";// 微信支付key

    /**
     * Dotted identifiers namespaced under the app package. Code that compares against them must
     * use the exact same string.
     */
    String USER_REGISTER = "com.valbevan.rebate.user.register";
    String USER_LOGIN = "com.valbevan.rebate.user.login";
    String FILE_DOWNLOAD = "com.valbevan.rebate.file.download";

    /**
     * Shares its simple name with Android's SharedPreferences, so a file that imports both must
     * qualify one of them. It mixes mutable runtime values, which start from the defaults below in
     * each new process, with final key names.
     */
    final class SharedPreferences {
        public static String CURRENT_VERSION = "";// 当前版本号
        public static String APK_VERSION = "";// 新apk版本号
        public static String APK_CODE = "";// 新版本版本code
        public static String APK_DESC = "";// 新版本版本描述
        public static String APK_URL = "";// 新版本版本地址
        /**
         * Defaults that hold until code assigns real values. They live only in memory; this class
         * does not read them from the preferences file.
         */
        public static int APK_SIZE = 4203;// 升级包大小
        public static int SCREEN_WIDTH = 720;// 屏幕宽
        public static int SCREEN_HEIGHT = 1280;// 屏幕高
        public static boolean IS_DOWNLOAD = false;// 是否下载新升级包

        /**
         * Name of the preferences file. The constants after it are key strings inside that file,
         * and changing a key's value orphans any data saved under the old one.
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
         * The field name is lower case while the stored key is upper case. Only the string value
         * matters on disk, so the field can be renamed freely but the value cannot.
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

    /**
     * 接口地址（webservice_android.asmx 的操作）。调用处在地址后拼接 "?参数=值"。
     */
    public final static class WebService extends Object{
        public static String MAINTAN_MESSAGE="";
        /**
         * Page size inserted into TOP_NUM. With 20, TOP_NUM is ?topNum=20, so ROOT_TRIP_TOP ends
         * in GetTravelListByTop?topNum=20.
         */
        public static String NUM = "20";
        public static String TOP_NUM = "?topNum=" + NUM;
        public static String ROOT_IMAGE="http://images.rebate-app.example";
        public static String ROOT_INSURANCE = "http://m.rebate-app.example/waprebate/goinsurance.aspx";
        public static String ROOT_WINE="http://m.rebate-app.example/waprebate/wineexchangejump.aspx";
        /**
         * Ends with a slash so operation names can be appended directly. SERVICE_PATH is the same
         * address without that slash.
         */
        public static String ROOT_PATH = "http://service.rebate-app.example/appwebservice/webservice_android.asmx/";
        public static String SERVICE_PATH = "http://service.rebate-app.example/appwebservice/webservice_android.asmx";
        /**
         * ROOT_VERSION and ROOT_UPDATEADDRESS resolve to the same operation, GetVision.
         */
        public static String ROOT_VERSION = ROOT_PATH + "GetVision";
        public static String ROOT_UPDATEADDRESS = ROOT_PATH+"GetVision";
        public static String ROOT_INDEX = ROOT_PATH + "GetWebsite_Index";
        public static String ROOT_TRIP = ROOT_PATH + "GetTravelList";
        public static String ROOT_TRIP_TOP = ROOT_PATH + "GetTravelListByTop" + TOP_NUM;
        public static String ROOT_MALL = ROOT_PATH + "GetMallList";
        public static String ROOT_MALL_TOP = ROOT_PATH + "GetMallListByTop" + TOP_NUM;
        public static String ROOT_TAOBAO=ROOT_PATH+"GetTaobaoList";
        public static String ROOT_TAOBAO_TOP=ROOT_PATH+"GetTaobaoListByTop"+TOP_NUM;
        public static String ROOT_HOT = ROOT_PATH + "GetHotWebsiteByBidAndId";
        /**
         * The three HOT fields call one operation and differ only in _Bid (1, 2 or 3). Each asks
         * for the top 8.
         */
        public static String HOT_ONE = ROOT_HOT + "?_Bid=1&_top=8";;
        public static String HOT_TWO = ROOT_HOT + "?_Bid=2&_top=8";
        public static String HOT_THREE = ROOT_HOT + "?_Bid=3&_top=8";
        public static String SEARCH_NAME = "?_name=";
        /**
         * Already ends with ?_name=, so callers append only the search term.
         */
        public static String ROOT_SEARCH = ROOT_PATH + "SearchWebsiteByName" + SEARCH_NAME;
        public static String WEB_REGISTER = ROOT_PATH+"PhoneRegister";//手机注册
        public static String WEB_MESSAGE=ROOT_PATH+"SendCode_SMS";//短信验证
        public static String WEB_CHECKUSERNAME=ROOT_PATH+"CheckUserNameIsRegisted";//检测用户名
        public static String WEB_LOGIN=ROOT_PATH+"Login";//登录
        public static String WEB_GETCASH=ROOT_PATH+"GetCashByUsername";//钱包值
        public static String WEB_GETCOUPON=ROOT_PATH+"GetCouponByUserName";//优惠券
        public static String WEB_FAQBIG=ROOT_PATH+"GetFAQClass";//问题大类别
        public static String WEB_FAQ=ROOT_PATH+"GetFAQbyClassId";//点击某分类，该分类下的问题列表
        public static String WEB_MODIFY=ROOT_PATH+"ModifyPwd";//修改用户密码
        public static String WEB_MODIFYPWD=ROOT_PATH+"ModifyPassword";//修改用户密码
        public static String WEB_STREAM=ROOT_PATH+"GetCascouponList";//钱包页面流水
        public static String WEB_STREAM_PAGE=ROOT_PATH+"GetCascoupon_page";//钱包页面流水分页
        public static String WEB_ORDER=ROOT_PATH+"GetRebateList";//获取返利订单
        public static String WEB_SUBMIT=ROOT_PATH+"SubFanliOrder";//调用WebService提交返利信息
        /**
         * WEB_GETWALFARE and WEB_WELFARE resolve to the same GetFuliList address. WEB_STREAM_PAGE
         * and ROOT_TICKET likewise both resolve to GetCascoupon_page.
         */
        public static String WEB_GETWALFARE=ROOT_PATH+"GetFuliList";//获取福利信息
        public static String WEB_GETWALFARETOP=ROOT_PATH+"GetFuliImg_top";//获取福利图片信息
        public static String WEB_WELFARETOP=ROOT_PATH+"GetFuliImgTop";//获取图片详细信息
        public static String WEB_WELFARE=ROOT_PATH+"GetFuliList";//获取福利信息
        public static String WEB_SHARE=ROOT_PATH+"GetInviteShare";//获取分享链接
        public static String WEB_CHECK_ADMIN=ROOT_PATH+"CheckAdmin";//检测管理员
        public static String ROOT_SHOP = ROOT_PATH + "GetFamousStoreList";
        public static String ROOT_SHOP_TOP = ROOT_PATH + "GetFamousStoreListByTop" + TOP_NUM;
        public static String ROOT_FAMOUS = ROOT_PATH + "GetFamousBrandList";
        public static String ROOT_FAMOUS_TOP = ROOT_PATH + "GetFamousBrandListByTop" + TOP_NUM;
        public static String WEB_DETAIL = ROOT_PATH + "GetRebateWebsiteById";
        public static String WEB_FANLI_NONE = ROOT_PATH + "GetRebateWebsiteNoneById";
        public static String WEB_FANLI = ROOT_PATH + "GetRebateWebsiteNoteById";
        public static String WEB_CATE_DETAIL = ROOT_PATH + "GetRebateWebsiteRatioById";
        public static String WEB_LETTER=ROOT_PATH+"GetUserNoteTop";//站内信
        /**
         * Already carries a query string with a fixed _top of 100. Extra parameters must be joined
         * with & rather than a second ?.
         */
        public static String WEB_LETTER_TOP=WEB_LETTER+"?_top=100";//站内信
        public static String WEB_LETTER_DELETE=ROOT_PATH+"DeleteUserNote";//站内信删除
        public static String WEB_LETTER_DETAIL=ROOT_PATH+"GetUserNote";//站内信详情
        public static String WEB_LETTER_UPDATE=ROOT_PATH+"UpdateUserNote";//站内信更新
        public static String ROOT_FEED = ROOT_PATH + "AddFeedBack";
        public static String ROOT_TICKET = ROOT_PATH + "GetCascoupon_page";
        public static String WEB_COUPON= ROOT_PATH + "GetCouponAll";//优惠券商户平台
        public static String WEB_COUPON_GET= ROOT_PATH + "UserGetCoupon";//用户领取优惠券
        public static String WEB_COUPON_DETAIL= ROOT_PATH + "GetCouponDetailById";//优惠券详情
        public static String WEB_COUPON_USER= ROOT_PATH + "GetUserCounpon";//我的优惠券
        public static String WEB_COUPON_USER_INVALID= ROOT_PATH + "GetUserCounponOutValiddate";//我的优惠券已失效
        public static String WEB_ORDER_COMMIT_LIST= ROOT_PATH + "GetSubWebName";//订单提示列表
        public static String WEB_BANNER= ROOT_PATH + "GetIndexBanner";//首页BANNER
        public static String WEB_SHARE_URL= ROOT_PATH + "GetSignShareUrl";//签到分享链接
        public static String WEB_USERNAME= ROOT_PATH + "GetUsername";//获取用户名
        public static String WEB_CRTIPURL= ROOT_PATH + "GetCrtipUrl";//获取携程链接
        public static String WEB_ALITRIVALURL= ROOT_PATH + "GetAliTrivalUrl";//获取阿里机票链接
        public static String WEB_FLIGHTINFO= ROOT_PATH + "GetFlightInfoByPage";//返利机票信息
        public static String WEB_FLIGHTNUMS= ROOT_PATH + "GetFlightNums";//返利机票订单数量
        public static String WEB_OTHERFLIGHTNUMS= ROOT_PATH + "GetOtherFlightNums";//非返利机票订单数量
        public static String WEB_FLIGHTINFOBYID= ROOT_PATH + "GetFlightInfoById";//返利机票信息详情
        public static String WEB_FLIGHTSHARE = ROOT_PATH + "GetFlightOrderShare";
        public static String WEB_FIRSTUSE=ROOT_PATH+"GetFirstUsedTime";//获取是否第一次使用

        // 以下为新版页面使用的操作
        public static String ROOT_GRIDVIEW = ROOT_PATH + "GetGridView";//热门商家页入口
        public static String WEB_ADVICE = ROOT_PATH + "GetAdvice";//热门商家页头部活动
        public static String WEB_HOT_SHOPS = ROOT_PATH + "GetHotShops";//热门商家
        public static String WEB_GET_WEBSITE_ALL = ROOT_PATH + "GetWebsiteAll";//全部热门商家
        public static String WEB_GET_CATEGORY_LIST = ROOT_PATH + "GetCategoryList";//商家分类
        public static String WEB_GET_WEBSITE_BY_CATEGORYID = ROOT_PATH + "GetWebsiteByCategoryId";//分类下的商家，参数ID
        public static String WEB_SIGNIN = ROOT_PATH + "SignIn";//签到
        public static String ROOT_CHECK_BIND_PHONE = ROOT_PATH + "CheckBindPhone";//是否已绑定手机
        public static String WEB_GET_WEB_COLLECTED = ROOT_PATH + "GetWebCollected";//收藏的商家
        public static String WEB_DELETE_WEB_COLLECT = ROOT_PATH + "DeleteWebCollect?";//取消收藏，调用处接 websiteId=
        public static String WEB_COUPON_HOT = ROOT_PATH + "GetHotCoupon";//热门优惠券
        public static String WEB_COUPON_COUNT = ROOT_PATH + "GetCouponCount";//优惠券总数
        public static String WEB_COUPON_BY_SORT = ROOT_PATH + "GetCouponBySort";//按最热/最新取优惠券，参数fileType、sortType、startIndex、endIndex
        public static String WEB_COUPON_TYPE = ROOT_PATH + "GetCouponType";//优惠券类别
        public static String WEB_COUPON_BY_TYPE = ROOT_PATH + "GetCouponByType";//按类别取优惠券，参数typeId
        public static String WEB_GET_SERVER_TIME = ROOT_PATH + "GetServerTime";//服务器时间
        // 夺宝
        public static String WEB_GET_INDIANA_BANNER = ROOT_PATH + "GetIndianaBanner";//夺宝BANNER
        public static String WEB_GET_INDIANA_GOODS_LIST = ROOT_PATH + "GetIndianaGoodsList";//正在夺宝的商品
        public static String WEB_GET_INDIANA_LOTTERYED_LIST = ROOT_PATH + "GetIndianaLotteryedList";//已揭晓的商品
        public static String WEB_GET_INDIANA_GOOGS_BY_PERIODSID = ROOT_PATH + "GetIndianaGoodsByPeriodsId";//夺宝详情（进行中），参数PeriodsID
        public static String WEB_GET_INDIANA_LOTTERYING_BY_PERIODSID = ROOT_PATH + "GetIndianaLotteryingByPeriodsId";//夺宝详情（揭晓中），参数PeriodsID
        public static String WEB_GET_INDIANA_LOTTERYED_BY_PERIODSID = ROOT_PATH + "GetIndianaLotteryedByPeriodsId";//夺宝详情（已揭晓），参数PeriodsID
        public static String WEB_GET_INDIANA_GOODS_DETAIL_BY_GOODSID = ROOT_PATH + "GetIndianaGoodsDetailByGoodsId";//商品图文详情，参数GoodsID
        public static String WEB_GET_INDIANA_AWORDED_BY_GOODSID = ROOT_PATH + "GetIndianaAwordedByGoodsId";//往期揭晓，参数GoodsId
        public static String WEB_GET_INDIANA_PARTICIPATOR = ROOT_PATH + "GetIndianaParticipator";//参与记录，参数PeriodsID
        public static String WEB_GET_INDIANA_CALCULATE_NUM = ROOT_PATH + "GetIndianaCalculateNum";//计算结果，参数PeriodsID
        public static String WEB_GET_INDIANA_LAST_RECORD = ROOT_PATH + "GetIndianaLastRecord";//计算用的最后参与记录，参数PeriodsID
        public static String WEB_GET_INDIANA_LEFT_COUNT = ROOT_PATH + "GetIndianaLeftCount";//本期剩余人次，参数PeriodsID
        public static String WEB_GET_INDIANA_USER_TAKE = ROOT_PATH + "GetIndianaUserTake";//用户本期是否参与，参数PeriodsID
        public static String WEB_GET_INDIANA_USER_LOTTERY = ROOT_PATH + "GetIndianaUserLottery";//用户本期是否中奖，参数PeriodsID
        public static String WEB_GET_INDIANA_LUCKEYNUM_BY_PERIODID_AND_USERID = ROOT_PATH + "GetIndianaLuckyNumByPeriodIdAndUserId";//夺宝号码，参数PeriodsID、UserId
        public static String WEB_GET_INDIANA_LUCKYNUM_BY_RECORDID = ROOT_PATH + "GetIndianaLuckyNumByRecordId";//一次参与的夺宝号码，参数RecordId
        public static String WEB_INDIANA_BUY = ROOT_PATH + "IndianaBuy";//参与夺宝，参数BuyCount、PeriodsID、GoodsId
        public static String WEB_GET_IDIANAUSER_BUY_RECORD = ROOT_PATH + "GetIndianaUserBuyRecord";//我的夺宝记录
        public static String WEB_GET_IDIANAUSER_BUY_LOTTERYED = ROOT_PATH + "GetIndianaUserBuyLotteryed";//我的夺宝记录（已揭晓）
        public static String WEB_GET_INDIANAUSER_PRIZE = ROOT_PATH + "GetIndianaUserPrize";//我的奖品
        public static String WEB_ADD_INDIANAUSER_ADDRESS = ROOT_PATH + "AddIndianaUserAddress";//奖品收货地址，参数PeriodsID、Contactor、MobilePhone、Address、PostCode
    }
}
