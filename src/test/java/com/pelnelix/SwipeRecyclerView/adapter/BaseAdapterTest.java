/*
 * Checks BaseAdapter, a load-more list adapter that adds a footer row after its data. It covers
 * how two flags, more data and show footer, decide whether the footer exists and whether it shows
 * a progress view or a hint, how a grid gives the footer a full row, and how the data list is
 * replaced, extended and cleared. TextAdapter is the smallest subclass: each item is a TextView
 * showing its string.
 */
package com.pelnelix.SwipeRecyclerView.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valbevan.rebate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 加载更多列表：底部栏的显示与提示、数据的替换与追加。 */
@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {

    private Activity activity;
    private TextAdapter adapter;

    /**
     * The subclass only supplies content rows; item types, counting and the footer row stay in
     * BaseAdapter.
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

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        adapter = new TextAdapter(activity);
    }

    /**
     * The footer is always the last position. Building it through onCreateViewHolder with that
     * position's type means the cast fails if the last row is not a footer.
     */
    private BaseAdapter.FooterViewHolder boundFooter() {
        int footer = adapter.getItemCount() - 1;
        BaseAdapter.FooterViewHolder holder = (BaseAdapter.FooterViewHolder)
                adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(footer));
        adapter.onBindViewHolder(holder, footer);
        return holder;
    }

    @Test
    public void footerShowsLoadingWhileMoreDataAndHintAtTheEnd() {
        // Three items plus the footer give 4 under the default flags.
        adapter.setDataList(Arrays.asList("a", "b", "c"));
        // 默认：还有更多，且显示底部栏
        assertEquals(4, adapter.getItemCount());
        assertEquals(BaseAdapter.ITEM_TYPE_CONTENT, adapter.getItemViewType(2));
        assertEquals(BaseAdapter.ITEM_TYPE_FOOTER, adapter.getItemViewType(3));
        BaseAdapter.FooterViewHolder footer = boundFooter();
        assertEquals(View.VISIBLE, footer.mProgressView.getVisibility());
        assertEquals(activity.getString(R.string.loading_more), footer.mTvContent.getText().toString());

        // The hint is set before the flags change, so the next bind of the footer picks it up.
        adapter.setHint("已经到底了,拖不动了~");
        // No more data but the footer still shown: the progress view goes and the hint replaces
        // the loading text.
        adapter.setHasMoreDataAndFooter(false, true);
        footer = boundFooter();
        assertEquals(View.GONE, footer.mProgressView.getVisibility());
        assertEquals("已经到底了,拖不动了~", footer.mTvContent.getText().toString());

        // With the footer hidden, the count falls to the data size and position 2 is the last
        // content row.
        adapter.setHasMoreDataAndFooter(false, false);
        assertEquals(3, adapter.getItemCount());
        assertEquals(BaseAdapter.ITEM_TYPE_CONTENT, adapter.getItemViewType(2));
        adapter.setHasShowFooter(true);
        assertEquals(4, adapter.getItemCount());
    }

    @Test
    public void footerSpansTheWholeGridRow() {
        adapter.setDataList(Arrays.asList("a", "b", "c"));
        RecyclerView recyclerView = new RecyclerView(activity);
        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Once attached to a 2-span grid, the adapter's span lookup gives content 1 span and the
        // footer at position 3 both spans.
        assertEquals(1, manager.getSpanSizeLookup().getSpanSize(2));
        assertEquals(2, manager.getSpanSizeLookup().getSpanSize(3));
    }

    @Test
    public void setDataListCopiesWhileLoadMoreAppendsAndNoDataClears() {
        List<String> callerList = new ArrayList<>(Arrays.asList("a", "b"));
        // The footer is turned off so that getItemCount equals the data size in the checks below.
        adapter.setHasMoreDataAndFooter(true, false);
        adapter.setDataList(callerList);
        // 调用方之后往自己的列表里追加，不影响适配器
        callerList.add("c");
        assertEquals(2, adapter.getItemCount());

        // Appending ["c", "d"] to ["a", "b"] gives 4 items, with "d" at index 3.
        adapter.setLoadMoreDataList(Arrays.asList("c", "d"));
        assertEquals(4, adapter.getItemCount());
        assertEquals("d", adapter.getItemData(3));

        // 再次 setDataList 是整体替换
        adapter.setDataList(callerList);
        // dataList is read directly from the same package, to check that the list was replaced and
        // not appended to.
        assertEquals(Arrays.asList("a", "b", "c"), adapter.dataList);

        adapter.setNoDataList();
        assertEquals(0, adapter.getItemCount());
    }
}
