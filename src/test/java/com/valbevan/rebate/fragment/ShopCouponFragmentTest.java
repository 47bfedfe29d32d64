package com.valbevan.rebate.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** 优惠券标签页：列表来自后台的淘宝优惠券，按排序和关键字重新查询。 */
@RunWith(RobolectricTestRunner.class)
public class ShopCouponFragmentTest {

    @Rule
    public StubBackend backend = new StubBackend();

    private static View couponTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopCouponFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no coupon tab");
    }

    /** The titles of the rows the list shows, once they begin with expected (at most about 5 s). */
    private static List<String> awaitTitles(RecyclerView list, List<String> expected) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 250 && !(titles.size() >= expected.size() && titles.subList(0, expected.size()).equals(expected)); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 5000);
            titles.clear();
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView title = (TextView) list.getChildAt(c).findViewById(R.id.tv_title);
                if (title != null) {
                    titles.add(title.getText().toString());
                }
            }
        }
        return titles;
    }

    @Test
    public void showsTheBackendsCouponsAndQueriesAgainBySortAndKeyword() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("checkPosition", 3)).setup().get();
        View tab = couponTab(main);
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler_view);

        // 第一页十条（共十五条），综合排序
        List<String> firstPage = Arrays.asList("纯棉短袖T恤 宽松百搭", "雪纺连衣裙 夏季新款", "高腰牛仔裤 直筒显瘦",
                "男士休闲衬衫 长袖", "运动短裤 速干透气", "男士纯棉T恤 三件装", "坚果礼盒 每日混合装", "手工牛肉干 五香味",
                "挂耳咖啡 三十包", "纯棉四件套 床上用品");
        assertEquals(firstPage, awaitTitles(list, firstPage));
        TextView price = (TextView) list.getChildAt(0).findViewById(R.id.tv_now_price);
        assertEquals("￥49.0", price.getText().toString());

        // 价格标签第一次点按：券后价从高到低
        tab.findViewById(R.id.ll_price).performClick();
        List<String> byPrice = Arrays.asList("纯棉四件套 床上用品", "无线蓝牙耳机 降噪", "雪纺连衣裙 夏季新款");
        assertEquals(byPrice, awaitTitles(list, byPrice).subList(0, 3));

        // 搜索框输入关键字：只剩名称含关键字的商品
        tab.findViewById(R.id.rl_home_search).performClick();
        PopupWindow popup = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        EditText search = (EditText) popup.getContentView().findViewById(R.id.et_search);
        search.setText("T恤");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> found = Arrays.asList("纯棉短袖T恤 宽松百搭", "男士纯棉T恤 三件装");
        assertEquals(found, awaitTitles(list, found));
        assertEquals("T恤", ((TextView) tab.findViewById(R.id.tv_search)).getText().toString());
    }
}
