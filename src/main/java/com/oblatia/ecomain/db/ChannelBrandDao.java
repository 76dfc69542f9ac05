/*
 * Room data-access interface for the sale_channel_brand table, keyed by the pair channel_type and
 * channel_id. Callers observe one row as LiveData, replace it through insert, or delete every row
 * of a pair.
 */
package com.oblatia.ecomain.db;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.oblatia.ecobase.model.ChannelBrandListDo;

@Dao
public interface ChannelBrandDao {

    /**
     * The return type is a single object, so when several rows share the pair only one of them
     * reaches the observer.
     */
    @Query("SELECT * FROM sale_channel_brand WHERE channel_type = :channel_type and channel_id = :channel_id")
    LiveData<ChannelBrandListDo> observeBrands(int channel_type, int channel_id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ChannelBrandListDo channelBrandListDo);

    @Query("DELETE  FROM sale_channel_brand WHERE channel_type = :channel_type and channel_id = :channel_id")
    void deleteBrands(int channel_type,int channel_id);
}
