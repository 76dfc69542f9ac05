/*
 * Room data-access interface for sale_channel_type rows grouped by channel_type. It offers a
 * LiveData list query, single and bulk inserts that replace on conflict, and a delete of every row
 * of one type.
 */
package com.oblatia.ecomain.db;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.oblatia.ecobase.model.SaleChannelTypeDo;

import java.util.List;

@Dao
public interface SaleChannelTypeDao {
    @Query("SELECT * FROM sale_channel_type WHERE channel_type = :channel_type")
    LiveData<List<SaleChannelTypeDo>> observeTypes(int channel_type);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SaleChannelTypeDo> channels);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SaleChannelTypeDo channelTypeDo);

    /**
     * REPLACE overwrites only rows whose primary key collides, so rows of a type that should go
     * away are removed only through this delete.
     */
    @Query("DELETE FROM sale_channel_type WHERE channel_type = :channel_type")
    void deleteTypes(int channel_type);
}
