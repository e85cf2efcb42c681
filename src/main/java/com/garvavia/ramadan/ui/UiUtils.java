package com.garvavia.ramadan.ui;

import android.content.res.Resources;

public final class UiUtils {

    private UiUtils() {
    }

    /**
     * Density-independent pixels to pixels, rounded to the nearest pixel.
     */
    public static int dpToPx(int dp) {
        // Math.round on a float: 10 dp at density 2.625 is 26.25, giving 26, and 1 dp at 1.5 gives
        // 2.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
