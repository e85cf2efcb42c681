package com.garvavia.ramadan.ui;

import com.garvavia.ramadan.data.db.entity.CalendarEntry;
import com.garvavia.ramadan.data.db.entity.District;
import com.garvavia.ramadan.repository.CalendarRepository;
import com.garvavia.ramadan.repository.prefs.Preferences;

import java.util.Locale;

public class PrayerTimeFormatter {

    private static CalendarEntry timings;
    private static g.a.a.r.b_2 timeFormat = g.a.a.r.a.b("hh:mm aa");
    private static District district;

    /**
     * The district comes from the saved "selected_district_id" and falls back to 1 when nothing is
     * saved. These fields are static, so each create call replaces the values that every instance
     * reads.
     */
    private PrayerTimeFormatter(CalendarEntry timings) {
        this.timings = timings;
        this.district = CalendarRepository.getInstance().getDistrict(Preferences.getInstance().getInt("selected_district_id", 1));
    }

    public static PrayerTimeFormatter create(CalendarEntry timings) {
        return new PrayerTimeFormatter(timings);
    }

    public String formatSehri() {
        String sehriTime = timings.getIftarTime();
        int diff = district.getIftarDifference();
        // The stored time is parsed with the English locale so the "aa" marker matches. It is then
        // adjusted by the district's difference and formatted back with the same "hh:mm aa"
        // pattern.
        g.a.a.b_2 time = timeFormat.n(Locale.ENGLISH).e(sehriTime).w(diff);
        return timeFormat.g(time);

    }

    public String formatIftar() {
        int diff = district.getSahriDifference();
        String iftarTime = timings.getSahriTime();
        g.a.a.b_2 time = timeFormat.n(Locale.ENGLISH).e(iftarTime).w(diff);
        return timeFormat.g(time);
    }

}
