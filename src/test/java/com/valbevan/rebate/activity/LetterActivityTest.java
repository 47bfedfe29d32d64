/*
 * Robolectric tests that drive the letter list, letter detail and message centre screens. Each
 * test runs against a StubBackend rule. The open helper builds a LetterActivity and polls until
 * its count label matches, so rows read through letter() come from loaded data. The first test
 * follows member tab, letter list, detail, reload, then edit and delete, and rebuilds a fresh
 * LetterActivity after each step to prove the change reached the backend. The second reads
 * MessageActivity's categories, opens the order category, and checks the backend store and a pause
 * and resume for its unread count dropping to zero.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.javabean.app.GetMessageBean;
import com.valbevan.rebate.javabean.app.GetOrderMessagesBean;
import com.valbevan.rebate.model.LetterModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** 站内信：登录用户的站内信列表；打开一封即标为已读（后台状态改变，重新载入可见）；勾选删除。 */
@RunWith(RobolectricTestRunner.class)
public class LetterActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /**
     * The cast is unchecked, so id must name a TextView or this throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the row model from the adapter, not from the row views, so id and status are checked
     * as the adapter holds them. A position past the count fails in the adapter.
     */
    private static LetterModel letter(LetterActivity activity, int position) {
        return (LetterModel) ((ListView) activity.findViewById(R.id.listView1)).getAdapter().getItem(position);
    }

    /** Opens the list with intent and waits until it shows count letters. */
    private static LetterActivity open(Intent intent, int count) throws Exception {
        // setup() takes the activity through create, start and resume, but the letters arrive
        // later, hence the wait that follows.
        LetterActivity letters = Robolectric.buildActivity(LetterActivity.class, intent).setup().get();
        // The adapter null check comes first so that a screen with no adapter yet just polls
        // again. The label is compared as text, so a count of 3 must read "3".
        AccountScreens.waitFor(() -> ((ListView) letters.findViewById(R.id.listView1)).getAdapter() != null
                && text(letters, R.id.tv_letter_number).equals(String.valueOf(count)));
        return letters;
    }

    @Test
    public void listsTheUsersLettersMarksAnOpenedOneReadAndDeletesTheSelected() throws Exception {
        // 会员中心右上角的信封打开站内信
        MainActivity main = logInFromMemberTab().get();
        AccountScreens.tap(main, R.id.iv_letter);
        Intent[] started = new Intent[1];
        // nextStarted gives null until something has started; the one-element array lets the
        // lambda hand out the intent it found.
        AccountScreens.waitFor(() -> (started[0] = AccountScreens.nextStarted(main)) != null);
        assertEquals(LetterActivity.class.getName(), started[0].getComponent().getClassName());

        // 种子数据里该用户的三封信（另一用户的不在内），两封未读
        LetterActivity letters = open(started[0], 3);
        ListView lv = (ListView) letters.findViewById(R.id.listView1);
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("1", letter(letters, 0).getId());
        // Status 1 marks the two unread letters and 2 the read one, as the later reload shows when
        // an opened letter turns from 1 to 2.
        assertEquals(1, letter(letters, 0).getStatus());
        assertEquals(1, letter(letters, 1).getStatus());
        assertEquals(2, letter(letters, 2).getStatus());

        // 列表项的点击监听（ItemOnClickFastListener）忽略 500 ms 内的第二次点击，故每次点击前稍等
        // 打开第一封：详情页显示订单，重新载入后该信已读
        Thread.sleep(520);
        // getView builds a throwaway row view only to pass to performItemClick, which calls the
        // listener with position 0 and id 0.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // Read right after the click with no wait, so the click must start the detail screen at
        // once.
        Intent detail = Shadows.shadowOf(letters).getNextStartedActivity();
        assertEquals(LetterDetailActivity.class.getName(), detail.getComponent().getClassName());
        LetterDetailActivity detailActivity = Robolectric.buildActivity(LetterDetailActivity.class, detail).setup().get();
        // The detail fills its fields after a backend call, so the order number is awaited before
        // the title and greeting are asserted.
        AccountScreens.waitFor(() -> text(detailActivity, R.id.textView7).contains("SO20261210001"));
        assertEquals("跟单成功", text(detailActivity, R.id.textView1));
        assertEquals("亲爱的13800138000用户", text(detailActivity, R.id.textView3));

        // A fresh activity with an empty intent loads from the backend again; the first letter now
        // reads status 2, so opening it was recorded there.
        LetterActivity reloaded = open(new Intent(), 3);
        assertEquals("1", letter(reloaded, 0).getId());
        assertEquals(2, letter(reloaded, 0).getStatus());
        assertEquals(1, letter(reloaded, 1).getStatus());

        // 编辑：勾选第一、三封并删除，确认后列表与后台只剩第二封
        AccountScreens.tap(reloaded, R.id.tv_edit);
        ListView list = (ListView) reloaded.findViewById(R.id.listView1);
        Thread.sleep(520);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Thread.sleep(520);
        // Position 2 selects the third letter, so the selection label reads 2 for letters "1" and
        // "3".
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals("2", text(reloaded, R.id.tv_select_number));
        AccountScreens.tap(reloaded, R.id.btn_delete);
        // The latest dialog is the confirmation raised by the delete button; only its OK sends the
        // deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Deletion finishes asynchronously: the label goes from 3 to 1, and the one left is letter
        // "2".
        AccountScreens.waitFor(() -> text(reloaded, R.id.tv_letter_number).equals("1"));
        assertEquals("2", letter(reloaded, 0).getId());

        // Reopening proves the deletion reached the backend. The remaining letter is still unread
        // (status 1) because it was never opened.
        LetterActivity again = open(new Intent(), 1);
        assertEquals(1, ((ListView) again.findViewById(R.id.listView1)).getAdapter().getCount());
        assertEquals("2", letter(again, 0).getId());
        assertEquals(1, letter(again, 0).getStatus());
    }
    /** 新版消息中心的类别：标题和未读数（无未读为 0）。 */
    private static List<String> categories(MessageActivity activity) {
        // Each category becomes "title count" so the whole list compares as one string, e.g. "订单消息
        // 2".
        List<String> rows = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.rv_msg_list);
        // getData is the adapter's backing list, so categories count even before their rows are
        // laid out.
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            rows.add(((GetMessageBean) row).getTitle() + " " + ((GetMessageBean) row).getCount());
        }
        return rows;
    }

    @Test
    public void newestMessageCentreCountsUnreadAndClearsTheOpenedCategory() throws Exception {
        // 后台的首页菜单指向新版消息中心
        MainActivity main = logInFromMemberTab().get();
        Intent started = TicketActivityTest.tapHomeMenu(main, "消息中心");
        // The controller is kept so the same instance can later be paused and resumed.
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, started).setup();
        MessageActivity centre = controller.get();

        // 两封未读站内信，两条活动消息，一条系统消息
        AccountScreens.waitFor(() -> categories(centre).size() == 3);
        assertEquals("[订单消息 2, 活动消息 2, 系统消息 1]", categories(centre).toString());

        // 打开订单消息：列出该用户的三封信，该类标为已读，别的类不变
        RecyclerView list = centre.findViewById(R.id.rv_msg_list);
        // findViewHolderForAdapterPosition returns a holder only for laid-out rows; row 0 is on
        // screen after setup.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent orders = AccountScreens.nextStarted(centre);
        assertEquals("订单消息", orders.getStringExtra("name"));
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class, orders).setup().get();
        RecyclerView rows = messages.findViewById(R.id.rv_msg_order);
        AccountScreens.waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 3);
        assertEquals("SO20261210001", ((GetOrderMessagesBean) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0)).getOrderId());
        assertEquals("订单消息", text(messages, R.id.tv_msg_list_title));
        // 问候登录的用户
        assertEquals("亲爱的13800138000用户：", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_msg_msg_user)).getText().toString());

        // Reads the status column of the backend's letters table; all three reading 2 shows that
        // opening the category marked every letter read, not only the first.
        AccountScreens.waitFor(() -> CommitActivityTest.stored("letters", "status").toString().equals("[2, 2, 2]"));
        // The test relies on pausing and resuming the same centre instance to refresh it.
        // Afterwards the order count reads 0 while the other two keep 2 and 1.
        controller.pause().resume();
        AccountScreens.waitFor(() -> categories(centre).toString().equals("[订单消息 0, 活动消息 2, 系统消息 1]"));
        // A new letter list confirms that the first letter is read there too.
        assertEquals(2, letter(open(new Intent(), 3), 0).getStatus());
    }
}
