/*
 * Receives Firebase Cloud Messaging pushes and shows each one as a system notification, and logs
 * the registration token when a new one is issued. onMessageReceived takes the title and body from
 * the notification block when the data map is empty, and otherwise from the map's "title" and
 * "body" entries. Both branches then run the same steps: on Android O and later they register the
 * channel, then they build and post the notification with a random id. After posting, the sender
 * and data map are logged.
 */
package com.jaltedor.toktik.custom;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.jaltedor.toktik.R;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

public class Push_Notification_Android extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String title_string, body_string;
        // When the data map is empty, title and body come from the notification; otherwise they
        // come from the "title" and "body" entries of that map.
        if (remoteMessage.getData().isEmpty()) {
            title_string = remoteMessage.getNotification().getTitle();
            body_string = remoteMessage.getNotification().getBody();

            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from Android O, so older devices skip this step and the
            // builder's channel id is ignored there. Registering the same id on every message is
            // allowed and does not create duplicates.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // This id must match the one given to the builder below, or on O and later the
                // notification is posted to a channel that does not exist and is not shown.
                NotificationChannel notificationChannel = new NotificationChannel("com.sample.toktik.test",
                        "Notification", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("EDMT Channel");
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.enableLights(true);

                notificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.sample.toktik.test");
            builder.setAutoCancel(true);
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.drawable.notified_icon);
            builder.setContentTitle(title_string);
            builder.setContentText(body_string);
            builder.setContentInfo("Info");
            // A random id gives each push its own slot, so a new message does not replace an
            // earlier one unless the random ids happen to collide.
            notificationManager.notify(new Random().nextInt(), builder.build());
        }else {
            Map<String, String> data = remoteMessage.getData();
            title_string = data.get("title");
            body_string = data.get("body");


            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel notificationChannel = new NotificationChannel("com.sample.toktik.test",
                        "Notification", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("EDMT Channel");
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.enableLights(true);

                notificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.sample.toktik.test");
            builder.setAutoCancel(true);
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.drawable.notified_icon);
            builder.setContentTitle(title_string);
            builder.setContentText(body_string);
            builder.setContentInfo("Info");
            notificationManager.notify(new Random().nextInt(), builder.build());
        }
        // The logging runs after either branch has posted, so it covers both data and notification
        // messages.
        Log.e("TAG", "From: " + remoteMessage.getFrom());
        Log.e("TAG", "Message data payload: " + remoteMessage.getData());
    }


    @Override
    public void onNewToken(String token) {
        // The token is only logged; nothing in this class sends it anywhere or stores it.
        Log.e(" FIREBASE- TOKEN", token);
    }

}
