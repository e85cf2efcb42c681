/*
 * Gathers the view ids the Ramadan screens use into static int constants, each taken from the app
 * module's R.id entry of the same name.
 */
package com.garvavia.ramadan;

import com.garvavia.ramadanapp.R;

public final class RamadanViewIds {
  public static final int actionCalendarAvailable = R.id.actionCalendarAvailable;
  public static final int actionCalendarUnavailable = R.id.actionCalendarUnavailable;
  public static final int btnConfirm = R.id.btnConfirm;
  /**
   * AdsTest finds btnNavigate on a started MainActivity and clicks it, so this id must stay in
   * that activity's view hierarchy.
   */
  public static final int btnNavigate = R.id.btnNavigate;
  public static final int dismissButton = R.id.dismissButton;
  public static final int flContainer = R.id.flContainer;
  public static final int ivBanner = R.id.ivBanner;
  public static final int llContainer = R.id.llContainer;
  public static final int rvCalendar = R.id.rvCalendar;
  public static final int rvMonthlyCalendar = R.id.rvMonthlyCalendar;
  public static final int spinnerDistrict = R.id.spinnerDistrict;
  public static final int spinnerDivision = R.id.spinnerDivision;
  public static final int tvCount = R.id.tvCount;
  public static final int tvDate = R.id.tvDate;
  public static final int tvDateBangla = R.id.tvDateBangla;
  public static final int tvDay = R.id.tvDay;
  public static final int tvDistrict = R.id.tvDistrict;
  public static final int tvIftar = R.id.tvIftar;
  public static final int tvLocation = R.id.tvLocation;
  /**
   * This is the same R.id.tvMessage that FeedbackIds.tvMessage holds. An id name maps to one value
   * across all layouts, so both constants are equal.
   */
  public static final int tvMessage = R.id.tvMessage;
  public static final int tvMonth = R.id.tvMonth;
  public static final int tvPrimaryTime = R.id.tvPrimaryTime;
  public static final int tvSecondaryTime = R.id.tvSecondaryTime;
  public static final int tvSuhur = R.id.tvSuhur;
  public static final int tvTime = R.id.tvTime;
}
