/*
 * Tests order submission from a product's buy-now flow, for a real product and for a virtual one.
 * buyNow opens the product from the mall tab, confirms the spec dialog and returns the submit
 * activity; the other tests and ShopOrderActivityTest build on it. The main test changes the
 * address, invoice and note on the submit screen, submits, and then checks the new mallOrders row
 * together with the points, stock and cart in the backend. The other tests check that an
 * insufficient balance or mismatched phone numbers leave the order table at its six rows.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.touch;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.MallScreens.backTo;
import static com.valbevan.rebate.activity.MallScreens.next;
import static com.valbevan.rebate.activity.MallScreens.openProduct;
import static com.valbevan.rebate.activity.MallScreens.row;
import static com.valbevan.rebate.activity.MallScreens.shows;
import static com.valbevan.rebate.activity.MallScreens.table;
import static com.valbevan.rebate.activity.MallScreens.tapText;
import static com.valbevan.rebate.activity.MallScreens.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 提交订单（商品页立即购买进入）：默认地址，改选另一个地址、开公司发票、给卖家留言后提交；后台生成待支付订单，
 * 扣去积分和库存，购物车里不再有这件，支付页显示应付金额。
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderSubmitActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** From the mall tab, buys the product now (default spec, one piece) and gives the submit screen. */
    static ShopOrderSubmitActivity buyNow(MainActivity main, String name) throws Exception {
        ShopDetailNewActivity detail = openProduct(main, name);
        // The bottom bar appears only after the product has loaded, so the buy button is clicked
        // once that bar is shown.
        waitFor(() -> detail.findViewById(R.id.ll_bottom).isShown());
        detail.findViewById(R.id.tv_goto_buy).performClick();
        // The spec dialog's submit button starts disabled; the test waits for the dialog, the
        // button and its enabled state before clicking, since clicking earlier would not open the
        // submit screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).isEnabled());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        return next(detail, ShopOrderSubmitActivity.class);
    }

    /**
     * Opens the invoice screen, picks a paper invoice with a company heading and saves it. backTo
     * returns to the submit screen, and waitShows confirms that the label now reads paper invoice.
     */
    private static void paperInvoice(ShopOrderSubmitActivity submit) throws Exception {
        touch(submit.findViewById(R.id.tti_invoice));
        ShopInvoiceActivity invoice = next(submit, ShopInvoiceActivity.class);
        invoice.findViewById(R.id.rb_paper_invoice).performClick();
        invoice.findViewById(R.id.rb_company).performClick();
        ((EditText) invoice.findViewById(R.id.et_invoice_top_info)).setText("示例科技有限公司");
        invoice.findViewById(R.id.btn_save_invoice_info).performClick();
        backTo(submit, invoice);
        waitShows(submit, "纸质发票");
    }

    @Test
    public void placesAnOrderWithAnotherAddressAnInvoiceAndANote() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        ShopOrderSubmitActivity submit = buyNow(main, "不锈钢保温杯 500ml");

        // 默认地址；600 积分+6 元（余额 1280）
        waitShows(submit, "北京市北京市海淀区中关村大街 27 号 3 单元 501");
        // The product costs 600 points plus 6.00 yuan for one piece, against a balance of 1280
        // points.
        waitShows(submit, "共1件 | 合计:600中民积分+￥6.00");

        // 改选杭州的地址
        submit.findViewById(R.id.ll_select_address).performClick();
        ShopAddressActivity addresses = next(submit, ShopAddressActivity.class);
        // Tapping the address row selects it and closes the address list, which backTo then hands
        // back to the submit screen.
        tapText(addresses.findViewById(R.id.rv_shop_address), "文三路 90 号");
        backTo(submit, addresses);
        assertEquals("李娜", ((TextView) submit.findViewById(R.id.tv_consignee)).getText().toString());

        // 公司纸质发票；全积分支付开了又关，发票已清掉，标签随之显示不开发票，再开一次
        paperInvoice(submit);
        // Turning full-points payment on and off again clears the saved invoice, so the label
        // falls back to no invoice and paperInvoice has to run a second time before submitting.
        submit.findViewById(R.id.rb_full_jf).performClick();
        submit.findViewById(R.id.rb_full_jf).performClick();
        assertTrue(shows(submit.findViewById(R.id.tti_invoice), "不开发票"));
        paperInvoice(submit);

        // 给卖家留言
        tapText(submit.findViewById(R.id.expandableListView), "选填");
        // Tapping the optional note field opens a dialog with a text box; its OK button copies the
        // text back into the list row.
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.et_nickname)).setText("请用纸箱包装");
        note.findViewById(R.id.tv_ok).performClick();
        waitShows(submit, "请用纸箱包装");

        // 提交：打开支付页，应付 6 元
        submit.findViewById(R.id.tv_submit).performClick();
        ShopOrderPayActivity pay = next(submit, ShopOrderPayActivity.class);
        waitShows(pay, "6.00元");

        // 后台：新的待支付订单（杭州地址、发票抬头、留言），积分 1280-600，库存 100-1，购物车行已去掉
        List<JsonObject> orders = table("mallOrders");
        // New orders are appended, so the last row of mallOrders is the one just placed, and its
        // id must equal the id the pay screen received.
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals(pay.getIntent().getStringExtra("orderId"), order.get("id").getAsString());
        assertEquals(1, order.get("state").getAsInt());
        assertEquals("浙江省杭州市西湖区文三路 90 号 1 幢 302", order.get("address").getAsString());
        assertEquals("示例科技有限公司", order.get("invoiceCompany").getAsString());
        assertEquals("请用纸箱包装", order.get("message").getAsString());
        // Points drop from 1280 to 1280 - 600 = 680, and stock for sku 10 drops from 100 to 99.
        assertEquals(680, row("users", "id", 1).get("jf").getAsInt());
        assertEquals(99, row("mallSkus", "Id", 10).get("StoreNumber").getAsInt());
        // Buying now removes that sku's cart row, so no mallCart row matches skuId 10.
        assertNull(row("mallCart", "skuId", 10));
    }

    @Test
    public void aBalanceTooSmallGetsTheMessageAndNoOrder() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        // 充电宝要 1600 积分+16 元，余额只有 1280
        ShopOrderSubmitActivity submit = buyNow(main, "便携充电宝 10000mAh");
        waitShows(submit, "合计:1600中民积分+￥16.00");
        waitShows(submit, "北京市北京市海淀区");
        submit.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "中民积分余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The order table keeps its six initial rows and the points stay at 1280, so the failed
        // submission changed nothing.
        assertEquals(6, table("mallOrders").size());
        assertEquals(1280, row("users", "id", 1).get("jf").getAsInt());
    }

    @Test
    public void virtualGoodsCheckPhonesAndOrderForSmsDelivery() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        ShopDetailNewActivity detail = openProduct(main, "话费充值卡 50元");
        // Virtual goods use the points-exchange button rather than buy-now, and that button opens
        // ShopOrderSubmitVirActivity directly without a spec dialog.
        waitFor(() -> detail.findViewById(R.id.tv_goto_jf).isShown());
        detail.findViewById(R.id.tv_goto_jf).performClick();
        ShopOrderSubmitVirActivity vir = next(detail, ShopOrderSubmitVirActivity.class);
        waitShows(vir, "库存50件 | 限购2件");
        waitShows(vir, "合计:500中民积分+￥5.00");

        // 两次输入的手机号不同：代码的提示，不下单
        ((EditText) vir.findViewById(R.id.et_phone_number)).setText("13800138000");
        ((EditText) vir.findViewById(R.id.et_phone_submit)).setText("13800138001");
        vir.findViewById(R.id.tv_submit).performClick();
        // The two phone fields are compared before anything is sent, so the order count stays at
        // six.
        waitFor(() -> "两次输入的手机号码不同".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, table("mallOrders").size());

        // 改对后下单：虚拟订单记下接收兑换码的手机，支付页说明兑换码将发到手机
        ((EditText) vir.findViewById(R.id.et_phone_submit)).setText("13800138000");
        vir.findViewById(R.id.tv_submit).performClick();
        ShopOrderPayActivity pay = next(vir, ShopOrderPayActivity.class);
        waitShows(pay, "兑换码即将发送至手机");
        // Index 6 is the seventh row, which is the first one added after the six initial orders.
        JsonObject order = table("mallOrders").get(6);
        // orderClass 1 marks a virtual order, and points drop from 1280 to 1280 - 500 = 780.
        assertEquals(1, order.get("orderClass").getAsInt());
        assertEquals("13800138000", order.get("phone").getAsString());
        assertEquals(780, row("users", "id", 1).get("jf").getAsInt());
    }
}
