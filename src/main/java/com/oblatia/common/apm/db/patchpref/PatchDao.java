/*
 * Room DAO over the PatchBean table. It reads every row or those with given ids, counts them,
 * inserts one or many, deletes one entity by primary key, or clears the table.
 */
package com.oblatia.common.apm.db.patchpref;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.oblatia.common.apm.db.BaseDao;

import java.util.List;

/**
 * Access to the PatchBean table.
 */
@Dao
public interface PatchDao extends BaseDao {
    @Query("SELECT * FROM PatchBean")
    List<PatchBean> getAll();

    @Query("SELECT * FROM PatchBean WHERE id IN (:ids)")
    List<PatchBean> getByIds(int[] ids);

    @Query("SELECT count(1) FROM PatchBean")
    int count();

    @Insert
    void insert(PatchBean bean);

    /**
     * Varargs insert writes all beans in one call; zero beans inserts nothing.
     */
    @Insert
    void insertAll(PatchBean... beans);

    @Delete
    void delete(PatchBean bean);

    @Query("DELETE FROM PatchBean")
    void deleteAll();
}
