/*
 * Exercises the mall-rebate screen under Robolectric, going from the home menu to a merchant's
 * rebate page. Each test starts MainActivity, taps the 商城返利 menu entry, and builds RebateActivity
 * from the intent that tap launched, so the screen gets the same extras the app would give it.
 * Views are read through text and rows. Every read that depends on StubBackend data goes through
 * waitRead with its expected value, and is repeated until the UI matches. Each test ends by
 * checking the extras of the WebViewActivity intent that a merchant click starts; that activity is
 * never built.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.MerchantScreens.column;
import static com.valbevan.rebate.activity.MerchantScreens.latestPopup;
import static com.valbevan.rebate.activity.MerchantScreens.tapHomeMenu;
import static com.valbevan.rebate.activity.MerchantScreens.waitRead;
import static com.valbevan.rebate.activity.MerchantScreens.waitStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home menu's 商城返利 — each big class's top merchants, all of them A–Z, search, opening one. */
@RunWith(RobolectricTestRunner.class)
public class RebateActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own
     * StubBackend, applied around that test as a rule.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    /**
     * The cast is unchecked, so id must name a TextView in the activity's view tree or this
     * throws.
     */
    private static String text(RebateActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown rows of the full list: the letter of each new letter group, then name and rebate. */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The id order per row gives letter, then name, then rate. A row with a hidden letter
            // header adds only name and rate, which is why byLetter lists each letter once, before
            // the first merchant of its group.
            for (int id : new int[]{R.id.catalog, R.id.tv_simple_name, R.id.textView1}) {
                View text = row.findViewById(id);
                // Rows that lack one of these views are skipped, as are views that are not
                // VISIBLE.
                if (text != null && text.getVisibility() == View.VISIBLE) {
                    texts.add(((TextView) text).getText().toString());
                }
            }
        }
        return texts;
    }

    @Test
    public void mallRebateListsTopMerchantsThenAllOfThemAndOpensOne() throws Exception {
        // This test is not logged in. The search test below logs in first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapHomeMenu(main, "商城返利");
        RebateActivity rebate = Robolectric.buildActivity(RebateActivity.class, waitStarted(main, RebateActivity.class)).setup().get();

        // 三个标签是后台的大类名称，菜单打开的是第二个（商城）
        List<String> tabs = Arrays.asList("旅游度假", "综合商城", "品牌购物");
        assertEquals(tabs, waitRead(() -> Arrays.asList(text(rebate, R.id.seller_title_trip), text(rebate, R.id.seller_title_mall),
                text(rebate, R.id.seller_title_shop)), tabs));
        // Opening from the menu checks the middle tab of the three.
        assertEquals(R.id.seller_title_mall, ((android.widget.RadioGroup) rebate.findViewById(R.id.radio_group)).getCheckedRadioButtonId());

        // 商城的热门商家格子：上线的商城商家按排序
        PullToRefreshGridView top = rebate.findViewById(R.id.pull_refresh_grid_mall);
        GridView grid = top.getRefreshableView();
        // The order is the backend's sort order, not the size of the rebate: 6% comes first, 5.5%
        // is sixth and 7% is ninth.
        List<String> rates = Arrays.asList("最高返6%", "最高返4.5%", "最高返3%", "最高返2.5%", "最高返1.8%", "最高返5.5%",
                "最高返3.5%", "最高返4%", "最高返7%", "最高返2%");
        assertEquals(rates, waitRead(() -> column(grid, R.id.tv_item), rates));

        // 上拉：全部商城商家，按首字母分组
        GetTreasureActivityTest.pull(top, top.getHeight() - 5, top.getHeight() - 405);
        // The full list sits on another page of the pager, so this climbs parents until the
        // no_scroll_view_pager. The grid must therefore sit somewhere under that pager.
        View pages = (View) top.getParent();
        while (pages.getId() != R.id.no_scroll_view_pager) {
            pages = (View) pages.getParent();
        }
        ListView all = pages.findViewById(R.id.indexableListView1);
        List<String> byLetter = Arrays.asList("B", "百汇商城", "最高返4%", "D", "电器城", "最高返1.8%", "H", "好物商城", "最高返5.5%",
                "惠民商城", "最高返3.5%");
        // Returns an empty list while the full list is hidden, so waitRead keeps polling. Once it
        // is shown, at least 11 texts must be laid out for the subList of the first three letter
        // groups.
        assertEquals(byLetter, waitRead(() -> all.isShown() ? rows(all).subList(0, 11) : new ArrayList<>(), byLetter));

        // 点一个商家打开它的返利页
        all.performItemClick(all.getChildAt(2), 2, 2);
        Intent web = waitStarted(rebate, WebViewActivity.class);
        assertEquals(Arrays.asList("302", "电器城"), Arrays.asList(web.getStringExtra("webId"), web.getStringExtra("name")));
    }

    @Test
    public void typingInTheSearchBoxListsMatchingMerchantsThatOpenTheirRebatePage() throws Exception {
        // Logging in lands on the member tab, so the home tab is tapped before the menu can be
        // reached.
        MainActivity main = logInFromMemberTab().get();
        tap(main, R.id.menu_home);
        tapHomeMenu(main, "商城返利");
        RebateActivity rebate = Robolectric.buildActivity(RebateActivity.class, waitStarted(main, RebateActivity.class)).setup().get();

        ((EditText) rebate.findViewById(R.id.et_search)).setText("商城");
        // Only typing into et_search is needed to bring up the suggestion popup. The wait covers
        // the backend lookup.
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        ListView hints = latestPopup().getContentView().findViewById(R.id.search_popwindow_hint_content);
        List<String> names = Arrays.asList("优选商城", "好物商城", "惠民商城", "百汇商城", "精品商城", "小店商城");
        assertEquals(names, waitRead(() -> column(hints, R.id.pop_text), names));

        // Child 1 is the second hint, 好物商城, and its webId is 104.
        hints.getChildAt(1).performClick();
        Intent web = waitStarted(rebate, WebViewActivity.class);
        assertEquals(Arrays.asList("104", "好物商城"), Arrays.asList(web.getStringExtra("webId"), web.getStringExtra("name")));

        // 没有匹配的商家：提示列表空了，界面照常
        ((EditText) rebate.findViewById(R.id.et_search)).setText("无此商家");
        // Waits until both the adapter count and the laid-out children reach zero, so rows left
        // from the previous hints can't satisfy the check.
        waitFor(() -> hints.getCount() == 0 && hints.getChildCount() == 0);
    }
}
