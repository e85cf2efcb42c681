/*
 * Represents one immutable district row: its id, the id of its division, names in English and
 * Bangla, integer sahri and iftar offsets, and float coordinates. equals and hashCode cover all
 * eight fields. toString returns only the Bangla name, so a District shows as that name wherever
 * it is turned into text.
 */
package com.garvavia.ramadan.data.db.entity;

import kotlin.jvm.internal.Intrinsics;

public final class District {

    private final int id;
    private final int divisionId;
    private final String nameEnglish;
    private final String nameBangla;
    private final int sahriDifference;
    private final int iftarDifference;
    private final float latitude;
    private final float longitude;

    public District(int id, int divisionId, String nameEnglish, String nameBangla, int sahriDifference, int iftarDifference, float latitude, float longitude) {
        // Both names are checked through Intrinsics.checkNotNullParameter before any field is set.
        Intrinsics.checkNotNullParameter(nameEnglish, "nameEnglish");
        Intrinsics.checkNotNullParameter(nameBangla, "nameBangla");
        this.id = id;
        this.divisionId = divisionId;
        this.nameEnglish = nameEnglish;
        this.nameBangla = nameBangla;
        this.sahriDifference = sahriDifference;
        this.iftarDifference = iftarDifference;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public final int getId() {
        return this.id;
    }

    public final int getIftarDifference() {
        return this.iftarDifference;
    }

    public final float getLatitude() {
        return this.latitude;
    }

    public final float getLongitude() {
        return this.longitude;
    }

    public final String getNameBangla() {
        return this.nameBangla;
    }

    /**
     * Coordinates are compared with Float.compare, so NaN equals NaN and 0.0f differs from -0.0f,
     * which keeps equals consistent with the floatToIntBits values used in hashCode.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof District) {
                District district = (District) obj;
                if (this.id == district.id && this.divisionId == district.divisionId && Intrinsics.areEqual(this.nameEnglish, district.nameEnglish) && Intrinsics.areEqual(this.nameBangla, district.nameBangla) && this.sahriDifference == district.sahriDifference && this.iftarDifference == district.iftarDifference && Float.compare(this.latitude, district.latitude) == 0 && Float.compare(this.longitude, district.longitude) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int getSahriDifference() {
        return this.sahriDifference;
    }

    /**
     * Folds the fields with multiplier 31 in declaration order: id, divisionId, nameEnglish,
     * nameBangla, sahriDifference, iftarDifference, then the raw bits of latitude and longitude.
     * For example, id 1 and divisionId 2 give an idHash of 33 before the names are mixed in.
     */
    public int hashCode() {
        int idHash = (this.id * 31) + this.divisionId;
        String nameEnglish = this.nameEnglish;
        int nameBanglaHash = 0;
        int hashCode = ((nameEnglish != null ? nameEnglish.hashCode() : 0) + (idHash * 31)) * 31;
        String nameBangla = this.nameBangla;
        if (nameBangla != null) {
            nameBanglaHash = nameBangla.hashCode();
        }
        return Float.floatToIntBits(this.longitude) + ((Float.floatToIntBits(this.latitude) + ((this.iftarDifference + ((this.sahriDifference + (hashCode + nameBanglaHash) * 31) * 31) * 31)) * 31));
    }

    /**
     * Returns just the Bangla name, so two different districts that share that name print the
     * same.
     */
    public String toString() {
        return this.nameBangla;
    }
}
