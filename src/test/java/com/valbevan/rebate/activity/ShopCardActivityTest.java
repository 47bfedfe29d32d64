/*
 * Opens the cart from the mall tab's title bar and follows its total and checkout count while one
 * line is deselected, another's quantity is changed through a dialog, and a line is deleted in
 * edit mode. After each change it reads the matching mallCart row. Checkout then opens the order
 * submission screen with the one remaining selected line. Totals change only after the backend
 * replies, so every expected total is polled with waitText.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.MallScreens.mallTab;
import static com.valbevan.rebate.activity.MallScreens.next;
import static com.valbevan.rebate.activity.MallScreens.row;
import static com.valbevan.rebate.activity.MallScreens.rowOf;
import static com.valbevan.rebate.activity.MallScreens.shows;
import static com.valbevan.rebate.activity.MallScreens.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 购物车（商城页的购物车按钮打开）：列出用户的两行和合计；取消选中一行、用数量弹窗改数量、编辑模式删除一行，
 * 后台随之改变，合计随之更新；去结算打开提交订单页，列出选中的那行。
 */
@RunWith(RobolectricTestRunner.class)
public class ShopCardActivityTest {

    /**
     * A fresh rule per test restores both seeded cart lines, ids 1 and 2.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    private static void waitText(TextView view, String text) throws Exception {
        // The whole text must match exactly; a substring is not enough.
        waitFor(() -> text.equals(view.getText().toString()));
    }

    @Test
    public void selectsChangesAndDeletesLinesThenChecksOut() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        mallTab(main).findViewById(R.id.rl_title).findViewById(R.id.iv_shop_card).performClick();
        ShopCardActivity card = next(main, ShopCardActivity.class);
        ViewGroup list = (ViewGroup) card.findViewById(R.id.expandableListView);
        TextView total = (TextView) card.findViewById(R.id.tv_total_money);
        TextView pay = (TextView) card.findViewById(R.id.tv_payment);

        // 毛巾 2 件（340 积分+3.4 元一件）和充电宝 1 件（1600 积分+16 元），都选中
        waitText(total, "合计：2280中民积分+￥22.80");
        // The count is pieces, not lines: two towels plus one power bank.
        assertEquals("去结算（3）", pay.getText().toString());

        // 取消选中充电宝
        rowOf(list, "便携充电宝").findViewById(R.id.ivCheckGood).performClick();
        // 2 towels at 340 points and 3.40 yuan each give 680 and 6.80; adding the power bank's
        // 1600 and 16.00 gave the earlier 2280 and 22.80.
        waitText(total, "合计：680中民积分+￥6.80");
        // Deselecting is saved to the backend row, not only shown on screen.
        assertFalse(row("mallCart", "id", 2).get("isselect").getAsBoolean());

        // 数量弹窗把毛巾改为 3 件
        rowOf(list, "竹纤维毛巾三条装").findViewById(R.id.tvNum2).performClick();
        // The quantity dialog uses an EditText whose id is et_nickname.
        Dialog numDialog = ShadowDialog.getLatestDialog();
        ((EditText) numDialog.findViewById(R.id.et_nickname)).setText("3");
        numDialog.findViewById(R.id.tv_ok).performClick();
        // 3 × 340 = 1020 points and 3 × 3.40 = 10.20 yuan.
        waitText(total, "合计：1020中民积分+￥10.20");
        assertEquals(3, row("mallCart", "id", 1).get("num").getAsInt());

        // 编辑模式：全选只标记要删的行，后台的选中不变，再点一次取消；勾选充电宝并删除
        card.findViewById(R.id.right_text).performClick();
        card.findViewById(R.id.iv_select_all).performClick();
        // Waiting until AccountScreens.answered reports true means the flag below is read after
        // any request the select-all click may have sent.
        waitFor(AccountScreens::answered);
        assertFalse(row("mallCart", "id", 2).get("isselect").getAsBoolean());
        card.findViewById(R.id.iv_select_all).performClick();
        rowOf(list, "便携充电宝").findViewById(R.id.ivCheckGood).performClick();
        card.findViewById(R.id.tv_delete).performClick();
        // tv_alert_right confirms the delete alert; the line is removed only after that
        // confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_right).performClick();
        waitFor(() -> !shows(list, "便携充电宝"));
        assertNull(row("mallCart", "id", 2));
        // Leaving edit mode before paying makes checkout act on the selected lines, not on a
        // delete selection.
        card.findViewById(R.id.right_text).performClick();

        // 去结算：提交订单页列出毛巾 3 件
        pay.performClick();
        ShopOrderSubmitActivity submit = next(card, ShopOrderSubmitActivity.class);
        waitShows(submit, "竹纤维毛巾三条装");
        // The quantity appears as "x 3" on the submission screen.
        assertTrue(shows(submit.getWindow().getDecorView(), "x 3"));
    }
}
