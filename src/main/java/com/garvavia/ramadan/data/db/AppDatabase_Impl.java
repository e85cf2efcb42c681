/*
 * Implements AppDatabase for Room: it describes the divisions, districts and calendar tables,
 * creates them in a fresh database, checks an existing file's schema against the same description
 * on open, and lazily builds one DAO of each kind. createOpenHelper wires a RoomOpenHelper
 * delegate into the SQLite open-helper factory taken from the configuration. Room then calls
 * createAllTables, onCreate, onValidateSchema, onOpen and the migration hooks as the file's state
 * requires. The invalidation tracker watches the same three tables so change observers get
 * notified.
 */
package com.garvavia.ramadan.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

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
  /**
   * The three DAO fields are volatile so that the unlocked first read in each getter sees a fully
   * built DAO that another thread wrote under the lock.
   */
  private volatile DivisionDao _divisionDao;

  private volatile DistrictDao _districtDao;

  private volatile CalendarDao _calendarDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views, so only the
    // three named tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "divisions","districts","calendar");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate reports schema version 4; a file at another version goes through migration, or
    // through dropAllTables under the destructive fallback set in AppDatabase.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These column definitions must match the expected columns built in onValidateSchema below.
        // Changing one side without the other makes the schema check fail on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `divisions` (`id` INTEGER NOT NULL, `division_name_english` TEXT NOT NULL, `division_name_bangla` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // districts stores division_id but declares no foreign key, so SQLite does not check it
        // against divisions; onValidateSchema likewise expects an empty foreign-key set.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `districts` (`id` INTEGER NOT NULL, `division_id` INTEGER NOT NULL, `district_name_english` TEXT NOT NULL, `district_name_bangla` TEXT NOT NULL, `sahri_difference` INTEGER NOT NULL, `iftar_difference` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calendar` (`id` INTEGER NOT NULL, `date` TEXT NOT NULL, `sahri_time` TEXT NOT NULL, `iftar_time` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table is Room's bookkeeping table and is left out of both dropAllTables and
        // clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the first hash passed to RoomOpenHelper at the end of this
        // call, or the stored schema identity will not match.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a94cde586e05461b1c5a8264855ea103')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped, and the destructive-migration callbacks run
        // afterwards, once the tables are gone.
        _db.execSQL("DROP TABLE IF EXISTS `divisions`");
        _db.execSQL("DROP TABLE IF EXISTS `districts`");
        _db.execSQL("DROP TABLE IF EXISTS `calendar`");
        // mCallbacks holds the callbacks added on the builder and is null when none were added;
        // each loop reads the size once before iterating.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Called after createAllTables on a fresh file; it only forwards the event to registered
        // callbacks.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and passed to internalInitInvalidationTracker before any callback sees it.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any FTS content-sync triggers Room created, so that migration SQL runs without
        // them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each column is given as name, SQL type, not-null flag, its position in the primary key
        // (1 for id, 0 for all others), no default value, and the marker Room uses for
        // entity-defined columns.
        final HashMap<String, TableInfo.Column> _columnsDivisions = new HashMap<String, TableInfo.Column>(3);
        _columnsDivisions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDivisions.put("division_name_english", new TableInfo.Column("division_name_english", "TEXT", true, 0, null, 1));
        _columnsDivisions.put("division_name_bangla", new TableInfo.Column("division_name_bangla", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDivisions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDivisions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDivisions = new TableInfo("divisions", _columnsDivisions, _foreignKeysDivisions, _indicesDivisions);
        // TableInfo.read reads the live table's columns, foreign keys and indices, and equals
        // compares them with the expected set; a missing table reads as empty and fails the check.
        final TableInfo _existingDivisions = TableInfo.read(_db, "divisions");
        if (! _infoDivisions.equals(_existingDivisions)) {
          // Validation stops at the first mismatching table, and opening fails with this message
          // naming the entity class and showing both the expected and the found structure.
          return new RoomOpenHelper.ValidationResult(false, "divisions(com.garvavia.ramadan.data.db.entity.Division).\n"
                  + " Expected:\n" + _infoDivisions + "\n"
                  + " Found:\n" + _existingDivisions);
        }
        // Eight columns, matching the districts CREATE statement: latitude and longitude are REAL,
        // and the two difference columns are INTEGER.
        final HashMap<String, TableInfo.Column> _columnsDistricts = new HashMap<String, TableInfo.Column>(8);
        _columnsDistricts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDistricts.put("division_id", new TableInfo.Column("division_id", "INTEGER", true, 0, null, 1));
        _columnsDistricts.put("district_name_english", new TableInfo.Column("district_name_english", "TEXT", true, 0, null, 1));
        _columnsDistricts.put("district_name_bangla", new TableInfo.Column("district_name_bangla", "TEXT", true, 0, null, 1));
        _columnsDistricts.put("sahri_difference", new TableInfo.Column("sahri_difference", "INTEGER", true, 0, null, 1));
        _columnsDistricts.put("iftar_difference", new TableInfo.Column("iftar_difference", "INTEGER", true, 0, null, 1));
        _columnsDistricts.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsDistricts.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDistricts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDistricts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDistricts = new TableInfo("districts", _columnsDistricts, _foreignKeysDistricts, _indicesDistricts);
        final TableInfo _existingDistricts = TableInfo.read(_db, "districts");
        if (! _infoDistricts.equals(_existingDistricts)) {
          return new RoomOpenHelper.ValidationResult(false, "districts(com.garvavia.ramadan.data.db.entity.District).\n"
                  + " Expected:\n" + _infoDistricts + "\n"
                  + " Found:\n" + _existingDistricts);
        }
        // Four columns; the date and both times are checked only as TEXT, so their format is not
        // part of the schema check.
        final HashMap<String, TableInfo.Column> _columnsCalendar = new HashMap<String, TableInfo.Column>(4);
        _columnsCalendar.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCalendar.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
        _columnsCalendar.put("sahri_time", new TableInfo.Column("sahri_time", "TEXT", true, 0, null, 1));
        _columnsCalendar.put("iftar_time", new TableInfo.Column("iftar_time", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalendar = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCalendar = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCalendar = new TableInfo("calendar", _columnsCalendar, _foreignKeysCalendar, _indicesCalendar);
        final TableInfo _existingCalendar = TableInfo.read(_db, "calendar");
        if (! _infoCalendar.equals(_existingCalendar)) {
          return new RoomOpenHelper.ValidationResult(false, "calendar(com.garvavia.ramadan.data.db.entity.RamadanCalendar).\n"
                  + " Expected:\n" + _infoCalendar + "\n"
                  + " Found:\n" + _existingCalendar);
        }
        // Reaching this point means all three tables matched, so opening goes on to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a94cde586e05461b1c5a8264855ea103", "954920042b6718057dc864a91ae8e256");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Rejects main-thread calls unless the builder allowed main-thread queries, which AppDatabase
    // does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so on an exception the transaction is not marked
      // successful and none of the deletes is kept.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `divisions`");
      _db.execSQL("DELETE FROM `districts`");
      _db.execSQL("DELETE FROM `calendar`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block always ends the transaction, then forces a full WAL checkpoint, and runs
      // VACUUM to shrink the file only when no outer transaction is still open, since VACUUM
      // cannot run inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CalendarDao getCalendarDao() {
    // Double-checked lazy creation: the common path returns without locking, and the second check
    // under the lock makes racing first callers share one DAO instead of building two.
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

  @Override
  public DistrictDao getDistrictDao() {
    // Uses the same double-checked creation as getCalendarDao, here for the district DAO.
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

  @Override
  public DivisionDao getDivisionDao() {
    // Uses the same double-checked creation as getCalendarDao, here for the division DAO.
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
