/*
 * Handles the broadcast sent when the alarm notification is deleted or swiped away. It dismisses
 * the alarm screen through RamadanAlarmActivity's companion and ignores the intent's contents.
 */
package com.garvavia.ramadan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvavia.ramadan.activitiy.RamadanAlarmActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CancelAlarmReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(final Context context, final Intent intent) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(intent, "intent");
    RamadanAlarmActivity.Companion.dismissAlarm();
  }
}
