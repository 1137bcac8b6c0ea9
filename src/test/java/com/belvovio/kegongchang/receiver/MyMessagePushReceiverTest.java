/*
 * Sends JPush-style notification broadcasts to check how the app reacts. A received notice makes
 * the home screen show a new unread count, and an opened notice whose extra JSON has messageType 3
 * opens the notice detail for its messageId. The badge is polled with AppRunner.runUntil after
 * each step because it changes asynchronously.
 */
package com.belvovio.kegongchang.receiver;

import static com.belvovio.kegongchang.StartScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belvovio.kegongchang.AppRunner;
import com.belvovio.kegongchang.MeSteps;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.WithServer;
import com.belvovio.kegongchang.ui.activity.ActivityIndex;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityMyMessageNoticeDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

/** Push messages as the JPush service hands them to the app: a received one and an opened one. */
@RunWith(RobolectricTestRunner.class)
public class MyMessagePushReceiverTest extends WithServer {

    @Test
    public void aReceivedPushRefreshesTheBadgeAndAnOpenedOneShowsItsNotice() throws Exception {
        server.activateProduct("student1", 101);
        final ActivityIndex index = AppRunner.logIn(server, "student1");
        // The seeded account starts with three unread messages.
        assertTrue(AppRunner.runUntil(() -> "3".equals(text(index, R.id.tv_message_unread_count))));

        long id = server.addMessage("student1", 3, "【重要】周五下午机房停电");
        // A received event carries no extra. The badge moving from 3 to 4 shows the app read the
        // count again after the message was added on the server.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
        assertTrue(AppRunner.runUntil(() -> "4".equals(text(index, R.id.tv_message_unread_count))));

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"messageType\":\"1\",\"messageId\":\"" + id + "\"}"); // no screen
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"messageType\":\"3\",\"messageId\":\"" + id + "\"}");
        ActivityController<ActivityMyMessageNoticeDetail> notice = MeSteps.open(ActivityMyMessageNoticeDetail.class);
        assertEquals("" + id, notice.getIntent().getStringExtra("messageId"));
        // The detail title shows the bracketed tag separated from the rest by a space.
        assertTrue(AppRunner.runUntil(() -> "【重要】 周五下午机房停电".equals(
                text(notice.get(), R.id.tv_message_title))));
        notice.pause().stop().destroy();
        // Closing the detail brings the count back to 3, so viewing the notice marked it read.
        assertTrue(AppRunner.runUntil(() -> "3".equals(text(index, R.id.tv_message_unread_count))));
    }

    /** Broadcasts a notification event to the app as the JPush service does. */
    private static void push(String action, String extra) {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // Both the category and the package are set to the app's package name, so only this app's
        // receivers get the broadcast.
        Intent intent = new Intent(action).addCategory(app).setPackage(app);
        if (extra != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }
}
