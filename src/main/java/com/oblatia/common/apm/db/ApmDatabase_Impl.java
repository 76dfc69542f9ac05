package com.oblatia.common.apm.db;

import androidx.b.a.d;
import androidx.room.c.h;
import androidx.room.g;
import androidx.room.l;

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
 * Room-style implementation of ApmDatabase, holding one lazily created DAO per table.
 */
public final class ApmDatabase_Impl extends ApmDatabase {
  /**
   * The DAO fields are volatile so the double-checked lazy creation in the accessors publishes a
   * fully built instance to other threads.
   */
  private volatile HttpDao _httpDao;

  private volatile WebViewBeanDao _webViewBeanDao;

  private volatile DbDao _dbDao;

  private volatile UiDao _uiDao;

  private volatile ExceptionDao _exceptionDao;

  private volatile PatchDao _patchDao;

  private volatile EventDao _eventDao;

  @Override
  protected d b(androidx.room.a_2 configuration) {
    // The 9 passed here must match the version in the @Database annotation on ApmDatabase.
    final androidx.room.l _openHelper = new androidx.room.l(configuration, new androidx.room.l.a_2(9) {
      @Override
      public void b(androidx.b.a.c _db) {
        // Every table uses an AUTOINCREMENT integer id, so deleted ids are not reused; primitive
        // fields map to NOT NULL columns and String fields to nullable TEXT.
        _db.c("CREATE TABLE IF NOT EXISTS `HttpBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `totalMills` INTEGER NOT NULL, `firstPkg` INTEGER NOT NULL, `sentRequestAtMillis` INTEGER NOT NULL, `receivedResponseAtMillis` INTEGER NOT NULL, `dns` INTEGER NOT NULL, `tcp` INTEGER NOT NULL, `ssl` INTEGER NOT NULL, `httpCode` INTEGER NOT NULL, `errorCode` INTEGER NOT NULL, `contentType` TEXT, `netType` INTEGER NOT NULL, `simOperatorName` TEXT, `host` TEXT, `ip` TEXT, `responseBodyLength` INTEGER NOT NULL, `requestBodyLength` INTEGER NOT NULL, `totalByte` INTEGER NOT NULL, `method` INTEGER NOT NULL, `newType` INTEGER NOT NULL)");
        _db.c("CREATE TABLE IF NOT EXISTS `WebViewBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `totalMills` INTEGER NOT NULL, `firstPkg` INTEGER NOT NULL, `dns` INTEGER NOT NULL, `tcp` INTEGER NOT NULL, `ssl` INTEGER NOT NULL, `httpCode` INTEGER NOT NULL, `errorCode` INTEGER NOT NULL, `contentType` TEXT, `blankTime` INTEGER NOT NULL, `netType` INTEGER NOT NULL, `resource` TEXT, `redirect` INTEGER NOT NULL, `dom` INTEGER NOT NULL, `resourceTime` INTEGER NOT NULL)");
        _db.c("CREATE TABLE IF NOT EXISTS `DbBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dbPath` TEXT, `dbSize` INTEGER NOT NULL, `errorCode` INTEGER NOT NULL, `error` TEXT, `sql` TEXT, `execTime` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `count` INTEGER NOT NULL)");
        _db.c("CREATE TABLE IF NOT EXISTS `UIBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `page` TEXT, `interval` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `memPercent` INTEGER NOT NULL, `memory` INTEGER NOT NULL, `cpu` INTEGER NOT NULL)");
        _db.c("CREATE TABLE IF NOT EXISTS `ExceptionBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `label` TEXT, `desc` TEXT, `reason` TEXT, `stack` TEXT, `extraInfo` TEXT)");
        _db.c("CREATE TABLE IF NOT EXISTS `PatchBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `version` TEXT, `md5` TEXT, `status` INTEGER NOT NULL, `error` TEXT, `currentTime` INTEGER NOT NULL)");
        _db.c("CREATE TABLE IF NOT EXISTS `EventBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventId` TEXT, `tag` TEXT, `count` INTEGER NOT NULL)");
        // The master table holds one row with id 42 whose identity hash is checked against the
        // first hash string passed to the helper below; editing any CREATE statement without
        // updating both hashes breaks that check.
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0edd167c18ad84deaedbab232bbf240c')");
      }

      // Drops all seven tables, then notifies each registered callback in d_3; a null d_3 means no
      // callbacks were registered.
      @Override
      public void a(androidx.b.a.c _db) {
        _db.c("DROP TABLE IF EXISTS `HttpBean`");
        _db.c("DROP TABLE IF EXISTS `WebViewBean`");
        _db.c("DROP TABLE IF EXISTS `DbBean`");
        _db.c("DROP TABLE IF EXISTS `UIBean`");
        _db.c("DROP TABLE IF EXISTS `ExceptionBean`");
        _db.c("DROP TABLE IF EXISTS `PatchBean`");
        _db.c("DROP TABLE IF EXISTS `EventBean`");
        if (ApmDatabase_Impl.this.d_3 != null) {
          for (int _i = 0, _size = ApmDatabase_Impl.this.d_3.size(); _i < _size; _i++) {
            ApmDatabase_Impl.this.d_3.get(_i).c(_db);
          }
        }
      }

      // Forwards this hook to every registered callback in d_3, skipping when none are registered.
      @Override
      protected void d(androidx.b.a.c _db) {
        if (ApmDatabase_Impl.this.d_3 != null) {
          for (int _i = 0, _size = ApmDatabase_Impl.this.d_3.size(); _i < _size; _i++) {
            ApmDatabase_Impl.this.d_3.get(_i).a(_db);
          }
        }
      }

      // The open database is stored in field b before a(_db) runs and before the callbacks fire,
      // so they see a live database.
      @Override
      public void c(androidx.b.a.c _db) {
        ApmDatabase_Impl.this.b = _db;
        ApmDatabase_Impl.this.a(_db);
        if (ApmDatabase_Impl.this.d_3 != null) {
          for (int _i = 0, _size = ApmDatabase_Impl.this.d_3.size(); _i < _size; _i++) {
            ApmDatabase_Impl.this.d_3.get(_i).b(_db);
          }
        }
      }

      @Override
      public void g(androidx.b.a.c _db) {
        // Runs before the schema check below.
        androidx.room.c.c.a(_db);
      }

      // Compares each table's live columns with the expected ones, table by table, and returns a
      // failed result naming the first table that differs, with expected and found dumps.
      @Override
      protected l.b_2 f(androidx.b.a.c _db) {
        // Map capacity equals the column count, 23 for HttpBean; the CREATE statement and this map
        // must list the same columns.
        final HashMap<String, h.a_2> _columnsHttpBean = new HashMap<String, h.a_2>(23);
        // The fourth argument is 1 only for id, the primary key column; other columns pass 0.
        _columnsHttpBean.put("id", new h.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsHttpBean.put("url", new h.a_2("url", "TEXT", false, 0, null, 1));
        _columnsHttpBean.put("startTime", new h.a_2("startTime", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("endTime", new h.a_2("endTime", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("totalMills", new h.a_2("totalMills", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("firstPkg", new h.a_2("firstPkg", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("sentRequestAtMillis", new h.a_2("sentRequestAtMillis", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("receivedResponseAtMillis", new h.a_2("receivedResponseAtMillis", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("dns", new h.a_2("dns", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("tcp", new h.a_2("tcp", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("ssl", new h.a_2("ssl", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("httpCode", new h.a_2("httpCode", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("errorCode", new h.a_2("errorCode", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("contentType", new h.a_2("contentType", "TEXT", false, 0, null, 1));
        _columnsHttpBean.put("netType", new h.a_2("netType", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("simOperatorName", new h.a_2("simOperatorName", "TEXT", false, 0, null, 1));
        _columnsHttpBean.put("host", new h.a_2("host", "TEXT", false, 0, null, 1));
        _columnsHttpBean.put("ip", new h.a_2("ip", "TEXT", false, 0, null, 1));
        _columnsHttpBean.put("responseBodyLength", new h.a_2("responseBodyLength", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("requestBodyLength", new h.a_2("requestBodyLength", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("totalByte", new h.a_2("totalByte", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("method", new h.a_2("method", "INTEGER", true, 0, null, 1));
        _columnsHttpBean.put("newType", new h.a_2("newType", "INTEGER", true, 0, null, 1));
        // No foreign keys or indices exist, so both sets stay empty and any index added on device
        // would fail the check.
        final HashSet<h.b_2> _foreignKeysHttpBean = new HashSet<h.b_2>(0);
        final HashSet<h.d> _indicesHttpBean = new HashSet<h.d>(0);
        final h _infoHttpBean = new h("HttpBean", _columnsHttpBean, _foreignKeysHttpBean, _indicesHttpBean);
        final h _existingHttpBean = h.a(_db, "HttpBean");
        if (! _infoHttpBean.equals(_existingHttpBean)) {
          return new l.b_2(false, "HttpBean(com.oblatia.common.apm.db.networkpref.HttpBean).\n"
                  + " Expected:\n" + _infoHttpBean + "\n"
                  + " Found:\n" + _existingHttpBean);
        }
        final HashMap<String, h.a_2> _columnsWebViewBean = new HashMap<String, h.a_2>(18);
        _columnsWebViewBean.put("id", new h.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsWebViewBean.put("url", new h.a_2("url", "TEXT", false, 0, null, 1));
        _columnsWebViewBean.put("startTime", new h.a_2("startTime", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("endTime", new h.a_2("endTime", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("totalMills", new h.a_2("totalMills", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("firstPkg", new h.a_2("firstPkg", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("dns", new h.a_2("dns", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("tcp", new h.a_2("tcp", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("ssl", new h.a_2("ssl", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("httpCode", new h.a_2("httpCode", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("errorCode", new h.a_2("errorCode", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("contentType", new h.a_2("contentType", "TEXT", false, 0, null, 1));
        _columnsWebViewBean.put("blankTime", new h.a_2("blankTime", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("netType", new h.a_2("netType", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("resource", new h.a_2("resource", "TEXT", false, 0, null, 1));
        _columnsWebViewBean.put("redirect", new h.a_2("redirect", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("dom", new h.a_2("dom", "INTEGER", true, 0, null, 1));
        _columnsWebViewBean.put("resourceTime", new h.a_2("resourceTime", "INTEGER", true, 0, null, 1));
        final HashSet<h.b_2> _foreignKeysWebViewBean = new HashSet<h.b_2>(0);
        final HashSet<h.d> _indicesWebViewBean = new HashSet<h.d>(0);
        final h _infoWebViewBean = new h("WebViewBean", _columnsWebViewBean, _foreignKeysWebViewBean, _indicesWebViewBean);
        final h _existingWebViewBean = h.a(_db, "WebViewBean");
        if (! _infoWebViewBean.equals(_existingWebViewBean)) {
          return new l.b_2(false, "WebViewBean(com.oblatia.common.apm.db.webperf.WebViewBean).\n"
                  + " Expected:\n" + _infoWebViewBean + "\n"
                  + " Found:\n" + _existingWebViewBean);
        }
        final HashMap<String, h.a_2> _columnsDbBean = new HashMap<String, h.a_2>(9);
        _columnsDbBean.put("id", new h.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsDbBean.put("dbPath", new h.a_2("dbPath", "TEXT", false, 0, null, 1));
        _columnsDbBean.put("dbSize", new h.a_2("dbSize", "INTEGER", true, 0, null, 1));
        _columnsDbBean.put("errorCode", new h.a_2("errorCode", "INTEGER", true, 0, null, 1));
        _columnsDbBean.put("error", new h.a_2("error", "TEXT", false, 0, null, 1));
        _columnsDbBean.put("sql", new h.a_2("sql", "TEXT", false, 0, null, 1));
        _columnsDbBean.put("execTime", new h.a_2("execTime", "INTEGER", true, 0, null, 1));
        _columnsDbBean.put("startTime", new h.a_2("startTime", "INTEGER", true, 0, null, 1));
        _columnsDbBean.put("count", new h.a_2("count", "INTEGER", true, 0, null, 1));
        final HashSet<h.b_2> _foreignKeysDbBean = new HashSet<h.b_2>(0);
        final HashSet<h.d> _indicesDbBean = new HashSet<h.d>(0);
        final h _infoDbBean = new h("DbBean", _columnsDbBean, _foreignKeysDbBean, _indicesDbBean);
        final h _existingDbBean = h.a(_db, "DbBean");
        if (! _infoDbBean.equals(_existingDbBean)) {
          return new l.b_2(false, "DbBean(com.oblatia.common.apm.db.dbpref.DbBean).\n"
                  + " Expected:\n" + _infoDbBean + "\n"
                  + " Found:\n" + _existingDbBean);
        }
        final HashMap<String, h.a_2> _columnsUIBean = new HashMap<String, h.a_2>(7);
        _columnsUIBean.put("id", new h.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsUIBean.put("page", new h.a_2("page", "TEXT", false, 0, null, 1));
        _columnsUIBean.put("interval", new h.a_2("interval", "INTEGER", true, 0, null, 1));
        _columnsUIBean.put("startTime", new h.a_2("startTime", "INTEGER", true, 0, null, 1));
        _columnsUIBean.put("memPercent", new h.a_2("memPercent", "INTEGER", true, 0, null, 1));
        _columnsUIBean.put("memory", new h.a_2("memory", "INTEGER", true, 0, null, 1));
        _columnsUIBean.put("cpu", new h.a_2("cpu", "INTEGER", true, 0, null, 1));
        final HashSet<h.b_2> _foreignKeysUIBean = new HashSet<h.b_2>(0);
        final HashSet<h.d> _indicesUIBean = new HashSet<h.d>(0);
        final h _infoUIBean = new h("UIBean", _columnsUIBean, _foreignKeysUIBean, _indicesUIBean);
        final h _existingUIBean = h.a(_db, "UIBean");
        if (! _infoUIBean.equals(_existingUIBean)) {
          return new l.b_2(false, "UIBean(com.oblatia.common.apm.db.uipref.UIBean).\n"
                  + " Expected:\n" + _infoUIBean + "\n"
                  + " Found:\n" + _existingUIBean);
        }
        final HashMap<String, h.a_2> _columnsExceptionBean = new HashMap<String, h.a_2>(8);
        _columnsExceptionBean.put("id", new h.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsExceptionBean.put("type", new h.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsExceptionBean.put("timestamp", new h.a_2("timestamp", "INTEGER", true, 0, null, 1));
        _columnsExceptionBean.put("label", new h.a_2("label", "TEXT", false, 0, null, 1));
        _columnsExceptionBean.put("desc", new h.a_2("desc", "TEXT", false, 0, null, 1));
        _columnsExceptionBean.put("reason", new h.a_2("reason", "TEXT", false, 0, null, 1));
        _columnsExceptionBean.put("stack", new h.a_2("stack", "TEXT", false, 0, null, 1));
        _columnsExceptionBean.put("extraInfo", new h.a_2("extraInfo", "TEXT", false, 0, null, 1));
        final HashSet<h.b_2> _foreignKeysExceptionBean = new HashSet<h.b_2>(0);
        final HashSet<h.d> _indicesExceptionBean = new HashSet<h.d>(0);
        final h _infoExceptionBean = new h("ExceptionBean", _columnsExceptionBean, _foreignKeysExceptionBean, _indicesExceptionBean);
        final h _existingExceptionBean = h.a(_db, "ExceptionBean");
        if (! _infoExceptionBean.equals(_existingExceptionBean)) {
          return new l.b_2(false, "ExceptionBean(com.oblatia.common.apm.db.exception.ExceptionBean).\n"
                  + " Expected:\n" + _infoExceptionBean + "\n"
                  + " Found:\n" + _existingExceptionBean);
        }
        final HashMap<String, h.a_2> _columnsPatchBean = new HashMap<String, h.a_2>(7);
        _columnsPatchBean.put("id", new h.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsPatchBean.put("url", new h.a_2("url", "TEXT", false, 0, null, 1));
        _columnsPatchBean.put("version", new h.a_2("version", "TEXT", false, 0, null, 1));
        _columnsPatchBean.put("md5", new h.a_2("md5", "TEXT", false, 0, null, 1));
        _columnsPatchBean.put("status", new h.a_2("status", "INTEGER", true, 0, null, 1));
        _columnsPatchBean.put("error", new h.a_2("error", "TEXT", false, 0, null, 1));
        _columnsPatchBean.put("currentTime", new h.a_2("currentTime", "INTEGER", true, 0, null, 1));
        final HashSet<h.b_2> _foreignKeysPatchBean = new HashSet<h.b_2>(0);
        final HashSet<h.d> _indicesPatchBean = new HashSet<h.d>(0);
        final h _infoPatchBean = new h("PatchBean", _columnsPatchBean, _foreignKeysPatchBean, _indicesPatchBean);
        final h _existingPatchBean = h.a(_db, "PatchBean");
        if (! _infoPatchBean.equals(_existingPatchBean)) {
          return new l.b_2(false, "PatchBean(com.oblatia.common.apm.db.patchpref.PatchBean).\n"
                  + " Expected:\n" + _infoPatchBean + "\n"
                  + " Found:\n" + _existingPatchBean);
        }
        final HashMap<String, h.a_2> _columnsEventBean = new HashMap<String, h.a_2>(4);
        _columnsEventBean.put("id", new h.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsEventBean.put("eventId", new h.a_2("eventId", "TEXT", false, 0, null, 1));
        _columnsEventBean.put("tag", new h.a_2("tag", "TEXT", false, 0, null, 1));
        _columnsEventBean.put("count", new h.a_2("count", "INTEGER", true, 0, null, 1));
        final HashSet<h.b_2> _foreignKeysEventBean = new HashSet<h.b_2>(0);
        final HashSet<h.d> _indicesEventBean = new HashSet<h.d>(0);
        final h _infoEventBean = new h("EventBean", _columnsEventBean, _foreignKeysEventBean, _indicesEventBean);
        final h _existingEventBean = h.a(_db, "EventBean");
        if (! _infoEventBean.equals(_existingEventBean)) {
          return new l.b_2(false, "EventBean(com.oblatia.common.apm.db.eventpref.EventBean).\n"
                  + " Expected:\n" + _infoEventBean + "\n"
                  + " Found:\n" + _existingEventBean);
        }
        // Reached only when all seven tables match.
        return new l.b_2(true, null);
      }

      @Override
      public void h(androidx.b.a.c _db) {
      }
    }, "0edd167c18ad84deaedbab232bbf240c", "b9bd3e5de9bc068eba5c3f3d7fec78bf");
    // The helper config is built from the configuration's fields plus the open callback above, and
    // the configured factory creates the helper.
    final d.b_2 _sqliteConfig = d.b_2.a(configuration.b)
            .a(configuration.c)
            .a(_openHelper)
            .a();
    final d _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected g e() {
    // No shadow tables or views exist, so both maps are empty; the names listed after them are
    // every table whose changes are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g(this, _shadowTablesMap, _viewTables, "HttpBean","WebViewBean","DbBean","UIBean","ExceptionBean","PatchBean","EventBean");
  }

  /**
   * Empties all seven tables in a single transaction, then compacts the file.
   */
  @Override
  public void f() {
    // Called before touching the database, ahead of starting the transaction.
    super.i();
    final androidx.b.a.c _db = super.d().b();
    try {
      super.k();
      _db.c("DELETE FROM `HttpBean`");
      _db.c("DELETE FROM `WebViewBean`");
      _db.c("DELETE FROM `DbBean`");
      _db.c("DELETE FROM `UIBean`");
      _db.c("DELETE FROM `ExceptionBean`");
      _db.c("DELETE FROM `PatchBean`");
      _db.c("DELETE FROM `EventBean`");
      // The transaction is marked successful only after all deletes run; if one throws, l() ends
      // it without success and every table keeps its rows.
      super.o();
    } finally {
      super.l();
      // The checkpoint and VACUUM run in finally, even when a delete failed.
      _db.b("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while one is still open.
      if (!_db.e()) {
        _db.c("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the unsynchronized read serves the common case, and the second check
   * under the lock stops two threads from both creating a DAO.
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
