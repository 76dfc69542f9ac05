/*
 * Room DAO over the ApmBean table, whose rows map to ApmBean2. It reads all rows or rows by id,
 * inserts one or many, deletes one row or all rows, and counts rows.
 */
package com.oblatia.common.new_apm.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * <br/>
 * 数据库操作Apm在线存储
 *
 */
@Dao
public interface ApmDao {

    @Query("SELECT * FROM ApmBean")
    List<ApmBean2> getAll();

    /**
     * The ids expand into an IN list; ids with no matching row are simply absent from the result.
     */
    @Query("SELECT * FROM ApmBean WHERE id IN (:ids)")
    List<ApmBean2> getByIds(int[] ids);

    @Insert
    void insert( ApmBean2 event);

    @Insert
    void insertAll(ApmBean2 ... events);

    @Query("DELETE FROM ApmBean")
    void deleteAll();

    @Delete
    void delete(ApmBean2 event);

    @Query("SELECT count(1) FROM ApmBean")
    int count();

}
