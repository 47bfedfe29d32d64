package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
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

/** Job 12: the user's favourite merchants, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** The merchant names that the list's rows show. */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** The ids of the merchants that user collects, as the server's store holds them. */
    private static List<String> storedCollects(int userId) throws Exception {
        Object store = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer").getMethod("store").invoke(null);
        List<?> rows = (List<?>) store.getClass().getMethod("where", String.class, String.class, Object.class)
                .invoke(store, "webCollects", "userId", userId);
        List<String> ids = new ArrayList<>();
        for (Object row : rows) {
            Object id = row.getClass().getMethod("get", String.class).invoke(row, "websiteId");
            ids.add((String) id.getClass().getMethod("getAsString").invoke(id));
        }
        return ids;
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
        assertEquals("[401, 101]", storedCollects(1).toString());
        assertEquals("[401]", storedCollects(2).toString());
    }
}
