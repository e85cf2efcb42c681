package com.garvavia.ramadan;

import com.garvavia.ramadanapp.R;

public final class DrawableIds {
  /**
   * A bitmap, since Glide loads it.
   */
  public static final int headerImage = R.drawable.header_image;
}
