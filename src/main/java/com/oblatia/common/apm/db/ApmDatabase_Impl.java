/*
 * Implements ApmDatabase on Room's runtime: it builds an open helper whose delegate creates,
 * drops, validates and opens the seven entity tables, sets up an invalidation tracker over the
 * same tables, and lazily hands out one DAO implementation per table. The SQLite layer drives the
 * delegate while the file is opened: createAllTables on a fresh file, dropAllTables on a
 * destructive migration, onValidateSchema to compare the live tables with the expected layout, and
 * onOpen to publish the connection. The identity hash that createAllTables writes into
 * room_master_table must equal the hash given to RoomOpenHelper, or later opens are rejected.
 * clearAllTables empties every table in one transaction and then compacts the file.
 */
package com.oblatia.common.apm.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.oblatia.common.apm.db.dbpref.DbDao;
import com.oblatia.common.apm.db.dbpref.DbDaoImpl;
import com.oblatia.common.apm.db.eventpref.EventDao;
import com.oblatia.common.apm.db.eventpref.EventDaoImpl;
import com.oblatia.common.apm.db.exception.ExceptionDao;
import com.oblatia.common.apm.db.exception.ExceptionDaoImpl;
import com.oblatia.common.apm.db.networkpref.HttpDao;
import com.oblatia.common.apm.db.networkpref.HttpDaoImpl;
import com.oblatia.common.apm.db.patchpref.PatchDao;
import com.oblatia.common.apm.db.patchpref.PatchDaoImpl;
import com.oblatia.common.apm.db.uipref.UiDao;
import com.oblatia.common.apm.db.uipref.UiDaoImpl;
import com.oblatia.common.apm.db.webperf.WebViewBeanDao;
import com.oblatia.common.apm.db.webperf.WebViewBeanDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Each DAO field starts null and is volatile, so a thread that reads it without the lock in an
 * accessor sees an instance another thread has fully built and published.
 */
public final class ApmDatabase_Impl extends ApmDatabase {
  private volatile HttpDao _httpDao;

  private volatile WebViewBeanDao _webViewBeanDao;

  private volatile DbDao _dbDao;

  private volatile UiDao _uiDao;

  private volatile ExceptionDao _exceptionDao;

  private volatile PatchDao _patchDao;

  private volatile EventDao _eventDao;

