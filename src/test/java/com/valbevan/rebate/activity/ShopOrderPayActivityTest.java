/*
 * Tests the pay screen with the mobile web payment and the WeChat result screen. A pay service in
 * a separate class keeps a paid flag; payServicePays turns it on by reflection, and browse plays
 * the browser by fetching the page URL with OkGo and passing the redirected URL to the page's
 * WebViewClient. The first payment attempt runs with the flag off and must leave the order unpaid;
 * the second runs after the flag is set and must finish the web page with result 1. The WeChat
 * test calls onResp directly with each error code.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.MallScreens.backTo;
import static com.valbevan.rebate.activity.MallScreens.next;
import static com.valbevan.rebate.activity.MallScreens.row;
import static com.valbevan.rebate.activity.MallScreens.shows;
import static com.valbevan.rebate.activity.MallScreens.tapText;
import static com.valbevan.rebate.activity.MallScreens.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.activity.webview.WebviewActivity;
import com.valbevan.rebate.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 支付（提交订单后进入）：列出支付方式；支付服务未付款时网页停在原处，订单仍待支付；测试让支付服务付款后，
 * 网页到达 isPay=1 的结果页，支付网页以结果 1 返回，支付页显示已支付和推荐商品，后台订单变为待发货。
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderPayActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** The stand-in pay service pays from now on (for this test's store only). */
    private static void payServicePays() throws Exception {
        // The class is looked up by name through the system class loader and its static setter is
        // called with a null receiver. setAccessible lets the test call it even though it is not
        // public.
        Method set = ClassLoader.getSystemClassLoader().loadClass("stubserver.PayEndpoints").getDeclaredMethod("setTestPaid", boolean.class);
        set.setAccessible(true);
        set.invoke(null, true);
    }

    /**
     * Robolectric's WebView loads nothing, so the test is the browser: it fetches the page that the
     * screen loaded, follows the redirects, and tells the page's client where it landed.
     */
    private static void browse(PayFinishWebViewActivity page) throws Exception {
        WebView web = (WebView) page.findViewById(R.id.web_view);
        ShadowWebView shadow = Shadows.shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        // A one-element array lets the OkGo callback pass the final URL out of the anonymous
        // class, since a lambda or inner class can only capture effectively final locals.
        final String[] landed = new String[1];
        OkGo.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // OkHttp follows redirects, so the response's request URL is where the page ended
                // up, not necessarily the URL that was loaded.
                landed[0] = response.request().url().toString();
            }
        });
        waitFor(() -> landed[0] != null);
        // The client is told about the new URL only when a redirect happened; when the page stays
        // put the screen gets no navigation, just as in the unpaid case.
        if (!landed[0].equals(url)) {
            shadow.getWebViewClient().shouldOverrideUrlLoading(web, landed[0]);
        }
    }

    @Test
    public void paysInThePayPageOnceThePayServicePays() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        ShopOrderSubmitActivity submit = ShopOrderSubmitActivityTest.buyNow(main, "不锈钢保温杯 500ml");
        waitShows(submit, "北京市北京市海淀区");
        waitShows(submit, "合计:600中民积分+￥6.00");
        submit.findViewById(R.id.tv_submit).performClick();
        ShopOrderPayActivity pay = next(submit, ShopOrderPayActivity.class);
        // The order id extra is a plain number for a single order, so it parses to the row id in
        // mallOrders.
        int orderId = Integer.parseInt(pay.getIntent().getStringExtra("orderId"));
        View types = pay.findViewById(R.id.rv_pay_type);

        // 支付服务未付款：网页停在支付页，不返回结果，订单仍待支付
        tapText(types, "支付宝手机网页支付");
        PayFinishWebViewActivity page = next(pay, PayFinishWebViewActivity.class);
        assertEquals("支付宝手机网页支付", ((android.widget.TextView) page.findViewById(R.id.tv_title)).getText().toString());
        browse(page);
        // With the flag still off the fetched page does not redirect, so the web activity stays
        // open and the order keeps state 1.
        assertFalse(page.isFinishing());
        assertEquals(1, row("mallOrders", "id", orderId).get("state").getAsInt());

        // 支付服务付款：网页到达结果页，以结果 1 返回
        payServicePays();
        tapText(types, "支付宝手机网页支付");
        // Tapping the method again starts a new web activity, so page is replaced before browsing.
        page = next(pay, PayFinishWebViewActivity.class);
        browse(page);
        assertTrue(page.isFinishing());
        // Result code 1 is what the pay screen reads as a completed payment.
        assertEquals(1, Shadows.shadowOf(page).getResultCode());
        backTo(pay, page);

        // 支付页：已支付，推荐本人没买过的热门商品；后台订单待发货，支付方式记为手机网页支付
        waitShows(pay, "订单支付完成!\n等待发货~");
        waitShows(pay, "多功能料理机");
        // The recommended goods exclude what this user has already bought, so the cup just paid
        // for must not appear.
        assertFalse(shows(pay.findViewById(R.id.rv_good), "不锈钢保温杯 500ml"));
        // State 2 means awaiting shipment; payType 2 is the mobile web payment method.
        assertEquals(2, row("mallOrders", "id", orderId).get("state").getAsInt());
        assertEquals(2, row("mallOrders", "id", orderId).get("payType").getAsInt());
    }

    @Test
    public void weChatPayResultsAsTheEntryScreenReadsThem() throws Exception {
        // The two arrays are matched by index; toasts[0] is never read, because code 0 takes the
        // other branch.
        String[] toasts = {null, "支付结果:支付取消", "支付结果:支付失败"};
        int[] codes = {0, -2, -1};
        for (int i = 0; i < codes.length; i++) {
            // A new entry activity is built for each code, so the finishing state from one pass
            // does not carry over to the next.
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            entry.onResp(resp);
            if (codes[i] == 0) {
                // 支付成功：打开带 isPay=1 的结果网页，本页留在下面
                Intent started = nextStarted(entry);
                assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
                assertTrue(started.getStringExtra("url").contains("isPay=1"));
                assertFalse(entry.isFinishing());
            } else {
                assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
                assertTrue(entry.isFinishing());
            }
        }
    }
}
