/*
 * Handles a scheduled Ramadan alarm broadcast. It reads the title, id and scheduled time from the
 * intent extras, vibrates briefly, opens the alarm activity and posts a notification showing the
 * current clock time. It then schedules the same broadcast for one day later, so each alarm chains
 * itself daily. The fields carry the extras from onReceive into that rescheduling call. The
 * notification's delete intent goes to CancelAlarmReceiver, so swiping the notification away
 * dismisses the alarm screen.
 */
package com.garvavia.ramadan.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.garvavia.ramadan.NotificationIcons;
import com.garvavia.ramadan.NotificationImages;
import com.garvavia.ramadan.activitiy.RamadanAlarmActivity;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class RamadanAlarmReceiver extends BroadcastReceiver {
  private String alarmTitle = "";
  private int alarmId = 0;
  private long alarmTime = 0L;

  /**
   * The channel is created only on API 26 and above. Its id must match the one given to
   * NotificationCompat.Builder, or the notification is not shown on those versions. Calling this
   * on every alarm does not create duplicate channels, because the id stays the same.
   */
  private void createChannel(final NotificationManager manager) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      final NotificationChannel channel =
          new NotificationChannel("GARVAVIA RAMADAN APP NOTIFICATION CHANNEL", "RAMADAN APP",
                                  NotificationManager.IMPORTANCE_DEFAULT);

      if (manager != null) {
        manager.createNotificationChannel(channel);
      }
    }
  }

  /**
   * Request code 0 and flags 0 mean every call returns the same broadcast PendingIntent to
   * CancelAlarmReceiver. No extras are attached because that receiver does not read any.
   */
  private PendingIntent createCancelIntent(final Context context) {
    final Intent intent = new Intent(context, CancelAlarmReceiver.class);
    final PendingIntent pendingIntent =
        PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, 0);
    Intrinsics.checkNotNullExpressionValue(pendingIntent, "PendingIntent.getBroadca…            0, intent, 0)");
    return pendingIntent;
  }

  @Override
  public void onReceive(final Context context, final Intent intent) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(intent, "intent");
    // Missing extras default to id 0 and time 0. A missing title becomes "" so setContentTitle and
    // the rescheduled intent get a non-null string.
    alarmId = intent.getIntExtra("notification_id", 0);
    alarmTitle = intent.getStringExtra("notification_title");
    if (alarmTitle == null) {
      alarmTitle = "";
    }
    // This is the scheduled time from the extra, not the time of delivery, and the next alarm is
    // derived from it. For example, an alarm scheduled for 04:30 but delivered at 04:32 is
    // rescheduled for 04:30 the next day, so late delivery does not shift it.
    alarmTime = intent.getLongExtra("notification_time", 0);
    // Formats the current moment, not alarmTime, as a 12-hour time with an AM/PM marker in the
    // bn-BD locale; the result becomes the notification text.
    final SimpleDateFormat timeFormat =
        new SimpleDateFormat("hh:mm aa", new Locale("bn", "BD"));

    final Calendar calendar = Calendar.getInstance();
    Intrinsics.checkNotNullExpressionValue(calendar, "Calendar.getInstance()");

    final String time = timeFormat.format(calendar.getTime());

    final Vibrator vibrator =
        (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    if (vibrator != null) {
      vibrator.vibrate(1000);
    }

    // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity.
    final Intent alarmIntent = new Intent(context, RamadanAlarmActivity.class);
    alarmIntent.putExtra("notification_title", alarmTitle);
    alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(alarmIntent);

    final NotificationCompat.Builder builder =
        new NotificationCompat.Builder(context, "GARVAVIA RAMADAN APP NOTIFICATION CHANNEL")
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                            NotificationImages.largeIcon))
            .setSmallIcon(NotificationIcons.smallIcon)
            .setContentTitle(alarmTitle)
            .setContentText(time)
            .setAutoCancel(true)
            .setDeleteIntent(createCancelIntent(context))
            .setCategory("alarm")
            .setPriority(Notification.PRIORITY_HIGH);

    final NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    createChannel(notificationManager);
    if (notificationManager != null) {
      // The notification id is fixed at 12, so a new alarm replaces any earlier alarm notification
      // that is still showing.
      notificationManager.notify(12, builder.build());
    }

    // set notification for next day
    scheduleAlarm(context, alarmTime + TimeUnit.DAYS.toMillis(1), alarmId, alarmTitle);

  }

  /**
   * Puts back the same three extras that onReceive reads, which keeps the daily chain going. The
   * request code is the alarm id and FLAG_UPDATE_CURRENT is set, so an alarm with the same id is
   * replaced rather than added. The call is setExactAndAllowWhileIdle on API 23 and above,
   * setExact on API 19 to 22, and set below that.
   */
  private void scheduleAlarm(final Context context, final long time, int id, final String title) {
    final Intent intent = new Intent(context, RamadanAlarmReceiver.class)
                              .putExtra("notification_title", title)
                              .putExtra("notification_time", time)
                              .putExtra("notification_id", id);
    Intrinsics.checkNotNullExpressionValue(intent, "Intent(context, RamadanA…ppConstants.ALARM_ID, id)");

    final PendingIntent pendingIntent =
        PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (alarmManager != null) {
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
      }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (alarmManager != null) {
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
      }
    } else {
      if (alarmManager != null) {
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
      }
    }
  }
}
