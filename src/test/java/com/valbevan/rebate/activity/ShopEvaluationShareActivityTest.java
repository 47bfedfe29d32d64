/*
 * Drives the member centre's review screen. It lists products awaiting review, checks the toast
 * for empty content, and posts a rated, tagged review with an album photo. It then edits a review
 * that was sent back, and finally opens the product to find the new review on its review tab. The
 * photo setup and photo-wall steps are reused from ShopAustinActivityTest, so photoInAlbum runs
 * before any photo is added. After each submission the mallComments table is read back.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.touch;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.MallScreens.backTo;
import static com.valbevan.rebate.activity.MallScreens.next;
import static com.valbevan.rebate.activity.MallScreens.openProduct;
import static com.valbevan.rebate.activity.MallScreens.row;
import static com.valbevan.rebate.activity.MallScreens.rowOf;
import static com.valbevan.rebate.activity.MallScreens.shows;
import static com.valbevan.rebate.activity.MallScreens.table;
import static com.valbevan.rebate.activity.MallScreens.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.fragment.ShopDetailEvaluationFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * 评价晒单（会员中心）：已完成订单里待评价的商品；空的评价内容得到代码的提示；打分、选标签、加一张照片发表，
 * 后台记下，我的评价列出它，商品的评价页显示它；修改一条被退回的评价，重新提交后待审核。
 */
@RunWith(RobolectricTestRunner.class)
public class ShopEvaluationShareActivityTest {

    /**
     * A fresh rule per test restores the seeded comments, including the sent-back one with id 4.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void writesAReviewThatTheProductShowsAndEditsASentBackOne() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        ShopAustinActivityTest.photoInAlbum(main);
        touch(main.findViewById(R.id.tibt_evaluation));
        ShopEvaluationShareActivity share = next(main, ShopEvaluationShareActivity.class);
        ViewGroup toReview = (ViewGroup) share.findViewById(R.id.expandableListView);
        View mine = share.findViewById(R.id.recycler_view);

        // 待评价：已完成订单 6 的大米和虚拟订单 5 的充值卡；未完成的订单 3 不在其中
        rowOf(toReview, "有机大米 5kg").findViewById(R.id.tv_goto_evaluation).performClick();
        // The unfinished order's product must not be offered for review.
        assertFalse(shows(toReview, "陶瓷餐具十件套"));
        ShopEvaluationEditActivity edit = next(share, ShopEvaluationEditActivity.class);

        // 内容为空：代码的提示，不提交
        edit.findViewById(R.id.btn_submit).performClick();
        // Checked straight after the click with no wait, because the empty-content check answers
        // at once, before any request.
        assertEquals("评价内容不能为空哦!", ShadowToast.getTextOfLatestToast());

        // 五星、“口感好”、一段话、一张照片，发表后“查看”我的评价
        ((MaterialRatingBar) edit.findViewById(R.id.sbv_average_star)).setRating(5);
        // Tags are picked by tapping their text inside the ft_tag layout.
        tapText(edit.findViewById(R.id.ft_tag), "口感好");
        ((EditText) edit.findViewById(R.id.et_content)).setText("米粒饱满，煮饭很香");
        ShopAustinActivityTest.addPhoto(edit, R.id.rv_travel);
        edit.findViewById(R.id.btn_submit).performClick();
        // The wait checks for this button specifically, so that an earlier dialog still on record
        // is not mistaken for the confirmation.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit_right) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit_right).performClick();
        backTo(share, edit);
        waitFor(() -> shows(mine, "米粒饱满，煮饭很香"));
        List<JsonObject> comments = table("mallComments");
        // This relies on the new review being the table's last row.
        JsonObject review = comments.get(comments.size() - 1);
        assertEquals(7, review.get("productid").getAsInt());
        assertEquals(5, review.get("grade").getAsInt());
        assertEquals("口感好", review.get("tagcontent").getAsString());
        // Here picture is a JSON array with one entry per photo, unlike the count stored for
        // returns.
        assertEquals(1, review.getAsJsonArray("picture").size());
        // Once reviewed, the product leaves the to-review list.
        waitFor(() -> !shows(toReview, "有机大米 5kg"));

        // 被退回的评价（含敏感信息）：修改后重新提交，待审核
        rowOf((ViewGroup) mine, "towel888").findViewById(R.id.tv_change_evaluation).performClick();
        // The same edit activity serves both new reviews and changes to existing ones.
        ShopEvaluationEditActivity change = next(share, ShopEvaluationEditActivity.class);
        tapText(change.findViewById(R.id.ft_tag), "吸水好");
        ((EditText) change.findViewById(R.id.et_content)).setText("毛巾很柔软，吸水也快");
        change.findViewById(R.id.btn_submit).performClick();
        // Row 4 is the sent-back review; status 0 shows that the resubmission put it back into
        // review.
        waitFor(() -> row("mallComments", "id", 4).get("status").getAsInt() == 0);
        assertEquals("毛巾很柔软，吸水也快", row("mallComments", "id", 4).get("content").getAsString());
        assertEquals("吸水好", row("mallComments", "id", 4).get("tagcontent").getAsString());

        // 商品的评价页显示新评价
        main.getRlOval().performClick();
        ShopDetailNewActivity detail = openProduct(main, "有机大米 5kg");
        tapText(detail.findViewById(R.id.psts_tabs), "评价");
        View reviews = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            reviews = f instanceof ShopDetailEvaluationFragment ? f.getView() : reviews;
        }
        View reviewTab = reviews;
        // The tag count includes the new review, so the product page reflects the posted tag.
        waitFor(() -> shows(reviewTab, "米粒饱满，煮饭很香") && shows(reviewTab, "口感好(1)"));
    }
}
