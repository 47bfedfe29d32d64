/*
 * Opens the order picture example with type b and checks that only example image b shows and that
 * tapping the back area finishes the activity; no backend is involved.
 */
package com.valbevan.rebate.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.valbevan.rebate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** androidx 的 AppCompatActivity 与 ButterKnife 绑定：按 type 显示示例图，点击关闭。 */
@RunWith(RobolectricTestRunner.class)
public class OrderPicExampleActivityTest {

    @Test
    public void showsTheExampleOfItsTypeAndClosesOnTap() {
        // Type "b" selects the second example image, so image a must be gone.
        Intent intent = new Intent().putExtra("type", "b");
        OrderPicExampleActivity activity = Robolectric.buildActivity(OrderPicExampleActivity.class, intent).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.iv_order_eg_a).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_order_eg_b).getVisibility());

        activity.findViewById(R.id.ll_order_pic_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
