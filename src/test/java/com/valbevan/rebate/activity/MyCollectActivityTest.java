package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/** Job 12: the user's favourite merchants, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** The account login call; the screen asks loginInfo on the same host, whose session it shares. */
    private static void logIn(String userName, String password) throws Exception {
        final String[] answer = new String[1];
        Date date = new Date();
        OkGo.post(WebApi.USER_OPER_LOGIN)
                .params("_userName", userName)
                .params("_password", password)
                .params("sign", WebApiUtils.getSign(date))
                .params("timeStamp", WebApiUtils.getTime(date))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        answer[0] = s;
                    }
                });
        waitFor(() -> answer[0] != null);
    }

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
        logIn("13800138000", "abc12345");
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
