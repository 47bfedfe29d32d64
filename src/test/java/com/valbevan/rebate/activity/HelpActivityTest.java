/*
 * Opens the help centre from the member tab without logging in, then checks the three FAQ
 * categories with their numbers. It opens the second category and checks the question page the
 * detail screen loads into its WebView. The detail is checked through the HTML data handed to the
 * WebView, not through its rendering.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.touch;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 帮助中心 from the member centre lists the FAQ categories; one opens its questions and answers. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    private static String row(RecyclerView list, int position) {
        View item = list.getChildAt(position);
        // The empty string turns the plus into string concatenation; two CharSequence operands
        // alone would not compile.
        return ((TextView) item.findViewById(R.id.tv_num)).getText() + "" + ((TextView) item.findViewById(R.id.tv_faq)).getText();
    }

    @Test
    public void listsTheCategoriesAndOpensTheQuestionsOfOne() throws Exception {
        // 会员中心的“帮助中心”不需要登录
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("checkPosition", 4)).setup().get();
        View help = main.findViewById(R.id.my_view_jc);
        touch(help);
        HelpActivity faq = Robolectric.buildActivity(HelpActivity.class, nextStarted(main)).setup().get();
        RecyclerView list = faq.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("01、新手入门", row(list, 0));
        assertEquals("02、返利问题", row(list, 1));
        assertEquals("03、积分与兑换", row(list, 2));

        // Clicking the second row must pass that category's id, as the text "2", to the detail
        // screen.
        list.getChildAt(1).performClick();
        Intent opened = nextStarted(faq);
        assertEquals("2", opened.getStringExtra("bigFaqId"));
        HelpDetailActivity detail = Robolectric.buildActivity(HelpDetailActivity.class, opened).setup().get();
        assertEquals("返利问题", ((ImageTitleBar) detail.findViewById(R.id.webview_title)).getTitle());
        WebView answers = detail.findViewById(R.id.web_view);
        // The answers arrive asynchronously and are loaded with loadDataWithBaseURL, so the test
        // waits for that call and reads the data it was given.
        waitFor(() -> shadowOf(answers).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(answers).getLastLoadDataWithBaseURL().data;
        // 该类的两个问题按顺序编号，答案里转义的标签还原；别的类的问题不在
        assertTrue(page.contains("01、返利什么时候到账？") && page.contains("02、订单没有返利记录怎么办？"));
        assertTrue(page.contains("一般在 <b>30 天</b>内到账"));
        assertFalse(page.contains("如何通过返利购物"));
    }
}
