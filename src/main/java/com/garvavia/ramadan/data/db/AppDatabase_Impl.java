package com.garvavia.ramadan.data.db;

import androidx.room.f_2;
import androidx.room.k;

import com.garvavia.ramadan.data.db.dao.CalendarDao;
import com.garvavia.ramadan.data.db.dao.CalendarDaoImpl;
import com.garvavia.ramadan.data.db.dao.DistrictDao;
import com.garvavia.ramadan.data.db.dao.DistrictDaoImpl;
import com.garvavia.ramadan.data.db.dao.DivisionDao;
import com.garvavia.ramadan.data.db.dao.DivisionDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  private volatile DivisionDao _divisionDao;

  private volatile DistrictDao _districtDao;

  private volatile CalendarDao _calendarDao;

  @Override
  protected f_2 e() {
    // No shadow or view tables; the three names listed are the tables this database tracks.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new f_2(this, _shadowTablesMap, _viewTables, "divisions","districts","calendar");
  }

  @Override
  protected c.s.a.c_2 f(androidx.room.a configuration) {
    final k _openCallback = new k(configuration, new k.a(4) {
      @Override
      public void a(c.s.a.b_2 _db) {
        // These column definitions must match the expected columns built in g below. Changing one
        // side without the other makes the schema check fail on open.
        _db.i("CREATE TABLE IF NOT EXISTS `divisions` (`id` INTEGER NOT NULL, `division_name_english` TEXT NOT NULL, `division_name_bangla` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.i("CREATE TABLE IF NOT EXISTS `districts` (`id` INTEGER NOT NULL, `division_id` INTEGER NOT NULL, `district_name_english` TEXT NOT NULL, `district_name_bangla` TEXT NOT NULL, `sahri_difference` INTEGER NOT NULL, `iftar_difference` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`id`))");
        _db.i("CREATE TABLE IF NOT EXISTS `calendar` (`id` INTEGER NOT NULL, `date` TEXT NOT NULL, `sahri_time` TEXT NOT NULL, `iftar_time` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.i("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the first hash passed to k at the end of this call, or
        // the stored schema identity will not match.
        _db.i("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a94cde586e05461b1c5a8264855ea103')");
      }

      @Override
      public void b(c.s.a.b_2 _db) {
        // All three tables are dropped before the registered callbacks are told.
        _db.i("DROP TABLE IF EXISTS `divisions`");
        _db.i("DROP TABLE IF EXISTS `districts`");
        _db.i("DROP TABLE IF EXISTS `calendar`");
        // The callback list may be null when none were registered.
        if (AppDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.g.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.g.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(c.s.a.b_2 _db) {
        if (AppDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.g.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(c.s.a.b_2 _db) {
        // The database is stored and passed to m before any callback sees it.
        AppDatabase_Impl.this.a_4 = _db;
        AppDatabase_Impl.this.m(_db);
        if (AppDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.g.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.g.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(c.s.a.b_2 _db) {
      }

      @Override
      public void f(c.s.a.b_2 _db) {
        androidx.room.r.c_2.a(_db);
      }

      @Override
      protected k.b_2 g(c.s.a.b_2 _db) {
        // The expected columns repeat the CREATE statement: name, type, not-null and primary-key
        // position. For example, id is INTEGER, not null, key position 1.
        final HashMap<String, androidx.room.r.f_2.a> _columnsDivisions = new HashMap<String, androidx.room.r.f_2.a>(3);
        _columnsDivisions.put("id", new androidx.room.r.f_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsDivisions.put("division_name_english", new androidx.room.r.f_2.a("division_name_english", "TEXT", true, 0, null, 1));
        _columnsDivisions.put("division_name_bangla", new androidx.room.r.f_2.a("division_name_bangla", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.r.f_2.b_2> _foreignKeysDivisions = new HashSet<androidx.room.r.f_2.b_2>(0);
        final HashSet<androidx.room.r.f_2.d_2> _indicesDivisions = new HashSet<androidx.room.r.f_2.d_2>(0);
        final androidx.room.r.f_2 _infoDivisions = new androidx.room.r.f_2("divisions", _columnsDivisions, _foreignKeysDivisions, _indicesDivisions);
        final androidx.room.r.f_2 _existingDivisions = androidx.room.r.f_2.a(_db, "divisions");
        // Checking stops at the first table that differs. The message names the entity class and
        // shows the expected and found schemas.
        if (! _infoDivisions.equals(_existingDivisions)) {
          return new k.b_2(false, "divisions(com.garvavia.ramadan.data.db.entity.Division).\n"
                  + " Expected:\n" + _infoDivisions + "\n"
                  + " Found:\n" + _existingDivisions);
        }
        // Eight columns, matching the districts CREATE statement exactly, including latitude and
        // longitude as REAL.
        final HashMap<String, androidx.room.r.f_2.a> _columnsDistricts = new HashMap<String, androidx.room.r.f_2.a>(8);
        _columnsDistricts.put("id", new androidx.room.r.f_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsDistricts.put("division_id", new androidx.room.r.f_2.a("division_id", "INTEGER", true, 0, null, 1));
        _columnsDistricts.put("district_name_english", new androidx.room.r.f_2.a("district_name_english", "TEXT", true, 0, null, 1));
        _columnsDistricts.put("district_name_bangla", new androidx.room.r.f_2.a("district_name_bangla", "TEXT", true, 0, null, 1));
        _columnsDistricts.put("sahri_difference", new androidx.room.r.f_2.a("sahri_difference", "INTEGER", true, 0, null, 1));
        _columnsDistricts.put("iftar_difference", new androidx.room.r.f_2.a("iftar_difference", "INTEGER", true, 0, null, 1));
        _columnsDistricts.put("latitude", new androidx.room.r.f_2.a("latitude", "REAL", true, 0, null, 1));
        _columnsDistricts.put("longitude", new androidx.room.r.f_2.a("longitude", "REAL", true, 0, null, 1));
        final HashSet<androidx.room.r.f_2.b_2> _foreignKeysDistricts = new HashSet<androidx.room.r.f_2.b_2>(0);
        final HashSet<androidx.room.r.f_2.d_2> _indicesDistricts = new HashSet<androidx.room.r.f_2.d_2>(0);
        final androidx.room.r.f_2 _infoDistricts = new androidx.room.r.f_2("districts", _columnsDistricts, _foreignKeysDistricts, _indicesDistricts);
        final androidx.room.r.f_2 _existingDistricts = androidx.room.r.f_2.a(_db, "districts");
        if (! _infoDistricts.equals(_existingDistricts)) {
          return new k.b_2(false, "districts(com.garvavia.ramadan.data.db.entity.District).\n"
                  + " Expected:\n" + _infoDistricts + "\n"
                  + " Found:\n" + _existingDistricts);
        }
        // date and both times are stored as TEXT. Nothing here checks their format.
        final HashMap<String, androidx.room.r.f_2.a> _columnsCalendar = new HashMap<String, androidx.room.r.f_2.a>(4);
        _columnsCalendar.put("id", new androidx.room.r.f_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsCalendar.put("date", new androidx.room.r.f_2.a("date", "TEXT", true, 0, null, 1));
        _columnsCalendar.put("sahri_time", new androidx.room.r.f_2.a("sahri_time", "TEXT", true, 0, null, 1));
        _columnsCalendar.put("iftar_time", new androidx.room.r.f_2.a("iftar_time", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.r.f_2.b_2> _foreignKeysCalendar = new HashSet<androidx.room.r.f_2.b_2>(0);
        final HashSet<androidx.room.r.f_2.d_2> _indicesCalendar = new HashSet<androidx.room.r.f_2.d_2>(0);
        final androidx.room.r.f_2 _infoCalendar = new androidx.room.r.f_2("calendar", _columnsCalendar, _foreignKeysCalendar, _indicesCalendar);
        final androidx.room.r.f_2 _existingCalendar = androidx.room.r.f_2.a(_db, "calendar");
        if (! _infoCalendar.equals(_existingCalendar)) {
          return new k.b_2(false, "calendar(com.garvavia.ramadan.data.db.entity.RamadanCalendar).\n"
                  + " Expected:\n" + _infoCalendar + "\n"
                  + " Found:\n" + _existingCalendar);
        }
        // Reached only when all three tables match.
        return new k.b_2(true, null);
      }
    }, "a94cde586e05461b1c5a8264855ea103", "954920042b6718057dc864a91ae8e256");
    final c.s.a.c_2.b_2.a _sqliteConfigBuilder = c.s.a.c_2.b_2.a(configuration.b);
    _sqliteConfigBuilder.c(configuration.c);
    _sqliteConfigBuilder.b(_openCallback);
    final c.s.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    final c.s.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  /**
   * Double-checked locking. The volatile field makes the unlocked read see a fully built DAO, and
   * the lock makes sure at most one DAO is created per database.
   */
  @Override
  public CalendarDao getCalendarDao() {
    if (_calendarDao != null) {
      return _calendarDao;
    } else {
      synchronized(this) {
        if(_calendarDao == null) {
          _calendarDao = new CalendarDaoImpl(this);
        }
        return _calendarDao;
      }
    }
  }

  /**
   * Same double-checked pattern as getCalendarDao.
   */
  @Override
  public DistrictDao getDistrictDao() {
    if (_districtDao != null) {
      return _districtDao;
    } else {
      synchronized(this) {
        if(_districtDao == null) {
          _districtDao = new DistrictDaoImpl(this);
        }
        return _districtDao;
      }
    }
  }

  /**
   * Same double-checked pattern as getCalendarDao.
   */
  @Override
  public DivisionDao getDivisionDao() {
    if (_divisionDao != null) {
      return _divisionDao;
    } else {
      synchronized(this) {
        if(_divisionDao == null) {
          _divisionDao = new DivisionDaoImpl(this);
        }
        return _divisionDao;
      }
    }
  }
}
