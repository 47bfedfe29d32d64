/*
 * Covers the product detail screen opened from the mall tab, in two tests against a stubbed
 * backend. The first reads name, points, spec parameters and the evaluation tab's summary, tag
 * counts, reply filter and star switch. It then adds another SKU to the cart through the spec
 * dialog and uses buy-now to reach order submission. The second shows that a product not sold in
 * the default delivery province gives a toast instead of the spec dialog until another address is
 * picked. specDialog and cart read shared state: Robolectric's latest dialog and the backend's
 * mallCart table.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.touch;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.MallScreens.next;
import static com.valbevan.rebate.activity.MallScreens.openProduct;
import static com.valbevan.rebate.activity.MallScreens.shows;
import static com.valbevan.rebate.activity.MallScreens.table;
import static com.valbevan.rebate.activity.MallScreens.tapText;
import static com.valbevan.rebate.activity.MallScreens.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.fragment.ShopDetailEvaluationFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情（从商城页点进）：名称、积分、参数、评价页的汇总、标签和按回复筛选；规格弹窗选另一规格加入购物车；
 * 立即购买只选中这件并打开提交订单页。
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailNewActivityTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own StubBackend and
     * its own seeded cart.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    /** The spec dialog, once its submit button is enabled. */
    private static Dialog specDialog() throws Exception {
        // The wait requires the submit button to be enabled, not just the dialog to be showing, so
        // callers never click a disabled button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).isEnabled());
        return ShadowDialog.getLatestDialog();
    }

    /** The user's cart lines as "sku x num" and whether each is selected. */
    private static List<String> cart() throws Exception {
        List<String> lines = new ArrayList<>();
        // Reads the backend's cart table directly and keeps only user 1's lines.
        for (JsonObject line : table("mallCart")) {
            if (line.get("userId").getAsInt() == 1) {
                // Format is sku, "x", count, plus a trailing "-" when the line is not selected:
                // skuId 20, num 2, isselect false gives "20x2-".
                lines.add(line.get("skuId").getAsInt() + "x" + line.get("num").getAsInt() + (line.get("isselect").getAsBoolean() ? "" : "-"));
            }
        }
        return lines;
    }

    @Test
    public void showsTheProductPicksASpecForTheCartAndBuysNow() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        ShopDetailNewActivity detail = openProduct(main, "不锈钢保温杯 500ml");
        View root = detail.getWindow().getDecorView();
        View tabs = detail.findViewById(R.id.psts_tabs);

        // 商品页：名称、总积分 1200、3 条评价
        waitShows(detail, "商品评价(3条)");
        assertEquals("不锈钢保温杯 500ml", ((TextView) detail.findViewById(R.id.tv_shop_name)).getText().toString());
        // contains is used because the price text carries the 1200 among other characters.
        assertTrue(((TextView) detail.findViewById(R.id.tv_shop_price)).getText().toString().contains("1200"));

        // 详情页的商品参数：规格组的两个标签
        tapText(tabs, "详情");
        tapText(root, "规格参数");
        waitShows(detail, "标准装、大容量 750ml");

        // 评价页：汇总、带条数的标签；“有回复”只列出有回复的那条
        tapText(tabs, "评价");
        View reviews = null;
        // Keeps the view of the last ShopDetailEvaluationFragment found; if there is none, reviews
        // stays null and the waits below fail.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            reviews = f instanceof ShopDetailEvaluationFragment ? f.getView() : reviews;
        }
        // Copied to a local that is never reassigned so the lambdas can capture it, since reviews
        // changes inside the loop.
        View reviewTab = reviews;
        waitFor(() -> shows(reviewTab, "保温好(1)") && shows(reviewTab, "一上午水还是热的"));
        // The tag label and its count are split by a newline.
        assertTrue(shows(reviewTab, "全部\n3"));
        tapText(reviewTab, "有回复");
        waitFor(() -> !shows(reviewTab, "一上午水还是热的"));
        assertTrue(shows(reviewTab, "做工不错，就是有点重。"));
        // 5星未答复时就换到1星：1星没有评价，5星那条不显示
        reviewTab.findViewById(R.id.rb_five).performClick();
        reviewTab.findViewById(R.id.rb_one).performClick();
        waitFor(() -> !shows(reviewTab, "做工不错，就是有点重。") && AccountScreens.answered());
        assertFalse(shows(reviewTab, "一上午水还是热的"));

        // 加入购物车：规格弹窗里选“大容量 750ml”（SKU 11），角标变为 4，后台购物车有它
        tapText(tabs, "商品");
        detail.findViewById(R.id.tv_add_card).performClick();
        Dialog dialog = specDialog();
        tapText(dialog.getWindow().getDecorView(), "大容量 750ml");
        dialog.findViewById(R.id.tv_submit).performClick();
        TextView cardNum = (TextView) detail.findViewById(R.id.tv_card_num);
        // The badge is the sum of the cart counts: 2 + 1 + 1 = 4.
        waitFor(() -> "4".equals(cardNum.getText().toString()));
        assertEquals("[20x2, 50x1, 11x1]", cart().toString());

        // 立即购买（弹窗保留刚选的规格，数量 1）：购物车里只选中这件，打开提交订单页只列出它
        detail.findViewById(R.id.tv_goto_buy).performClick();
        // No spec is tapped this time, so the dialog's remembered choice is what gets bought.
        specDialog().findViewById(R.id.tv_submit).performClick();
        ShopOrderSubmitActivity submit = next(detail, ShopOrderSubmitActivity.class);
        // Buy-now clears the selection on the other two lines, which gain the "-" mark.
        assertEquals("[20x2-, 50x1-, 11x1]", cart().toString());
        waitShows(submit, "不锈钢保温杯 500ml");
        assertTrue(shows(submit.getWindow().getDecorView(), "规格:大容量 750ml"));
        // The other cart product must not appear on the submit page.
        assertFalse(shows(submit.getWindow().getDecorView(), "竹纤维毛巾三条装"));
    }

    @Test
    public void aProductNotSoldInTheDeliveryProvinceHasNoGoodsUntilAnotherAddressIsPicked() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        ShopDetailNewActivity detail = openProduct(main, "坚果礼盒");

        // 默认地址在北京，坚果礼盒不售北京：当前区域无货，加入购物车不开规格弹窗
        waitShows(detail, "配送至：北京市北京市海淀区");
        // The out-of-stock toast appears as soon as the default address loads, before anything is
        // tapped.
        waitFor(() -> "当前区域无货".equals(ShadowToast.getTextOfLatestToast()));
        // The latest toast already has the same text, so the count is recorded and the next wait
        // needs a new toast.
        int toasts = ShadowToast.shownToastCount();
        detail.findViewById(R.id.tv_add_card).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("当前区域无货", ShadowToast.getTextOfLatestToast());
        // Either no dialog exists or the latest one has no submit button, so the spec dialog did
        // not open.
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit) == null);

        // 配送地址选杭州：有货，规格弹窗打开
        touch(detail.findViewById(R.id.tti_shop_freight));
        // The address list opens as a PopupWindow, found through the application shadow.
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow addresses = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The row is picked by a street fragment that only the chosen address contains.
        tapText(addresses.getContentView().findViewById(R.id.recycler_address), "文三路");
        waitShows(detail, "配送至：浙江省杭州市西湖区");
        // The click waits until the button's background becomes exactly this color.
        waitFor(() -> ((ColorDrawable) detail.findViewById(R.id.tv_add_card).getBackground()).getColor() == Color.rgb(255, 136, 0));
        detail.findViewById(R.id.tv_add_card).performClick();
        specDialog();
    }
}
