/*
 * Opens a lucky-number dialog with two codes and checks its title, its list and its close button.
 * The dialog is shown and the main looper is drained; then the support RecyclerView found in its
 * layout is measured and laid out by hand, so that its rows exist as children.
 */
package com.pelnelix.RecyclerView.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelnelix.RecyclerView.bean.TreasureLuckNumberModel;
import com.valbevan.rebate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** 支持库 RecyclerView 从布局中加载，幸运码逐个显示。 */
@RunWith(RobolectricTestRunner.class)
public class TreasureDialogTest {

    @Test
    public void showsEveryLuckyNumberInTheSupportRecyclerView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TreasureDialog dialog = new TreasureDialog(activity, Arrays.asList(
                new TreasureLuckNumberModel("10000001"), new TreasureLuckNumberModel("10000002")), "您本期参与");
        dialog.show();
        // Runs the work the dialog posted while showing, before its views are read.
        ShadowLooper.idleMainLooper();

        TextView title = (TextView) dialog.findViewById(R.id.tv_join_number);
        assertEquals("您本期参与2人次，幸运码为:", title.getText().toString());
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.rv_content);
        // A spec of 0 is UNSPECIFIED, so the list measures freely; the 600×400 layout then creates
        // both rows.
        list.measure(0, 0);
        list.layout(0, 0, 600, 400);
        assertEquals(2, list.getChildCount());
        // Child 1 is the second model, which shows that rows follow list order.
        assertEquals("10000002", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());

        // Clicking the close icon must dismiss the dialog.
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
