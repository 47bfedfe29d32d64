/*
 * Holds the server addresses the app calls. Most are built by appending an operation name to the
 * API root, two to the mall root, and two external page addresses stand complete. Callers add
 * parameters separately. Two mutable fields also carry the last located area between screens.
 */
package com.valbevan.rebate.utils;

/**
 * 描述：接口地址
 * <p>
 * 除商城接口外都是 m.rebate.example 主机 /api/ 下的操作（与 /api/login/loginInfo 同一主机，共用登录会话），与 IDatas.WebService（旧的 webservice_android.asmx，返回纯文本）
 * 里的同名操作对应，参数相同（注释里“同 X”即 IDatas.WebService.X）。
 * 参数由调用处用 params 传入，所以这里的地址都不带查询串。
 * 返回 {"code":..,"message":..,"result":..}，按 LzyResponse/OneResponse 解析。
 */
public class WebApi {

    /** 接口根路径 */
    private static final String ROOT_PATH = "https://m.rebate.example/api/";
    /** 商城接口根路径 */
    private static final String MALL_PATH = "https://m.mall.example/api/mall/";

    // ---------------- 定位（MyLocationListener 写入，商品详情页读取） ----------------
    public static String CUR_LOCATION = "";// 当前定位的省市区
    /**
     * These two fields are shared mutable state: readers see whatever was assigned last, and until
     * an assignment CUR_PROVINCE_ID stays 0 and CUR_LOCATION stays "".
     */
    public static int CUR_PROVINCE_ID = 0;// 当前定位省份的id（GetProviceIdByName 返回）

    // ---------------- 外链页面（调用处拼接 ?u= 或 ?type=4&u=） ----------------
    public static final String ROOT_INSURANCE = "http://m.rebate-app.example/waprebate/goinsurance.aspx";// 保险，同 ROOT_INSURANCE
    /**
     * These two are complete addresses of their own, so changing ROOT_PATH does not move them.
     */
    public static final String ROOT_WINE = "http://m.rebate-app.example/waprebate/wineexchangejump.aspx";// 红酒兑换，同 ROOT_WINE

    // ---------------- 版本 ----------------
    public static final String VERSION_UPDATE = ROOT_PATH + "GetVision";// 版本更新，同 ROOT_VERSION

    // ---------------- 首页 ----------------
    public static final String INDEX_GET_INDEX_AD = ROOT_PATH + "GetIndexAd";// 首页活动图
    /**
     * Every constant built from a root is a compile-time constant, so Java inlines the full text
     * into each caller. After a root changes, every class that uses these constants must be
     * recompiled.
     */
    public static final String INDEX_GET_MENU = ROOT_PATH + "GetIndexMenu";// 首页菜单
    public static final String INDEX_INDEX_BANNER = ROOT_PATH + "GetIndexBanner";// 首页BANNER，同 WEB_BANNER
    public static final String INDEX_SHARE_URL = ROOT_PATH + "GetSignShareUrl";// 分享链接，同 WEB_SHARE_URL
    public static final String HOT_ACTIVITY_GET_HOT = ROOT_PATH + "GetHotActivity";// 热门活动（分页）
    public static final String WEB_GET_SPEED = ROOT_PATH + "GetSpeed";// 积分加速说明

