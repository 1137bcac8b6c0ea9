/*
 * Tests the My messages screen under Robolectric against the stub server. openList logs student1
 * in, waits for the unread count and opens the list from the Me tab. Rows are read through the
 * adapter of the pull-to-refresh list, where position 0 is not a message, so ids and count start
 * at position 1. read opens a detail, closes it and hands its result back to the list by hand,
 * then checks the unread badge on the main screen that openList keeps in index.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import static com.belvovio.kegongchang.StartScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.MeSteps;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.WithServer;
import com.belvovio.kegongchang.customview.pulltorefresh.PullToRefreshListView;
import com.belvovio.kegongchang.ui.activity.ActivityIndex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** My messages: the list with its filters and pages, and the three details, each of which marks its message read. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageTest extends WithServer {

    /**
     * Set by openList and read later, because the unread badge lives on the main screen, not on
     * the list.
     */
    private ActivityIndex index;

    @Test
    public void theListShowsNewestFirstAndReadingEachDetailLowersTheBadge() throws Exception {
        ActivityMyMessageList list = openList();
        // Ids fall from 504 to 501, newest first.
        assertEquals("[504, 503, 502, 501]", ids(list));
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.v_dot_unread).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.v_dot_unread).getVisibility());

        // Three messages start unread (503, 502 and 501), and each detail read lowers the badge by
        // one: 2, then 1, then hidden.
        ActivityMyMessageAnswerDetail answer = read(list, 3, ActivityMyMessageAnswerDetail.class, "2");
        assertEquals("次数已知时用 for，按条件结束时用 while。",
                dialogueText(answer, R.id.lv_dialogue_answer, 1));
        assertEquals(View.INVISIBLE, row(list, 3).findViewById(R.id.v_dot_unread).getVisibility());

        ActivityMyMessageSuggestDetail suggest = read(list, 2, ActivityMyMessageSuggestDetail.class, "1");
        assertEquals("希望增加夜间模式", dialogueText(suggest, R.id.lv_dialogue_suggest, 0));

        final ActivityMyMessageNoticeDetail notice = read(list, 4, ActivityMyMessageNoticeDetail.class, "");
        assertEquals("第一单元考试安排", text(notice, R.id.tv_message_title));
        // The notice body is loaded into the WebView as HTML data.
        assertEquals("<p>考试时间另行通知。</p>", shadowOf((WebView) notice.findViewById(R.id.wv_message_text))
                .getLastLoadDataWithBaseURL().data);
        // With every message read, the Me tab's dot is gone too.
        assertEquals(View.GONE, index.findViewById(R.id.v_dot_message_unread_me).getVisibility());
    }

    @Test
    public void theFiltersPickTheTypeAndTheUnreadOnes() throws Exception {
        final ActivityMyMessageList list = openList();
        choose(list, R.id.rl_left_select_button, 1);
        // Item 1 of the left filter keeps the notices, 504 and 501; item 1 of the centre filter
        // then keeps only the unread 501.
        assertTrue(AppRunner.runUntil(() -> "[504, 501]".equals(ids(list))));
        choose(list, R.id.rl_center_select_button, 1);
        assertTrue(AppRunner.runUntil(() -> "[501]".equals(ids(list))));
        assertEquals("公告消息", text(list, R.id.tv_left_select_button));
        assertEquals("只看未读", text(list, R.id.tv_center_select_button));
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilTheLast() throws Exception {
        // Nine added messages plus the four seeded make 13: the first page shows 10, and one pull
        // brings the last 3.
        for (int i = 0; i < 9; i++) {
            server.addMessage("student1", 5, "建议回复" + i);
        }
        final ActivityMyMessageList list = openList();
        assertEquals(10, count(list));
        pullUp(list);
        assertTrue(AppRunner.runUntil(() -> count(list) == 13));
        assertTrue(ids(list).endsWith("502, 501]"));
        pullUp(list);
        // A pull after the last page only shows the end toast and loads nothing more.
        assertTrue(AppRunner.runUntil(() -> "到底啦，没有啦。".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(13, count(list));
    }

    /** Logs student1 in with product 101 usable and opens My messages from the Me tab. */
    private ActivityMyMessageList openList() throws Exception {
        server.activateProduct("student1", 101);
        index = AppRunner.logIn(server, "student1");
        // Waiting for the unread-count request lets the badge be set before any message is read.
        AppRunner.waitForRequest(server, "getUserUnReadMessageNum");
        index.findViewById(R.id.rl_me_mymsg).performClick();
        final ActivityMyMessageList list = MeSteps.open(ActivityMyMessageList.class).get();
        assertTrue(AppRunner.runUntil(() -> count(list) > 0));
        return list;
    }

    /**
     * Taps the list row at position (1 = first message), opens the detail, closes it again as the back key does
     * and returns its result to the list; the badge must then show badge ("" = hidden).
     */
    private <T extends Activity> T read(ActivityMyMessageList list, int position, Class<T> type, final String badge)
            throws Exception {
        ListView lv = listView(list);
        lv.performItemClick(row(list, position), position, lv.getAdapter().getItemId(position));
        // The intent started for a result is kept, because its result is delivered by hand later.
        IntentForResult started = shadowOf(list).peekNextStartedActivityForResult();
        ActivityController<T> detail = MeSteps.open(type);
        // The test waits for the detail to set result code 1 before closing it.
        assertTrue(AppRunner.runUntil(() -> shadowOf(detail.get()).getResultCode() == 1));
        // The detail is closed first and its result handed over afterwards, in the order a back
        // key press follows.
        detail.pause().stop().destroy();
        shadowOf(list).receiveResult(started.intent, shadowOf(detail.get()).getResultCode(), null);
        // A hidden badge compares as an empty string, so the last read expects "".
        assertTrue(AppRunner.runUntil(() -> badge.equals(
                index.findViewById(R.id.tv_message_unread_count).getVisibility() == View.GONE ? ""
                        : text(index, R.id.tv_message_unread_count))));
        return detail.get();
    }

    private static String dialogueText(Activity detail, int listId, int position) {
        ListAdapter adapter = ((ListView) detail.findViewById(listId)).getAdapter();
        // The row is built from the adapter directly, so it works whether or not the list has laid
        // it out.
        return text(adapter.getView(position, null, null), R.id.tv_dialogue_content_text);
    }

    /** Opens a filter button's list and taps its item at the position. */
    private static void choose(ActivityMyMessageList list, int button, int position) {
        list.findViewById(button).performClick();
        // The selector's first child holds the item views.
        ViewGroup items = (ViewGroup) ((ViewGroup) list.findViewById(R.id.wv_list_selector)).getChildAt(0);
        items.getChildAt(position).performClick();
    }

    private static void pullUp(ActivityMyMessageList list) throws Exception {
        ListView lv = listView(list);
        // Scrolling to the last row first makes the upward pull happen at the end of the list; the
        // wait in between runs pending work before the pull.
        lv.setSelection(lv.getCount() - 1);
        AppRunner.runUntil(() -> false, 200);
        MeSteps.pull(list.findViewById(R.id.lv_statistics_list), -600);
    }

    private static ListView listView(ActivityMyMessageList list) {
        return ((PullToRefreshListView) list.findViewById(R.id.lv_statistics_list)).getRefreshableView();
    }

    private static int count(ActivityMyMessageList list) {
        ListAdapter adapter = listView(list).getAdapter();
        // One adapter item is not a message, hence the minus one; before any data arrives there is
        // no adapter, and the count is 0.
        return adapter == null ? 0 : adapter.getCount() - 1;
    }

    private static View row(ActivityMyMessageList list, int position) {
        ListView lv = listView(list);
        return lv.getAdapter().getView(position, null, lv);
    }

    private static String ids(ActivityMyMessageList list) {
        StringBuilder out = new StringBuilder();
        // Starts at 1 to skip that non-message item; four messages give [504, 503, 502, 501].
        for (int i = 1; i <= count(list); i++) {
            out.append(out.length() == 0 ? "" : ", ").append(listView(list).getAdapter().getItemId(i));
        }
        return "[" + out + "]";
    }
}
