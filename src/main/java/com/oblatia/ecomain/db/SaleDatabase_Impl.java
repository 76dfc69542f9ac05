/*
 * Concrete Room database behind SaleDatabase. It supplies the SQLite open helper that creates,
 * validates and opens the three tables, an invalidation tracker naming those tables for LiveData
 * queries, a method that empties every table, and lazily built DAO implementations.
 * createOpenHelper wraps a RoomOpenHelper delegate for schema version 1, whose createAllTables,
 * onCreate, onOpen and validateMigration run when Room's helper reaches those points. All DAOs and
 * the tracker share this one instance, so they work on the same database.
 */
package com.oblatia.ecomain.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class SaleDatabase_Impl extends SaleDatabase {
    /**
     * Each DAO field is volatile, so the unlocked first read in its getter sees a fully built
     * object that another thread published inside the synchronized block.
     */
    private volatile SaleMarketDao _saleMarketDao;

    private volatile SaleChannelTypeDao _saleChannelTypeDao;

    private volatile ChannelBrandDao _channelBrandDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) states the schema version this class expects; the first hash string passed
        // after the delegate is the same one createAllTables writes into room_master_table.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // These CREATE statements and the TableInfo sets in validateMigration describe the
                // same columns, so changing one without the other makes validation of a migrated
                // file throw.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sale_market` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `slogan_picture` TEXT, `index_top_text` TEXT, `special_top_text` TEXT, `banner_mask_picture` TEXT, `jsonStr` TEXT, `channel_type` INTEGER NOT NULL, `channel_id` INTEGER NOT NULL, `refresh` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sale_channel_type` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `picture` TEXT, `picture_width` INTEGER NOT NULL, `picture_height` INTEGER NOT NULL, `channel_name` TEXT, `channel_name_color` TEXT, `top_picture` TEXT, `redirect_url` TEXT, `channel_type` INTEGER NOT NULL, `position` INTEGER NOT NULL, `isSign` INTEGER NOT NULL, `style_type` INTEGER NOT NULL, `encrypt` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sale_channel_brand` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `has_more` INTEGER NOT NULL, `page` INTEGER NOT NULL, `total` INTEGER NOT NULL, `next_update_msg` TEXT, `history_descript` TEXT, `history_icon` TEXT, `update_msg` TEXT, `slogan_picture` TEXT, `footer_picture` TEXT, `list_style` INTEGER NOT NULL, `list_style_switch` INTEGER NOT NULL, `user_ab_rule_id` INTEGER NOT NULL, `switch_list_style_id` INTEGER NOT NULL, `default_style` INTEGER NOT NULL, `one_style` INTEGER NOT NULL, `two_style` INTEGER NOT NULL, `top_text` TEXT, `bottom_text` TEXT, `jsonStr` TEXT, `channel_type` INTEGER NOT NULL, `channel_id` INTEGER NOT NULL, `encrypt` TEXT)");
                // room_master_table keeps one row with the fixed id 42; INSERT OR REPLACE
                // overwrites that row, so running creation again still leaves a single stored
                // hash.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8980c58df58c4078393d0afe458926a8\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the three entity tables, not room_master_table, whose row a later
                // createAllTables would overwrite through INSERT OR REPLACE.
                _db.execSQL("DROP TABLE IF EXISTS `sale_market`");
                _db.execSQL("DROP TABLE IF EXISTS `sale_channel_type`");
                _db.execSQL("DROP TABLE IF EXISTS `sale_channel_brand`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Skipped when d is null; otherwise a(_db) runs on each element of d in index
                // order, with the size read once before the loop.
                if (SaleDatabase_Impl.this.d != null) {
                    int _size = SaleDatabase_Impl.this.d.size();
                    for (int _i = 0; _i < _size; _i++) {
                        SaleDatabase_Impl.this.d.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Order matters here: field b is set to this connection first, then the
                // invalidation tracker is set up on _db, and only then does b(_db) run on each
                // element of d.
                SaleDatabase_Impl.this.b  = _db;
                internalInitInvalidationTracker(_db);
                if (SaleDatabase_Impl.this.d != null) {
                    int _size = SaleDatabase_Impl.this.d.size();
                    for (int _i = 0; _i < _size; _i++) {
                        SaleDatabase_Impl.this.d.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Expected layout of sale_market. In each Column the boolean is NOT NULL and the
                // last number is the column's position in the primary key, 0 meaning outside it,
                // so _id with 1 is the sole key column; the 9 passed to the map is only its
                // starting capacity and matches the nine columns put.
                final HashMap<String, TableInfo.Column> _columnsSaleMarket = new HashMap<String, TableInfo.Column>(9);
                _columnsSaleMarket.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsSaleMarket.put("slogan_picture", new TableInfo.Column("slogan_picture", "TEXT", false, 0));
                _columnsSaleMarket.put("index_top_text", new TableInfo.Column("index_top_text", "TEXT", false, 0));
                _columnsSaleMarket.put("special_top_text", new TableInfo.Column("special_top_text", "TEXT", false, 0));
                _columnsSaleMarket.put("banner_mask_picture", new TableInfo.Column("banner_mask_picture", "TEXT", false, 0));
                _columnsSaleMarket.put("jsonStr", new TableInfo.Column("jsonStr", "TEXT", false, 0));
                _columnsSaleMarket.put("channel_type", new TableInfo.Column("channel_type", "INTEGER", true, 0));
                _columnsSaleMarket.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", true, 0));
                _columnsSaleMarket.put("refresh", new TableInfo.Column("refresh", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSaleMarket = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSaleMarket = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSaleMarket = new TableInfo("sale_market", _columnsSaleMarket, _foreignKeysSaleMarket, _indicesSaleMarket);
                // TableInfo.read takes the table as it exists in the open database, and equals
                // compares name, columns, foreign keys and indices, so a missing, extra or retyped
                // column throws with both layouts in the message.
                final TableInfo _existingSaleMarket = TableInfo.read(_db, "sale_market");
                if (! _infoSaleMarket.equals(_existingSaleMarket)) {
                    throw new IllegalStateException("Migration didn't properly handle sale_market(com.oblatia.ecobase.model.SaleMarketDo).\n"
                            + " Expected:\n" + _infoSaleMarket + "\n"
                            + " Found:\n" + _existingSaleMarket);
                }
                // Same check for sale_channel_type with fourteen columns; again only _id is a
                // primary-key column, and the TEXT columns are the nullable ones.
                final HashMap<String, TableInfo.Column> _columnsSaleChannelType = new HashMap<String, TableInfo.Column>(14);
                _columnsSaleChannelType.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsSaleChannelType.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
                _columnsSaleChannelType.put("picture", new TableInfo.Column("picture", "TEXT", false, 0));
                _columnsSaleChannelType.put("picture_width", new TableInfo.Column("picture_width", "INTEGER", true, 0));
                _columnsSaleChannelType.put("picture_height", new TableInfo.Column("picture_height", "INTEGER", true, 0));
                _columnsSaleChannelType.put("channel_name", new TableInfo.Column("channel_name", "TEXT", false, 0));
                _columnsSaleChannelType.put("channel_name_color", new TableInfo.Column("channel_name_color", "TEXT", false, 0));
                _columnsSaleChannelType.put("top_picture", new TableInfo.Column("top_picture", "TEXT", false, 0));
                _columnsSaleChannelType.put("redirect_url", new TableInfo.Column("redirect_url", "TEXT", false, 0));
                _columnsSaleChannelType.put("channel_type", new TableInfo.Column("channel_type", "INTEGER", true, 0));
                _columnsSaleChannelType.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
                _columnsSaleChannelType.put("isSign", new TableInfo.Column("isSign", "INTEGER", true, 0));
                _columnsSaleChannelType.put("style_type", new TableInfo.Column("style_type", "INTEGER", true, 0));
                _columnsSaleChannelType.put("encrypt", new TableInfo.Column("encrypt", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSaleChannelType = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSaleChannelType = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSaleChannelType = new TableInfo("sale_channel_type", _columnsSaleChannelType, _foreignKeysSaleChannelType, _indicesSaleChannelType);
                final TableInfo _existingSaleChannelType = TableInfo.read(_db, "sale_channel_type");
                if (! _infoSaleChannelType.equals(_existingSaleChannelType)) {
                    throw new IllegalStateException("Migration didn't properly handle sale_channel_type(com.oblatia.ecobase.model.SaleChannelTypeDo).\n"
                            + " Expected:\n" + _infoSaleChannelType + "\n"
                            + " Found:\n" + _existingSaleChannelType);
                }
                // Same check for sale_channel_brand with twenty-three columns; if this table
                // differs, the two tables above have already passed.
                final HashMap<String, TableInfo.Column> _columnsSaleChannelBrand = new HashMap<String, TableInfo.Column>(23);
                _columnsSaleChannelBrand.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsSaleChannelBrand.put("has_more", new TableInfo.Column("has_more", "INTEGER", true, 0));
                _columnsSaleChannelBrand.put("page", new TableInfo.Column("page", "INTEGER", true, 0));
                _columnsSaleChannelBrand.put("total", new TableInfo.Column("total", "INTEGER", true, 0));
                _columnsSaleChannelBrand.put("next_update_msg", new TableInfo.Column("next_update_msg", "TEXT", false, 0));
                _columnsSaleChannelBrand.put("history_descript", new TableInfo.Column("history_descript", "TEXT", false, 0));
                _columnsSaleChannelBrand.put("history_icon", new TableInfo.Column("history_icon", "TEXT", false, 0));
                _columnsSaleChannelBrand.put("update_msg", new TableInfo.Column("update_msg", "TEXT", false, 0));
                _columnsSaleChannelBrand.put("slogan_picture", new TableInfo.Column("slogan_picture", "TEXT", false, 0));
                _columnsSaleChannelBrand.put("footer_picture", new TableInfo.Column("footer_picture", "TEXT", false, 0));
                _columnsSaleChannelBrand.put("list_style", new TableInfo.Column("list_style", "INTEGER", true, 0));
                _columnsSaleChannelBrand.put("list_style_switch", new TableInfo.Column("list_style_switch", "INTEGER", true, 0));
                _columnsSaleChannelBrand.put("user_ab_rule_id", new TableInfo.Column("user_ab_rule_id", "INTEGER", true, 0));
                _columnsSaleChannelBrand.put("switch_list_style_id", new TableInfo.Column("switch_list_style_id", "INTEGER", true, 0));
                _columnsSaleChannelBrand.put("default_style", new TableInfo.Column("default_style", "INTEGER", true, 0));
                _columnsSaleChannelBrand.put("one_style", new TableInfo.Column("one_style", "INTEGER", true, 0));
                _columnsSaleChannelBrand.put("two_style", new TableInfo.Column("two_style", "INTEGER", true, 0));
                _columnsSaleChannelBrand.put("top_text", new TableInfo.Column("top_text", "TEXT", false, 0));
                _columnsSaleChannelBrand.put("bottom_text", new TableInfo.Column("bottom_text", "TEXT", false, 0));
                _columnsSaleChannelBrand.put("jsonStr", new TableInfo.Column("jsonStr", "TEXT", false, 0));
                _columnsSaleChannelBrand.put("channel_type", new TableInfo.Column("channel_type", "INTEGER", true, 0));
                _columnsSaleChannelBrand.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", true, 0));
                _columnsSaleChannelBrand.put("encrypt", new TableInfo.Column("encrypt", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSaleChannelBrand = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSaleChannelBrand = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSaleChannelBrand = new TableInfo("sale_channel_brand", _columnsSaleChannelBrand, _foreignKeysSaleChannelBrand, _indicesSaleChannelBrand);
                final TableInfo _existingSaleChannelBrand = TableInfo.read(_db, "sale_channel_brand");
                if (! _infoSaleChannelBrand.equals(_existingSaleChannelBrand)) {
                    throw new IllegalStateException("Migration didn't properly handle sale_channel_brand(com.oblatia.ecobase.model.ChannelBrandListDo).\n"
                            + " Expected:\n" + _infoSaleChannelBrand + "\n"
                            + " Found:\n" + _existingSaleChannelBrand);
                }
            }
        }, "8980c58df58c4078393d0afe458926a8", "2d2055824b5c1cbcb22982359f0a7633");
        // Builds the helper configuration around _openHelper as its callback, so the delegate
        // methods above run when the helper creates, migrates or opens the file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.b)
                .name(configuration.c)
                .callback(_openHelper)
                .a();
        // The helper made here is the value createOpenHelper returns to Room for its connections.
        final SupportSQLiteOpenHelper _helper = configuration.a.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Names the three tables whose writes are tracked; LiveData returned by the DAOs queries
        // again after a change to a table it reads.
        return new InvalidationTracker(this, "sale_market","sale_channel_type","sale_channel_brand");
    }

    @Override
    public void c() {
        super.f();
        final SupportSQLiteDatabase _db = super.b().b();
        try {
            super.g();
            // Only rows are removed; tables, columns and room_master_table remain, so the schema
            // and its stored hash stay as they were.
            _db.execSQL("DELETE FROM `sale_market`");
            _db.execSQL("DELETE FROM `sale_channel_type`");
            _db.execSQL("DELETE FROM `sale_channel_brand`");
            super.i();
        } finally {
            super.h();
            _db.b("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.e()) {
                // VACUUM rebuilds the file, giving back the space the deleted rows took.
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public SaleMarketDao getSaleMarketDao() {
        if (_saleMarketDao != null) {
            return _saleMarketDao;
        } else {
            synchronized(this) {
                if(_saleMarketDao == null) {
                    _saleMarketDao = new SaleMarketDaoImpl(this);
                }
                return _saleMarketDao;
            }
        }
    }

    @Override
    public SaleChannelTypeDao getSaleChannelTypeDao() {
        if (_saleChannelTypeDao != null) {
            return _saleChannelTypeDao;
        } else {
            synchronized(this) {
                if(_saleChannelTypeDao == null) {
                    _saleChannelTypeDao = new SaleChannelTypeDaoImpl(this);
                }
                return _saleChannelTypeDao;
            }
        }
    }

    @Override
    public ChannelBrandDao getChannelBrandDao() {
        if (_channelBrandDao != null) {
            return _channelBrandDao;
        } else {
            synchronized(this) {
                if(_channelBrandDao == null) {
                    _channelBrandDao = new ChannelBrandDaoImpl(this);
                }
                return _channelBrandDao;
            }
        }
    }
}
