package com.garvavia.ramadan.calculator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Prayer times from the sun's position (declination and equation of time from the Julian date).
 * Gives seven "hh:mm am" times: 0 fajr (end of sehri), 1 sunrise, 2 dhuhr, 3 asr, 4 sunset,
 * 5 maghrib (iftar), 6 isha.
 */
public class HijriCalculator {

    /** Fajr and Isha at 18 degrees below the horizon (the Karachi angles used in Bangladesh). */
    public static final int Helsinki_First = 18;
    /** Minutes taken off fajr for the end of sehri: none, sehri ends at fajr. */
    public static final int Sehri_Helsinki_First = 0;
    /** Asr when an object's shadow is twice its length plus the noon shadow. */
    public static final int Asr_Hanafi = 2;
    /** Angle-based limits on fajr and isha where the twilight angle is not reached. */
    public static final int LatitudeAdjustment_High_Latitude = 1;

    private double twilightAngle;
    private int sehriCorrection;
    private int asrFactor;
    private int latitudeAdjustment;
    private int[] timeAdjustments = new int[7];

    public HijriCalculator() {
        configure();
    }

    /** The set-up the app uses everywhere. */
    public void configure() {
        setMethod(Helsinki_First);
        setSehriCorrection(Sehri_Helsinki_First);
        setAsrType(Asr_Hanafi);
        setLatitudeAdjustmentMethod(LatitudeAdjustment_High_Latitude);
        setTimeAdjustments(new int[]{0, 0, 0, 0, 0, 0, 0});
    }

    public void setMethod(int method) {
        twilightAngle = method;
    }

    public void setSehriCorrection(int minutes) {
        sehriCorrection = minutes;
    }

    public void setAsrType(int shadowFactor) {
        asrFactor = shadowFactor;
    }

    public void setLatitudeAdjustmentMethod(int method) {
        latitudeAdjustment = method;
    }

    /** Minutes added to each of the seven times. */
    public void setTimeAdjustments(int[] minutes) {
        // A copy, so later changes to the caller's array have no effect. It must hold at least
        // seven values, one per time, or computeTimes throws.
        timeAdjustments = minutes.clone();
    }

    /** The default time zone's offset from GMT in hours now, daylight saving included. */
    public double getTimeZone() {
        long now = System.currentTimeMillis();
        return java.util.TimeZone.getDefault().getOffset(now) / 3600000.0;
    }

    /**
     * timeZone is in hours, as getTimeZone returns it. The list always has seven entries, in the
     * order given above.
     */
    public ArrayList<String> getPrayerTimes(Calendar date, float latitude, float longitude, double timeZone) {
        return calculateTimes(date, latitude, longitude, timeZone);
    }

