/*
 * Tests that the messaging service turns an incoming message into exactly one posted notification.
 * A data message carries its text under the plain title and body keys. A notification message with
 * no data keys carries it under the gcm.n. keys. deliver builds the service, hands it a
 * RemoteMessage as the library would, and checks the channel and small icon shared by both cases
 * before each test checks the text.
 */
package com.jaltedor.toktik.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.jaltedor.toktik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Messages reach the service as the messaging library hands them over: onMessageReceived(RemoteMessage). */
@RunWith(RobolectricTestRunner.class)
public class Push_Notification_AndroidTest {
    /**
     * Each test delivers once into its own application's notification manager, so the count of one
     * holds only for that single delivery.
     */
    private static Notification deliver(Bundle message) {
        Push_Notification_Android service = Robolectric.buildService(Push_Notification_Android.class).create().get();
        service.onMessageReceived(new RemoteMessage(message));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // Both kinds of message must land on the same channel with the app's notification icon.
        assertEquals("com.sample.toktik.test", posted.getChannelId());
        assertEquals(R.drawable.notified_icon, posted.getSmallIcon().getResId());
        return posted;
    }

    @Test
    public void dataMessagePostsItsTitleAndBody() {
        Bundle message = new Bundle();
        message.putString("from", "sender");
        message.putString("title", "New videos");
        message.putString("body", "Alice posted a dance");
        Notification posted = deliver(message);
        assertEquals("New videos", shadowOf(posted).getContentTitle());
        assertEquals("Alice posted a dance", shadowOf(posted).getContentText());
    }

    @Test
    public void notificationMessageWithNoDataPostsTheNotificationPart() {
        Bundle message = new Bundle();
        message.putString("from", "sender");
        // With no title or body among the data keys, the service has to take the text from the
        // notification part these keys form.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Trending now");
        message.putString("gcm.n.body", "See what is hot");
        Notification posted = deliver(message);
        assertEquals("Trending now", shadowOf(posted).getContentTitle());
        assertEquals("See what is hot", shadowOf(posted).getContentText());
    }
}
