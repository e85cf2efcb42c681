/*
 * On device boot, sets again the Ramadan alarms that preferences mark as enabled. onReceive picks
 * each enabled type and computes its next time from the stored hour and minute. It then passes
 * that time to scheduleAlarm, which wraps the title, time and id into a broadcast for
 * RamadanAlarmReceiver.
 */
package com.garvavia.ramadan.receiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.garvavia.ramadan.repository.prefs.Preferences
import java.util.Calendar

class DeviceBootReceiver : BroadcastReceiver() {

    /**
     * Set at the start of onReceive and read by scheduleAlarm, so scheduleAlarm can only run after
     * onReceive has set it.
     */
    private lateinit var mContext: Context

    override fun onReceive(context: Context, intent: Intent) {
        this.mContext = context

        // Both the standard boot action and the quick-boot action trigger rescheduling, and any
        // other action does nothing.
        if (intent.action == Intent.ACTION_BOOT_COMPLETED || intent.action == "android.intent.action.QUICKBOOT_POWERON") {
            for (type in listOf("iftar", "sahri")) {
                val alarmType: String
                val notificationId: Int
                val notifyTitle: String

                // Each enabled alarm is rescheduled, iftar then sahri, and nothing is
                // scheduled when neither is.
                if (type == "iftar" && Preferences.getInstance().getBoolean("iftar", false)) {
                    alarmType = "iftar"
                    // The id also serves as the PendingIntent request code, so iftar and sahri
                    // keep separate alarms and a repeated boot replaces them instead of adding
                    // copies.
                    notificationId = 21
                    notifyTitle = "\u0987\u09ab\u09a4\u09be\u09b0 \u09b8\u09a8\u09cd\u09a8\u09bf\u0995\u099f\u09c7"
                } else if (type == "sahri" && Preferences.getInstance().getBoolean("sahri", false)) {
                    alarmType = "sahri"
                    notificationId = 22
                    notifyTitle = "\u09b8\u09be\u09b9\u09b0\u09c0\u09b0 \u09b8\u09ae\u09df \u09b9\u09df\u09c7\u099b\u09c7"
                } else {
                    continue
                }

                val currentTime: Calendar = Calendar.getInstance()
                // Keeps today's date and sets the stored time, with 0 for a missing hour or
                // minute. For example, at 19:00 with 18:10 stored, 18:10 today has already passed
                // and moves to tomorrow.
                val alarmTime: Calendar = (currentTime.clone() as Calendar).apply {
                    set(Calendar.HOUR_OF_DAY, Preferences.getInstance().getInt("${alarmType}alarm_hour", 0))
                    set(Calendar.MINUTE, Preferences.getInstance().getInt("${alarmType}alarm_minute", 0))
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                if (alarmTime <= currentTime) alarmTime.add(Calendar.DATE, 1) // set to tomorrow if alarm passed already

                scheduleAlarm(alarmTime, notificationId, notifyTitle)
            }
        }
    }

    private fun scheduleAlarm(alarmTime: Calendar, notificationId: Int, notifyTitle: String) {
        val notificationIntent = Intent(mContext, RamadanAlarmReceiver::class.java)
            .putExtra("notification_title", notifyTitle)
            // The receiver sets the next day's alarm from this time and id (missing, it falls to 1970).
            .putExtra("notification_time", alarmTime.timeInMillis)
            .putExtra("notification_id", notificationId)
        val notificationPendingIntent = PendingIntent.getBroadcast(mContext, notificationId, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT)
        // If the service is null, each call below is skipped and no alarm is set.
        val alarmManager = mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager?.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime.timeInMillis, notificationPendingIntent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager?.setExact(AlarmManager.RTC_WAKEUP, alarmTime.timeInMillis, notificationPendingIntent)
        } else {
            alarmManager?.set(AlarmManager.RTC_WAKEUP, alarmTime.timeInMillis, notificationPendingIntent)
        }
    }
}
