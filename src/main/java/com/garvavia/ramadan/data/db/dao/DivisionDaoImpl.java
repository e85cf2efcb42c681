package com.garvavia.ramadan.data.db.dao;

import android.database.Cursor;

import androidx.room.i;
import androidx.room.l;

import com.garvavia.ramadan.data.db.entity.Division;

import java.util.ArrayList;
import java.util.List;

public final class DivisionDaoImpl implements DivisionDao {
    private final i database;

    public DivisionDaoImpl(i database) {
        this.database = database;
    }

    @Override
    public List<Division> getAllDivisions() {
        // No bind arguments, hence zero slots.
        l statement = l.w("SELECT * FROM divisions", 0);
        database.b();
        Cursor cursor = androidx.room.r.c_2.c(database, statement, false, null);
        List<Division> result;
        try {
            int idIndex = androidx.room.r.b_2.b(cursor, "id");
            int nameEnglishIndex = androidx.room.r.b_2.b(cursor, "division_name_english");
            int nameBanglaIndex = androidx.room.r.b_2.b(cursor, "division_name_bangla");
            // The list is sized from the cursor so one allocation holds every division.
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                String nameEnglish = cursor.getString(nameEnglishIndex);
                String nameBangla = cursor.getString(nameBanglaIndex);
                result.add(new Division(id, nameEnglish, nameBangla));
            }
        } finally {
            // Cleanup runs in finally so the cursor and statement are freed even if a row fails to
            // map.
            cursor.close();
            statement.L();
        }
        return result;
    }
}
