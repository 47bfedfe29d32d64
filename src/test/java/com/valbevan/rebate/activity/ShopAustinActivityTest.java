/*
 * Walks the member centre's return flow. It lists the orders that can still be applied for and
 * files a return with a description and an album photo. It then sends a waybill for a return that
 * was already approved and cancels the new application, reading the backend's mallReturns table
 * after each step. Album and photoInAlbum put one real PNG behind a media-store provider so that
 * the photo wall has a picture to show; addPhoto drives that wall and is reused by the review
 * test. Each screen is taken with next from the one that started it, and backTo is called once the
 * screen on top has finished.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.touch;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.MallScreens.backTo;
import static com.valbevan.rebate.activity.MallScreens.next;
import static com.valbevan.rebate.activity.MallScreens.row;
import static com.valbevan.rebate.activity.MallScreens.shows;
import static com.valbevan.rebate.activity.MallScreens.table;
import static com.valbevan.rebate.activity.MallScreens.tapText;
import static com.valbevan.rebate.activity.MallScreens.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.pelnelix.ImageSelector.activity.PhotoWallActivity;
import com.pelnelix.view.TwoTextImage;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 售后（会员中心“退换货”）：可申请的商品；填写问题、从相册选一张照片、提交退货申请，后台记下并进入商家审核；
 * 已获同意的申请填写回寄单，进度里有这一步；取消新的申请。
 */
@RunWith(RobolectricTestRunner.class)
public class ShopAustinActivityTest {

