/*
 * Turns a checklist alarm broadcast into a status-bar notification whose tap opens MainActivity at
 * that note's checklist item. It reads the ids, title and text that
 * NoteChecklistNotificationDialog or NoteNotificationBootReceiver put into the intent, and uses
 * pendingIntentId both as the tap intent's request code and as the notification id, so a later
 * alarm for the same item replaces the earlier notification.
 */
package com.talnolix.android.moneynote;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

public class NoteChecklistNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // bundle.getInt returns 0 for a missing key, so an intent without these extras yields ids
        // of 0.
        int pendingIntentId = bundle.getInt("pendingIntentId");
        int notificationId = bundle.getInt("notificationId");
        int notificationChecklistId = bundle.getInt("notificationChecklistId");
        String notificationTitle = bundle.getString("notificationTitle");
        String notificationContext = bundle.getString("notificationContext");

        Intent intent2 = new Intent(context, MainActivity.class);
        // Tells MainActivity which screen and which note and checklist item to open.
        intent2.putExtra("itemview_ds", 3);
        intent2.putExtra("reg_sqno", notificationId);
        intent2.putExtra("checklist_reg_sqno", notificationChecklistId);
        // NEW_TASK is needed because the activity is started from a receiver context; CLEAR_TOP
        // reuses an existing MainActivity instance instead of stacking another.
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent sender = null;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            sender = PendingIntent.getActivity(context, pendingIntentId, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }else{
            sender = PendingIntent.getActivity(context, pendingIntentId, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationManager notification = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Channels exist only from Android 8; creating one with an existing id does not add a
            // duplicate, so doing it on each broadcast is harmless.
            NotificationChannel channelOne = new NotificationChannel("one-channel", "My Channel One", importance);
            channelOne.setDescription("My Channel One Description");
            notification.createNotificationChannel(channelOne);
            builder = new NotificationCompat.Builder(context, "one-channel");
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setContentIntent(sender);
        builder.setSmallIcon(R.drawable.ic_stat_name2);
        builder.setTicker(context.getString(R.string.app_name));
        builder.setWhen(System.currentTimeMillis());
        builder.setNumber(1);

        builder.setContentTitle(notificationTitle);
        builder.setContentText(notificationContext);

        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        builder.setContentIntent(sender);
        // The notification is removed once the user taps it.
        builder.setAutoCancel(true);

        notification.notify(pendingIntentId, builder.build());
    }
}
