package com.oblatia.sdk.common.database;

import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;

import java.util.List;

/**
 * Stores entity objects, one table per class (see DaoImpl). Counts are rows changed; insert gives
 * the new row's id; -1 means the write failed.
 */
public interface BaseDAO {

    <T> List<T> query(Class<T> clz, SqlSelector selector);

    /** The first row the selector finds, or null. */
    <T> T queryEntity(Class<T> clz, SqlSelector selector);

    <T> List<T> queryAll(Class<T> clz);

    int insert(Object entity);

    int insertAll(List<?> entities);

    /** Inserts, or replaces the row with the same id or unique columns. */
    int insertOrUpdate(Object entity);

    int insertOrUpdateAll(List<?> entities);

    /** Updates the entity's row (found by id, else by its unique columns): the named columns, or all. */
    int update(Object entity, String... columns);

    /** Writes the entity's named columns (all when none are named) into the rows the clause finds. */
    int update(Object entity, SqlWhere where, String... columns);

    int updateAll(List<?> entities, String... columns);

    int updateAll(List<?> entities, SqlWhere where, String... columns);

    int delete(Object entity);

    int delete(Class<?> clz, SqlWhere where);

    int deleteAll(List<?> entities);

    int deleteAll(Class<?> clz);
}
