/*
 * Logs in, opens the mall tab through MallScreens and compares the list with the expected goods at
 * each step. The expected goods are computed from the stub backend's "mallGoods" table, so the
 * checks follow the seed data rather than fixed names. names reads the adapter's data instead of
 * the drawn rows, so it sees goods that are loaded but not laid out; shows checks the drawn row at
 * the end.
 */
package com.valbevan.rebate.fragment;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.MallScreens.mallTab;
import static com.valbevan.rebate.activity.MallScreens.shows;
import static com.valbevan.rebate.activity.MallScreens.table;
import static com.valbevan.rebate.activity.MallScreens.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnelix.RecyclerView.adapter.ShopLinearAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.model.ShopInfoModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城页（登录后点中间按钮）：按热度的第一页、滑到底加载第二页、购物车角标；按分类、“仅看我能兑换”筛选；
 * 搜索框按名称查找。每次列出的就是后台商品表里符合条件的那些。
 */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeFragmentTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /**
     * Reads the adapter's dataList directly, so it counts loaded goods whether or not their rows
     * are drawn; it gives an empty list while no ShopLinearAdapter is set.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        if (list.getAdapter() instanceof ShopLinearAdapter) {
            for (ShopInfoModel goods : ((ShopLinearAdapter) list.getAdapter()).dataList) {
                names.add(goods.getName());
            }
        }
        return names;
    }

    /** The goods of the store that the condition keeps, hottest first. */
    private static List<String> goods(java.util.function.Predicate<JsonObject> keep) throws Exception {
        List<JsonObject> rows = table("mallGoods");
        // b minus a orders the hottest goods first. List.sort is stable, so goods with equal Hot
        // keep their table order, and the list comparisons rely on the app showing ties in that
        // same order.
        rows.sort((a, b) -> b.get("Hot").getAsInt() - a.get("Hot").getAsInt());
        List<String> names = new ArrayList<>();
        for (JsonObject g : rows) {
            if (keep.test(g)) {
                names.add(g.get("Name").getAsString());
            }
        }
        return names;
    }

    @Test
    public void browsesPagesFiltersAndSearchesTheGoods() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        View mall = mallTab(main);
        RecyclerView list = (RecyclerView) mall.findViewById(R.id.rv_yet_reward);
        View filter = mall.findViewById(R.id.fv_filter);

        // 第一页：按热度的前 10 件；购物车角标为用户购物车里的件数
        List<String> all = goods(g -> true);
        // The first page holds 10 goods.
        waitFor(() -> names(list).size() == 10);
        assertEquals(all.subList(0, 10), names(list));
        TextView badge = (TextView) mall.findViewById(R.id.rl_title).findViewById(R.id.tv_card_num);
        waitFor(() -> "3".equals(badge.getText().toString()));

        // 滑到底加载第二页：共 15 件
        waitFor(() -> {
            list.scrollBy(0, 2000);
            return names(list).size() == 15;
        });
        assertEquals(all, names(list));

        // 分类“数码电器”：只有大类 2 的商品
        filter.findViewById(R.id.ll_sort).performClick();
        tapText(filter, "数码电器");
        List<String> digital = goods(g -> g.get("BigClassId").getAsInt() == 2);
        waitFor(() -> digital.equals(names(list)));

        // 筛选“仅看我能兑换”：其中积分不超过余额 1280 的
        filter.findViewById(R.id.ll_filter).performClick();
        tapText(filter, "仅看我能兑换");
        filter.findViewById(R.id.tv_submit).performClick();
        // 1280 is the seeded user's points balance; the category condition stays because the
        // filter applies inside the chosen category.
        List<String> affordable = goods(g -> g.get("BigClassId").getAsInt() == 2 && g.get("AppSortJF").getAsInt() <= 1280);
        waitFor(() -> affordable.equals(names(list)));
        // Requires the filter to remove some digital goods but not all of them, so the equality
        // above cannot pass on an empty or unchanged list.
        assertTrue(affordable.size() > 0 && affordable.size() < digital.size());

        // 搜索“充值”
        mall.findViewById(R.id.iv_search).performClick();
        PopupWindow search = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText keyword = (EditText) search.getContentView().findViewById(R.id.et_search);
        keyword.setText("充值");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> names(list).size() == 1);
        assertEquals("[话费充值卡 50元]", names(list).toString());
        // Beyond the adapter data, the single match must also be drawn as a row in the list.
        waitFor(() -> shows(list, "话费充值卡 50元"));
    }
}
