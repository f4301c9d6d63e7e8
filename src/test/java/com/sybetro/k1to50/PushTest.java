/*
 * Checks GCMIntentService's handling of push intents. A message posts a notification only when the
 * game is not on top, with its link or the game as the content intent. Registration,
 * unregistration, deleted-message and error intents are logged under the k1to50 tag. deliver runs
 * each intent synchronously through handleIntent, and message turns key, value pairs into extras
 * of a RECEIVE intent.
 */
package com.sybetro.k1to50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    static void deliver(Intent intent) {
        // Creating the service and calling handleIntent directly runs the handling on the test
        // thread.
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
    }

    static Intent message(String... extras) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Extras come in key, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    @Test
    public void messageOffTopPostsANotificationWithItsLinkAndAToast() throws Exception {
        // Off top, so the message is posted as a notification.
        k1to50.s_isTopActivity = false;
        deliver(message("push_message", "New stage!", "push_message_id", "5",
                "push_message_link", "http://game-studio.example/event", "push_ui_type", "1"));

        // The notification ID comes from push_message_id.
        Notification notification = shadowOf(notifications()).getNotification(5);
        assertEquals("1 to 50", shadowOf(notification).getContentTitle());
        assertEquals("New stage!", shadowOf(notification).getContentText());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://game-studio.example/event", intent.getDataString());

        // The toast appears after the service returns, so the test polls up to 100 times, idling
        // the looper each time.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(20);
            Game.idle();
        }
        // This message also sets push_ui_type 1 and shows a custom toast with a bracketed title
        // and the message.
        assertEquals("[ 1 to 50 ]", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title)).getText());
        assertEquals("New stage!", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText());
    }

    @Test
    public void messageWithoutLinkOpensTheGameAndOnTopPostsNothing() {
        k1to50.s_isTopActivity = false;
        deliver(message("push_message", "Come back!"));
        // Without push_message_id the ID is 0, and without a link the intent opens k1to50; no
        // toast is shown.
        Intent intent = shadowOf(shadowOf(notifications()).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(k1to50.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, ShadowToast.shownToastCount());

        // Game.start puts the activity on top, so message 6 adds no notification and the count
        // stays 1.
        Game.start();
        deliver(message("push_message", "Playing now", "push_message_id", "6"));
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void unregistrationDeletedMessagesAndErrorsReachTheirCallbacks() {
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "push-1"));
        // The unregistration log names push-1, the ID from the registration delivered just before.
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "k1to50"));
        deliver(message("message_type", "deleted_messages", "total_deleted", "3"));
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "ACCOUNT_MISSING"));
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));

        List<String> logs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("k1to50")) {
            logs.add(item.msg);
        }
        // Deleted messages log their count; ACCOUNT_MISSING is logged as an error and
        // SERVICE_NOT_AVAILABLE as a recoverable one.
        assertTrue(logs.contains("삭제된 ID : push-1"));
        assertTrue(logs.contains("Deleted Messages (Count : 3)"));
        assertTrue(logs.contains("Error : ACCOUNT_MISSING"));
        assertTrue(logs.contains("Recoverable Error : SERVICE_NOT_AVAILABLE"));
    }
}
