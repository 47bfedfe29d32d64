/*
 * Checks the feedback screen in one test. An empty submission shows a toast, leaves the screen
 * open and stores nothing. Text typed into both fields, with an edit in the middle that must keep
 * the cursor in place, is then sent, and the screen finishes. The test reads the stub server's
 * feedbacks table by reflection.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.type;
import static com.valbevan.rebate.activity.AccountScreens.waitFinished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** 意见反馈：空内容只提示；填写后提交，后台多一条所填的反馈。 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** The stored feedback rows, as "content / link". */
    private static List<String> storedFeedback() throws Exception {
        // The stub server class is loaded by name through the system class loader and called by
        // reflection, so the store is reached outside Robolectric's own class loader.
        Object store = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer").getMethod("store").invoke(null);
        List<?> rows = (List<?>) store.getClass().getMethod("table", String.class).invoke(store, "feedbacks");
        List<String> feeds = new ArrayList<>();
        for (Object row : rows) {
            // Each row answers get(field), and each value answers getAsString; a row that lacks
            // content or link gives a null here, and the next line then throws.
            Object content = row.getClass().getMethod("get", String.class).invoke(row, "content");
            Object link = row.getClass().getMethod("get", String.class).invoke(row, "link");
            feeds.add(content.getClass().getMethod("getAsString").invoke(content) + " / "
                    + link.getClass().getMethod("getAsString").invoke(link));
        }
        return feeds;
    }

    @Test
    public void sendsTheTypedFeedbackAndRefusesAnEmptyOne() throws Exception {
        FeedBackActivity feed = Robolectric.buildActivity(FeedBackActivity.class).setup().get();

        feed.findViewById(R.id.imageButton1).performClick();
        // Runs whatever the click posted to the main looper before the toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        assertFalse(feed.isFinishing());
        assertEquals(0, storedFeedback().size());

        type(feed, R.id.editText1, "返利到账太慢，希望加快");
        // 在中间删字、插字，光标留在原处
        EditText content = feed.findViewById(R.id.editText1);
        // Worked example: the cursor sits at 5, after 返利到账太; deleting index 4 (太) moves it back to
        // 4, and inserting 太 at 4 moves it to 5, so the text ends as it was typed.
        content.setSelection(5);
        content.getText().delete(4, 5);
        assertEquals(4, content.getSelectionStart());
        content.getText().insert(4, "太");
        assertEquals(5, content.getSelectionStart());
        type(feed, R.id.editText2, "13800138000");
        feed.findViewById(R.id.imageButton1).performClick();
        // Submission waits for the backend answer, and the activity finishes only after it.
        waitFinished(feed);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[返利到账太慢，希望加快 / 13800138000]", storedFeedback().toString());
    }
}
