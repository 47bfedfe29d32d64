package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.model.ShopOrderModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.WebApiUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

/** 商城订单：用户的订单按状态列在各自的页里；在详情里取消待支付订单后，后台订单变为已取消，待支付页不再有它。 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** Idles the main looper until done answers true (at most about 5 s). */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    private static String get(String url) throws Exception {
        final String[] answer = new String[1];
        OkGo.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                answer[0] = s;
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    /** The order numbers that a list's adapter holds. */
    private static List<String> orders(ExpandableListView list) {
        List<String> numbers = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
            numbers.add(((ShopOrderModel.OrderDetail) adapter.getGroup(i)).getSubnumber());
        }
        return numbers;
    }

    @Test
    public void listsOrdersByStateAndCancelsAnUnpaidOne() throws Exception {
        // 从会员中心登录一次；订单列表、详情和取消都在商城主机上
        logInFromMemberTab();

        // 全部：用户 1 的三个订单（按下单时间倒序），没有用户 2 的；待支付页：两个待支付订单
        ShopOrderActivity activity = Robolectric.buildActivity(ShopOrderActivity.class, new Intent().putExtra("page", 0)).setup().get();
        final ExpandableListView all = (ExpandableListView) activity.findViewById(R.id.expandableListView);
        final ExpandableListView waitPay = (ExpandableListView) activity.findViewById(R.id.expandableListView_one);
        await(() -> orders(all).size() == 3 && orders(waitPay).size() == 2);
        assertEquals("[M20261202002, M20261201001, M20261128003]", orders(all).toString());
        assertEquals("[M20261202002, M20261201001]", orders(waitPay).toString());

        // 下拉菜单选“待收货”：只有待收货的订单 3
        activity.findViewById(R.id.rb_menu).performClick();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.getContentView().findViewById(R.id.rb_get_goods).performClick());
        await(() -> orders(all).size() == 1);
        assertEquals("[M20261128003]", orders(all).toString());

        // 详情里取消待支付订单 2
        final ShopOrderDetailActivity detail = Robolectric.buildActivity(ShopOrderDetailActivity.class,
                new Intent().putExtra("orderId", 2)).setup().get();
        final TextView type = (TextView) detail.findViewById(R.id.tv_type);
        await(() -> "待支付".equals(type.getText().toString()));
        assertEquals("取消订单", ((TextView) detail.findViewById(R.id.tv_left_click)).getText().toString());
        detail.findViewById(R.id.tv_left_click).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.findViewById(R.id.tv_alert_right).performClick());
        await(() -> "已取消".equals(type.getText().toString()));
        assertEquals("已取消", type.getText().toString());

        // 后台：订单 2 已取消
        LzyResponse<ShopOrderModel> cancelled = WebApiUtils.getGson().fromJson(
                get("https://m.mall.example/api/mall/MallOrderList?type=5&currentpage=1"),
                new TypeToken<LzyResponse<ShopOrderModel>>() {
                }.getType());
        assertEquals(1, cancelled.result.get(0).getOrderList().size());
        assertEquals("M20261202002", cancelled.result.get(0).getOrderList().get(0).getSubnumber());

        // 待支付页只剩订单 1
        ShopOrderActivity again = Robolectric.buildActivity(ShopOrderActivity.class, new Intent().putExtra("page", 1)).setup().get();
        final ExpandableListView waitPayAgain = (ExpandableListView) again.findViewById(R.id.expandableListView_one);
        await(() -> orders(waitPayAgain).size() == 1);
        assertEquals("[M20261201001]", orders(waitPayAgain).toString());
    }
}
