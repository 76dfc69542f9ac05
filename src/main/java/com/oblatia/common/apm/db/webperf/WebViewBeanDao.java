/*
 * Room data-access interface for WebViewBean rows: read all rows or rows picked by id, insert one
 * or many, delete one or all, and count.
 */
package com.oblatia.common.apm.db.webperf;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.oblatia.common.apm.db.BaseDao;

import java.util.List;

@Dao
public interface WebViewBeanDao extends BaseDao {

    @Query("SELECT * FROM WebViewBean")
    List<WebViewBean> getAll();

    /**
     * Only rows whose id is in the array come back, each at most once, in no set order.
     */
    @Query("SELECT * FROM WebViewBean WHERE id IN (:ids)")
    List<WebViewBean> getByIds(int[] ids);

    @Insert
    void insertAll(WebViewBean... users);

    @Insert
    void insert(WebViewBean user);

    @Query("DELETE FROM WebViewBean")
    void deleteAll();

    @Delete
    void delete(WebViewBean user);

    @Query("SELECT count(1) FROM WebViewBean")
    int count();
}
