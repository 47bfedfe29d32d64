/*
 * Receives the WeChat SDK's callback after a pay request. onCreate and onNewIntent hand the
 * launching intent to the API object, which calls onResp with the outcome. A pay response with
 * code 0 opens the web view on a result page, -2 shows a cancel toast and closes, and any other
 * code shows a failure toast and goes back.
 */
package com.valbevan.rebate.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.webview.WebviewActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		// The api field is set here, and onNewIntent uses it without a null check.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updating the stored intent keeps later getIntent calls in step with the newest delivery.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type are ignored.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == 0) {
		        // Payment succeeded: open the result page in the web view
		        Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
		        intent.putExtra("url", "https://m.shop.example/api/jump/gozhongmin?url=https://m.shop.example/UHealth/Index2?productID=1206&typeWhere=8587&sourceId=1&sellType=0&isPay=1");
		        startActivity(intent);
			}
			else if(resp.errCode == -2){
				Toast.makeText(WXPayEntryActivity.this, "支付结果:支付取消", Toast.LENGTH_SHORT).show();
				finish();
			}
				else {
					Toast.makeText(WXPayEntryActivity.this, "支付结果:支付失败", Toast.LENGTH_SHORT).show();
					onBackPressed();
			}
		}
	}
}
