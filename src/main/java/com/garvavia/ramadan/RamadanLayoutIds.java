/*
 * Collects the app's layout resource ids as static constants. Some field names differ from their
 * layouts: ramadanAlarm holds activity_ramadan_alarm and fragmentRamadanMain holds
 * fragment_ramadan_main.
 */
package com.garvavia.ramadan;

import com.garvavia.ramadanapp.R;

public final class RamadanLayoutIds {
  public static final int calendar_fragment = R.layout.calendar_fragment;
  public static final int calendar_row_item = R.layout.calendar_row_item;
  public static final int fragmentMonthlyCalendar = R.layout.fragment_monthly_calendar;
  public static final int fragmentRamadanMain = R.layout.fragment_ramadan_main;
  public static final int location_fragment = R.layout.location_fragment;
  public static final int ramadanAlarm = R.layout.activity_ramadan_alarm;
  public static final int spinner_list_item = R.layout.spinner_list_item;
}
