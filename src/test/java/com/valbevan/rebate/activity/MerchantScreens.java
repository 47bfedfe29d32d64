package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Steps shared by the merchant screen tests: what a screen, dialog or popup shows, and the backend's store. */
final class MerchantScreens {

    private MerchantScreens() {
    }

    /** The texts that the views under root show, in layout order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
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

    /** The texts under root once they are the expected ones (or what they are after ~5 s). */
    static List<String> waitTexts(View root, List<String> expected) {
        try {
            waitFor(() -> texts(root).equals(expected));
        } catch (Exception | AssertionError timedOut) {
            // the caller's assertion shows what differs
        }
        return texts(root);
    }

    /** The dialog of that class once it shows. */
    static Dialog waitForDialog(Class<? extends Dialog> type) throws Exception {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static PopupWindow latestPopup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The next activity that activity starts, once it does, checked to be of that class. */
    static Intent waitStarted(Activity activity, Class<? extends Activity> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(activity)) != null);
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return started[0];
    }

    /** The values of column in the rows of a table of the server's store whose field equals value. */
    static List<String> stored(String table, String field, Object value, String column) throws Exception {
        Object store = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer").getMethod("store").invoke(null);
        List<?> rows = (List<?>) store.getClass().getMethod("where", String.class, String.class, Object.class)
                .invoke(store, table, field, value);
        List<String> values = new ArrayList<>();
        for (Object row : rows) {
            Object cell = row.getClass().getMethod("get", String.class).invoke(row, column);
            values.add((String) cell.getClass().getMethod("getAsString").invoke(cell));
        }
        return values;
    }
}
