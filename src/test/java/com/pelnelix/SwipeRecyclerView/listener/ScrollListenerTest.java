/*
 * Checks that ScrollListener asks for the next page once, when a downward scroll reaches the last
 * item, and not again until the static load-more flag is set back to true. A LinearLayoutManager
 * subclass returns a fixed item count and a last visible position that the test controls, so
 * onScrolled can be called directly without any layout.
 */
package com.pelnelix.SwipeRecyclerView.listener;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 滑到最后一条时加载一次，直到 setLoadMore(true) 才再次加载。 */
@RunWith(RobolectricTestRunner.class)
public class ScrollListenerTest {

    /**
     * loads counts onLoadMore calls; lastVisible is what the layout manager reports as the last
     * visible position.
     */
    private int loads;
    private int lastVisible;
    private RecyclerView recyclerView;
    private ScrollListener listener;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        // 10 items, so position 9 is the last one.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public int findLastVisibleItemPosition() {
                return lastVisible;
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        // The flag is static and persists between tests, so each test starts armed.
        ScrollListener.setLoadMore(true);
        // As the callers do: built before any layout manager exists.
        listener = new ScrollListener(null) {
            @Override
            public void onLoadMore() {
                loads++;
            }
        };
    }

    @Test
    public void loadsOnceAtTheEndUntilReArmed() {
        // 8 is not the last position (9), so nothing loads.
        lastVisible = 8;
        listener.onScrolled(recyclerView, 0, 30);
        assertEquals(0, loads);

        lastVisible = 9;
        listener.onScrolled(recyclerView, 0, -30);
        assertEquals("scrolling back up never loads", 0, loads);
        // dy > 0 with position 9 visible triggers the load and clears the flag.
        listener.onScrolled(recyclerView, 0, 30);
        assertEquals(1, loads);
        listener.onScrolled(recyclerView, 0, 30);
        assertEquals("no second load while the page is on its way", 1, loads);

        // Setting the flag again, as done once a page has arrived, allows the next load.
        ScrollListener.setLoadMore(true);
        listener.onScrolled(recyclerView, 0, 30);
        assertEquals(2, loads);
    }
}
