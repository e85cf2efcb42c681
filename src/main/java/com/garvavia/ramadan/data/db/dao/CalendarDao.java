/*
 * Declares read-only calendar queries that return every stored entry, or the single entry for a
 * given date string.
 */
package com.garvavia.ramadan.data.db.dao;

import com.garvavia.ramadan.data.db.entity.CalendarEntry;

import java.util.List;

public interface CalendarDao {

    List<CalendarEntry> getAllCalendarEntries();

    CalendarEntry getCalendarEntryByDate(String date);
}
