/*
 * Tests the Taobao discount page reached from the home menu: the rebate label, the loaded search
 * URL, the prompt shown when the page links to an item, and the rebate-help button. The activity
 * is built by hand from the intent that waitStarted captures. The test then waits for the rebate
 * text and for OkGo to finish all calls before checking the WebView.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.MerchantScreens.tapHomeMenu;
import static com.valbevan.rebate.activity.MerchantScreens.texts;
import static com.valbevan.rebate.activity.MerchantScreens.waitForDialog;
import static com.valbevan.rebate.activity.MerchantScreens.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.view.ViewDialogTBDirect;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** Shopping on Taobao through the home menu's 淘宝优惠, with the rebate shown before leaving for the item. */
@RunWith(RobolectricTestRunner.class)
public class TaoBaoWebActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void taobaoPageShowsTheRebateAndGoesOnToAnItemWithoutTheTaobaoApp() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        tap(main, R.id.menu_home);
        tapHomeMenu(main, "淘宝优惠");
        // waitStarted returns the intent MainActivity started; Robolectric does not run that
        // activity by itself, so the test builds it from the intent.
        TaoBaoWebActivity taobao = Robolectric.buildActivity(TaoBaoWebActivity.class, waitStarted(main, TaoBaoWebActivity.class)).setup().get();

        // 标题下是后台的淘宝返利，（信用特权也答过后）网页是带加密用户名的淘宝搜索页
        TextView rebate = taobao.findViewById(R.id.textView1);
        // The test also waits until OkGo has no running calls, because the later checks depend on
        // every request the page sends on opening, not just the rebate one.
        waitFor(() -> "返30%积分".contentEquals(rebate.getText()) && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Idling the main looper runs callbacks that the finished requests posted, such as loading
        // the URL into the WebView.
        ShadowLooper.idleMainLooper();
        assertEquals("淘宝优惠", ((TextView) taobao.findViewById(R.id.tv_title)).getText().toString());
        WebView page = taobao.findViewById(R.id.web_view);
        // The u parameter is the logged-in phone number plus "|" passed through
        // HttpUtil.EncryptAsDoNet, so the expected value is computed with the same call rather
        // than written out.
        assertEquals("https://m.rebate.example/Rebate/TaobaoSearch?type=4&u=" + HttpUtil.EncryptAsDoNet("13800138000|", "YOUR_ENCRYPT_KEY"),
                Shadows.shadowOf(page).getLastLoadedUrl());

        // 页面里点淘宝商品：有信用分、没装淘宝也没登录淘宝，先提示积分，再在本页打开商品
        boolean handled = Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://item.taobao.com.example/item.htm?id=1");
        // The client returns false, so the WebView goes on to load the item in this page and does
        // not hand it to another app.
        assertFalse(handled);
        Dialog direct = waitForDialog(ViewDialogTBDirect.class);
        assertEquals(Arrays.asList("最高返30%积分", "*使用商家客户端(APP)购买,无乐享积分"), texts(direct.getWindow().getDecorView()));
        // The prompt dialog closes on its own, and the test waits for that before tapping the help
        // button.
        waitFor(() -> !direct.isShowing());

        // 返利说明按钮：登录用户去提交订单
        tap(taobao, R.id.imageButton1);
        waitStarted(taobao, CommitActivity.class);
    }
}
