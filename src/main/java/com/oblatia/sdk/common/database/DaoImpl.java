/*
 * Maps entity objects to rows of one SQLite database, using TableInfo for each class's table,
 * columns, id and unique key. Each public operation first calls table(), which runs the class's
 * CREATE TABLE once per DAO instance, then builds ContentValues or a key clause through TableInfo
 * and hands them to SQLiteDatabase. Single-entity writes catch their own exceptions, log them and
 * return -1, so the list operations can run them one by one inside eachInTransaction and sum only
 * the positive counts. The database comes from the constructor or, for a subclass built with the
 * no-arg constructor, from setDatabase before the first call.
 */
package com.oblatia.sdk.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BaseDAO on one SQLite database. A class's table is created the first time the class is used.
 */
public class DaoImpl implements BaseDAO {

    private static final String TAG = "DaoImpl";

    /**
     * Not final, so a subclass can set it after construction; every method reads it through
     * getDatabase, which a subclass may override.
     */
    private SQLiteDatabase db;
    /**
     * Names of the tables this instance has created, backed by a ConcurrentHashMap so concurrent
     * calls can read and add to it.
     */
    private final Set<String> createdTables = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public DaoImpl(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Leaves the database unset; a subclass must call setDatabase before any DAO method, or
     * getDatabase returns null.
     */
    protected DaoImpl() {
    }

    protected void setDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    protected SQLiteDatabase getDatabase() {
        return db;
    }

    /**
     * Two threads may both miss the name and both run the statement; CREATE TABLE IF NOT EXISTS
     * makes the second run do nothing. The name is added only after execSQL succeeds, so a failed
     * create is tried again on the next call.
     */
    private TableInfo table(Class<?> clz) {
        TableInfo info = TableInfo.of(clz);
        if (!createdTables.contains(info.name)) {
            getDatabase().execSQL(info.createSql());
            createdTables.add(info.name);
        }
        return info;
    }

    @Override
    public <T> List<T> query(Class<T> clz, SqlSelector selector) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            TableInfo info = table(clz);
            // A null selector passes null for selection, args, order and limit, which reads every
            // row of the table.
            cursor = getDatabase().query(info.name, null, selector == null ? null : selector.getSelection(),
                    selector == null ? null : selector.getSelectionArgs(), null, null,
                    selector == null ? null : selector.getOrderBy(), selector == null ? null : selector.getLimit());
            while (cursor.moveToNext()) {
                list.add(info.fromCursor(clz, cursor));
            }
        } catch (Exception e) {
            // Any error, including a failed table create or an entity class without a no-arg
            // constructor in fromCursor, is logged and the rows read so far are returned, so
            // callers get an empty or partial list rather than an exception.
            LogUtil.e(TAG, "query " + clz.getSimpleName() + ": " + e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    @Override
    public <T> T queryEntity(Class<T> clz, SqlSelector selector) {
        // A selector is needed to carry the limit, so a null one becomes a plain selector over the
        // class.
        if (selector == null) {
            selector = SqlSelector.from(clz);
        }
        // limit(1) is set on the selector itself, so a selector the caller passed keeps that limit
        // afterwards.
        List<T> list = query(clz, selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public <T> List<T> queryAll(Class<T> clz) {
        return query(clz, null);
    }

    @Override
    public int insert(Object entity) {
        // The long row id, or -1, is cast to int; CONFLICT_ABORT makes a clash on the id or a
        // unique column fail, giving -1.
        return (int) write(entity, SQLiteDatabase.CONFLICT_ABORT);
    }

    @Override
    public int insertOrUpdate(Object entity) {
        // CONFLICT_REPLACE has SQLite delete the row that clashes on the id or a unique column and
        // insert this one in its place.
        return (int) write(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * conflict is the SQLiteDatabase conflict algorithm the insert methods choose.
     */
    private long write(Object entity, int conflict) {
        if (entity == null) return -1;
        try {
            TableInfo info = table(entity.getClass());
            ContentValues values = info.toValues(entity);
            // insertWithOnConflict returns the new row id, or -1 when the insert fails.
            long id = getDatabase().insertWithOnConflict(info.name, null, values, conflict);
            // Writing the id back lets a later update or delete of the same object find its row by
            // id; a new entity with id 0 stored as row 12 gets 12 in its @Id field.
            if (id > 0) {
                info.setId(entity, id);
            }
            return id;
        } catch (Exception e) {
            LogUtil.e(TAG, "insert " + entity.getClass().getSimpleName() + ": " + e);
            return -1;
        }
    }

    @Override
    public int insertAll(List<?> entities) {
        return writeAll(entities, SQLiteDatabase.CONFLICT_ABORT);
    }

    @Override
    public int insertOrUpdateAll(List<?> entities) {
        return writeAll(entities, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private int writeAll(List<?> entities, final int conflict) {
        return eachInTransaction(entities, new RowChange() {
            @Override
            public int apply(Object entity) {
                // Counts each stored entity as one row; a failed write (-1) counts as zero.
                return write(entity, conflict) > 0 ? 1 : 0;
            }
        });
    }

    /** One change of one entity: the number of rows it changed (0 or less: none). */
    private interface RowChange {
        int apply(Object entity);
    }

    /** Applies the change to each entity in one transaction; the sum of the rows changed. */
    private int eachInTransaction(List<?> entities, RowChange change) {
        // A null or empty list returns 0 without opening a transaction.
        if (entities == null || entities.isEmpty()) return 0;
        int count = 0;
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                // The change methods catch their own exceptions, so a failing entity adds nothing
                // while the others still commit; for results 1, -1 and 1 the sum is 2.
                int n = change.apply(entity);
                if (n > 0) count += n;
            }
            database.setTransactionSuccessful();
        } finally {
            // If a change throws anyway, setTransactionSuccessful is skipped and endTransaction
            // rolls back every change made for the list.
            database.endTransaction();
        }
        return count;
    }

    @Override
    public int update(Object entity, String... columns) {
        if (entity == null) return -1;
        try {
            TableInfo info = table(entity.getClass());
            List<String> args = new ArrayList<String>();
            // Fills args with the key values and returns null when the entity has neither a set id
            // nor unique columns.
            String where = info.keyClause(entity, args);
            // With no way to find the row nothing is updated and 0 is returned.
            if (where == null) return 0;
            ContentValues values = info.toValues(entity, columns);
            // Keys in values are quoted column names, so the id is removed by its quoted name;
            // this keeps the primary key from being rewritten.
            values.remove(info.idColumn == null ? "" : TableInfo.quoted(info.idColumn));
            // With no columns left, for example when only the id was named, the update call is
            // skipped and 0 returned.
            if (values.size() == 0) return 0;
            // Returns the number of rows changed, 0 when no row matched the key.
            return getDatabase().update(info.name, values, where, args.toArray(new String[0]));
        } catch (Exception e) {
            LogUtil.e(TAG, "update " + entity.getClass().getSimpleName() + ": " + e);
            return -1;
        }
    }

    @Override
    public int update(Object entity, SqlWhere where, String... columns) {
        if (entity == null) return -1;
        try {
            TableInfo info = table(entity.getClass());
            ContentValues values = info.toValues(entity, columns);
            values.remove(info.idColumn == null ? "" : TableInfo.quoted(info.idColumn));
            if (values.size() == 0) return 0;
            // A null where updates every row of the table with these values.
            return getDatabase().update(info.name, values, where == null ? null : where.getClause(),
                    where == null ? null : where.getArgs());
        } catch (Exception e) {
            LogUtil.e(TAG, "update " + entity.getClass().getSimpleName() + ": " + e);
            return -1;
        }
    }

    @Override
    public int updateAll(List<?> entities, String... columns) {
        // Each entity's row is found by its own id or unique columns.
        return updateAll(entities, null, columns, false);
    }

    @Override
    public int updateAll(List<?> entities, SqlWhere where, String... columns) {
        // Every entity is written through the same clause, so with several entities the matched
        // rows end up with the last entity's values.
        return updateAll(entities, where, columns, true);
    }

    private int updateAll(List<?> entities, final SqlWhere where, final String[] columns, final boolean byWhere) {
        return eachInTransaction(entities, new RowChange() {
            @Override
            public int apply(Object entity) {
                return byWhere ? update(entity, where, columns) : update(entity, columns);
            }
        });
    }

    @Override
    public int delete(Object entity) {
        if (entity == null) return -1;
        try {
            TableInfo info = table(entity.getClass());
            List<String> args = new ArrayList<String>();
            // Same key lookup as update: the set id, else the unique columns; with neither, 0 rows
            // are deleted.
            String where = info.keyClause(entity, args);
            if (where == null) return 0;
            return getDatabase().delete(info.name, where, args.toArray(new String[0]));
        } catch (Exception e) {
            LogUtil.e(TAG, "delete " + entity.getClass().getSimpleName() + ": " + e);
            return -1;
        }
    }

    @Override
    public int delete(Class<?> clz, SqlWhere where) {
        try {
            TableInfo info = table(clz);
            // A null where deletes every row of the class's table; deleteAll(Class) relies on
            // this.
            return getDatabase().delete(info.name, where == null ? null : where.getClause(),
                    where == null ? null : where.getArgs());
        } catch (Exception e) {
            LogUtil.e(TAG, "delete " + clz.getSimpleName() + ": " + e);
            return -1;
        }
    }

    @Override
    public int deleteAll(List<?> entities) {
        return eachInTransaction(entities, new RowChange() {
            @Override
            public int apply(Object entity) {
                // Each result is the rows removed, or -1 on error, which the sum leaves out.
                return delete(entity);
            }
        });
    }

    @Override
    public int deleteAll(Class<?> clz) {
        return delete(clz, null);
    }
}
