package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.type;
import static com.valbevan.rebate.activity.AccountScreens.waitFinished;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.AccountScreens.waitForSms;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelnelix.RecyclerView.adapter.IntegralAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Jobs 45 and 46: the points balance and history; giving points to another user with an SMS code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // 一屏放下明细的每一行
public class IntegralActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** The rows (content and count) that the history list of the first tab ("全部") shows. */
    private static List<String> firstTabRows(IntegralActivity activity) {
        ViewPager pager = activity.findViewById(R.id.my_treasure_pager);
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof IntegralAdapter.ItemViewHolder) {
                rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText() + " "
                        + ((TextView) list.getChildAt(i).findViewById(R.id.tv_count)).getText());
            }
        }
        return rows;
    }

    private static int storedJf(int userId) throws Exception {
        Object store = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer").getMethod("store").invoke(null);
        Object user = store.getClass().getMethod("first", String.class, String.class, Object.class).invoke(store, "users", "id", userId);
        Object jf = user.getClass().getMethod("get", String.class).invoke(user, "jf");
        return (Integer) jf.getClass().getMethod("getAsInt").invoke(jf);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBalanceAndHistoryAndGivesPointsToAnotherUser() throws Exception {
        logInFromMemberTab();

        IntegralActivity integral = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        // 种子数据：余额 1280，明细新的在前
        waitFor(() -> text(integral, R.id.ticket_num).equals("1280") && firstTabRows(integral).size() == 4);
        assertEquals("[每日签到 +44, 积分兑换商品 -120, 购物返利积分 +356, 注册赠送积分 +1000]", firstTabRows(integral).toString());

        // 赠送积分：本人已绑定手机，打开赠送页
        tap(integral, R.id.right_title);
        waitFor(() -> Shadows.shadowOf(integral).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(integral).getNextStartedActivityForResult();
        assertEquals(GiveJfActivity.class.getName(), started.intent.getComponent().getClassName());
        GiveJfActivity give = Robolectric.buildActivity(GiveJfActivity.class, started.intent).setup().get();
        waitFor(() -> text(give, R.id.tv_zm_mun).equals("账户余额：1280"));

        type(give, R.id.et_convert_num, "100");
        type(give, R.id.et_get_user, "13900139000");
        type(give, R.id.et_give_psw, "abc12345");
        tap(give, R.id.tv_get_code);
        type(give, R.id.et_ver_code, waitForSms("13800138000", 5));
        tap(give, R.id.btn_submit);
        waitFinished(give);
        assertEquals(1, Shadows.shadowOf(give).getResultCode());
        assertEquals(400, storedJf(2));

        // 回到明细页：余额减少，明细多一条支出
        Shadows.shadowOf(integral).receiveResult(started.intent, 1, null);
        waitFor(() -> text(integral, R.id.ticket_num).equals("1180") && firstTabRows(integral).size() == 5);
        assertEquals("赠送积分给李娜 -100", firstTabRows(integral).get(0));
    }
}
