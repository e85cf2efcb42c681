/*
 * Lazy initializer that yields the saved district id, or 1 when none is stored; once wrapped in a
 * Kotlin Lazy, the preference is read once and then kept.
 */
package com.garvavia.ramadan.fragment;

import com.garvavia.ramadan.repository.prefs.Preferences;

import kotlin.jvm.functions.Function0;

final class DistrictIdProvider implements Function0<Integer> {
   public static final DistrictIdProvider INSTANCE = new DistrictIdProvider();

   DistrictIdProvider() {
   }

   @Override
   public Integer invoke() {
      return this.readDistrictId();
   }

   public final int readDistrictId() {
      return Preferences.getInstance().getInt("selected_district_id", 1);
   }
}
