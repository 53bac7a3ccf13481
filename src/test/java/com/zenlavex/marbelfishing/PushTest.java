/*
 * Tests the app's Firebase message receiver. receive builds a RemoteMessage from key-value pairs
 * and passes it to a FirebaseNotificationReceiver service that Robolectric creates, and the tests
 * read what reached the NotificationManager. A message with the gcm.n keys for a notification must
 * post one notification whose tap opens AppActivity with the message's data pairs as extras. A
 * message of data alone must post nothing.
 */
package com.zenlavex.marbelfishing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Robolectric gives each test a fresh application, so this count starts at zero in every test.
     */
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    /** Hands the receiver a message of these key-value pairs, as Firebase does. */
    static void receive(String... pairs) {
        Bundle message = new Bundle();
        // Pairs are read two at a time, keys at even indexes. With an odd count, the last key has
        // no value and pairs[i + 1] throws.
        for (int i = 0; i < pairs.length; i += 2) message.putString(pairs[i], pairs[i + 1]);
        // create() runs the service's onCreate before the message arrives, as the system would.
        Robolectric.buildService(AppActivity.FirebaseNotificationReceiver.class).create().get()
                .onMessageReceived(new RemoteMessage(message));
    }

    @Test
    public void notificationMessageIsPostedWithItsData() {
        receive("gcm.n.e", "1", "gcm.n.title", "New levels", "gcm.n.body", "Ten new ponds", "level", "7");

        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("New levels", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ten new ponds", notification.extras.getString(Notification.EXTRA_TEXT));
        // The small icon must resolve to the launcher icon in the mipmap resources.
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
        // The data pair level=7 must come through as a string extra of the intent that the tap
        // sends.
        assertEquals("7", tap.getStringExtra("level"));
    }

    @Test
    public void dataOnlyMessageShowsNothing() {
        receive("level", "7");

        assertEquals(0, notifications.size());
    }
}
