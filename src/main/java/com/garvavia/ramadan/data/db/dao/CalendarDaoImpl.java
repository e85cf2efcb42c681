/*
 * Implements CalendarDao by running SQL against the calendar table of a RoomDatabase and turning
 * each cursor row into a CalendarEntry. Both methods take the same steps in order. They acquire a
 * pooled statement, bind any argument and assert that no suspending transaction is open. They then
 * run the query, look up the four columns by name, read the rows, and finally close the cursor and
 * release the statement. The column lookups throw if the table lacks id, date, sahri_time or
 * iftar_time, so any schema change has to be matched here.
 */
package com.garvavia.ramadan.data.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.garvavia.ramadan.data.db.entity.CalendarEntry;

import java.util.ArrayList;
import java.util.List;

public final class CalendarDaoImpl implements CalendarDao {
    /**
     * Shared database handle that every query runs on; nothing in this class opens or closes it.
     */
    private final RoomDatabase database;

    public CalendarDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public List<CalendarEntry> getAllCalendarEntries() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM calendar", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        List<CalendarEntry> result;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int sahriTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sahri_time");
            int iftarTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iftar_time");
            // getCount sizes the list up front, and an empty table yields an empty list rather
            // than null.
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                String date = cursor.getString(dateIndex);
                String sahriTime = cursor.getString(sahriTimeIndex);
                String iftarTime = cursor.getString(iftarTimeIndex);
                result.add(new CalendarEntry(id, date, sahriTime, iftarTime));
            }
        } finally {
            // Runs even when mapping throws, so the cursor is closed and the pooled statement goes
            // back to Room in every case.
            cursor.close();
            statement.release();
        }
        return result;
    }

    @Override
    public CalendarEntry getCalendarEntryByDate(String date) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM calendar WHERE date = ?", 1);
        // A null date is bound as SQL NULL, and because = never matches NULL the query finds no
        // row, so the method returns null.
        if (date == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, date);
        }
        database.assertNotSuspendingTransaction();
        RoomDatabase db = database;
        CalendarEntry entry = null;
        Cursor cursor = DBUtil.query(db, statement, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int sahriTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sahri_time");
            int iftarTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iftar_time");
            // Only the first matching row is read, so any other rows with the same date are
            // ignored; with no match, entry stays null.
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(idIndex);
                String entryDate = cursor.getString(dateIndex);
                String sahriTime = cursor.getString(sahriTimeIndex);
                String iftarTime = cursor.getString(iftarTimeIndex);
                entry = new CalendarEntry(id, entryDate, sahriTime, iftarTime);
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return entry;
    }

}
