/*
 * Converts a calendar entry's base sehri and iftar times into the selected district's times. Each
 * time is parsed with the "hh:mm aa" pattern, shifted by the district's minute offset and printed
 * back in the same pattern. The district is looked up from the stored "selected_district_id"
 * (default 1) each time create runs. The timings and district are static fields, so every create
 * call overwrites them for all existing instances too.
 */
package com.garvavia.ramadan.ui;

import com.garvavia.ramadan.data.db.entity.CalendarEntry;
import com.garvavia.ramadan.data.db.entity.District;
import com.garvavia.ramadan.repository.CalendarRepository;
import com.garvavia.ramadan.repository.prefs.Preferences;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.Locale;

public class PrayerTimeFormatter {

    private static CalendarEntry timings;
    private static DateTimeFormatter timeFormat = DateTimeFormat.forPattern("hh:mm aa");
    private static District district;

    private PrayerTimeFormatter(CalendarEntry timings) {
        this.timings = timings;
        this.district = CalendarRepository.getInstance().getDistrict(Preferences.getInstance().getInt("selected_district_id", 1));
    }

    public static PrayerTimeFormatter create(CalendarEntry timings) {
        return new PrayerTimeFormatter(timings);
    }

    public String formatIftar() {
        String iftarTime = timings.getIftarTime();
        int diff = district.getIftarDifference();
        // Parsing uses the English locale so the AM/PM markers in the stored strings match;
        // printing uses the formatter's default locale. Example: "06:10 PM" with a difference of 3
        // prints "06:13 PM". A negative difference subtracts minutes, and crossing midnight wraps
        // the clock time.
        DateTime time = timeFormat.withLocale(Locale.ENGLISH).parseDateTime(iftarTime).plusMinutes(diff);
        return timeFormat.print(time);

    }

    public String formatSehri() {
        int diff = district.getSahriDifference();
        String sehriTime = timings.getSahriTime();
        DateTime time = timeFormat.withLocale(Locale.ENGLISH).parseDateTime(sehriTime).plusMinutes(diff);
        return timeFormat.print(time);
    }

}
