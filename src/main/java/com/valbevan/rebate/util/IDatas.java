/*
 * Central constants for the app: preference keys and defaults, prefixed name strings, result
 * codes, storage directories, integer message codes and web-service addresses, grouped in nested
 * classes of one interface. Fields declared directly in an interface are implicitly public static
 * final, so the top-level members are fixed. Fields inside the nested classes are constants only
 * where marked final; the rest are plain static fields that any code can reassign. Derived strings
 * such as the storage paths and endpoint URLs are built once, when their owning type is first
 * initialized, from parts declared above them.
 */
package com.valbevan.rebate.util;

import android.os.Environment;

public interface IDatas {
	/**
	 * Keys and file name for preference storage, plus version details. The APK_ fields,
	 * CURRENT_VERSION and APK_SIZE are not final, so they act as shared state that code may
	 * overwrite.
	 */
	final class SharedPreferences {
	    public static final String FILE_NAME = "rebate";
	    public static final String USERNAME = "username";
	    public static final String PASSWORD = "password";
	    public final static String ISSHOWTIPS = "isshowtips";
	    public final static String ISLOGIN = "islogin";
	    public final static String CASH = "cash";
	    public final static String COUPON = "coupon";
	    public final static String SEARCH_HISTORY = "search_history";
	    public final static String FIRSTUSER = "firstUse";
	    public final static String BANNER = "banner";
	    public final static String USERINFO = "userinfo";
	    /**
	     * Not final, so every reader sees the latest assignment rather than a compile-time
	     * constant; the APK_ strings start empty.
	     */
	    public static String APK_VERSION = "";
	    public static String APK_CODE = "";
	    public static String APK_NAME = "";
	    public static String APK_URL = "";
	    public static String APK_DESC= "";
	    public static String CURRENT_VERSION= "V1.8.0";
	    public static int APK_SIZE=4203;
	}
	/**
	 * Prefix for the dotted names below; each is PACKAGE plus a suffix, e.g. USER_LOGIN becomes
	 * "com.valbevan.rebate.user.login", still a compile-time constant.
	 */
	public final static String PACKAGE = "com.valbevan.rebate";
	public final static String NET_INAVAIABLE = PACKAGE + ".net.inavaile";
	public final static String USER_LOGIN=PACKAGE + ".user.login";
	public final static String USER_REGISTER=PACKAGE + ".user.register";
	public final static String FILE_DOWNLOAD = PACKAGE + ".file.download";
	public final static String DES_KEY = "CHANGEME";
	/**
	 * Result codes are strings rather than ints, so they are compared as text with equals, not
	 * numerically.
	 */
	public final static String RESULT_SUCCESS = "1";
	public final static String RESULT_FAIL = "-1";
	/**
	 * Computed once from the external storage root when IDatas initializes, so a later change of
	 * that root is not reflected. Each path ends in a slash so a file name can be appended
	 * directly, e.g. APP_PIC_STORAGE_PATH + "a.png".
	 */
	public final static String APP_PIC_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rebate/pic/";
	public final static String APP_FILE_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rebate/file/";
	public final static String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rebate/download/";
	
	/**
	 * Though not written final, interface fields are implicitly static and final, so these flags
	 * can only be changed here in source.
	 */
	public boolean DEBUG = false;
    public boolean LOG_TO_FILE = false;
    
	/**
	 * Integer codes for messages. The values are not in numeric order and some numbers are
	 * skipped, so a new code must be checked against the whole list: two names sharing a value
	 * could not be told apart.
	 */
	public final static class Messages extends Object {
		public final static int START_LOADDATA = 1;
		public final static int LOADDATA_SUCCESS = 2;
		public final static int LOADDATA_ERROR = 3;
		public final static int NOTDATA_FOUND = 4;
		public final static int NOTIFYDATA = 5;
		public final static int TOAST = 7;
		public final static int FIRSTPLAY = 8;
		public static final int TOPLAY = 9;
		public static final int PLAY_FAILURE = 10;
		public static final int ON_PREPARED = 11;
		public static final int LOAD_SRT_OK = 12;
		public static final int FAILURE_TO_DOWNSRT = 13;
		public static final int UPDATE_UI = 14;
		public static final int DISMISS_NETPLAY_PRO = 15;
		public static final int UPDATE_FILE_SIZE = 16;
		public static final int DOWNLOAD_START = 17;
		public static final int DOWNLOAD_PAUSE = 18;
		public static final int DOWNLOAD_DELETE = 19;
		public static final int DOWNLOAD_PROGRESS_CHANGE = 20;
		public static final int UPDATE_DOWNLOAD_DB = 21;
		public static final int DOWNLOADTHREAD_FINISH = 22;
		public static final int DOWNLOAD_ERROR = 23;
		public static final int DOWNLOAD_SPEED_CHANGE = 24;
		public static final int USERNAMEUNINVALIDE=25;
		public static final int USERNAMECANUSE=26;
		public static final int USERNAMEEXIST=27;
		public static final int CANNTREGISTER=28;
		public static final int CONNETWRONG=29;
		public static final int USERNAMETOOSHORT=30;
		public static final int NODEFINED=31;
		public static final int USERNOTEXIST=32;
		public static final int PASSWORDWRONG=33;
		public static final int LOGINSUCCESS=34;
		public static final int REGISTERSUCCESS=35;
		public static final int USERNAME=36;
		public static final int PASSWORD=37;
		/**
		 * From here values are assigned out of order: 47, 43, 44, 76, then 82 up to 87, then 81
		 * down to 66, skipping 76, which OLDPWDERROR already holds.
		 */
		public static final int REPASSWORDNULL=47;
		public static final int LOGINERROR=43;
		public static final int MESSAGEWRONG=44;
		public static final int OLDPWDERROR=76;
		public static final int ORDERECHO=82;
		public static final int SUBMITSUCCESS=83;
		public static final int NOLOGIN=84;
		public static final int USERNAMENOREGIST=85;
		public static final int CHECKUSERNAMESUCCESS=86;
		public static final int DATEERROR=87;
		public static final int DATENOTNULL=81;
		public static final int PRICENOTNULL=80;
		public static final int SITEIDNOTNULL=79;
		public static final int ORDERIDNOTNULL=78;
		public static final int MODIFYPASSWORDSUCCESS=77;
		public static final int SERVERERROR=75;
		public static final int MODIFYSUCCESS=74;
		public static final int MODIFYFAIL=73;
		public static final int SENDMESSAGEFAIL=72;
		public static final int SENDMESSAGESUCCESS=71;
		public static final int MESSAGEMISMATCHING=70;
		public static final int TOREGISTER=69;
		public static final int SENDMESSAGE=68;
		public static final int REGISTERFAIL=67;
		public static final int CONFIG_OVER = 66;
	}
	
