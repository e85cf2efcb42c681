/*
 * Converts dp to pixels by system density, dropping any fraction.
 */
package app.dialog

import android.content.res.Resources

object DimensionUtils {

    fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }
}
