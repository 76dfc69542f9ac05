/*
 * Room DAO over the ExceptionBean table. It reads every row or those with given ids, counts rows,
 * inserts one or many, deletes a single entity, or empties the table.
 */
package com.oblatia.common.apm.db.exception;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.oblatia.common.apm.db.BaseDao;

import java.util.List;

/**
 * Access to the ExceptionBean table.
 */
@Dao
public interface ExceptionDao extends BaseDao {
    @Query("SELECT * FROM ExceptionBean")
    List<ExceptionBean> getAll();

    /**
     * Room binds each array element into the IN list; an empty array returns no rows.
     */
    @Query("SELECT * FROM ExceptionBean WHERE id IN (:ids)")
    List<ExceptionBean> getByIds(int[] ids);

    @Query("SELECT count(1) FROM ExceptionBean")
    int count();

    @Insert
    void insert(ExceptionBean bean);

    @Insert
    void insertAll(ExceptionBean... beans);

    /**
     * Room finds the row to delete by the entity's primary key, not by its other fields.
     */
    @Delete
    void delete(ExceptionBean bean);

    @Query("DELETE FROM ExceptionBean")
    void deleteAll();
}
