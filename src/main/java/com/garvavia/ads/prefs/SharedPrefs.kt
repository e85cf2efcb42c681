/*
 * Reads and writes simple values in the app's private preferences file, which is named after the
 * package and opened once, when the object is first used.
 */
package com.garvavia.ads.prefs

import android.content.Context
import android.content.SharedPreferences
import com.garvavia.ads.AdsContext

object SharedPrefs {
    private val context = AdsContext.INSTANCE.appContext
    private val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    /**
     * Null defaults fall back to false here and to -1 in getIntPref.
     */
    fun getPref(key: String, default: Boolean?): Boolean {
        return prefs.getBoolean(key, default ?: false)
    }

    fun getIntPref(key: String, default: Int?): Int {
        return prefs.getInt(key, default ?: -1)

    }

    fun putPref(key: String, value: Any?) {
        prefs.putValue(key, value)
    }

    fun SharedPreferences.putValue(key: String, value: Any?) {
        val editor = this.edit()
        // Null matches the String branch, and any type without a branch throws before anything is
        // written.
        when (value) {
            is String? -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else ->
                throw UnsupportedOperationException("Not yet implemented")
        }.apply()
    }
}
