/*
 * Shows a full-screen alarm screen that plays the device's default alarm ringtone and displays a
 * title from the launching intent with the current date and time in the bn-BD locale. onCreate
 * must call initReferences before playRingtone, because playRingtone reads the ringtone only
 * through ringtoneRef, which initReferences sets. The companion's dismissAlarm uses the static
 * references to stop the sound and finish the current screen from outside an instance, and the
 * dismiss button calls it before cancelling the notification.
 */
package com.garvavia.ramadan.activitiy;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garvavia.ramadan.RamadanLayoutIds;
import com.garvavia.ramadan.RamadanViewIds;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class RamadanAlarmActivity extends AppCompatActivity {

  /**
   * Static weak references let dismissAlarm reach the current activity and ringtone without
   * keeping them alive. Each new onCreate replaces them.
   * The ringtone is also held strongly, or it could be collected before it plays or is stopped.
   */
  private static WeakReference<Activity> activityRef;
  private static WeakReference<Ringtone> ringtoneRef;
  private static Ringtone ringtone;
  public static final Companion Companion = new Companion();
  /**
   * Created on first use by findCachedViewById. A null result from findViewById is stored too, but
   * since null reads as missing it is looked up again on the next call.
   */
  private HashMap<Integer, View> viewCache;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initReferences();
    setupViews();

    playRingtone();
    // Runs after setupViews so the dismiss button exists in the content view; before
    // setContentView the lookup returns null and the cast call would throw.
    setupCancelButton();
  }

  private void setupCancelButton() {
    ((Button) findCachedViewById(RamadanViewIds.dismissButton)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Companion.dismissAlarm();
        NotificationManager notificationManager =
            (NotificationManager) RamadanAlarmActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
          // Only the notification posted under id 12 is cancelled; any others stay.
          notificationManager.cancel(12);
        }
      }
    });
  }

  private void initReferences() {
    activityRef = new WeakReference<>(this);
    Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
    // playRingtone and dismissAlarm both skip a null ringtone, so a missing sound does not crash
    // the screen.
    ringtone = RingtoneManager.getRingtone(this, defaultRingtoneUri);
    ringtoneRef = new WeakReference<>(ringtone);
  }

  private void setupViews() {
    getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN
    );
    setContentView(RamadanLayoutIds.ramadanAlarm);

    // The bn-BD locale makes month and weekday names come out in Bengali; the pattern gives the
    // day of month, the full month name and the full weekday.
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM, EEEE", new Locale("bn", "BD"));
    String currentDate = dateFormat.format(new Date());
    // A 12-hour clock with a zero-padded hour and an AM/PM marker, so 17:07 formats as 05:07
    // followed by the PM marker.
    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", new Locale("bn", "BD"));
    String currentDateTime = sdf.format(Calendar.getInstance().getTime());

    Intent intent = getIntent();
    ((TextView) findCachedViewById(RamadanViewIds.tvMessage)).setText(
        String.valueOf(intent != null ? intent.getStringExtra("notification_title") : null));
    ((TextView) findCachedViewById(RamadanViewIds.tvDate)).setText(currentDate);
    ((TextView) findCachedViewById(RamadanViewIds.tvTime)).setText(currentDateTime);
  }

  private void playRingtone() {
    WeakReference<Ringtone> reference = ringtoneRef;
    if (reference != null) {
      Ringtone ringtone = reference.get();
      if (ringtone != null) {
        ringtone.play();
      }
    }
  }

  // Looks up a view once and keeps it for later calls
  public View findCachedViewById(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  public static final class Companion {

    private Companion() {
    }

    public final WeakReference<Activity> getActivityRef() {
      return activityRef;
    }

    public final WeakReference<Ringtone> getRingtoneRef() {
      return ringtoneRef;
    }

    /**
     * Stops the ringtone only if it is still reachable and playing, then finishes the activity if
     * it is still alive; each step is skipped when its reference was never set or has been
     * cleared.
     */
    public final void dismissAlarm() {
      WeakReference<Ringtone> ringtoneReference = getRingtoneRef();
      if (ringtoneReference != null) {
        Ringtone rt = ringtoneReference.get();
        if (rt != null) {
          if (rt.isPlaying()) {
            rt.stop();
          }
        }
      }
      WeakReference<Activity> activityReference = getActivityRef();
      if (activityReference != null) {
        Activity activity = activityReference.get();
        if (activity != null) {
          activity.finish();
        }
      }
    }
  }

}
