/*
 * Checks that the database shipped in the app's assets opens through CalendarRepository with the
 * expected rows, then that its schema matches what Room generates. The first half counts divisions
 * and districts and reads the first and last calendar days. The second half builds a separate Room
 * database from a copy of the asset, so the shared repository and the asset itself stay untouched.
 */
package com.garvavia.ramadan.data.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import androidx.room.Room;
import com.garvavia.ramadan.data.db.entity.CalendarEntry;
import com.garvavia.ramadan.repository.CalendarRepository;
import com.garvavia.ramadanapp.AppTestRunner;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ShippedDatabaseTest {

  @Test
  public void shippedDatabaseOpensWithItsData() throws Exception {
    CalendarRepository repo = CalendarRepository.getInstance();
    assertEquals(8, repo.getDivisions().size());
    int districts = 0;
    // Division ids are taken to run from 1 to 8, and their districts must add up to 64.
    for (int division = 1; division <= 8; division++) districts += repo.getDistricts(division).size();
    assertEquals(64, districts);
    List<CalendarEntry> days = repo.getCalendar();
    assertEquals(30, days.size());
    assertEquals("09-02-2027", days.get(0).getDate());
    assertEquals("10-03-2027", days.get(29).getDate());
    // The last calendar day, 10-03-2027, has id 30.
    assertEquals(30, repo.getCalendarEntry("10-03-2027").getId());

    // Without room_master_table Room validates every table against AppDatabase_Impl's schema.
    Context context = RuntimeEnvironment.getApplication();
    // The asset is copied to a file first, because the master table has to be dropped before Room
    // reads it.
    File copy = new File(context.getCacheDir(), "copy.db");
    try (InputStream in = context.getAssets().open("ramadan_app.db")) {
      Files.copy(in, copy.toPath());
    }
    SQLiteDatabase raw = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    raw.execSQL("DROP TABLE room_master_table");
    raw.close();
    // createFromFile seeds checked.db from the copy, and allowMainThreadQueries lets the DAO run
    // on the test thread.
    AppDatabase checked = Room.databaseBuilder(context, AppDatabase.class, "checked.db")
        .createFromFile(copy).allowMainThreadQueries().build();
    // The first query opens the database and runs Room's validation, so a schema mismatch fails
    // here and not at build().
    assertEquals(64, checked.getDistrictDao().getDistrictById(64).getId());
    checked.close();
  }
}
