package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.ShopCard.ShoppingCartBean;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.WebApiUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

/** 商品详情：显示后台的商品名称和积分；经规格弹窗加入购物车后，后台该用户的购物车有它，购物车页列出它。 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailNewActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** Idles the main looper until done answers true (at most about 5 s). */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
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

    @Test
    public void showsTheProductAndAddsItToTheUsersCart() throws Exception {
        final ShopDetailNewActivity detail = Robolectric.buildActivity(ShopDetailNewActivity.class,
                new Intent().putExtra("goodsId", 1)).setup().get();
        final View root = detail.getWindow().getDecorView();

        // 种子商品 1 的名称和积分（总积分 1200），及其 3 条评价
        await(() -> shows(root, "不锈钢保温杯 500ml") && shows(root, "1200") && shows(root, "商品评价(3条)"));
        assertEquals("不锈钢保温杯 500ml", ((TextView) detail.findViewById(R.id.tv_shop_name)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_shop_price)).getText().toString().contains("1200"));
        assertEquals("商品评价(3条)", ((TextView) detail.findViewById(R.id.tv_evaluation_num)).getText().toString());

        logInFromMemberTab();

        // 加入购物车：规格弹窗里默认选中的 SKU（10），数量 1
        detail.findViewById(R.id.tv_add_card).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).isEnabled());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.tv_submit).performClick());
        final TextView cardNum = (TextView) detail.findViewById(R.id.tv_card_num);
        await(() -> "4".equals(cardNum.getText().toString()));
        assertEquals("4", cardNum.getText().toString());

        // 后台里该用户的购物车：原有两件商品，加上商品 1 的 SKU 10
        LzyResponse<ShoppingCartBean> cart = WebApiUtils.getGson().fromJson(get("https://m.mall.example/api/mall/GetCart"),
                new TypeToken<LzyResponse<ShoppingCartBean>>() {
                }.getType());
        List<String> lines = new ArrayList<>();
        for (ShoppingCartBean group : cart.result) {
            for (ShoppingCartBean.Goods goods : group.getGoods()) {
                lines.add(goods.getProductId() + "/" + goods.getProductSKUId() + "x" + goods.getNum());
            }
        }
        assertEquals("[2/20x2, 5/50x1, 1/10x1]", lines.toString());

        // 购物车页列出它（新加的一行在最后，滚到列表底部）
        ShopCardActivity card = Robolectric.buildActivity(ShopCardActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) card.findViewById(R.id.expandableListView);
        await(() -> list.getCount() == 4);
        list.setSelection(list.getCount() - 1);
        await(() -> shows(list, "不锈钢保温杯 500ml"));
        assertTrue(shows(list, "不锈钢保温杯 500ml"));
    }
}
