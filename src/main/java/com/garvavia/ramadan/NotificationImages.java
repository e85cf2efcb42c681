package com.garvavia.ramadan;

import com.garvavia.ramadanapp.R;

public final class NotificationImages {
  /**
   * A bitmap, since BitmapFactory decodes it.
   */
  public static final int largeIcon = R.drawable.notification_large_icon;
}