    // ---------------- 用户操作：登录、注册、密码、手机 ----------------
    public static final String USER_OPER_LOGIN = ROOT_PATH + "Login";// 登录，同 WEB_LOGIN
    /**
     * The last path segment is the operation name, and its spelling must match exactly, because
     * changing it changes the requested path.
     */
    public static final String USER_OPER_PHONE_LOGIN = ROOT_PATH + "PhoneLogin";// 手机验证码登录
    public static final String USER_OPER_LOG_OUT = ROOT_PATH + "LogOut";// 退出登录
    public static final String USER_OPER_SEND_SMS = ROOT_PATH + "SendCode_SMS";// 短信验证，同 WEB_MESSAGE
    public static final String USER_OPER_CHECK_SMS_CODE = ROOT_PATH + "CheckSmsCode";// 校验短信验证码
    public static final String USER_OPER_CHECK_USERNAME = ROOT_PATH + "CheckUserNameIsRegisted";// 检测用户名，同 WEB_CHECKUSERNAME
    public static final String USER_OPER_PHONE_REGISTER = ROOT_PATH + "PhoneRegister";// 手机注册，同 WEB_REGISTER
    public static final String USER_OPER_TOKEND = ROOT_PATH + "GetTokend";// 注册成功后的赠送说明
    /**
     * ModifyPwd and ModifyPassword are separate operations: the first follows password recovery,
     * and the second is a signed-in change.
     */
    public static final String USER_OPER_MODIFY_PWD = ROOT_PATH + "ModifyPwd";// 找回密码后重设密码，同 WEB_MODIFY
    public static final String USER_OPER_MODIFY_PASSWORD = ROOT_PATH + "ModifyPassword";// 修改密码，同 WEB_MODIFYPWD
    public static final String USER_OPER_FIND_PWD_EMAIL = ROOT_PATH + "FindPwdByEmail";// 邮箱找回密码
    public static final String USER_OPER_CHECK_BY_PHONE = ROOT_PATH + "CheckByPhone";// 用手机号查绑定的邮箱
    public static final String USER_OPER_CHECK_BY_EMAIL = ROOT_PATH + "CheckByEmail";// 用邮箱查用户名
    public static final String USER_OPER_CHECK_BIND_PHONE = ROOT_PATH + "CheckBindPhone";// 是否已绑定手机
    public static final String USER_OPER_BIND_PHONE = ROOT_PATH + "BindPhone";// 绑定手机
    public static final String USER_OPER_MOVE = ROOT_PATH + "UserMove";// 合并帐户

    // ---------------- 用户信息：资料、积分、星城券、返利订单 ----------------
    public static final String USER_INFO_GET_DETAIL = ROOT_PATH + "GetUserDetail";// 个人资料
    public static final String USER_INFO_GET_NAME_IMG = ROOT_PATH + "GetNickNameAndHeadImg";// 昵称和头像
    public static final String USER_INFO_UPDATE_IMG = ROOT_PATH + "UpdateHeadImg";// 上传头像
    /**
     * This balance-and-history pair is distinct from the COUPON_ constants further down, despite
     * the shared word coupon.
     */
    public static final String USER_INFO_GET_COUPON = ROOT_PATH + "GetCouponByUserName";// 星城券余额，同 WEB_GETCOUPON
    public static final String USER_INFO_GET_CASCOUPON = ROOT_PATH + "GetCascoupon_page";// 星城券流水分页，同 WEB_STREAM_PAGE / ROOT_TICKET
    public static final String MEMBER_MENU = ROOT_PATH + "GetMemberMenu";// 会员中心菜单链接（签到、保险、红酒）
    /**
     * GetJfNum and GetJf_page pair a balance with its paged detail, the same split as the pair
     * above.
     */
    public static final String USER_INFO_GET_JF_NUM = ROOT_PATH + "GetJfNum";// 积分余额
    public static final String USER_INFO_GET_JF = ROOT_PATH + "GetJf_page";// 积分明细分页
    public static final String USER_INFO_GET_USER_SCORE = ROOT_PATH + "GetUserScore";// 信用分
    public static final String USER_INFO_CHECK_SCORE_VIP = ROOT_PATH + "CheckScoreVip";// 是否信用特权用户
    public static final String USER_INFO_GET_REBATE = ROOT_PATH + "GetRebateList";// 返利订单，同 WEB_ORDER
    public static final String USER_INFO_GET_WEB_NAME = ROOT_PATH + "GetSubWebName";// 订单提示列表，同 WEB_ORDER_COMMIT_LIST
    public static final String USER_INFO_SUB_FANLI = ROOT_PATH + "SubFanliOrder";// 提交返利信息，同 WEB_SUBMIT
    public static final String USER_INFO_ORDER_BY_PIC = ROOT_PATH + "SubFanliOrderByPic";// 截图提交返利订单
    public static final String USER_INFO_SCALE_BY_ID = ROOT_PATH + "GetScaleById";// 商家返利比例

