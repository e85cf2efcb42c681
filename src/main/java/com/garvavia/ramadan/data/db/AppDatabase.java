/*
 * Declares the Room database with its three DAOs and hands out one lazily built instance. The
 * first getInstance call seeds the file from the packaged ramadan_app.db asset, allows queries on
 * the main thread, and when no migration path exists drops and recreates tables instead of
 * migrating.
 */
package com.garvavia.ramadan.data.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.garvavia.ramadan.RamadanInitProvider;
import com.garvavia.ramadan.data.db.dao.CalendarDao;
import com.garvavia.ramadan.data.db.dao.DistrictDao;
import com.garvavia.ramadan.data.db.dao.DivisionDao;

public abstract class AppDatabase extends RoomDatabase {

  private static AppDatabase instance;

  public abstract CalendarDao getCalendarDao();

  public abstract DistrictDao getDistrictDao();

  public abstract DivisionDao getDivisionDao();

  public static AppDatabase getInstance() {
    if (instance == null) {
      RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(
          RamadanInitProvider.Companion.getInstance().getContext(),
          AppDatabase.class,
          "ramadan_app.db"
      );
      builder.createFromAsset("ramadan_app.db");
      builder.allowMainThreadQueries();
      builder.fallbackToDestructiveMigration();
      instance = (AppDatabase) builder.build();
    }
    return instance;
  }

}
