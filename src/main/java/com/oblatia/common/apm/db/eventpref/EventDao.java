/*
 * Room data access interface for the EventBean table, with the same reads, count, inserts,
 * id-based delete and full clear as DbDao, implemented by EventDaoImpl.
 */
package com.oblatia.common.apm.db.eventpref;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.oblatia.common.apm.db.BaseDao;

import java.util.List;

@Dao
public interface EventDao extends BaseDao {
    @Query("SELECT * FROM EventBean")
    List<EventBean> getAll();

    @Query("SELECT * FROM EventBean WHERE id IN (:ids)")
    List<EventBean> getByIds(int[] ids);

    @Query("SELECT count(1) FROM EventBean")
    int count();

    @Insert
    void insert(EventBean users);

    @Insert
    void insertAll(EventBean... users);

    @Delete
    void delete(EventBean user);

    @Query("DELETE FROM EventBean")
    void deleteAll();
}
