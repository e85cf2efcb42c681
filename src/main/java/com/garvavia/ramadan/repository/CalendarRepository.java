package com.garvavia.ramadan.repository;

import com.garvavia.ramadan.data.db.AppDatabase;
import com.garvavia.ramadan.data.db.entity.CalendarEntry;
import com.garvavia.ramadan.data.db.entity.District;
import com.garvavia.ramadan.data.db.entity.Division;

import java.util.List;

/**
 * Reads divisions, districts and the Ramadan calendar from the shipped database. Queries run on
 * the calling thread.
 */
public final class CalendarRepository {

  /**
   * Built when the class loads and holds no state. Every call fetches the database anew through
   * AppDatabase.getInstance().
   */
  private static final CalendarRepository INSTANCE = new CalendarRepository();

  private CalendarRepository() {
  }

  public static CalendarRepository getInstance() {
    return INSTANCE;
  }

  /**
   * Null when no district has this id.
   */
  public District getDistrict(int id) {
    return AppDatabase.getInstance().getDistrictDao().getDistrictById(id);
  }

  public List<District> getDistricts(int divisionId) {
    return AppDatabase.getInstance().getDistrictDao().getDistrictsByDivisionId(divisionId);
  }

  public List<Division> getDivisions() {
    return AppDatabase.getInstance().getDivisionDao().getAllDivisions();
  }

  public List<CalendarEntry> getCalendar() {
    return AppDatabase.getInstance().getCalendarDao().getAllCalendarEntries();
  }

  /**
   * The date is dd-MM-yyyy; null when that day is not stored.
   */
  public CalendarEntry getCalendarEntry(String date) {
    return AppDatabase.getInstance().getCalendarDao().getCalendarEntryByDate(date);
  }
}
