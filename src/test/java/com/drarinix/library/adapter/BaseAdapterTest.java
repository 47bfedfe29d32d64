/*
 * Drives one BaseAdapter subclass through three appends and the footer switches. It then creates
 * and binds the footer holder by calling the adapter's own methods directly, since no RecyclerView
 * is attached. The checks cover the item count, the appended order, the footer's no-more-data
 * state, and the count once the footer is turned off.
 */
package com.drarinix.library.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarinix.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** setDataList 追加（空列表忽略）；底部栏按 hasFooter 出现，按 hasMoreData 显示转圈或提示。 */
@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {

    /**
     * Minimal subclass whose rows are plain TextViews, so the assertions depend only on
     * BaseAdapter's list and footer logic.
     */
    static class TextAdapter extends BaseAdapter<String, RecyclerView.ViewHolder> {
        TextAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItemData(position));
        }
    }

    @Test
    public void appendsDataAndShowsTheFooterByItsFlags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any view is created, so layouts inflated with this activity resolve against
        // the app theme.
        activity.setTheme(com.valbevan.rebate.R.style.AppTheme);
        TextAdapter adapter = new TextAdapter(activity);
        adapter.setDataList(Arrays.asList("a", "b"));
        adapter.setDataList(Collections.<String>emptyList());
        adapter.setDataList(Arrays.asList("c"));
        // a, b and c make 3 items plus 1 footer, so the footer's position is 3, right after the
        // data.
        assertEquals("3 items and the footer", 4, adapter.getItemCount());
        assertEquals("c", adapter.getItemData(2));

        adapter.setHasMoreData(false);
        // Using getItemViewType(3) asks for the footer type, so onCreateViewHolder builds the
        // footer rather than a TextAdapter row.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(3));
        adapter.onBindViewHolder(holder, 3);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.progress_view).getVisibility());
        assertEquals(activity.getString(R.string.no_more_data),
                ((TextView) holder.itemView.findViewById(R.id.tv_content)).getText().toString());

        adapter.setHasFooter(false);
        // Without the footer the count is just the 3 data items.
        assertEquals(3, adapter.getItemCount());
    }
}
