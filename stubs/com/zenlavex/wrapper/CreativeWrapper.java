// Stand-in for the maker's CreativeWrapper (com.zenlavex.wrapper): it builds and posts the app's notifications. The
// app's details and icon are read by nothing here; the game's pause lives in the engine, itself a stand-in.
package com.zenlavex.wrapper;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class CreativeWrapper {

    private static final Map<String, String> extras = new HashMap<>();
    private static String channelId;

    public static void initWrapper(Activity activity, String appName, String appVersion, String packageName,
                                   String developer, boolean debug) {
    }

    public static void setAppIcon(int iconId) {
    }

    public static void setChannelId(String id) {
        channelId = id;
    }

    public static void onAppPaused() {
    }

    public static void addNotificationExtra(String key, String value) {
        extras.put(key, value);
    }

    public static void createNotification(Context context, String className, String iconName, String title, String body) {
        String packageName = context.getPackageName();
        String channel = channelId != null ? channelId
                : context.getApplicationInfo().loadLabel(context.getPackageManager()) + " Notification";
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent().setClassName(packageName, className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (Map.Entry<String, String> extra : extras.entrySet()) intent.putExtra(extra.getKey(), extra.getValue());
        extras.clear();
        int icon = context.getResources().getIdentifier(iconName, "mipmap", packageName);
        if (icon == 0) icon = context.getResources().getIdentifier(iconName, "drawable", packageName);

        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (manager.getNotificationChannel(channel) == null) {
                manager.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder.setChannelId(channel);
        }
        int id = (int) System.currentTimeMillis();
        manager.notify(id, builder.setContentTitle(title).setContentText(body).setSmallIcon(icon).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }
}
