/*
 * Implements DivisionDao by reading the whole divisions table through a RoomDatabase and mapping
 * each row to a Division with its id and both names. The statement is acquired, run and mapped,
 * then released in finally, and the cursor is closed even if mapping fails.
 */
package com.garvavia.ramadan.data.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.garvavia.ramadan.data.db.entity.Division;

import java.util.ArrayList;
import java.util.List;

public final class DivisionDaoImpl implements DivisionDao {
    private final RoomDatabase database;

    public DivisionDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public List<Division> getAllDivisions() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM divisions", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        List<Division> result;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameEnglishIndex = CursorUtil.getColumnIndexOrThrow(cursor, "division_name_english");
            int nameBanglaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "division_name_bangla");
            // The list is sized from the row count, so an empty table gives an empty list; a NULL
            // name column makes the Division constructor throw.
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                String nameEnglish = cursor.getString(nameEnglishIndex);
                String nameBangla = cursor.getString(nameBanglaIndex);
                result.add(new Division(id, nameEnglish, nameBangla));
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return result;
    }
}