    // ---------------- 商家分类 ----------------
    public static final String USER_GET_BIG_CLASS = ROOT_PATH + "GetBigClass";// 商家大类名称
    /**
     * USER_GET_WEBSITE_BY_ID goes to GetWebsiteBySmallId, while WEB_GET_WEBSITE_BY_ID further down
     * goes to GetWebsiteByCategoryId. The similar names point to different operations.
     */
    public static final String USER_GET_SMALL_LIST = ROOT_PATH + "GetSmallList";// 商家分类列表
    public static final String USER_GET_WEBSITE_BY_ID = ROOT_PATH + "GetWebsiteBySmallId";// 分类下的商家

    // ---------------- 商家 ----------------
    public static final String WEB_TRIP = ROOT_PATH + "GetTravelList";// 旅行商家，同 ROOT_TRIP
    /**
     * Each ...Top constant is its list operation with ByTop appended.
     */
    public static final String WEB_TRIP_TOP = ROOT_PATH + "GetTravelListByTop";// 旅行商家前topNum个，同 ROOT_TRIP_TOP
    public static final String WEB_MALL_LIST = ROOT_PATH + "GetMallList";// 综合商城，同 ROOT_MALL
    public static final String WEB_MALL_LIST_TOP = ROOT_PATH + "GetMallListByTop";// 综合商城前topNum个，同 ROOT_MALL_TOP
    public static final String WEB_FAMOUS = ROOT_PATH + "GetFamousBrandList";// 品牌店铺，同 ROOT_FAMOUS
    public static final String WEB_FAMOUS_TOP = ROOT_PATH + "GetFamousBrandListByTop";// 品牌店铺前topNum个，同 ROOT_FAMOUS_TOP
    public static final String WEB_HOT_WEBSITE = ROOT_PATH + "GetHotWebsiteByBidAndId";// 热门商家，同 ROOT_HOT
    public static final String WEB_SEARCH_WEBSITE = ROOT_PATH + "SearchWebsiteByName";// 按名称搜索商家，同 ROOT_SEARCH
    public static final String WEB_GET_WEBSITE_BY_ID = ROOT_PATH + "GetWebsiteByCategoryId";// 分类下的商家，同 WEB_GET_WEBSITE_BY_CATEGORYID
    public static final String WEB_WEBSITE_BY_ID = ROOT_PATH + "GetRebateWebsiteById";// 商家详情，同 WEB_DETAIL
    public static final String WEB_WEBSITE_NONE = ROOT_PATH + "GetRebateWebsiteNoneById";// 不返利说明，同 WEB_FANLI_NONE
    public static final String WEB_WEBSITE_NOTE = ROOT_PATH + "GetRebateWebsiteNoteById";// 返利说明，同 WEB_FANLI
    public static final String WEB_WEBSITE_RATIO = ROOT_PATH + "GetRebateWebsiteRatioById";// 分类返利比例，同 WEB_CATE_DETAIL
    public static final String WEB_DETAIL_BY_AID = ROOT_PATH + "GetWebsiteMaxRebateById";// 商家logo和最高返利
    public static final String WEB_ACTIVITY_BY_ID = ROOT_PATH + "GetWebsiteActivityById";// 商家活动
    public static final String WEB_ACT_DETAIL_BY_SITEID = ROOT_PATH + "GetActDetailBySiteId";// 商家积分加速详情
    public static final String WEB_TAOBAO_REBATE = ROOT_PATH + "GetTaobaoRebate";// 淘宝返利比例
    public static final String WEB_COMPARE_PRICE = ROOT_PATH + "GetComparePrice";// 商品比价：各商家的同名商品和价格，参数goodsName

