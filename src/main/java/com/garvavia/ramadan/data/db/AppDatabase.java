package com.garvavia.ramadan.data.db;

import androidx.room.h;
import androidx.room.i;

import com.garvavia.ramadan.RamadanInitProvider;
import com.garvavia.ramadan.data.db.dao.CalendarDao;
import com.garvavia.ramadan.data.db.dao.DistrictDao;
import com.garvavia.ramadan.data.db.dao.DivisionDao;

public abstract class AppDatabase extends i {

  private static AppDatabase instance;

  public abstract CalendarDao getCalendarDao();

  public abstract DistrictDao getDistrictDao();

  public abstract DivisionDao getDivisionDao();

  /**
   * Lazy and unsynchronized. It reads the provider's context, so it must run only after
   * RamadanInitProvider.onCreate.
   */
  public static AppDatabase getInstance() {
    if (instance == null) {
      i.a builder = h.a(
          RamadanInitProvider.Companion.getInstance().getContext(),
          AppDatabase.class,
          "ramadan_app.db"
      );
      builder.e("ramadan_app.db");
      builder.c();
      builder.f();
      instance = (AppDatabase) builder.d();
    }
    return instance;
  }

}
