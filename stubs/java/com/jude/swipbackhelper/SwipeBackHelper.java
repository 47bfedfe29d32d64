// Stand-in for the SwipeBackHelper library (com.jude:swipebackhelper, not served), written from the app's calls.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps one SwipeBackPage per activity between onCreate and onDestroy, in creation order. There
 * is no swipe gesture here: a page only holds its settings.
 */
public class SwipeBackHelper {

    private static final Stack<SwipeBackPage> pageStack = new Stack<>();

    private SwipeBackHelper() {
    }

    public static void onCreate(Activity activity) {
        SwipeBackPage page = findPage(activity);
        if (page == null) {
            pageStack.push(new SwipeBackPage(activity));
        }
    }

    public static void onPostCreate(Activity activity) {
        if (findPage(activity) == null) {
            throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
        }
    }

    public static void onDestroy(Activity activity) {
        SwipeBackPage page = findPage(activity);
        if (page == null) {
            throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
        }
        pageStack.remove(page);
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = findPage(activity);
        if (page == null) {
            throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
        }
        return page;
    }

    private static SwipeBackPage findPage(Activity activity) {
        for (SwipeBackPage page : pageStack) {
            if (page.activity == activity) {
                return page;
            }
        }
        return null;
    }
}
