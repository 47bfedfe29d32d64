/*
 * Helpers for the merchant screen tests: collecting the texts in a view tree, tapping a home menu
 * entry, reading one column of a list, and waiting for a dialog, popup or started screen. Every
 * wait polls through AccountScreens.waitFor, whose timeout ends as an AssertionError. waitRead is
 * the exception: it swallows the timeout and returns its last read, so the caller's own assertion
 * reports the difference.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.findText;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valbevan.rebate.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Steps shared by the merchant screen tests: what a screen, dialog or popup shows, and the backend's store. */
final class MerchantScreens {

    private MerchantScreens() {
    }

    /** The texts that the views under root show, in layout order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Only shown, non-empty texts are added. The traversal is depth first, so a view's text
        // comes before its children's.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Taps the home tab's menu entry that the backend's menu names so. */
    static void tapHomeMenu(MainActivity main, String name) throws Exception {
        View home = main.findViewById(R.id.vp_home);
        final View[] entry = new View[1];
        // The menu comes from the backend later, so this polls until the entry's text appears
        // under the home pager.
        waitFor(() -> (entry[0] = findText(home, name)) != null);
        Thread.sleep(320);
        ((View) entry[0].getParent()).performClick();
    }

    /** The texts of one view id in each shown row of a list. */
    static List<String> column(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without that id are skipped; a cell that is not a TextView makes the cast
            // throw.
            View cell = list.getChildAt(i).findViewById(id);
            if (cell != null) {
                texts.add(((TextView) cell).getText().toString());
            }
        }
        return texts;
    }

    /** What read gives once it gives the expected texts (or what it gives after ~5 s). */
    static List<String> waitRead(Callable<List<String>> read, List<String> expected) throws Exception {
        try {
            waitFor(() -> {
                try {
                    return read.call().equals(expected);
                } catch (IndexOutOfBoundsException notYet) {
                    return false;
                }
            });
        } catch (AssertionError timedOut) {
            // the caller's assertion shows what differs
        }
        // read is called once more after the wait, so the result returned can differ from the one
        // that ended the wait.
        return read.call();
    }

    /** The dialog of that class once it shows. */
    static Dialog waitForDialog(Class<? extends Dialog> type) throws Exception {
        // Both checks are needed: an earlier dialog of another class, or one already dismissed,
        // would otherwise pass.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static PopupWindow latestPopup() {
        // Taken from the application's shadow, so this is the last popup shown by any screen.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The next activity that activity starts, once it does, checked to be of that class. */
    static Intent waitStarted(Activity activity, Class<? extends Activity> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(activity)) != null);
        // Throws with the class that actually started, not only a failed comparison.
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return started[0];
    }
}
