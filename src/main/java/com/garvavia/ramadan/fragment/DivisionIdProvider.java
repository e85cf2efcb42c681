/*
 * Lazy initializer that yields the saved division id, or 1 when none is stored; once wrapped in a
 * Kotlin Lazy, the preference is read once and then kept.
 */
package com.garvavia.ramadan.fragment;

import com.garvavia.ramadan.repository.prefs.Preferences;

import kotlin.jvm.functions.Function0;

final class DivisionIdProvider implements Function0<Integer> {
   public static final DivisionIdProvider INSTANCE = new DivisionIdProvider();

   DivisionIdProvider() {
   }

   @Override
   public Integer invoke() {
      return this.readDivisionId();
   }

   public final int readDivisionId() {
      return Preferences.getInstance().getInt("selected_division_id", 1);
   }
}
