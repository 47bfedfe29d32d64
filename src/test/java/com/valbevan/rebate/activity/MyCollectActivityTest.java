/*
 * Checks the favourites screen against seeded backend data. After a member-tab login, the list is
 * read row by row through its adapter. A long press followed by the dialog's confirm button
 * deletes one entry. The result is checked on screen, in the rows and the count label, and in the
 * backend records for two users, so the delete must touch only the logged-in user's favourites.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.stored;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The user's favourite merchants, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** The merchant names that the list's rows show. */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // The adapter is null until the list has been filled, so rows then returns an empty list
        // instead of throwing, and waitFor keeps polling.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row view is built through getView with no recycled view, and only its tv_name
            // text is read.
            names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void showsTheUsersFavouritesAndDeletesOne() throws Exception {
        logInFromMemberTab();
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_collection);
        TextView count = activity.findViewById(R.id.tv_collection_number);

        // 种子数据：张伟收藏了三家，新收藏的在前
        waitFor(() -> rows(list).size() == 3);
        assertEquals("[优选商城, 畅游机票, 途行旅游]", rows(list).toString());
        assertEquals("3", count.getText().toString());

        // 长按“畅游机票”，确认删除
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> rows(list).size() == 2);
        assertEquals("[优选商城, 途行旅游]", rows(list).toString());
        assertEquals("2", count.getText().toString());
        // User 1 keeps the remaining two favourites in their stored order, and user 2's record is
        // unchanged, so the delete is limited to the logged-in user's userId.
        assertEquals("[401, 101]", stored("webCollects", "userId", 1, "websiteId").toString());
        assertEquals("[401]", stored("webCollects", "userId", 2, "websiteId").toString());
    }
}
