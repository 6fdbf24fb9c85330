/*
 * Builds and opens the SQLite database behind CalendarDatabase, with five tables: YJData, advices,
 * IndexTable, explain and DetailHuangLi. createOpenHelper wraps a RoomOpenHelper delegate that
 * creates the tables on first open, drops them on destructive migration, and checks the live
 * schema against the expected one. It also forwards lifecycle events to any registered callbacks.
 * createInvalidationTracker names the same five tables, and clearAllTables empties them in one
 * transaction. The five getters each build their DAO once, on first use, and share this database
 * instance with it.
 */
package com.selritro.weather.calendar.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class CalendarDatabase_Impl extends CalendarDatabase {
  /**
   * Each DAO field is volatile so the unsynchronized null check in its getter sees either null or
   * a fully built instance, never a half-constructed one.
   */
  private volatile YJDataDao _yJDataDao;

  private volatile AdvicesDao _advicesDao;

  private volatile IndexTableDao _indexTableDao;

  private volatile ExplainDao _explainDao;

  private volatile DetailHuangLiDao _detailHuangLiDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 16. The first hash string is the identity written into
    // room_master_table below, and RoomOpenHelper compares the stored identity with these strings
    // when opening to detect a schema that does not match this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(16) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite primary key (jx, gz) is what onValidateSchema expects as key positions 1
        // and 2, so the column order in this key must stay in step with that check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `YJData` (`jx` TEXT NOT NULL, `gz` TEXT NOT NULL, `ji` TEXT, `yi` TEXT, PRIMARY KEY(`jx`, `gz`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `advices` (`AutoCode` TEXT NOT NULL, `Code` TEXT, `dayGz` TEXT, `fetus` TEXT, `favonian` TEXT, `terrible` TEXT, PRIMARY KEY(`AutoCode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IndexTable` (`_Date` TEXT NOT NULL, `jx` TEXT, `gz` TEXT, PRIMARY KEY(`_Date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `explain` (`ancient` TEXT NOT NULL, `prose` TEXT NOT NULL, PRIMARY KEY(`ancient`))");
        // onValidateSchema expects this unique index alongside the primary key on ancient, so
        // removing either statement makes validation of the explain table fail.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_explain_ancient` ON `explain` (`ancient`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DetailHuangLi` (`_Date` TEXT NOT NULL, `Yi0` TEXT, `Ji0` TEXT, `Yi1` TEXT, `Ji1` TEXT, `Yi2` TEXT, `Ji2` TEXT, `Yi3` TEXT, `Ji3` TEXT, `Yi4` TEXT, `Ji4` TEXT, `Yi5` TEXT, `Ji5` TEXT, `Yi6` TEXT, `Ji6` TEXT, `Yi7` TEXT, `Ji7` TEXT, `Yi8` TEXT, `Ji8` TEXT, `Yi9` TEXT, `Ji9` TEXT, `Yi10` TEXT, `Ji10` TEXT, `Yi11` TEXT, `Ji11` TEXT, PRIMARY KEY(`_Date`))");
        // room_master_table keeps a single row with id 42, and INSERT OR REPLACE lets
        // createAllTables run again after dropAllTables without a duplicate-key error;
        // dropAllTables never drops this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0e04c5e8c026db729eef307598951509')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the five data tables are dropped here, so their list must match the tables created
        // above and the names given to the invalidation tracker.
        _db.execSQL("DROP TABLE IF EXISTS `YJData`");
        _db.execSQL("DROP TABLE IF EXISTS `advices`");
        _db.execSQL("DROP TABLE IF EXISTS `IndexTable`");
        _db.execSQL("DROP TABLE IF EXISTS `explain`");
        _db.execSQL("DROP TABLE IF EXISTS `DetailHuangLi`");
        // Callbacks are told after the drop so they observe the emptied schema; a null list simply
        // means no callbacks were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs only when the database file is first created, after createAllTables, letting
        // registered callbacks seed or inspect the new tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised so the tracker and later queries work
        // against this opened connection.
        mDatabase = _db;
        // Initialising the tracker on each open sets it up on this connection, so writes to the
        // five tables can notify observers; callbacks then run with tracking already in place.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any FTS sync triggers before a migration runs so the migration steps can alter
        // tables without those triggers firing.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table is checked the same way: build the expected columns, foreign keys and
        // indices, read the live table with TableInfo.read, and compare. The map capacity matches
        // the column count, here 4.
        final HashMap<String, TableInfo.Column> _columnsYJData = new HashMap<String, TableInfo.Column>(4);
        // The arguments are name, type, not-null flag, primary key position (0 for non-key
        // columns), default value and origin. For example, jx is key column 1 and gz is key column
        // 2, matching PRIMARY KEY(`jx`, `gz`).
        _columnsYJData.put("jx", new TableInfo.Column("jx", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYJData.put("gz", new TableInfo.Column("gz", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYJData.put("ji", new TableInfo.Column("ji", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYJData.put("yi", new TableInfo.Column("yi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYJData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYJData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYJData = new TableInfo("YJData", _columnsYJData, _foreignKeysYJData, _indicesYJData);
        final TableInfo _existingYJData = TableInfo.read(_db, "YJData");
        // The first mismatching table ends validation with false and a message naming the table
        // and its entity class, followed by the expected and found layouts; later tables are not
        // checked.
        if (! _infoYJData.equals(_existingYJData)) {
          return new RoomOpenHelper.ValidationResult(false, "YJData(com.selritro.weather.calendar.db.CalendarYJData).\n"
                  + " Expected:\n" + _infoYJData + "\n"
                  + " Found:\n" + _existingYJData);
        }
        final HashMap<String, TableInfo.Column> _columnsAdvices = new HashMap<String, TableInfo.Column>(6);
        _columnsAdvices.put("AutoCode", new TableInfo.Column("AutoCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvices.put("Code", new TableInfo.Column("Code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvices.put("dayGz", new TableInfo.Column("dayGz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvices.put("fetus", new TableInfo.Column("fetus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvices.put("favonian", new TableInfo.Column("favonian", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvices.put("terrible", new TableInfo.Column("terrible", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdvices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdvices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdvices = new TableInfo("advices", _columnsAdvices, _foreignKeysAdvices, _indicesAdvices);
        final TableInfo _existingAdvices = TableInfo.read(_db, "advices");
        if (! _infoAdvices.equals(_existingAdvices)) {
          return new RoomOpenHelper.ValidationResult(false, "advices(com.selritro.weather.calendar.db.CalendarAdvices).\n"
                  + " Expected:\n" + _infoAdvices + "\n"
                  + " Found:\n" + _existingAdvices);
        }
        final HashMap<String, TableInfo.Column> _columnsIndexTable = new HashMap<String, TableInfo.Column>(3);
        _columnsIndexTable.put("_Date", new TableInfo.Column("_Date", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndexTable.put("jx", new TableInfo.Column("jx", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndexTable.put("gz", new TableInfo.Column("gz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIndexTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIndexTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIndexTable = new TableInfo("IndexTable", _columnsIndexTable, _foreignKeysIndexTable, _indicesIndexTable);
        final TableInfo _existingIndexTable = TableInfo.read(_db, "IndexTable");
        if (! _infoIndexTable.equals(_existingIndexTable)) {
          return new RoomOpenHelper.ValidationResult(false, "IndexTable(com.selritro.weather.calendar.db.CalendarIndexTable).\n"
                  + " Expected:\n" + _infoIndexTable + "\n"
                  + " Found:\n" + _existingIndexTable);
        }
        final HashMap<String, TableInfo.Column> _columnsExplain = new HashMap<String, TableInfo.Column>(2);
        _columnsExplain.put("ancient", new TableInfo.Column("ancient", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExplain.put("prose", new TableInfo.Column("prose", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExplain = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExplain = new HashSet<TableInfo.Index>(1);
        // The expected index is unique on the single column ancient, mirroring
        // index_explain_ancient from createAllTables.
        _indicesExplain.add(new TableInfo.Index("index_explain_ancient", true, Arrays.asList("ancient")));
        final TableInfo _infoExplain = new TableInfo("explain", _columnsExplain, _foreignKeysExplain, _indicesExplain);
        final TableInfo _existingExplain = TableInfo.read(_db, "explain");
        if (! _infoExplain.equals(_existingExplain)) {
          return new RoomOpenHelper.ValidationResult(false, "explain(com.selritro.weather.calendar.db.AlmanacExplainTable).\n"
                  + " Expected:\n" + _infoExplain + "\n"
                  + " Found:\n" + _existingExplain);
        }
        // The capacity is 25: _Date plus twelve Yi/Ji pairs numbered 0 through 11, which gives 1 +
        // 24 columns.
        final HashMap<String, TableInfo.Column> _columnsDetailHuangLi = new HashMap<String, TableInfo.Column>(25);
        _columnsDetailHuangLi.put("_Date", new TableInfo.Column("_Date", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Yi0", new TableInfo.Column("Yi0", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Ji0", new TableInfo.Column("Ji0", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Yi1", new TableInfo.Column("Yi1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Ji1", new TableInfo.Column("Ji1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Yi2", new TableInfo.Column("Yi2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Ji2", new TableInfo.Column("Ji2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Yi3", new TableInfo.Column("Yi3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Ji3", new TableInfo.Column("Ji3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Yi4", new TableInfo.Column("Yi4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Ji4", new TableInfo.Column("Ji4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Yi5", new TableInfo.Column("Yi5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Ji5", new TableInfo.Column("Ji5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Yi6", new TableInfo.Column("Yi6", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Ji6", new TableInfo.Column("Ji6", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Yi7", new TableInfo.Column("Yi7", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Ji7", new TableInfo.Column("Ji7", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Yi8", new TableInfo.Column("Yi8", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Ji8", new TableInfo.Column("Ji8", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Yi9", new TableInfo.Column("Yi9", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Ji9", new TableInfo.Column("Ji9", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Yi10", new TableInfo.Column("Yi10", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Ji10", new TableInfo.Column("Ji10", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Yi11", new TableInfo.Column("Yi11", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDetailHuangLi.put("Ji11", new TableInfo.Column("Ji11", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDetailHuangLi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDetailHuangLi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDetailHuangLi = new TableInfo("DetailHuangLi", _columnsDetailHuangLi, _foreignKeysDetailHuangLi, _indicesDetailHuangLi);
        final TableInfo _existingDetailHuangLi = TableInfo.read(_db, "DetailHuangLi");
        if (! _infoDetailHuangLi.equals(_existingDetailHuangLi)) {
          return new RoomOpenHelper.ValidationResult(false, "DetailHuangLi(com.selritro.weather.calendar.db.HuangLiTable).\n"
                  + " Expected:\n" + _infoDetailHuangLi + "\n"
                  + " Found:\n" + _existingDetailHuangLi);
        }
        // Reached only when all five tables match; RoomOpenHelper treats a false result as a
        // schema that cannot be used.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0e04c5e8c026db729eef307598951509", "5b4f75ca3a0ffbcf2c9cf07d5c700aa8");
    // The platform helper is configured with the caller's context and database name, and the
    // RoomOpenHelper above becomes its callback, so creation, migration and validation all run
    // through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration chooses the concrete SQLite helper; this method only
    // returns it and does not open the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no table is mapped to a shadow table, and no view depends on these
    // tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the created tables exactly, or changes to a table will not reach the
    // tracker's observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "YJData","advices","IndexTable","explain","DetailHuangLi");
  }

  @Override
  public void clearAllTables() {
    // Clearing blocks on disk I/O, so the call is checked against running on the main thread
    // before any work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction, so an exception partway through leaves every table
      // as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `YJData`");
      _db.execSQL("DELETE FROM `advices`");
      _db.execSQL("DELETE FROM `IndexTable`");
      _db.execSQL("DELETE FROM `explain`");
      _db.execSQL("DELETE FROM `DetailHuangLi`");
      // Without this mark, endTransaction rolls the deletes back instead of committing them.
      super.setTransactionSuccessful();
    } finally {
      // Cleanup sits in finally so the transaction always ends, even when a delete throws.
      super.endTransaction();
      // A full WAL checkpoint writes the committed deletes back into the main database file; the
      // returned cursor is closed at once because its rows are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the file is compacted only when no outer
      // transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public YJDataDao getFirstDao() {
    // Double-checked creation: the fast path returns an existing DAO without locking, and only the
    // first callers contend for the lock on this database.
    if (_yJDataDao != null) {
      return _yJDataDao;
    } else {
      synchronized(this) {
        // The second check stops a thread that waited on the lock from building another DAO. If
        // two threads both saw null, the first builds it and the second returns that same
        // instance.
        if(_yJDataDao == null) {
          _yJDataDao = new YJDataDao_Impl(this);
        }
        return _yJDataDao;
      }
    }
  }

  @Override
  public AdvicesDao getSecondDao() {
    // Same lazy, once-only creation as getFirstDao, here for the advices DAO.
    if (_advicesDao != null) {
      return _advicesDao;
    } else {
      synchronized(this) {
        if(_advicesDao == null) {
          _advicesDao = new AdvicesDao_Impl(this);
        }
        return _advicesDao;
      }
    }
  }

  @Override
  public IndexTableDao getThirdDao() {
    // Same lazy, once-only creation as getFirstDao, here for the IndexTable DAO.
    if (_indexTableDao != null) {
      return _indexTableDao;
    } else {
      synchronized(this) {
        if(_indexTableDao == null) {
          _indexTableDao = new IndexTableDao_Impl(this);
        }
        return _indexTableDao;
      }
    }
  }

  @Override
  public ExplainDao getFourthDao() {
    // Same lazy, once-only creation as getFirstDao, here for the explain DAO.
    if (_explainDao != null) {
      return _explainDao;
    } else {
      synchronized(this) {
        if(_explainDao == null) {
          _explainDao = new ExplainDao_Impl(this);
        }
        return _explainDao;
      }
    }
  }

  @Override
  public DetailHuangLiDao getFifthDao() {
    // Same lazy, once-only creation as getFirstDao; every caller shares one DetailHuangLi DAO
    // bound to this database.
    if (_detailHuangLiDao != null) {
      return _detailHuangLiDao;
    } else {
      synchronized(this) {
        if(_detailHuangLiDao == null) {
          _detailHuangLiDao = new DetailHuangLiDao_Impl(this);
        }
        return _detailHuangLiDao;
      }
    }
  }
}
