/*
 * Runs the app from its launcher screen to the main screen under Robolectric, with the backend
 * rule started, and keeps a record of each screen. It waits for GuideActivity to start the next
 * activity, builds MainActivity from that intent and switches through its five tabs. After each
 * wait it prints the visible texts of the view tree and draws the decor view into a PNG. main lets
 * it run from the command line as a JUnit run whose exit code reports success.
 */
package com.valbevan.rebate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbevan.rebate.activity.GuideActivity;
import com.valbevan.rebate.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the stand-in backend and the launcher under Robolectric,
 * follows it into MainActivity, prints the visible texts of each screen it reaches and saves a
 * PNG of each under target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTour {

    /**
     * The JUnit rule starts the backend before tour and cancels outstanding calls after it.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    /**
     * Prints each failure's trace and exits 1 if anything failed, 0 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartTour.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void tour() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Intent next = null;
        // Up to 250 rounds of 20 ms, about 5 s, until the guide screen starts something.
        for (int i = 0; i < 250 && next == null; i++) {
            // The real sleep lets background threads such as network calls progress, while the
            // looper idle moves main-thread time forward by the same 20 ms.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            next = Shadows.shadowOf(guide).peekNextStartedActivity();
        }
        // The guide is recorded before the check, so its texts and picture exist even if it opened
        // nothing.
        show("guide", guide);
        if (next == null) {
            throw new AssertionError("GuideActivity opened nothing");
        }
        // getNextStartedActivity takes the same intent that peekNextStartedActivity looked at, and
        // MainActivity is built from it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(guide).getNextStartedActivity()).setup().get();
        String[] tabs = {"home", "category", "mall", "coupon", "member"};
        for (int i = 0; i < tabs.length; i++) {
            // The index matches the tab names: 0 is home and 4 is member.
            main.changeRadio(i);
            // About 2 s of real and looper time for each tab's requests and layout.
            for (int j = 0; j < 100; j++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            show("main-" + i + "-" + tabs[i], main);
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(root);
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid root still gets a 1×1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory of the run.
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // A hidden or off-screen view cuts off its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        // Empty texts are skipped; the output lists texts in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
