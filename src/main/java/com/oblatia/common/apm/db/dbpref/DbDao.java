/*
 * Room data access interface for the DbBean table: whole-table and id-list reads, a row count,
 * inserts, delete by primary key and a full clear, implemented by DbDaoImpl.
 */
package com.oblatia.common.apm.db.dbpref;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.oblatia.common.apm.db.BaseDao;

import java.util.List;

@Dao
public interface DbDao extends BaseDao {
    @Query("SELECT * FROM DbBean")
    List<DbBean> getAll();

    @Query("SELECT * FROM DbBean WHERE id IN (:ids)")
    List<DbBean> getByIds(int[] ids);

    @Query("SELECT count(1) FROM DbBean")
    int count();

    @Insert
    void insert(DbBean users);

    @Insert
    void insertAll(DbBean... users);

    @Delete
    void delete(DbBean user);

    @Query("DELETE FROM DbBean")
    void deleteAll();
}
