/*
 * Exercises the order-claim screens against the StubBackend rule: CommitActivity opened from the
 * home menu, with a typed claim and a screenshot claim, and the newer OrderSubmitActivity reached
 * from MyOrderActivity. Helpers open CommitActivity, copy intents through a Parcel, and read the
 * latest dialog's text. stored narrows backend rows to userId 1, the account the claims are filed
 * under. Positions in the assertions follow from the seeded rows: a new typed claim becomes user
 * 1's thirteenth rebate order.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.findText;
import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.type;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnelix.ImageSelector.activity.EvaPhotoPreviewActivity;
import com.pelnelix.ImageSelector.activity.PhotoWallActivity;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.activity.order.MyOrderActivity;
import com.valbevan.rebate.activity.order.OrderSubmitActivity;
import com.valbevan.rebate.javabean.order.OrderListBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

/** 订单找回：首页菜单进入 CommitActivity，填写或截图提交，后台存为该用户的返利订单。 */
@RunWith(RobolectricTestRunner.class)
public class CommitActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** Field of the rows of a table of the stand-in's store where userId is 1. */
    static List<String> stored(String table, String field) throws Exception {
        // Package-private so that other tests, such as BindWXActivityTest, can read user 1's rows
        // the same way.
        return AccountScreens.stored(table, "userId", 1, field);
    }

    /** 登录后在首页点“订单找回”，打开菜单所指的 CommitActivity。 */
    private static CommitActivity openFromHomeMenu() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        main.findViewById(R.id.menu_home).performClick();
        View home = main.findViewById(R.id.vp_home);
        // The home menu is filled from the backend, so the test waits until the entry's label
        // exists.
        waitFor(() -> findText(home, "订单找回") != null);
        Thread.sleep(320);
        ((View) findText(home, "订单找回").getParent()).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(main)) != null);
        assertEquals(CommitActivity.class.getName(), started[0].getComponent().getClassName());
        CommitActivity commit = Robolectric.buildActivity(CommitActivity.class, started[0]).setup().get();
        assertEquals("订单找回", ((TextView) commit.findViewById(R.id.myrebate_title)).getText().toString());
        return commit;
    }

    /** A copy of intent, as Android parcels it between activities (Robolectric hands the same extras on). */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the first byte written; recycle then
        // returns the parcel once the copy is built.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static String dialogText() {
        // Gives "" when there is no dialog yet or it has no dialog_text, so the waits below can
        // poll with isEmpty and startsWith without null checks.
        TextView text = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text);
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void typedClaimIsStoredAndListedAmongTheUsersPendingOrders() throws Exception {
        CommitActivity commit = openFromHomeMenu();

        // 订单号为空时提交：代码自己的提示
        tap(commit, R.id.docommit);
        // This check runs before any request, so the toast comes from the screen itself.
        waitFor(() -> "订单号不能为空".equals(ShadowToast.getTextOfLatestToast()));

        // 选商城：列表来自后台的上线商家（另一个请求，等它答完）
        waitFor(AccountScreens::answered);
        tap(commit, R.id.commit_sp_text);
        AlertDialog sites = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("途行旅游", sites.getListView().getAdapter().getItem(0));
        // Picks the eighth merchant in the backend's list; the chosen name only reaches the text
        // view after the positive button is pressed and the looper runs.
        Shadows.shadowOf(sites).clickOnItem(7);
        sites.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("数码港", ((TextView) commit.findViewById(R.id.commit_sp_text)).getText().toString());

        type(commit, R.id.commit_id_edittext, "RB20260301100");
        type(commit, R.id.commit_sum_edittext, "88.50");
        tap(commit, R.id.commit_time_text);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Moves the picker to three days before today before confirming it.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // %tF formats the Calendar as year-month-day with dashes, the form the time field
        // displays.
        String date = String.format("%tF", day);
        assertEquals(date, ((TextView) commit.findViewById(R.id.commit_time_text)).getText().toString());

        tap(commit, R.id.docommit);
        waitFor(() -> !dialogText().isEmpty());
        assertEquals("订单已提交，审核后计入返利订单", dialogText());
        // indexOf is zero-based, so adding one gives the claim's position: 13 means it follows
        // user 1's twelve seeded orders.
        assertEquals(13, stored("rebateOrders", "orderid").indexOf("RB20260301100") + 1);

        // “查看订单”打开返利订单，新订单在“待确认”页的最前面
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Intent orders = nextStarted(commit);
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        OrderActivity list = Robolectric.buildActivity(OrderActivity.class, orders).setup().get();
        // Tab 3 lists the new claim first, ahead of the two seeded pending orders.
        assertEquals("[RB20260301100, RB20190312006, RB20190308003]",
                OrderActivityTest.ordersOfTab((ViewPager) list.findViewById(R.id.my_order_pager), 3).toString());

        // 日期已清空：不选日期就提交，提示选时间；同一订单号再提交：后台拒收，显示它的消息
        type(commit, R.id.commit_id_edittext, "RB20260301100");
        type(commit, R.id.commit_sum_edittext, "88.50");
        tap(commit, R.id.docommit);
        waitFor(() -> "请选择下单时间".equals(ShadowToast.getTextOfLatestToast()));
        tap(commit, R.id.commit_time_text);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        tap(commit, R.id.docommit);
        // The backend's refusal begins with "订单" followed by the order number.
        waitFor(() -> dialogText().startsWith("订单RB"));
        assertEquals("订单RB20260301100已提交过，请勿重复提交", dialogText());
        // Still thirteen rows, so the duplicate was not stored.
        assertEquals(13, stored("rebateOrders", "orderid").size());
    }

    @Test
    public void screenshotClaimSendsThePhotosPickedOnThePhotoWall() throws Exception {
        // Puts one photo where the photo wall reads it, which is why the album below has exactly
        // one item.
        ShopAustinActivityTest.photoInAlbum(RuntimeEnvironment.getApplication());
        CommitActivity commit = openFromHomeMenu();
        // Switches the screen to screenshot claims.
        tap(commit, R.id.rb_picture);

        // 不带截图提交：后台不收，显示它的消息
        tap(commit, R.id.docommit);
        waitFor(() -> !dialogText().isEmpty());
        // The empty screenshot claim is refused by the backend, and its message appears in the
        // dialog.
        assertEquals("请上传订单截图", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

        // 点“添加图片”格打开照片墙，选中相册里的照片后“完成”
        RecyclerView grid = commit.findViewById(R.id.rv_travel);
        ShadowLooper.idleMainLooper();
        // Idling lets the RecyclerView lay out its holders; while no photo is chosen, position 0
        // is the add-picture tile.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent wall = nextStarted(commit);
        assertEquals(PhotoWallActivity.class.getName(), wall.getComponent().getClassName());
        PhotoWallActivity photos = Robolectric.buildActivity(PhotoWallActivity.class, wall).setup().get();
        GridView album = photos.findViewById(R.id.gv_photo_wall);
        assertEquals(1, album.getAdapter().getCount());
        album.performItemClick(null, 0, 0);
        photos.findViewById(R.id.tv_sure).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(photos).getResultCode());
        // Robolectric does not pass results between activities, so the wall's result is handed to
        // the claim screen by hand.
        Shadows.shadowOf(commit).receiveResult(wall, Activity.RESULT_OK, Shadows.shadowOf(photos).getResultIntent());
        // Two tiles: the picked photo and the add tile after it.
        assertEquals(2, grid.getAdapter().getItemCount());

        // 点选中的照片：预览它，返回后照片仍在
        ShadowLooper.idleMainLooper();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The preview intent goes through a Parcel so that the preview works on copies of its
        // extras, as it would between real activities.
        Intent preview = parcelled(nextStarted(commit));
        EvaPhotoPreviewActivity big = Robolectric.buildActivity(EvaPhotoPreviewActivity.class, preview).setup().get();
        assertEquals("1/1", ((TextView) big.findViewById(R.id.tv_title)).getText().toString());
        big.findViewById(R.id.iv_back).performClick();
        // The returned intent is copied the same way before it reaches the claim screen.
        Shadows.shadowOf(commit).receiveResult(preview, Activity.RESULT_OK, parcelled(Shadows.shadowOf(big).getResultIntent()));
        // Still two tiles, so coming back from the preview did not drop the photo.
        assertEquals(2, grid.getAdapter().getItemCount());

        tap(commit, R.id.docommit);
        waitFor(() -> dialogText().startsWith("已提交"));
        // The confirmation counts the pictures sent, here one.
        assertEquals("已提交1张订单截图，审核后计入返利订单", dialogText());
        assertEquals("[淘宝]", stored("rebateOrderPics", "siteName").toString());
        assertEquals("[1]", stored("rebateOrderPics", "images").toString());
    }
    @Test
    public void newestSubmitScreenStoresTheClaimAndListsItPending() throws Exception {
        // 后台的首页菜单指向新版“我的订单”，右上角“补单”打开 OrderSubmitActivity
        MainActivity main = logInFromMemberTab().get();
        // tapHomeMenu returns the intent started by the named home-menu entry.
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, TicketActivityTest.tapHomeMenu(main, "返利订单")).setup().get();
        tap(orders, R.id.tv_order_submit);
        OrderSubmitActivity submit = Robolectric.buildActivity(OrderSubmitActivity.class, nextStarted(orders)).setup().get();

        // 手动输入：没选下单时间时代码自己的提示
        submit.findViewById(R.id.rb_order_input).performClick();
        type(submit, R.id.et_order_num, "RB20260302200");
        type(submit, R.id.et_order_price, "45.00");
        submit.findViewById(R.id.tv_order_input_submit).performClick();
        // No wait is needed because the missing-time check runs synchronously on the click.
        assertEquals("请选择下单时间", ShadowToast.getTextOfLatestToast());

        // ButterKnife 的点击在主线程下一轮之前只认第一次
        ShadowLooper.idleMainLooper();
        tap(submit, R.id.tv_order_time);
        // The picker's confirm button is found by its text inside the dialog window.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        String today = String.format("%tF", Calendar.getInstance());
        assertEquals(today, ((TextView) submit.findViewById(R.id.tv_order_time)).getText().toString());
        tap(submit, R.id.tv_order_input_submit);

        // 提交后打开“待处理”页，新订单在最前
        waitFor(submit::isFinishing);
        assertEquals("提交成功，审核后计入返利订单", ShadowToast.getTextOfLatestToast());
        Intent pending = nextStarted(submit);
        // The extra type 1 opens the list on its pending tab.
        assertEquals(1, pending.getIntExtra("type", 0));
        MyOrderActivity listed = Robolectric.buildActivity(MyOrderActivity.class, pending).setup().get();
        // This list is the androidx RecyclerView, not the support-library one used for
        // CommitActivity's grid.
        androidx.recyclerview.widget.RecyclerView list = listed.findViewById(R.id.rv_my_order);
        // Waits until the pending list holds its three rows, the new claim among them.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3);
        OrderListBean claim = (OrderListBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        assertEquals("RB20260302200", claim.getOrderId());
        assertEquals("待处理", claim.getOrderStateName());
        // Index 12 is the thirteenth user-1 row, the new claim; because only a day is picked, its
        // time is stored as midnight.
        assertEquals(today + "T00:00:00", stored("rebateOrders", "orderdate").get(12));
    }
}
