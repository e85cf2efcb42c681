/*
 * Implements DistrictDao over the districts table of a RoomDatabase, turning cursor rows into
 * District objects. Each method acquires a pooled statement, binds its integer key with bindLong
 * and asserts that no suspending transaction is open. It then runs the query and resolves all
 * eight columns by name before reading any row, then closes the cursor and releases the statement
 * in finally. Because the column lookups run even when no row matches, a missing column throws
 * whatever the result. Both methods map the columns the same way, so a change to the District
 * constructor or to the column set has to be made in both.
 */
package com.garvavia.ramadan.data.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.garvavia.ramadan.data.db.entity.District;

import java.util.ArrayList;
import java.util.List;

public final class DistrictDaoImpl implements DistrictDao {
    private final RoomDatabase database;

    public DistrictDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public District getDistrictById(int id) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM districts WHERE id = ?", 1);
        // The int id widens to a long, filling the single placeholder that was declared in the
        // acquire call.
        statement.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        RoomDatabase db = database;
        District district = null;
        Cursor cursor = DBUtil.query(db, statement, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int divisionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "division_id");
            int nameEnglishIndex = CursorUtil.getColumnIndexOrThrow(cursor, "district_name_english");
            int nameBanglaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "district_name_bangla");
            int sahriDifferenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sahri_difference");
            int iftarDifferenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iftar_difference");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            // Only the first row is mapped; when nothing matches, the method returns null rather
            // than throwing.
            if (cursor.moveToFirst()) {
                int districtId = cursor.getInt(idIndex);
                int divisionId = cursor.getInt(divisionIdIndex);
                String nameEnglish = cursor.getString(nameEnglishIndex);
                String nameBangla = cursor.getString(nameBanglaIndex);
                int sahriDifference = cursor.getInt(sahriDifferenceIndex);
                int iftarDifference = cursor.getInt(iftarDifferenceIndex);
                // Coordinates are read with getFloat, so they keep only float precision.
                float latitude = cursor.getFloat(latitudeIndex);
                float longitude = cursor.getFloat(longitudeIndex);
                // The District constructor checks both names through Intrinsics.checkNotNullParameter, so
                // a NULL name column makes mapping fail here.
                district = new District(districtId, divisionId, nameEnglish, nameBangla, sahriDifference, iftarDifference, latitude, longitude);
            }
        } finally {
            // Runs whether or not mapping succeeded, which returns the statement to Room's pool.
            cursor.close();
            statement.release();
        }
        return district;
    }

    @Override
    public List<District> getDistrictsByDivisionId(int divisionId) {
        // Returns every district whose division_id equals the argument, in whatever order SQLite
        // yields them, since the query has no ORDER BY.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM districts WHERE division_id = ?", 1);
        statement.bindLong(1, divisionId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        List<District> result;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int divisionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "division_id");
            int nameEnglishIndex = CursorUtil.getColumnIndexOrThrow(cursor, "district_name_english");
            int nameBanglaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "district_name_bangla");
            int sahriDifferenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sahri_difference");
            int iftarDifferenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iftar_difference");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            // An unknown division id produces an empty list, not null.
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int districtId = cursor.getInt(idIndex);
                int districtDivisionId = cursor.getInt(divisionIdIndex);
                String nameEnglish = cursor.getString(nameEnglishIndex);
                String nameBangla = cursor.getString(nameBanglaIndex);
                int sahriDifference = cursor.getInt(sahriDifferenceIndex);
                int iftarDifference = cursor.getInt(iftarDifferenceIndex);
                float latitude = cursor.getFloat(latitudeIndex);
                float longitude = cursor.getFloat(longitudeIndex);
                // A NULL name in any row makes the District constructor throw, and the whole list
                // is lost.
                result.add(new District(districtId, districtDivisionId, nameEnglish, nameBangla, sahriDifference, iftarDifference, latitude, longitude));
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return result;
    }
}
