/*
 * Wraps one private SharedPreferences file and a single editor created once in the constructor and
 * reused, so each put or clear is applied with apply() straight away.
 */
package com.garvavia.feedbacksender.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {

  private SharedPreferences prefs;
  private SharedPreferences.Editor editor;

  public PrefsStore(Context context) {
    prefs = context.getSharedPreferences("feedback_sender_prefs", Context.MODE_PRIVATE);
    editor = prefs.edit();
  }

  public final void clear() {
    editor.clear();
    editor.apply();
  }

  public final void putString(String key, String value) {
    editor.putString(key, value);
    editor.apply();
  }

  public final String getString(String key, String defValue) {
    // If the key is absent and defValue is null, this throws NullPointerException, so callers who
    // want no exception must pass a non-null default.
    String value = prefs.getString(key, defValue);
    if (value == null) {
      throw new NullPointerException();
    }
    return value;
  }

}
