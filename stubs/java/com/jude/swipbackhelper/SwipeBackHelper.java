// Stand-in for the SwipeBackHelper library (com.jude.swipbackhelper), written from the app's calls.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one SwipeBackPage per activity between onCreate and onDestroy. onPostCreate puts the
 * edge swipe around the activity's window content.
 */
public final class SwipeBackHelper {

    private static final List<SwipeBackPage> PAGES = new ArrayList<SwipeBackPage>();

    private SwipeBackHelper() {
    }

    public static void onCreate(Activity activity) {
        getCurrentPage(activity);
    }

    public static void onPostCreate(Activity activity) {
        getCurrentPage(activity).attach();
    }

    public static void onDestroy(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page != null) {
            PAGES.remove(page);
        }
    }

    /** The page of activity; one is made if onCreate was not called for it. */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = find(activity);
        // A page is made and kept here when none exists; the library throws instead, asking for
        // onCreate to be called first.
        if (page == null) {
            page = new SwipeBackPage(activity);
            PAGES.add(page);
        }
        return page;
    }

    private static SwipeBackPage find(Activity activity) {
        for (SwipeBackPage page : PAGES) {
            if (page.getActivity() == activity) {
                return page;
            }
        }
        return null;
    }
}
