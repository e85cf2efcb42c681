/*
 * Represents one immutable division row with an id and English and Bangla names; it is compared
 * and hashed over all three fields and shown as its Bangla name.
 */
package com.garvavia.ramadan.data.db.entity;

import kotlin.jvm.internal.Intrinsics;

public final class Division {

    private final int id;
    private final String nameEnglish;
    private final String nameBangla;

    /**
     * Both names must be non-null, because Intrinsics.checkNotNullParameter throws before any
     * field is assigned.
     */
    public Division(int id, String nameEnglish, String nameBangla) {
        Intrinsics.checkNotNullParameter(nameEnglish, "nameEnglish");
        Intrinsics.checkNotNullParameter(nameBangla, "nameBangla");
        this.id = id;
        this.nameEnglish = nameEnglish;
        this.nameBangla = nameBangla;
    }

    public final int getId() {
        return this.id;
    }

    public final String getNameBangla() {
        return this.nameBangla;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Division) {
                Division division = (Division) obj;
                if (this.id == division.id && Intrinsics.areEqual(this.nameEnglish, division.nameEnglish) && Intrinsics.areEqual(this.nameBangla, division.nameBangla)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Combines id, nameEnglish and nameBangla with multiplier 31; for id 1 with names "a" and "b"
     * the result is (31+97)*31+98 = 4066.
     */
    public int hashCode() {
        int idHash = this.id * 31;
        String nameEnglish = this.nameEnglish;
        int nameBanglaHash = 0;
        int hashCode = ((nameEnglish != null ? nameEnglish.hashCode() : 0) + idHash) * 31;
        String nameBangla = this.nameBangla;
        if (nameBangla != null) {
            nameBanglaHash = nameBangla.hashCode();
        }
        return hashCode + nameBanglaHash;
    }

    /**
     * Yields only the Bangla name and leaves out the id and the English name.
     */
    public String toString() {
        return this.nameBangla;
    }
}
