/*
 * Room DAO over the HttpBean table. It reads every row or those with given ids, counts them,
 * inserts one or many, deletes one entity by primary key, or clears the table.
 */
package com.oblatia.common.apm.db.networkpref;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.oblatia.common.apm.db.BaseDao;

import java.util.List;

/**
 * Access to the HttpBean table.
 */
@Dao
public interface HttpDao extends BaseDao {
    @Query("SELECT * FROM HttpBean")
    List<HttpBean> getAll();

    @Query("SELECT * FROM HttpBean WHERE id IN (:ids)")
    List<HttpBean> getByIds(int[] ids);

    @Query("SELECT count(1) FROM HttpBean")
    int count();

    @Insert
    void insert(HttpBean bean);

    @Insert
    void insertAll(HttpBean... beans);

    @Delete
    void delete(HttpBean bean);

    /**
     * Removes every HttpBean row at once, without touching the other APM tables.
     */
    @Query("DELETE FROM HttpBean")
    void deleteAll();
}