  /**
   * Wraps the delegate below in a RoomOpenHelper, which becomes the SQLite callback. The factory
   * from the configuration then turns that callback into the real helper.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 9 matches the @Database version. The first string after the delegate is the
    // identity hash that is compared with room_master_table. The second is a legacy hash that is
    // also accepted.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each CREATE uses IF NOT EXISTS, so running it against a file that already has the table
        // leaves that table and its rows untouched. Every id is an AUTOINCREMENT primary key, so
        // SQLite never reuses the id of a deleted row. NOT NULL columns reject inserts that carry
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HttpBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `totalMills` INTEGER NOT NULL, `firstPkg` INTEGER NOT NULL, `sentRequestAtMillis` INTEGER NOT NULL, `receivedResponseAtMillis` INTEGER NOT NULL, `dns` INTEGER NOT NULL, `tcp` INTEGER NOT NULL, `ssl` INTEGER NOT NULL, `httpCode` INTEGER NOT NULL, `errorCode` INTEGER NOT NULL, `contentType` TEXT, `netType` INTEGER NOT NULL, `simOperatorName` TEXT, `host` TEXT, `ip` TEXT, `responseBodyLength` INTEGER NOT NULL, `requestBodyLength` INTEGER NOT NULL, `totalByte` INTEGER NOT NULL, `method` INTEGER NOT NULL, `newType` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WebViewBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `totalMills` INTEGER NOT NULL, `firstPkg` INTEGER NOT NULL, `dns` INTEGER NOT NULL, `tcp` INTEGER NOT NULL, `ssl` INTEGER NOT NULL, `httpCode` INTEGER NOT NULL, `errorCode` INTEGER NOT NULL, `contentType` TEXT, `blankTime` INTEGER NOT NULL, `netType` INTEGER NOT NULL, `resource` TEXT, `redirect` INTEGER NOT NULL, `dom` INTEGER NOT NULL, `resourceTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dbPath` TEXT, `dbSize` INTEGER NOT NULL, `errorCode` INTEGER NOT NULL, `error` TEXT, `sql` TEXT, `execTime` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `count` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UIBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `page` TEXT, `interval` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `memPercent` INTEGER NOT NULL, `memory` INTEGER NOT NULL, `cpu` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ExceptionBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `label` TEXT, `desc` TEXT, `reason` TEXT, `stack` TEXT, `extraInfo` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PatchBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `version` TEXT, `md5` TEXT, `status` INTEGER NOT NULL, `error` TEXT, `currentTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EventBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventId` TEXT, `tag` TEXT, `count` INTEGER NOT NULL)");
        // room_master_table keeps a single row at a fixed id. The open helper reads that row's
        // identity_hash on later opens and compares it with the hash passed to RoomOpenHelper.
        // INSERT OR REPLACE overwrites the row if it already exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0edd167c18ad84deaedbab232bbf240c')");
      }

      // Drops all seven tables, then notifies each registered callback in mCallbacks; a null mCallbacks means no
      // callbacks were registered.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drop order does not matter, because no table declares a foreign key (every foreign-key
        // set in onValidateSchema is empty).
        _db.execSQL("DROP TABLE IF EXISTS `HttpBean`");
        _db.execSQL("DROP TABLE IF EXISTS `WebViewBean`");
        _db.execSQL("DROP TABLE IF EXISTS `DbBean`");
        _db.execSQL("DROP TABLE IF EXISTS `UIBean`");
        _db.execSQL("DROP TABLE IF EXISTS `ExceptionBean`");
        _db.execSQL("DROP TABLE IF EXISTS `PatchBean`");
        _db.execSQL("DROP TABLE IF EXISTS `EventBean`");
        if (ApmDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ApmDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ApmDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Forwards this hook to every registered callback in mCallbacks, skipping when none are registered.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (ApmDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ApmDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ApmDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Stores the connection in mDatabase and starts the invalidation tracker before any user
      // callback runs. A callback that queries or observes tables during onOpen therefore finds
      // both ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        ApmDatabase_Impl.this.mDatabase = _db;
        ApmDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ApmDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ApmDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ApmDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes any FTS synchronisation triggers through DBUtil before the migration steps run.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks the tables in a fixed order: HttpBean, WebViewBean, DbBean, UIBean, ExceptionBean,
      // PatchBean, EventBean. It returns at the first mismatch, so only that table appears in the
      // Expected/Found message. A valid result comes back only when all seven tables match, and an
      // invalid one makes the open helper throw with that message.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity equals the column count (23). Each Column gives the name, the SQL type,
        // whether it is NOT NULL, its position in the primary key (1 for id, 0 for every column
        // outside the key) and no default. For example, url is TEXT, nullable and at position 0,
        // which matches `url` TEXT in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsHttpBean = new HashMap<String, TableInfo.Column>(23);
        _columnsHttpBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHttpBean.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsHttpBean.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("totalMills", new TableInfo.Column("totalMills", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("firstPkg", new TableInfo.Column("firstPkg", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("sentRequestAtMillis", new TableInfo.Column("sentRequestAtMillis", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("receivedResponseAtMillis", new TableInfo.Column("receivedResponseAtMillis", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("dns", new TableInfo.Column("dns", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("tcp", new TableInfo.Column("tcp", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("ssl", new TableInfo.Column("ssl", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("httpCode", new TableInfo.Column("httpCode", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("errorCode", new TableInfo.Column("errorCode", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("contentType", new TableInfo.Column("contentType", "TEXT", false, 0, null, 1));
        _columnsHttpBean.put("netType", new TableInfo.Column("netType", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("simOperatorName", new TableInfo.Column("simOperatorName", "TEXT", false, 0, null, 1));
        _columnsHttpBean.put("host", new TableInfo.Column("host", "TEXT", false, 0, null, 1));
        _columnsHttpBean.put("ip", new TableInfo.Column("ip", "TEXT", false, 0, null, 1));
        _columnsHttpBean.put("responseBodyLength", new TableInfo.Column("responseBodyLength", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("requestBodyLength", new TableInfo.Column("requestBodyLength", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("totalByte", new TableInfo.Column("totalByte", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("method", new TableInfo.Column("method", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("newType", new TableInfo.Column("newType", "INTEGER", true, 0, null, 1));
        // Empty sets mean the expected table has no foreign keys and no indices. These sets are
        // compared together with the columns.
        final HashSet<TableInfo.ForeignKey> _foreignKeysHttpBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHttpBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHttpBean = new TableInfo("HttpBean", _columnsHttpBean, _foreignKeysHttpBean, _indicesHttpBean);
        // Reads the live table's columns, foreign keys and indices from the file. A missing table
        // reads back with no columns and so fails the equals check below.
        final TableInfo _existingHttpBean = TableInfo.read(_db, "HttpBean");
        if (! _infoHttpBean.equals(_existingHttpBean)) {
          return new RoomOpenHelper.ValidationResult(false, "HttpBean(com.oblatia.common.apm.db.networkpref.HttpBean).\n"
                  + " Expected:\n" + _infoHttpBean + "\n"
                  + " Found:\n" + _existingHttpBean);
        }
        // Same pattern with 18 columns. Unlike HttpBean, there are no request/response timestamps,
        // host, ip, byte-length or method columns. It adds blankTime, resource, redirect, dom and
        // resourceTime instead.
        final HashMap<String, TableInfo.Column> _columnsWebViewBean = new HashMap<String, TableInfo.Column>(18);
        _columnsWebViewBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsWebViewBean.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsWebViewBean.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("totalMills", new TableInfo.Column("totalMills", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("firstPkg", new TableInfo.Column("firstPkg", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("dns", new TableInfo.Column("dns", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("tcp", new TableInfo.Column("tcp", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("ssl", new TableInfo.Column("ssl", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("httpCode", new TableInfo.Column("httpCode", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("errorCode", new TableInfo.Column("errorCode", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("contentType", new TableInfo.Column("contentType", "TEXT", false, 0, null, 1));
        _columnsWebViewBean.put("blankTime", new TableInfo.Column("blankTime", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("netType", new TableInfo.Column("netType", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("resource", new TableInfo.Column("resource", "TEXT", false, 0, null, 1));
        _columnsWebViewBean.put("redirect", new TableInfo.Column("redirect", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("dom", new TableInfo.Column("dom", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("resourceTime", new TableInfo.Column("resourceTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWebViewBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWebViewBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWebViewBean = new TableInfo("WebViewBean", _columnsWebViewBean, _foreignKeysWebViewBean, _indicesWebViewBean);
        final TableInfo _existingWebViewBean = TableInfo.read(_db, "WebViewBean");
        if (! _infoWebViewBean.equals(_existingWebViewBean)) {
          return new RoomOpenHelper.ValidationResult(false, "WebViewBean(com.oblatia.common.apm.db.webperf.WebViewBean).\n"
                  + " Expected:\n" + _infoWebViewBean + "\n"
                  + " Found:\n" + _existingWebViewBean);
        }
        // Nine columns; dbPath, error and sql are the only nullable ones.
        final HashMap<String, TableInfo.Column> _columnsDbBean = new HashMap<String, TableInfo.Column>(9);
        _columnsDbBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDbBean.put("dbPath", new TableInfo.Column("dbPath", "TEXT", false, 0, null, 1));
        _columnsDbBean.put("dbSize", new TableInfo.Column("dbSize", "INTEGER", true, 0, null, 1));
        _columnsDbBean.put("errorCode", new TableInfo.Column("errorCode", "INTEGER", true, 0, null, 1));
        _columnsDbBean.put("error", new TableInfo.Column("error", "TEXT", false, 0, null, 1));
        _columnsDbBean.put("sql", new TableInfo.Column("sql", "TEXT", false, 0, null, 1));
        _columnsDbBean.put("execTime", new TableInfo.Column("execTime", "INTEGER", true, 0, null, 1));
        _columnsDbBean.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
        _columnsDbBean.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbBean = new TableInfo("DbBean", _columnsDbBean, _foreignKeysDbBean, _indicesDbBean);
        final TableInfo _existingDbBean = TableInfo.read(_db, "DbBean");
        if (! _infoDbBean.equals(_existingDbBean)) {
          return new RoomOpenHelper.ValidationResult(false, "DbBean(com.oblatia.common.apm.db.dbpref.DbBean).\n"
                  + " Expected:\n" + _infoDbBean + "\n"
                  + " Found:\n" + _existingDbBean);
        }
        // Seven columns; page is the only one that may be null.
        final HashMap<String, TableInfo.Column> _columnsUIBean = new HashMap<String, TableInfo.Column>(7);
        _columnsUIBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUIBean.put("page", new TableInfo.Column("page", "TEXT", false, 0, null, 1));
        _columnsUIBean.put("interval", new TableInfo.Column("interval", "INTEGER", true, 0, null, 1));
        _columnsUIBean.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
        _columnsUIBean.put("memPercent", new TableInfo.Column("memPercent", "INTEGER", true, 0, null, 1));
        _columnsUIBean.put("memory", new TableInfo.Column("memory", "INTEGER", true, 0, null, 1));
        _columnsUIBean.put("cpu", new TableInfo.Column("cpu", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUIBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUIBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUIBean = new TableInfo("UIBean", _columnsUIBean, _foreignKeysUIBean, _indicesUIBean);
        final TableInfo _existingUIBean = TableInfo.read(_db, "UIBean");
        if (! _infoUIBean.equals(_existingUIBean)) {
          return new RoomOpenHelper.ValidationResult(false, "UIBean(com.oblatia.common.apm.db.uipref.UIBean).\n"
                  + " Expected:\n" + _infoUIBean + "\n"
                  + " Found:\n" + _existingUIBean);
        }
        // Eight columns; apart from id, only type and timestamp are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsExceptionBean = new HashMap<String, TableInfo.Column>(8);
        _columnsExceptionBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsExceptionBean.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsExceptionBean.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsExceptionBean.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        _columnsExceptionBean.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
        _columnsExceptionBean.put("reason", new TableInfo.Column("reason", "TEXT", false, 0, null, 1));
        _columnsExceptionBean.put("stack", new TableInfo.Column("stack", "TEXT", false, 0, null, 1));
        _columnsExceptionBean.put("extraInfo", new TableInfo.Column("extraInfo", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExceptionBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExceptionBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExceptionBean = new TableInfo("ExceptionBean", _columnsExceptionBean, _foreignKeysExceptionBean, _indicesExceptionBean);
        final TableInfo _existingExceptionBean = TableInfo.read(_db, "ExceptionBean");
        if (! _infoExceptionBean.equals(_existingExceptionBean)) {
          return new RoomOpenHelper.ValidationResult(false, "ExceptionBean(com.oblatia.common.apm.db.exception.ExceptionBean).\n"
                  + " Expected:\n" + _infoExceptionBean + "\n"
                  + " Found:\n" + _existingExceptionBean);
        }
        // Seven columns; apart from id, status and currentTime are the only NOT NULL ones.
        final HashMap<String, TableInfo.Column> _columnsPatchBean = new HashMap<String, TableInfo.Column>(7);
        _columnsPatchBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPatchBean.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsPatchBean.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, 1));
        _columnsPatchBean.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, 1));
        _columnsPatchBean.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsPatchBean.put("error", new TableInfo.Column("error", "TEXT", false, 0, null, 1));
        _columnsPatchBean.put("currentTime", new TableInfo.Column("currentTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatchBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPatchBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPatchBean = new TableInfo("PatchBean", _columnsPatchBean, _foreignKeysPatchBean, _indicesPatchBean);
        final TableInfo _existingPatchBean = TableInfo.read(_db, "PatchBean");
        if (! _infoPatchBean.equals(_existingPatchBean)) {
          return new RoomOpenHelper.ValidationResult(false, "PatchBean(com.oblatia.common.apm.db.patchpref.PatchBean).\n"
                  + " Expected:\n" + _infoPatchBean + "\n"
                  + " Found:\n" + _existingPatchBean);
        }
        // Four columns; eventId and tag may be null, while count may not.
        final HashMap<String, TableInfo.Column> _columnsEventBean = new HashMap<String, TableInfo.Column>(4);
        _columnsEventBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsEventBean.put("eventId", new TableInfo.Column("eventId", "TEXT", false, 0, null, 1));
        _columnsEventBean.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
        _columnsEventBean.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventBean = new TableInfo("EventBean", _columnsEventBean, _foreignKeysEventBean, _indicesEventBean);
        final TableInfo _existingEventBean = TableInfo.read(_db, "EventBean");
        if (! _infoEventBean.equals(_existingEventBean)) {
          return new RoomOpenHelper.ValidationResult(false, "EventBean(com.oblatia.common.apm.db.eventpref.EventBean).\n"
                  + " Expected:\n" + _infoEventBean + "\n"
                  + " Found:\n" + _existingEventBean);
        }
        // Reached only after all seven tables matched their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "0edd167c18ad84deaedbab232bbf240c", "b9bd3e5de9bc068eba5c3f3d7fec78bf");
    // configuration.name passes straight through, and a null name gives an in-memory database.
    // Because _openHelper is the callback, the file's create, upgrade and open events reach the
    // delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openHelper)
            .build();
    // The factory comes from the configuration, so whoever builds the database picks the SQLite
    // implementation behind the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * There are no shadow tables or views, so both maps are empty. The seven names are the tables
   * whose writes the tracker watches. They must match the table names in createAllTables, or
   * observers of a table are never notified.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "HttpBean","WebViewBean","DbBean","UIBean","ExceptionBean","PatchBean","EventBean");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the configuration allows main-thread queries, because the
    // deletes, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction, so either every table is emptied or none is.
      // DELETE keeps each table's AUTOINCREMENT counter, so new ids keep rising after a clear
      // instead of restarting.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `HttpBean`");
      _db.execSQL("DELETE FROM `WebViewBean`");
      _db.execSQL("DELETE FROM `DbBean`");
      _db.execSQL("DELETE FROM `UIBean`");
      _db.execSQL("DELETE FROM `ExceptionBean`");
      _db.execSQL("DELETE FROM `PatchBean`");
      _db.execSQL("DELETE FROM `EventBean`");
      super.setTransactionSuccessful();
    } finally {
      // These steps run even when a delete threw. The transaction ends and rolls back if
      // setTransactionSuccessful was not reached. A full WAL checkpoint then copies logged pages
      // into the main file, and the returned cursor is closed at once.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open. Otherwise it rebuilds the file to release the space the deletes
      // freed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation. The first check skips locking once the DAO exists. The second
   * check, under the lock on this database, stops two threads that both saw null from building two
   * instances. Every later call returns the same HttpDaoImpl bound to this database.
   */
  @Override
  public HttpDao networkDao() {
    if (_httpDao != null) {
      return _httpDao;
    } else {
      synchronized(this) {
        if(_httpDao == null) {
          _httpDao = new HttpDaoImpl(this);
        }
        return _httpDao;
      }
    }
  }