    public ArrayList<String> calculateTimes(Calendar date, float latitude, float longitude, double timeZone) {
        // Calendar.MONTH counts from 0, hence the +1. The time of day held in date is not used.
        double[] t = computeTimes(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH), latitude, longitude, timeZone);
        ArrayList<String> result = new ArrayList<>(7);
        for (double time : t) {
            result.add(format(time));
        }
        return result;
    }

    /** Local clock hours of the seven times. */
    private double[] computeTimes(int year, int month, int day, double lat, double lng, double timeZone) {
        // Shifts the day to the given longitude at 15 degrees per hour; longitude 90 takes off a
        // quarter day.
        double jd = julianDate(year, month, day) - lng / (15 * 24.0);
        // First guesses in hours for the seven times. Each of the two passes recomputes the sun at
        // the previous estimates.
        double[] t = {5, 6, 12, 13, 18, 18, 18};
        for (int i = 0; i < 2; i++) {
            double[] p = new double[7];
            for (int k = 0; k < 7; k++) {
                p[k] = t[k] / 24;
            }
            t[0] = sunAngleTime(jd + p[0], lat, twilightAngle, true);
            t[1] = sunAngleTime(jd + p[1], lat, 0.833, true);
            t[2] = midDay(jd + p[2]);
            t[3] = asrTime(jd + p[3], lat);
            t[4] = sunAngleTime(jd + p[4], lat, 0.833, false);
            t[5] = sunAngleTime(jd + p[5], lat, 0.833, false);
            t[6] = sunAngleTime(jd + p[6], lat, twilightAngle, false);
        }
        for (int k = 0; k < 7; k++) {
            // Moves to the clock of timeZone: at longitude 91.5 with zone 6 this is 6 - 6.1,
            // taking off 6 minutes.
            t[k] += timeZone - lng / 15;
        }
        if (latitudeAdjustment == LatitudeAdjustment_High_Latitude) {
            // The night runs from sunset to sunrise. With angle 18 and a 10-hour night, fajr is at
            // most 3 hours before sunrise and isha at most 3 hours after sunset.
            double portion = twilightAngle / 60 * fixHour(t[1] - t[4]);
            // NaN means the sun never reached the twilight angle that day.
            if (Double.isNaN(t[0]) || fixHour(t[1] - t[0]) > portion) {
                t[0] = t[1] - portion;
            }
            if (Double.isNaN(t[6]) || fixHour(t[6] - t[4]) > portion) {
                t[6] = t[4] + portion;
            }
        }
        // Taken off after the limits above, so it always moves the final fajr.
        t[0] -= sehriCorrection / 60.0;
        for (int k = 0; k < 7; k++) {
            t[k] += timeAdjustments[k] / 60.0;
        }
        return t;
    }

    private static double julianDate(int year, int month, int day) {
        // January and February count as months 13 and 14 of the year before.
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        // Year 2000, month 1, day 1 gives 2451544.5; the .5 is there because Julian days start at
        // noon.
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /** {declination in degrees, equation of time in hours}. */
    private static double[] sunPosition(double jd) {
        // d counts days from 2451545.0. Angles are in degrees, wrapped into 0 to 360.
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * sin(g) + 0.020 * sin(2 * g));
        double e = 23.439 - 0.00000036 * d;
        double ra = Math.toDegrees(Math.atan2(cos(e) * sin(l), cos(l))) / 15;
        // Both in hours: q/15 turns degrees into hours, and fixHour keeps ra within 0 to 24.
        double eqt = q / 15 - fixHour(ra);
        double decl = Math.toDegrees(Math.asin(sin(e) * sin(l)));
        return new double[]{decl, eqt};
    }

    private static double midDay(double jd) {
        return fixHour(12 - sunPosition(jd)[1]);
    }

    /** Time the sun is the angle below the horizon, before noon when morning. */
    private static double sunAngleTime(double jd, double lat, double angle, boolean morning) {
        double decl = sunPosition(jd)[0];
        // cosH outside -1..1 makes acos return NaN, as when the sun never reaches the angle at
        // this latitude and date. format shows such a time as --:--.
        double cosH = (-sin(angle) - sin(decl) * sin(lat)) / (cos(decl) * cos(lat));
        // Hour angle converted to hours, at 15 degrees per hour.
        double h = Math.toDegrees(Math.acos(cosH)) / 15;
        return midDay(jd) + (morning ? -h : h);
    }

    private double asrTime(double jd, double lat) {
        double decl = sunPosition(jd)[0];
        // With asrFactor 2, latitude 24 and declination 4, tan 20 is 0.364, so the angle is
        // -atan(1/2.364), about -22.9 degrees. It is negative because sunAngleTime uses
        // -sin(angle).
        double angle = -Math.toDegrees(Math.atan(1 / (asrFactor + Math.tan(Math.toRadians(Math.abs(lat - decl))))));
        return sunAngleTime(jd, lat, angle, false);
    }

    private static String format(double time) {
        if (Double.isNaN(time)) {
            return "--:--";
        }
        // Adds half a minute so the floor rounds to the nearest minute: 17.999 hours gives 1080
        // minutes, shown as 06:00 pm.
        int minutes = (int) Math.floor(fixHour(time + 0.5 / 60) * 60);
        int hour = minutes / 60;
        // Hour 0 shows as 12 am and hour 12 as 12 pm.
        return String.format(Locale.ENGLISH, "%02d:%02d %s", (hour + 11) % 12 + 1, minutes % 60, hour < 12 ? "am" : "pm");
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    private static double fixAngle(double a) {
        // Wraps into 0 to 360; -10 becomes 350.
        a = a - 360 * Math.floor(a / 360);
        return a < 0 ? a + 360 : a;
    }

    private static double fixHour(double a) {
        // Wraps into 0 to 24; -1 becomes 23 and 25 becomes 1.
        a = a - 24 * Math.floor(a / 24);
        return a < 0 ? a + 24 : a;
    }
}
