/*
 * Re-exports four R.drawable ids under their own names, so renaming one of those drawables means
 * editing its line here too.
 */
package com.garvavia.ramadan;

import com.garvavia.ramadanapp.R;

/**
 * Day-cell backgrounds of the calendar rows.
 */
public final class RamadanDrawableIds {
  public static final int calendar_highlight = R.drawable.calendar_highlight;
  public static final int color_accent = R.drawable.color_accent;
  public static final int color_primary = R.drawable.color_primary;
  public static final int color_primary_dark = R.drawable.color_primary_dark;
}
