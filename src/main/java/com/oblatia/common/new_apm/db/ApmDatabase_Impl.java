/*
 * Concrete ApmDatabase that builds the SQLite helper behind the DAO. On create it makes the
 * ApmBean table and Room's master table, which holds the identity hash. On open it checks the live
 * ApmBean table against the expected fifteen columns. A mismatch fails validation with an
 * Expected/Found message. clearAllTables removes every row, then checkpoints and vacuums.
 * getApmDao builds the single DAO lazily.
 */
package com.oblatia.common.new_apm.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ApmDatabase_Impl extends ApmDatabase {
  /**
   * volatile so the unlocked first check in getApmDao sees a fully built DAO.
   */
  private volatile ApmDao apmDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 here matches the @Database version on ApmDatabase.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id autoincrements; timestamp and uid are NOT NULL, and all the text columns may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ApmBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `timestamp` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `attributes` TEXT, `text1` TEXT, `text2` TEXT, `text3` TEXT, `text4` TEXT, `text5` TEXT, `text6` TEXT, `text7` TEXT, `text8` TEXT, `text9` TEXT, `text10` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the fixed identity hash into master row id 42; the helper compares it with the
        // hash it was given.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c9639c64f683d218d7f055a0adf7e973')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // After the drop, each registered callback is told a destructive migration took place.
        _db.execSQL("DROP TABLE IF EXISTS `ApmBean`");
        if (ApmDatabase_Impl.this.mCallbacks != null) {
          final int _size = ApmDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ApmDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (ApmDatabase_Impl.this.mCallbacks != null) {
          final int _size = ApmDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ApmDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored, and the invalidation tracker is set up on it, before the
        // user callbacks see onOpen.
        ApmDatabase_Impl.this.mDatabase = _db;
        ApmDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ApmDatabase_Impl.this.mCallbacks != null) {
          final int _size = ApmDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ApmDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 15 matches the fifteen columns listed below.
        final HashMap<String, TableInfo.Column> _columnsApmBean = new HashMap<String, TableInfo.Column>(15);
        // Arguments after the type are: not-null flag, primary-key position (1 only for id, 0
        // elsewhere), and default value (none).
        _columnsApmBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsApmBean.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
        _columnsApmBean.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsApmBean.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, 1));
        _columnsApmBean.put("attributes", new TableInfo.Column("attributes", "TEXT", false, 0, null, 1));
        _columnsApmBean.put("text1", new TableInfo.Column("text1", "TEXT", false, 0, null, 1));
        _columnsApmBean.put("text2", new TableInfo.Column("text2", "TEXT", false, 0, null, 1));
        _columnsApmBean.put("text3", new TableInfo.Column("text3", "TEXT", false, 0, null, 1));
        _columnsApmBean.put("text4", new TableInfo.Column("text4", "TEXT", false, 0, null, 1));
        _columnsApmBean.put("text5", new TableInfo.Column("text5", "TEXT", false, 0, null, 1));
        _columnsApmBean.put("text6", new TableInfo.Column("text6", "TEXT", false, 0, null, 1));
        _columnsApmBean.put("text7", new TableInfo.Column("text7", "TEXT", false, 0, null, 1));
        _columnsApmBean.put("text8", new TableInfo.Column("text8", "TEXT", false, 0, null, 1));
        _columnsApmBean.put("text9", new TableInfo.Column("text9", "TEXT", false, 0, null, 1));
        _columnsApmBean.put("text10", new TableInfo.Column("text10", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApmBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApmBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApmBean = new TableInfo("ApmBean", _columnsApmBean, _foreignKeysApmBean, _indicesApmBean);
        final TableInfo _existingApmBean = TableInfo.read(_db, "ApmBean");
        // Any difference, such as a missing text5 column or a nullable timestamp, makes validation
        // fail with both table descriptions in the message.
        if (!_infoApmBean.equals(_existingApmBean)) {
          return new RoomOpenHelper.ValidationResult(false, "ApmBean(com.oblatia.common.new_apm.db.ApmBean).\n"
                  + " Expected:\n" + _infoApmBean + "\n"
                  + " Found:\n" + _existingApmBean);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "c9639c64f683d218d7f055a0adf7e973", "0b80d34529a52b383dc0f1302b8ae35f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    // The configured factory builds the actual helper, using the name and open callback set above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only ApmBean is tracked for changes; there are no shadow or view tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ApmBean");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete and the vacuum block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ApmBean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends so the delete is written through from the
      // WAL. VACUUM runs only outside a transaction, because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ApmDao getApmDao() {
    // Double-checked locking: the lock is taken only while no DAO exists yet, and it is rechecked
    // inside.
    if (apmDao != null) {
      return apmDao;
    } else {
      synchronized(this) {
        if(apmDao == null) {
          apmDao = new ApmDaoImpl(this);
        }
        return apmDao;
      }
    }
  }
}
