/*
 * Tests the shop address list and the add-address flow after a log-in against a stubbed backend.
 * The list must show only the signed-in user's seeded addresses. The edit screen is then opened
 * for a result, filled in, and given a province, city and county through the selector dialog.
 * Saving must return result 1, after which the list reloads to three rows and the backend record
 * and returned addressId are checked. Finally, destroying the list screen must unregister it from
 * EventBus.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.fetch;
import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelnelix.AddressSelector.model.City;
import com.pelnelix.AddressSelector.model.County;
import com.pelnelix.AddressSelector.model.Province;
import com.pelnelix.RecyclerView.bean.ShopAddressModel;
import com.pelnelix.view.TextEditImage;
import com.pelnelix.view.TwoTextImage;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.WebApiUtils;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** 收货地址：列出本人在后台的地址；经编辑页（省市区选择框）新增的地址存进后台并出现在列表里。 */
@RunWith(RobolectricTestRunner.class)
public class ShopAddressActivityTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own StubBackend with
     * its seeded users and addresses.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    /** Idles the main looper until done answers true (at most about 5 s). */
    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 250 rounds of a 20 ms sleep plus 20 ms of looper time, about 5 s in all; on
        // timeout it returns quietly, so the assertion that follows is what fails.
        for (int i = 0; i < 250 && !done.call(); i++) {
            // The sleep gives background requests time to answer, and the idle then runs what they
            // posted to the main looper.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    private static boolean shows(View view, String text) {
        // isShown rejects a view that is, or sits under, an invisible or gone parent; contains
        // lets part of a longer label match.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // Depth-first over every child, returning at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void listsTheUsersAddressesAndAddsOne() throws Exception {
        logInFromMemberTab();

        // 用户 1 的两条种子地址（省市区文字由地区 id 得出）；用户 2 的不在其中
        ActivityController<ShopAddressActivity> screen = Robolectric.buildActivity(ShopAddressActivity.class).setup();
        final ShopAddressActivity list = screen.get();
        final View rows = list.findViewById(R.id.rv_shop_address);
        // Both seeded rows must appear before the full address lines are checked.
        await(() -> shows(rows, "张伟") && shows(rows, "李娜"));
        assertTrue(shows(rows, "北京市北京市海淀区中关村大街 27 号 3 单元 501"));
        assertTrue(shows(rows, "浙江省杭州市西湖区文三路 90 号 1 幢 302"));
        // The third seeded user's address must not be listed for this account.
        assertTrue(!shows(rows, "王芳"));

        // 新增地址：编辑页没有 addressId
        AccountScreens.tap(list, R.id.btn_add_address);
        // The same IntentForResult is kept, because its Intent is handed back with the result once
        // the edit screen closes.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ShopAddressEditActivity.class.getName(), started.intent.getComponent().getClassName());
        final ShopAddressEditActivity edit = Robolectric.buildActivity(ShopAddressEditActivity.class, started.intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_contact)).setText("赵敏");
        ((EditText) edit.findViewById(R.id.et_phone_number)).setText("13600136000");
        ((EditText) edit.findViewById(R.id.et_postal)).setText("311121");
        ((TextEditImage) edit.findViewById(R.id.tei_detail_address)).setCenterEditText("文一西路 969 号");

        // 省市区选择框：浙江省 → 杭州市 → 余杭区
        touch(edit.findViewById(R.id.tti_pre_address));
        // The same ListView is reused for each level; three entries means the province list has
        // loaded, and index 1 is the one picked.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_address_list)).getCount() == 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        final ListView areas = (ListView) dialog.findViewById(R.id.lv_address_list);
        assertEquals("浙江省", ((Province) areas.getAdapter().getItem(1)).province);
        // performItemClick takes no view here, and position and id are both 1.
        areas.performItemClick(null, 1, 1);
        // The wait checks the item type, not just the count, because the old province items would
        // satisfy a count check.
        await(() -> areas.getCount() > 0 && areas.getAdapter().getItem(0) instanceof City);
        assertEquals("杭州市", ((City) areas.getAdapter().getItem(0)).city);
        areas.performItemClick(null, 0, 0);
        await(() -> areas.getCount() > 0 && areas.getAdapter().getItem(0) instanceof County);
        assertEquals("余杭区", ((County) areas.getAdapter().getItem(1)).area);
        areas.performItemClick(null, 1, 1);
        final TwoTextImage preAddress = (TwoTextImage) edit.findViewById(R.id.tti_pre_address);
        await(() -> "浙江省杭州市余杭区".equals(preAddress.getCenterText()));
        assertEquals("浙江省杭州市余杭区", preAddress.getCenterText());

        // 保存：编辑页以结果 1 关闭，列表页据此重新读取
        Thread.sleep(350);
        edit.findViewById(R.id.btn_save_address).performClick();
        // The edit screen finishes only after the backend answers the save, so the test waits on
        // isFinishing.
        await(edit::isFinishing);
        assertEquals(1, shadowOf(edit).getResultCode());
        // Robolectric does not deliver results between activities on its own, so the edit screen's
        // code and Intent are passed to the list by hand.
        shadowOf(list).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        final RecyclerView recycler = (RecyclerView) rows;
        // Three rows: the two seeded addresses plus the new one.
        await(() -> recycler.getAdapter().getItemCount() == 3);
        assertEquals(3, recycler.getAdapter().getItemCount());
        // 新的一行在最后，滚到列表底部
        recycler.scrollToPosition(2);
        await(() -> shows(rows, "赵敏"));
        assertTrue(shows(rows, "浙江省杭州市余杭区文一西路 969 号"));

        // 后台里该用户的地址
        LzyResponse<ShopAddressModel> stored = WebApiUtils.getGson().fromJson(fetch("https://m.mall.example/api/mall/GetUserAddress"),
                new TypeToken<LzyResponse<ShopAddressModel>>() {
                }.getType());
        List<String> lines = new ArrayList<>();
        for (ShopAddressModel a : stored.result) {
            // Each line is contact/phone/areaId/postcode/default; only the first seed is the
            // default, and the new address is not.
            lines.add(a.getContactor() + "/" + a.getContactPhone() + "/" + a.getAreaId() + "/" + a.getPostCode() + "/" + a.isdefault());
        }
        assertEquals("[张伟/13800138000/10102/100080/true, 李娜/13700137000/20101/310012/false, 赵敏/13600136000/20102/311121/false]",
                lines.toString());
        // 编辑页交回新地址的 id（提交订单页用它下单）
        assertEquals(stored.result.get(2).getId(), shadowOf(edit).getResultIntent().getIntExtra("addressId", -1));

        // 离开后列表页不再收事件
        screen.destroy();
        // After destroy, the list screen must no longer be registered with the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(list));
    }
}
