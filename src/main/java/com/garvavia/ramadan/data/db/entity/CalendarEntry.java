/*
 * Holds one immutable calendar row: an id, a date string, and the sahri and iftar times as
 * strings, as filled by the calendar queries. Equality and hashing cover all four fields, so two
 * entries are equal only when the id, the date and both times match.
 */
package com.garvavia.ramadan.data.db.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CalendarEntry {

    private final int id;
    private final String date;
    private final String sahriTime;
    private final String iftarTime;

    public CalendarEntry(int id, String date, String sahriTime, String iftarTime) {
        // All three strings are checked through Intrinsics.checkNotNullParameter, so a row with a
        // NULL column cannot be built.
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(sahriTime, "sahriTime");
        Intrinsics.checkNotNullParameter(iftarTime, "iftarTime");
        this.id = id;
        this.date = date;
        this.sahriTime = sahriTime;
        this.iftarTime = iftarTime;
    }

    // Default-argument constructor: bit 0 of the mask replaces the id with 0.
    public CalendarEntry(int id, String date, String sahriTime, String iftarTime, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: mask 1 with id = 7 builds an entry with id 0; mask 0 keeps 7.
        this((mask & 1) != 0 ? 0 : id, date, sahriTime, iftarTime);
    }

    public final String getDate() {
        return this.date;
    }

    public final int getId() {
        return this.id;
    }

    public final String getIftarTime() {
        return this.iftarTime;
    }

    public final String getSahriTime() {
        return this.sahriTime;
    }

    /**
     * Returns true at once for the same object; otherwise obj must be a CalendarEntry with the
     * same id and three strings that are equal under the null-safe Intrinsics.areEqual.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CalendarEntry) {
                CalendarEntry calendarEntry = (CalendarEntry) obj;
                if (this.id == calendarEntry.id && Intrinsics.areEqual(this.date, calendarEntry.date) && Intrinsics.areEqual(this.sahriTime, calendarEntry.sahriTime) && Intrinsics.areEqual(this.iftarTime, calendarEntry.iftarTime)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Combines the fields with multiplier 31 in the order id, date, sahriTime, iftarTime. For
     * example, id 1 with all three strings "a" (hash 97) gives ((31+97)*31+97)*31+97 = 126112.
     */
    public int hashCode() {
        int idHash = this.id * 31;
        String date = this.date;
        int iftarHash = 0;
        int hashCode = ((date != null ? date.hashCode() : 0) + idHash) * 31;
        String sahriTime = this.sahriTime;
        int hashCode2 = (hashCode + (sahriTime != null ? sahriTime.hashCode() : 0)) * 31;
        String iftarTime = this.iftarTime;
        if (iftarTime != null) {
            iftarHash = iftarTime.hashCode();
        }
        return hashCode2 + iftarHash;
    }

    /**
     * Prints all four fields in a labelled, parenthesised form.
     */
    public String toString() {
        return "RamadanCalendar(id=" + this.id + ", date=" + this.date + ", sahriTime=" + this.sahriTime + ", iftarTime=" + this.iftarTime + ")";
    }
}
