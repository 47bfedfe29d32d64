/*
 * Checks the gaps a grid divider decoration leaves around each cell of a four-column grid of ten
 * items. The test lays the RecyclerView out at a fixed size so that every item is a child, then
 * asks the decoration for each child's offsets directly. The right and bottom insets are compared
 * against the width of one line, which is read from a cell in the middle of the grid.
 */
package com.pelnelix.RecyclerView.decoration;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valbevan.rebate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 网格分割线：最后一列不留右边线，最后一行不留下边线。 */
@RunWith(RobolectricTestRunner.class)
public class DividerGridItemDecorationTest {

    @Test
    public void noLineAfterTheLastColumnOrBelowTheLastRow() {
        // The theme is set before the RecyclerView and decoration are built from this activity, so
        // both resolve their resources against AppTheme.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        RecyclerView recyclerView = new RecyclerView(activity);
        // With 4 spans, positions 0–3 form row 0, 4–7 form row 1, and 8–9 form a short row 2.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setMinimumHeight(50);
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10; // 三行：4 + 4 + 2
            }
        });
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(activity);
        // An exact 400×800 measure and layout attach the children; nothing has scrolled, so
        // getChildAt(i) holds adapter position i.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 400, 800);
        assertEquals(10, recyclerView.getChildCount());

        Rect[] offsets = new Rect[10];
        for (int i = 0; i < 10; i++) {
            offsets[i] = new Rect();
            // The decoration is called directly with a null State, so this only works while it
            // doesn't read the state.
            decoration.getItemOffsets(offsets[i], recyclerView.getChildAt(i), recyclerView, null);
        }
        // Cell 0 is neither in the last column nor in the last row, so its right inset is the full
        // line width.
        int line = offsets[0].right;
        assertEquals(1, line);
        assertEquals(line, offsets[0].bottom);
        // Positions 3 and 7 end their rows ((i + 1) % 4 == 0), so they get no right line.
        assertEquals("last column", 0, offsets[3].right);
        assertEquals("last column", 0, offsets[7].right);
        assertEquals(line, offsets[4].bottom);
        assertEquals("last row", 0, offsets[8].bottom);
        assertEquals("last row", 0, offsets[9].bottom);
        // Position 8 is in the last row but not the last column, so it keeps its right line.
        assertEquals(line, offsets[8].right);
        // Position 7 is one of the last four items but sits in row 1; the last row is found by row
        // index, not by taking the last spanCount items.
        assertEquals("the row above the short last row keeps its line", line, offsets[7].bottom);
    }
}
