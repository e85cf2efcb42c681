package com.garvavia.ramadan.repository.prefs;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.garvavia.ramadan.RamadanInitProvider;

/**
 * The app's default shared preferences, over the context RamadanInitProvider holds.
 */
public final class Preferences {

  /**
   * Holds no state; every read and write goes through prefs().
   */
  private static final Preferences INSTANCE = new Preferences();

  private Preferences() {
  }

  public static Preferences getInstance() {
    return INSTANCE;
  }

  /**
   * Looked up on each use, so it always follows the provider's current context.
   */
  private static SharedPreferences prefs() {
    return PreferenceManager.getDefaultSharedPreferences(
        RamadanInitProvider.Companion.getInstance().getContext());
  }

  /**
   * The preferences hold listeners weakly, so the caller must keep a reference.
   */
  public static void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
    prefs().registerOnSharedPreferenceChangeListener(listener);
  }

  public int getInt(String key, int defaultValue) {
    return prefs().getInt(key, defaultValue);
  }

  public void putInt(String key, int value) {
    // apply updates memory at once and writes to disk in the background, so a read right after
    // sees the new value.
    prefs().edit().putInt(key, value).apply();
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    return prefs().getBoolean(key, defaultValue);
  }

  public void putBoolean(String key, boolean value) {
    prefs().edit().putBoolean(key, value).apply();
  }
}
