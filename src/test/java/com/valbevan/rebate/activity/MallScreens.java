/*
 * Static helpers the mall tests share for finding and tapping text in a view tree, following the
 * screens that start, and reading the backend's store. find walks the tree depth first and returns
 * the first shown TextView that contains the text. shows, waitShows, scrollTo, tapText and rowOf
 * build on find, and the scrolling ones move 200 px between polls until the text appears. next and
 * backTo pass intents and results between screens built with Robolectric. table and row read store
 * tables as JSON through the system class loader.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valbevan.rebate.R;
import com.valbevan.rebate.fragment.ShopHomeFragment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Steps shared by the mall tests: finding and tapping what the screens show, following the screens they start. */
public final class MallScreens {

    /**
     * The private constructor means the class only holds static helpers.
     */
    private MallScreens() {
    }

    /** The shown view whose text contains text, or null. */
    public static TextView find(View view, String text) {
        // Matching uses contains, so "abc" also finds "abc 2". isShown skips views that are hidden
        // themselves or through an ancestor.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        // Children are searched in index order, depth first, so the first match in layout order
        // wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    public static void waitShows(Activity activity, String text) throws Exception {
        waitFor(() -> shows(activity.getWindow().getDecorView(), text));
    }

    /** Waits until the text shows, scrolling the list (or view) that should hold it. */
    private static void scrollTo(View root, String text) throws Exception {
        waitFor(() -> {
            if (shows(root, text)) {
                return true;
            }
            // A list scrolls with scrollListBy and other views with scrollBy. Returning false
            // after each scroll makes waitFor poll again until its timeout.
            if (root instanceof AbsListView) {
                ((AbsListView) root).scrollListBy(200);
            } else {
                root.scrollBy(0, 200);
            }
            return false;
        });
    }

    /** Taps the shown text, or the nearest clickable view holding it (a list row, a tab, a tag); scrolls a list to it. */
    public static void tapText(View root, String text) throws Exception {
        scrollTo(root, text);
        View view = find(root, text);
        // Climbs to the nearest clickable ancestor and stops at the top view, whose parent is not
        // a View. find is non-null here because scrollTo waited for the text.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // Sleeps 320 ms before every tap, so consecutive tapText calls are at least that far
        // apart.
        Thread.sleep(320);
        view.performClick();
    }

    /** Waits for the activity to start the next screen, checks its class and builds it from that Intent. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(from)) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        // setup() runs the new screen through to resumed, built from the exact intent that was
        // started.
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** The list's row showing the text (scrolled to it). */
    public static View rowOf(ViewGroup list, String text) throws Exception {
        scrollTo(list, text);
        // Only the list's current children are checked, so this returns null when the text is
        // shown but not inside one of its direct rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    public static void backTo(Activity caller, Activity finished) {
        ShadowActivity done = Shadows.shadowOf(finished);
        // receiveResult answers the caller as if the finished screen's own intent were the request
        // it was started with.
        Shadows.shadowOf(caller).receiveResult(finished.getIntent(), done.getResultCode(), done.getResultIntent());
    }

    /** Taps the main screen's centre button and gives the mall tab's view. */
    public static View mallTab(MainActivity main) {
        // Returns null when no ShopHomeFragment is attached; getView is null if the fragment has
        // no view yet.
        main.getRlOval().performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopHomeFragment) {
                return f.getView();
            }
        }
        return null;
    }

    /** On the mall tab, taps the product of that name and opens its detail. */
    public static ShopDetailNewActivity openProduct(MainActivity main, String name) throws Exception {
        // Scrolls the rv_yet_reward list until the name shows, then taps it.
        tapText(mallTab(main).findViewById(R.id.rv_yet_reward), name);
        return next(main, ShopDetailNewActivity.class);
    }

    /** The rows of a table of the stand-in backend's store (it runs outside Robolectric's class loader). */
    public static List<JsonObject> table(String name) throws Exception {
        // Goes through the system class loader and reflection to reach the StubServer the backend
        // runs, not a copy in the test's loader.
        Object store = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer").getMethod("store").invoke(null);
        Object rows = store.getClass().getMethod("table", String.class).invoke(store, name);
        List<JsonObject> list = new ArrayList<>();
        // The table crosses class loaders as JSON text and is parsed back into Gson objects here.
        for (JsonElement e : JsonParser.parseString(rows.toString()).getAsJsonArray()) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The first row of a table whose field has the value (compared as text). */
    public static JsonObject row(String table, String field, Object value) throws Exception {
        for (JsonObject row : table(table)) {
            // Compares as strings, so the value 2 matches both "2" and 2. Rows without the field
            // are skipped.
            if (row.has(field) && row.get(field).getAsString().equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }
}
