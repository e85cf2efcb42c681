/*
 * Holds the drawable id used as the notification small icon.
 */
package com.garvavia.ramadan;

import com.garvavia.ramadanapp.R;

public final class NotificationIcons {
  public static final int smallIcon = R.drawable.ic_notification;
}