	/**
	 * Fallback values named like the keys in SharedPreferences; ISSHOWTIPS defaults to true and
	 * ISLOGIN to false, while the string defaults are empty.
	 */
	public final static class DefaultValues extends Object {
		public final static boolean ISLOGIN = false;
		public final static String USERNAME = "";
		public final static String CASH = "";
		public final static String COUPON = "";
		public final static String SEARCH_HISTORY = "";
		public final static boolean ISSHOWTIPS = true;
	}
    /**
     * COOKIE is a non-final static with no initializer, so it is null until some code assigns it.
     */
    public final static class CHECKValues{
    	public static final String USERNAME="admin";
	    public static final String PASSWORD="PASSWORD_PLACEHOLDER";
	    public static  String COOKIE;
    }
    
    
	/**
	 * A member class of an interface is implicitly public and static, so it needs no enclosing
	 * instance; only UPDATE_APKNAME here is assignable.
	 */
	public class NewVersions {
		public final static String UPDATE_SERVER = "";
		public static String UPDATE_APKNAME = "";
		public final static String UPDATE_VER = "";
	}
	
    /**
     * Endpoint addresses are built by concatenation at class initialization, in declaration order.
     * Each derived URL copies its base strings as they were then, so reassigning ROOT_PATH or NUM
     * later leaves the derived fields unchanged.
     */
    public final static class WebService extends Object{
    	public static String MAINTAN_MESSAGE="";
    	/**
    	 * NUM feeds TOP_NUM, giving "?topNum=20"; the ByTop URLs append that query, e.g.
    	 * ROOT_MALL_TOP ends in "GetMallListByTop?topNum=20".
    	 */
    	public static String NUM = "20";
    	public static String TOP_NUM = "?topNum=" + NUM;
    	public static String ROOT_IMAGE="http://images.rebate-app.example";
    	public static String ROOT_INSURANCE = "http://m.rebate-app.example/waprebate/goinsurance.aspx";
    	public static String ROOT_WINE="http://m.rebate-app.example/waprebate/wineexchangejump.aspx";
    	/**
    	 * ROOT_PATH ends with a slash so method names append directly to it; SERVICE_PATH is the
    	 * same address without the slash.
    	 */
    	public static String ROOT_PATH = "http://service.rebate-app.example/appwebservice/webservice_android.asmx/";
    	public static String SERVICE_PATH = "http://service.rebate-app.example/appwebservice/webservice_android.asmx"; 
    	/**
    	 * ROOT_VERSION and ROOT_UPDATEADDRESS resolve to the same URL.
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
    	 * The three HOT URLs call the same method with _Bid set to 1, 2 or 3 and _top fixed at 8.
    	 */
    	public static String HOT_ONE = ROOT_HOT + "?_Bid=1&_top=8";;
    	public static String HOT_TWO = ROOT_HOT + "?_Bid=2&_top=8";
    	public static String HOT_THREE = ROOT_HOT + "?_Bid=3&_top=8";
    	public static String SEARCH_NAME = "?_name=";
    	/**
    	 * Ends with an empty _name= parameter, so text appended to it becomes the value of _name.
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
    	public static String WEB_GETWALFARE=ROOT_PATH+"GetFuliList";//获取福利信息
    	public static String WEB_GETWALFARETOP=ROOT_PATH+"GetFuliImg_top";//获取福利图片信息
    	public static String WEB_WELFARETOP=ROOT_PATH+"GetFuliImgTop";//获取图片详细信息
    	/**
    	 * Resolves to the same URL as WEB_GETWALFARE.
    	 */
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
    	 * Built from WEB_LETTER, so it is that method with _top=100.
    	 */
    	public static String WEB_LETTER_TOP=WEB_LETTER+"?_top=100";//站内信
    	public static String WEB_LETTER_DELETE=ROOT_PATH+"DeleteUserNote";//站内信删除
    	public static String WEB_LETTER_DETAIL=ROOT_PATH+"GetUserNote";//站内信详情
    	public static String WEB_LETTER_UPDATE=ROOT_PATH+"UpdateUserNote";//站内信更新
    	public static String ROOT_FEED = ROOT_PATH + "AddFeedBack";
    	/**
    	 * Resolves to the same URL as WEB_STREAM_PAGE.
    	 */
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
    	
    }

}