    // ---------------- 收藏 ----------------
    public static final String COLLECT_GET_COLLECTED = ROOT_PATH + "GetWebCollected";// 收藏的商家，同 WEB_GET_WEB_COLLECTED
    public static final String COLLECT_CHECK_COLLECTED = ROOT_PATH + "CheckWebCollected";// 是否已收藏
    public static final String COLLECT_WEB_COLLECT = ROOT_PATH + "AddWebCollect";// 收藏商家
    public static final String COLLECT_DELETE_COLLECT = ROOT_PATH + "DeleteWebCollect";// 取消收藏，同 WEB_DELETE_WEB_COLLECT

    // ---------------- 优惠券 ----------------
    public static final String COUPON_HOT_COUPON = ROOT_PATH + "GetHotCoupon";// 热门优惠券，同 WEB_COUPON_HOT
    public static final String COUPON_COUPON_TYPE = ROOT_PATH + "GetCouponType";// 优惠券类别，同 WEB_COUPON_TYPE
    public static final String COUPON_COUPON_BY_TYPE = ROOT_PATH + "GetCouponByType";// 按类别取优惠券，同 WEB_COUPON_BY_TYPE
    public static final String COUPON_COUPON_BY_ID = ROOT_PATH + "GetCouponByWebId";// 商家的优惠券
    public static final String COUPON_DETAIL = ROOT_PATH + "GetCouponDetailById";// 优惠券详情，同 WEB_COUPON_DETAIL
    public static final String COUPON_USER_GET_COUPON = ROOT_PATH + "UserGetCoupon";// 用户领取优惠券，同 WEB_COUPON_GET
    public static final String COUPON_GET_USER_COUNPON = ROOT_PATH + "GetUserCounpon";// 我的优惠券，同 WEB_COUPON_USER
    public static final String COUPON_COUPON_VALIDATE = ROOT_PATH + "GetUserCounponOutValiddate";// 我的优惠券已失效，同 WEB_COUPON_USER_INVALID

    // ---------------- 站内信 ----------------
    public static final String NOTE_LETTER_TOP = ROOT_PATH + "GetUserNoteTop";// 站内信，同 WEB_LETTER
    public static final String NOTE_LETTER_NO_READ_TOP = ROOT_PATH + "GetUserNoteNoReadTop";// 是否有未读站内信
    public static final String NOTE_LETTER_DETAIL = ROOT_PATH + "GetUserNote";// 站内信详情，同 WEB_LETTER_DETAIL
    public static final String NOTE_UPDATE_LETTER = ROOT_PATH + "UpdateUserNote";// 站内信标为已读，同 WEB_LETTER_UPDATE
    public static final String NOTE_UPDATE_LETTERS = ROOT_PATH + "UpdateUserNotes";// 多条站内信标为已读
    public static final String NOTE_DELETE_LETTERS = ROOT_PATH + "DeleteUserNote";// 站内信删除，同 WEB_LETTER_DELETE

    // ---------------- 分享、帮助、反馈 ----------------
    public static final String SHARE_INVITE = ROOT_PATH + "GetInviteShare";// 邀请好友分享内容，同 WEB_SHARE
    public static final String SHARE_APP_SHARE = ROOT_PATH + "GetAppShare";// 应用分享内容
    public static final String SHARE_FAQ = ROOT_PATH + "GetFAQClass";// 问题大类别，同 WEB_FAQBIG
    public static final String SHARE_FAQ_BY_ID = ROOT_PATH + "GetFAQbyClassId";// 分类下的问题列表，同 WEB_FAQ
    public static final String SHARE_ADD_FEED = ROOT_PATH + "AddFeedBack";// 意见反馈，同 ROOT_FEED

    // ---------------- 商城 ----------------
    public static final String MALL_GET_ADDRESS_BY_AREA = MALL_PATH + "GetAddressByAreaId";// 按地区id取省市区名称
    public static final String INDIANA_SERVER_TIME = MALL_PATH + "GetServerTime";// 服务器时间（限时特价倒计时）
}