    /**
     * A fresh rule per test means the seeded returns, including the approved one with Id 1, start
     * from the same state each time.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    /** The device's media store, holding one picture in its album (Robolectric's own answers nothing). */
    public static class Album extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself; photoInAlbum sets the
         * path before registering the provider.
         */
        static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its uri, projection, selection or order, gets the same one-row
            // cursor whose only column is DATA, holding the file path.
            MatrixCursor album = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            album.addRow(new Object[]{photo});
            return album;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports PNG, which matches the file photoInAlbum writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert gives null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void photoInAlbum(Context context) throws Exception {
        // A real 40x30 PNG is written, so the path the album returns points to a decodable image
        // file.
        File file = new File(context.getCacheDir(), "crack.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Album.photo = file.getPath();
        // Registering under MediaStore.AUTHORITY sends the image queries to Album. This must
        // happen before any photo wall opens.
        Robolectric.buildContentProvider(Album.class).create(MediaStore.AUTHORITY);
    }

    /** Taps the add-photo tile of the screen's photo grid, picks the album's photo and brings it back. */
    static void addPhoto(Activity screen, int grid) throws Exception {
        RecyclerView photos = (RecyclerView) screen.findViewById(grid);
        // The add-photo tile is the last child, so the grid must have laid out its tiles first.
        waitFor(() -> photos.getChildCount() > 0);
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        PhotoWallActivity wall = next(screen, PhotoWallActivity.class);
        GridView album = (GridView) wall.findViewById(R.id.gv_photo_wall);
        waitFor(() -> album.getChildCount() > 0);
        // The first item is the album's only picture, since Album always returns exactly one row.
        album.performItemClick(album.getChildAt(0), 0, 0);
        // Confirming finishes the wall and carries the selection back to the screen that opened
        // it.
        wall.findViewById(R.id.tv_sure).performClick();
        backTo(screen, wall);
    }

    /**
     * Reads the middle text of a TwoTextImage, where the prefilled form fields show their values.
     */
    private static String centre(Activity activity, int id) {
        return ((TwoTextImage) activity.findViewById(id)).getCenterText();
    }

    @Test
    public void appliesForAReturnSendsTheWaybillAndCancels() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        photoInAlbum(main);
        touch(main.findViewById(R.id.tibt_exchange_goods));
        ShopAustinActivity austin = next(main, ShopAustinActivity.class);
        View toApply = austin.findViewById(R.id.expandableListView);
        View records = austin.findViewById(R.id.recycler_view);

        // 可申请：已发货订单 3 的餐具；订单 6 的大米已在退货中
        waitFor(() -> shows(toApply, "陶瓷餐具十件套") && shows(records, "R20261211001"));
        // Both lists were waited on first, so this absence is checked after the load and not
        // before it.
        assertFalse(shows(toApply, "有机大米 5kg"));

        // 申请退货：收货信息按订单预填；描述、一张照片
        tapText(toApply, "申请退换货");
        ShopAustinEditActivity edit = next(austin, ShopAustinEditActivity.class);
        // The prefill comes from the order's address after a request, which is why the first field
        // is polled.
        waitFor(() -> "北京市北京市海淀区".equals(centre(edit, R.id.tti_pre_address)));
        assertEquals("张伟", centre(edit, R.id.tti_username));
        assertEquals("中关村大街 27 号 3 单元 501", centre(edit, R.id.tti_detail_address));
        ((EditText) edit.findViewById(R.id.et_content)).setText("盘子有一道裂纹");
        addPhoto(edit, R.id.rv_travel);
        // A return takes two clicks: the form's submit, then btn_submit_return. The screen
        // finishes only after the second.
        edit.findViewById(R.id.btn_submit).performClick();
        edit.findViewById(R.id.btn_submit_return).performClick();
        waitFor(edit::isFinishing);
        backTo(austin, edit);

        // 后台：新申请在商家审核，带描述和照片；记录页列出它
        List<JsonObject> returns = table("mallReturns");
        // This relies on the newest application being the table's last row.
        JsonObject applied = returns.get(returns.size() - 1);
        assertEquals(0, applied.get("OrderState").getAsInt());
        assertEquals("盘子有一道裂纹", applied.get("Description").getAsString());
        // Here "photos" is a count, one for the single album photo.
        assertEquals(1, applied.get("photos").getAsInt());
        // The application number is kept because the records list shows it and the cancel step
        // looks the row up by it.
        String number = applied.get("CancelSubnumber").getAsString();
        waitFor(() -> shows(records, number));

        // 已同意的大米退货：填写回寄单，进入商家处理，进度里有寄回这一步
        tapText(records, "R20261211001");
        ShopReturnChangeDetailActivity detail = next(austin, ShopReturnChangeDetailActivity.class);
        waitShows(detail, "客户寄回");
        // right_text on the detail screen opens the waybill form for the approved return.
        detail.findViewById(R.id.right_text).performClick();
        ShopReturnBillActivity bill = next(detail, ShopReturnBillActivity.class);
        ((EditText) bill.findViewById(R.id.et_courier_company)).setText("示例快递");
        ((EditText) bill.findViewById(R.id.et_courier_number)).setText("SF7777777777");
        bill.findViewById(R.id.btn_submit).performClick();
        waitFor(bill::isFinishing);
        backTo(detail, bill);
        waitShows(detail, "商家处理");
        // The approved seeded return is row Id 1, and the entered waybill number is stored on that
        // row.
        assertEquals("SF7777777777", row("mallReturns", "Id", 1).get("SupplierTransNum").getAsString());
        detail.findViewById(R.id.tv_right_click).performClick();
        ShopReturnChangeProgressActivity progress = next(detail, ShopReturnChangeProgressActivity.class);
        waitShows(progress, "商品已寄回：示例快递 SF7777777777");

        // 取消新申请：已关闭
        View newRecord = null;
        RecyclerView list = (RecyclerView) records;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Scans the bound rows and keeps the last one that shows the new application number.
            newRecord = shows(list.getChildAt(i), number) ? list.getChildAt(i) : newRecord;
        }
        // 按钮忽略 300 ms 内的第二次点击，像用户一样稍等再点
        Thread.sleep(320);
        newRecord.findViewById(R.id.tv_center_click).performClick();
        // The cancel click is confirmed by the backend row reaching state 5. Only then does the
        // list show it closed and the item come back as available for a new application.
        waitFor(() -> row("mallReturns", "CancelSubnumber", number).get("OrderState").getAsInt() == 5);
        waitFor(() -> shows(records, "已关闭") && shows(toApply, "陶瓷餐具十件套"));
    }
}
