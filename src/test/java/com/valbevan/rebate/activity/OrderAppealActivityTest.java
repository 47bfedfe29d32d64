/*
 * Runs the order-appeal flow starting from the home menu. The appeal list begins with one handled
 * appeal. The form is first submitted empty to see its first check, then filled in, given two
 * screenshots through the system picker, and submitted. Each picked image is uploaded as soon as
 * it is chosen, which the test sees as new complaintImages records in the backend. The list opened
 * after submission shows the new pending appeal ahead of the old one. appeals joins each row's
 * order id and state into one string, so order and state are compared together.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.type;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.activity.order.MyOrderAppealActivity;
import com.valbevan.rebate.activity.order.OrderAppealActivity;
import com.valbevan.rebate.javabean.order.ComplaintlistBean;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** 订单申诉：后台的首页菜单指向申诉列表；填表、上传两张截图后提交，申诉存入后台并列在最前。 */
@RunWith(RobolectricTestRunner.class)
public class OrderAppealActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** 申诉列表各行：订单号和状态（0 待处理，1 已处理）。 */
    private static List<String> appeals(MyOrderAppealActivity activity) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.rv_order_appeal);
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            rows.add(((ComplaintlistBean) row).getOrderId() + " " + ((ComplaintlistBean) row).getState());
        }
        return rows;
    }

    /** 点截图框，在系统的图片选择里选 photo。 */
    private static void pickPicture(OrderAppealActivity appeal, int id, File photo) throws Exception {
        // Queued main-thread work is run first, so the tap reaches a settled screen.
        ShadowLooper.idleMainLooper();
        tap(appeal, id);
        Intent picker = nextStarted(appeal);
        // The frame must open the system chooser with ACTION_GET_CONTENT. The chosen file is then
        // returned as the result's data URI, the way a picker would return it.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Shadows.shadowOf(appeal).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void appealWithTwoScreenshotsIsStoredAndListedFirst() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        Intent started = TicketActivityTest.tapHomeMenu(main, "订单申诉");
        MyOrderAppealActivity list = Robolectric.buildActivity(MyOrderAppealActivity.class, started).setup().get();
        waitFor(() -> appeals(list).size() == 1);
        assertEquals("[RB20180915011 1]", appeals(list).toString());

        tap(list, R.id.tv_order_appeal_submit);
        OrderAppealActivity appeal = Robolectric.buildActivity(OrderAppealActivity.class, nextStarted(list)).setup().get();

        // 没选下单时间就提交：代码自己的提示
        tap(appeal, R.id.tv_appeal_submit);
        // With nothing filled in, the first message shown is about the order time.
        assertEquals("请输选择下单时间", ShadowToast.getTextOfLatestToast());

        ShadowLooper.idleMainLooper();
        tap(appeal, R.id.tv_appeal_time);
        // The time picker opens in a dialog, and confirming it without changes accepts whatever it
        // shows.
        AccountScreens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        type(appeal, R.id.et_appeal_web, "图书商城");
        type(appeal, R.id.et_appeal_num, "RB20190308003");
        type(appeal, R.id.et_appeal_price, "56.80");
        ((Spinner) appeal.findViewById(R.id.sp_reason)).setSelection(1);
        type(appeal, R.id.et_appeal_url, "https://m.mall.example/goods/12.html");

        // 两张截图：用户允许存储和相机权限后从相册选取，选中即上传
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "appeal.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40x60 PNG is written so the upload has an actual image file to send.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both permissions are granted up front, so tapping a frame leads straight to the picker.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        pickPicture(appeal, R.id.iv_appeal_pic_a, photo);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The count goes from the 2 stored images to 3 after the first upload, and to 4 after the
        // second.
        assertEquals(3, CommitActivityTest.stored("complaintImages", "id").size());
        // Toasts are cleared so the second wait cannot be satisfied by the first upload's toast.
        ShadowToast.reset();
        pickPicture(appeal, R.id.iv_appeal_pic_b, photo);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, CommitActivityTest.stored("complaintImages", "id").size());

        ShadowLooper.idleMainLooper();
        tap(appeal, R.id.tv_appeal_submit);
        // Submitting finishes the form once the backend accepts the appeal.
        waitFor(appeal::isFinishing);
        assertEquals("申诉已提交，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        // subList(1, 2) picks the second stored complaint, the one just submitted after the single
        // existing one.
        assertEquals("[订单记录不对]", CommitActivityTest.stored("complaints", "reason").subList(1, 2).toString());

        // The finished form starts the appeal list again, where the new appeal, with state 0,
        // comes first.
        MyOrderAppealActivity after = Robolectric.buildActivity(MyOrderAppealActivity.class, nextStarted(appeal)).setup().get();
        waitFor(() -> appeals(after).size() == 2);
        assertEquals("[RB20190308003 0, RB20180915011 1]", appeals(after).toString());
    }
}
