/*
 * Stand-in for LitePal (org.litepal, not served): the static front the app calls. Models are kept
 * in SQLite as org.litepal.Store describes; async calls run on one background thread and answer on
 * the main thread.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.async.FindMultiExecutor;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class LitePal {

    public static void initialize(Context context) {
        Store.init(context);
    }

    /** Switches to the named database (created on first use). */
    public static void use(LitePalDB db) {
        Store.use(db.getDbName());
    }

    public static SQLiteDatabase getDatabase() {
        // The database opens with no tables, and each model's table is made only when Store first
        // uses that class, whereas LitePal creates the tables of every class listed in litepal.xml
        // when it opens the database.
        return Store.db();
    }

    public static FluentQuery select(String... columns) {
        return new FluentQuery().select(columns);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static <T> List<T> findAll(Class<T> clz) {
        return findAll(clz, false);
    }

    public static <T> List<T> findAll(Class<T> clz, boolean isEager) {
        return new FluentQuery().find(clz, isEager);
    }

    public static <T> FindMultiExecutor<T> findAllAsync(Class<T> clz) {
        return new FluentQuery().findAsync(clz);
    }

    public static <T> T findFirst(Class<T> clz) {
        return findFirst(clz, false);
    }

    public static <T> T findFirst(Class<T> clz, boolean isEager) {
        return new FluentQuery().findFirst(clz, isEager);
    }

    public static int deleteAll(Class<?> clz, String... conditions) {
        return Store.deleteAll(clz, conditions);
    }

    public static UpdateOrDeleteExecutor deleteAllAsync(final Class<?> clz, final String... conditions) {
        return new UpdateOrDeleteExecutor(new Callable<Integer>() {
            @Override
            public Integer call() {
                return Store.deleteAll(clz, conditions);
            }
        });
    }

    public static int updateAll(Class<?> clz, ContentValues values, String... conditions) {
        return Store.updateAll(clz, values, conditions);
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> models) {
        return Store.saveAll(models);
    }

    public static <T extends LitePalSupport> SaveExecutor saveAllAsync(final Collection<T> models) {
        return new SaveExecutor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Store.saveAll(models);
            }
        });
    }
}
