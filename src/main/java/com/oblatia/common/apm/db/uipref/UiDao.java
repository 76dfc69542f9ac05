/*
 * Room DAO over the UIBean table. It reads every row or those with given ids, counts them, inserts
 * one or many, deletes one entity by primary key, or clears the table.
 */
package com.oblatia.common.apm.db.uipref;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.oblatia.common.apm.db.BaseDao;

import java.util.List;

/**
 * Access to the UIBean table.
 */
@Dao
public interface UiDao extends BaseDao {
    @Query("SELECT * FROM UIBean")
    List<UIBean> getAll();

    @Query("SELECT * FROM UIBean WHERE id IN (:ids)")
    List<UIBean> getByIds(int[] ids);

    /**
     * count(1) counts every row.
     */
    @Query("SELECT count(1) FROM UIBean")
    int count();

    @Insert
    void insert(UIBean bean);

    @Insert
    void insertAll(UIBean... beans);

    @Delete
    void delete(UIBean bean);

    @Query("DELETE FROM UIBean")
    void deleteAll();
}