  /**
   * Same lazy pattern as networkDao. It shares the lock on this database with the other six
   * accessors, so they also serialise against each other on first use.
   */
  @Override
  public WebViewBeanDao webViewDao() {
    if (_webViewBeanDao != null) {
      return _webViewBeanDao;
    } else {
      synchronized(this) {
        if(_webViewBeanDao == null) {
          _webViewBeanDao = new WebViewBeanDaoImpl(this);
        }
        return _webViewBeanDao;
      }
    }
  }

  /**
   * Returns the single DbDaoImpl, built on the first call under the shared lock.
   */
  @Override
  public DbDao dbDao() {
    if (_dbDao != null) {
      return _dbDao;
    } else {
      synchronized(this) {
        if(_dbDao == null) {
          _dbDao = new DbDaoImpl(this);
        }
        return _dbDao;
      }
    }
  }

  /**
   * Returns the single UiDaoImpl, built on the first call under the shared lock.
   */
  @Override
  public UiDao uiDao() {
    if (_uiDao != null) {
      return _uiDao;
    } else {
      synchronized(this) {
        if(_uiDao == null) {
          _uiDao = new UiDaoImpl(this);
        }
        return _uiDao;
      }
    }
  }

  /**
   * Returns the single ExceptionDaoImpl, built on the first call under the shared lock.
   */
  @Override
  public ExceptionDao exceptionDao() {
    if (_exceptionDao != null) {
      return _exceptionDao;
    } else {
      synchronized(this) {
        if(_exceptionDao == null) {
          _exceptionDao = new ExceptionDaoImpl(this);
        }
        return _exceptionDao;
      }
    }
  }

  /**
   * Returns the single PatchDaoImpl, built on the first call under the shared lock.
   */
  @Override
  public PatchDao patchDao() {
    if (_patchDao != null) {
      return _patchDao;
    } else {
      synchronized(this) {
        if(_patchDao == null) {
          _patchDao = new PatchDaoImpl(this);
        }
        return _patchDao;
      }
    }
  }

  /**
   * Returns the single EventDaoImpl, built on the first call under the shared lock.
   */
  @Override
  public EventDao eventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDaoImpl(this);
        }
        return _eventDao;
      }
    }
  }
}
