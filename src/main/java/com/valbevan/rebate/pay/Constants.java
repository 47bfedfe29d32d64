package com.valbevan.rebate.pay;

/**
 * 微信支付
 */
public class Constants {

	// appid
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	// 商户号
	public static final String MCH_ID = "YOUR_MCH_ID";

}
