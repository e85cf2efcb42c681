/*
 * Exercises the alarm flow end to end: RamadanAlarmReceiver starts RamadanAlarmActivity, which
 * vibrates, plays the alarm ringtone and shows Bengali date and time, posts a notification whose
 * delete intent targets CancelAlarmReceiver, and schedules the same alarm one day later. The
 * dismiss button and CancelAlarmReceiver each stop the ringtone and finish the activity.
 * DeviceBootReceiver re-arms each enabled alarm from the hour and minute saved in Preferences.
 * Before each test the default alarm ringtone is registered with ShadowMediaPlayer so it can
 * actually play.
 */
package com.garvavia.ramadan.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.TextView;

import com.garvavia.ramadan.RamadanViewIds;
import com.garvavia.ramadan.activitiy.RamadanAlarmActivity;
import com.garvavia.ramadan.repository.prefs.Preferences;
import com.garvavia.ramadanapp.AppTestRunner;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(AppTestRunner.class)
public class AlarmTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
  private final AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

  @Before
  public void playableRingtone() { // the host's media player plays only known sources, at a volume above 0
    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
    // The media info gives the ringtone a 60000 ms duration and no preparation delay.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(60000, 0));
    ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
  }

  /**
   * Calls the receiver directly, checks that it started the alarm activity with the same title
   * extra, and builds that activity from the started intent.
   */
  private RamadanAlarmActivity ring(Intent broadcast) {
    new RamadanAlarmReceiver().onReceive(app, broadcast);
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(RamadanAlarmActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(broadcast.getStringExtra("notification_title"), started.getStringExtra("notification_title"));
    return Robolectric.buildActivity(RamadanAlarmActivity.class, started).setup().get();
  }

  private Intent broadcast(long time) {
    return new Intent(app, RamadanAlarmReceiver.class).putExtra("notification_title", "Iftar")
        .putExtra("notification_id", 21).putExtra("notification_time", time);
  }

  private static Ringtone ringtone() {
    return RamadanAlarmActivity.Companion.getRingtoneRef().get();
  }

  /**
   * Zero-pads to two digits and shifts each one into the Bengali digit block, which starts at
   * U+09E6, so 7 becomes "০৭".
   */
  private static String bn(int n) {
    StringBuilder s = new StringBuilder(String.format("%02d", n));
    for (int i = 0; i < s.length(); i++) s.setCharAt(i, (char) (s.charAt(i) - '0' + '\u09e6'));
    return s.toString();
  }

  /**
   * Finds the scheduled alarm by its PendingIntent request code and returns null when none
   * matches.
   */
  private ScheduledAlarm alarm(int requestCode) {
    for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
      if (shadowOf(a.operation).getRequestCode() == requestCode) return a;
    }
    return null;
  }

  @Test
  public void alarmVibratesShowsScreenNotifiesAndRepeatsNextDay() {
    long time = System.currentTimeMillis();
    RamadanAlarmActivity activity = ring(broadcast(time));
    Calendar now = Calendar.getInstance();
    assertEquals(1000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    assertEquals("Iftar", ((TextView) activity.findViewById(RamadanViewIds.tvMessage)).getText().toString());
    String date = ((TextView) activity.findViewById(RamadanViewIds.tvDate)).getText().toString();
    assertTrue(date, date.startsWith(bn(now.get(Calendar.DAY_OF_MONTH)) + " "));
    String clock = ((TextView) activity.findViewById(RamadanViewIds.tvTime)).getText().toString();
    // The clock must read two Bengali digits, a colon, two more digits, then a space and a suffix.
    assertTrue(clock, clock.matches("[\u09e6-\u09ef]{2}:[\u09e6-\u09ef]{2} .+"));
    assertTrue(ringtone().isPlaying());
    // The notification is looked up under id 12, not under the broadcast's notification_id of 21.
    Notification n = shadowOf(nm).getNotification(12);
    assertEquals("Iftar", n.extras.getString(Notification.EXTRA_TITLE));
    assertEquals(CancelAlarmReceiver.class.getName(),
        shadowOf(n.deleteIntent).getSavedIntent().getComponent().getClassName());
    ScheduledAlarm next = alarm(21);
    // The repeat fires exactly one day after the broadcast's time, under request code 21, the
    // broadcast's notification_id.
    assertEquals(time + TimeUnit.DAYS.toMillis(1), next.triggerAtTime);
    Intent repeat = shadowOf(next.operation).getSavedIntent();
    assertEquals(RamadanAlarmReceiver.class.getName(), repeat.getComponent().getClassName());
    assertEquals("Iftar", repeat.getStringExtra("notification_title"));
    assertEquals(21, repeat.getIntExtra("notification_id", 0));
  }

  @Test
  public void dismissButtonAndCancelReceiverStopTheAlarm() {
    RamadanAlarmActivity activity = ring(broadcast(System.currentTimeMillis()));
    Ringtone ringtone = ringtone();
    activity.findViewById(RamadanViewIds.dismissButton).performClick();
    assertFalse(ringtone.isPlaying());
    assertTrue(activity.isFinishing());
    // Dismissing also removes the notification.
    assertNull(shadowOf(nm).getNotification(12));

    activity = ring(broadcast(System.currentTimeMillis()));
    ringtone = ringtone();
    assertTrue(ringtone.isPlaying());
    new CancelAlarmReceiver().onReceive(app, new Intent(app, CancelAlarmReceiver.class));
    assertFalse(ringtone.isPlaying());
    assertTrue(activity.isFinishing());
  }

  private void boot(String action) {
    new DeviceBootReceiver().onReceive(app, new Intent(action));
  }

  /**
   * An alarm type is stored as an enabled flag under its own key, plus hour and minute under that
   * key with "alarm_hour" and "alarm_minute" appended.
   */
  private static void setAlarm(String type, Calendar at) {
    Preferences.getInstance().putBoolean(type, true);
    Preferences.getInstance().putInt(type + "alarm_hour", at.get(Calendar.HOUR_OF_DAY));
    Preferences.getInstance().putInt(type + "alarm_minute", at.get(Calendar.MINUTE));
  }

  /**
   * The trigger must fall on the saved hour and minute at zero seconds, strictly after now and no
   * more than the given window later.
   */
  private static void assertAt(Calendar at, long trigger, long now, long within) {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(trigger);
    assertEquals(at.get(Calendar.HOUR_OF_DAY), c.get(Calendar.HOUR_OF_DAY));
    assertEquals(at.get(Calendar.MINUTE), c.get(Calendar.MINUTE));
    assertEquals(0, c.get(Calendar.SECOND));
    assertTrue(trigger > now && trigger - now <= within);
  }

  @Test
  public void bootSchedulesEachEnabledAlarmAtSavedTimeNextDayWhenPassed() {
    // With no alarm enabled, boot schedules nothing.
    boot(Intent.ACTION_BOOT_COMPLETED);
    assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());

    long now = System.currentTimeMillis();
    Calendar soon = Calendar.getInstance();
    soon.add(Calendar.MINUTE, 2);
    setAlarm("sahri", soon);
    // TIME_SET schedules nothing, while the quick-boot action is handled like a normal boot.
    boot("android.intent.action.TIME_SET");
    assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
    boot("android.intent.action.QUICKBOOT_POWERON");
    // The sahri alarm uses request code 22; saved two minutes ahead, it must fire within three
    // minutes.
    assertAt(soon, alarm(22).triggerAtTime, now, TimeUnit.MINUTES.toMillis(3));

    Calendar passed = Calendar.getInstance();
    passed.add(Calendar.MINUTE, -1);
    setAlarm("iftar", passed);
    boot(Intent.ACTION_BOOT_COMPLETED);
    ScheduledAlarm iftar = alarm(21);
    // A time already passed today moves to tomorrow, so it only has to fall within one day.
    assertAt(passed, iftar.triggerAtTime, now, TimeUnit.DAYS.toMillis(1));
    // Cancelling sahri first shows that the next boot re-arms every enabled alarm, not just the
    // new one.
    am.cancel(alarm(22).operation);
    boot(Intent.ACTION_BOOT_COMPLETED); // both enabled: both are set again
    assertAt(soon, alarm(22).triggerAtTime, now, TimeUnit.MINUTES.toMillis(3));
    // when it rings, the receiver sets the same alarm a day after it
    new RamadanAlarmReceiver().onReceive(app, shadowOf(iftar.operation).getSavedIntent());
    // The repeat is counted from the alarm's own trigger time, not from the moment the receiver
    // ran.
    assertEquals(iftar.triggerAtTime + TimeUnit.DAYS.toMillis(1), alarm(21).triggerAtTime);
  }
}
