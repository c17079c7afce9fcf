package com.jaltedor.toktik.custom;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.jaltedor.toktik.R;

import d.i.e.i_2;

import g.d.e.c0.s;

import java.util.Map;
import java.util.Random;

public class Push_Notification_Android extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(s remoteMessage) {

        String title_string, body_string;
        // When the map from i() is empty, title and body come from l().a and l().b; otherwise they
        // come from the "title" and "body" entries of that map.
        if (remoteMessage.i().isEmpty()) {
            title_string = remoteMessage.l().a;
            body_string = remoteMessage.l().b;

            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from API 26, so older devices skip this step and post without
            // one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel notificationChannel = new NotificationChannel("com.sample.toktik.test",
                        "Notification", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("EDMT Channel");
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.enableLights(true);

                notificationManager.createNotificationChannel(notificationChannel);
            }
            // The id must match the channel created above, or on API 26+ the notification is not
            // shown.
            i_2 builder = new i_2(this, "com.sample.toktik.test");
            builder.c(true);
            builder.f(-1);
            builder.w.when = System.currentTimeMillis();
            builder.w.icon = R.drawable.notified_icon;
            builder.e(title_string);
            builder.d(body_string);
            builder.i = i_2.b("Info");
            // A fresh random id gives each message its own entry; a repeated id replaces the
            // earlier notification.
            notificationManager.notify(new Random().nextInt(), builder.a());
        }else {
            Map<String, String> data = remoteMessage.i();
            // Missing keys give null, so the notification is posted with an empty title or body.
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
            i_2 builder = new i_2(this, "com.sample.toktik.test");
            builder.c(true);
            builder.f(-1);
            builder.w.when = System.currentTimeMillis();
            builder.w.icon = R.drawable.notified_icon;
            builder.e(title_string);
            builder.d(body_string);
            builder.i = i_2.b("Info");
            notificationManager.notify(new Random().nextInt(), builder.a());
        }
        Log.e("TAG", "From: " + remoteMessage.d_5.getString("from"));
        Log.e("TAG", "Message data payload: " + remoteMessage.i());
    }


    /**
     * The token is only logged here; nothing stores it or sends it anywhere.
     */
    @Override
    public void onNewToken(String token) {
        Log.e(" FIREBASE- TOKEN", token);
    }

}
