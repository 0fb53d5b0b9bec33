/*
 * Receives the alarm broadcast scheduled by NoteNotificationDialog and posts a notification built
 * from its extras; tapping it opens MainActivity on that note. The note's reg_sqno is both the
 * notification id and the tap PendingIntent's request code, so each note has one notification and
 * one tap target.
 */
package com.talnolix.android.moneynote;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

public class NoteNotificationReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // Keys match those set in noteNotificationRegister; getInt gives 0 when the id extra is
    // absent.
    Bundle bundle = intent.getExtras();
    int notificationId = bundle.getInt("notificationId");
    String notificationTitle = bundle.getString("notificationTitle");
    String notificationContext = bundle.getString("notificationContext");

    Intent intent2 = new Intent(context, MainActivity.class);
    // itemview_ds 3 and reg_sqno are what MainActivity receives to choose the view and note;
    // NEW_TASK is needed to start an activity from a receiver's context.
    intent2.putExtra("itemview_ds", 3);
    intent2.putExtra("reg_sqno",notificationId);
    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    PendingIntent pendingIntent;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      pendingIntent = PendingIntent.getActivity(context, notificationId, intent2, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    } else {
      pendingIntent = PendingIntent.getActivity(context, notificationId, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    NotificationCompat.Builder builder;
    // Android 8 (O) and later require a channel; creating one whose id already exists does not
    // replace it, so doing this on every alarm is harmless.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      int importance = NotificationManager.IMPORTANCE_DEFAULT;
      NotificationChannel notificationChannel = new NotificationChannel("one-channel", "My Channel One", importance);
      notificationChannel.setDescription("My Channel One Description");
      notificationmanager.createNotificationChannel(notificationChannel);
      builder = new NotificationCompat.Builder(context, "one-channel");
    } else {
      builder = new NotificationCompat.Builder(context);
    }

    builder.setContentIntent(pendingIntent);
    builder.setSmallIcon(R.drawable.ic_stat_name2);
    builder.setTicker(context.getString(R.string.app_name));
    builder.setWhen(System.currentTimeMillis());
    builder.setNumber(1);
    builder.setContentTitle(notificationTitle);
    builder.setContentText(notificationContext);
    builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
    builder.setContentIntent(pendingIntent);
    // Tapping the notification also removes it.
    builder.setAutoCancel(true);
    notificationmanager.notify(notificationId, builder.build());
  }
}
