/*
 * Room data-access interface for sale_market rows. Callers observe the single row of a
 * channel_type and channel_id pair, insert with replace on conflict, and delete either one pair or
 * every row of a type.
 */
package com.oblatia.ecomain.db;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.oblatia.ecobase.model.SaleMarketDo;

@Dao
public interface SaleMarketDao {
    @Query("SELECT * FROM sale_market WHERE channel_type = :channel_type and channel_id = :channel_id")
    LiveData<SaleMarketDo> observeMarket(int channel_type, int channel_id);

    /**
     * Wider than deleteByChannel: it removes rows of every channel_id under the given type.
     */
    @Query("DELETE  FROM sale_market WHERE channel_type = :channel_type")
    void deleteByType(int channel_type);

    @Query("DELETE  FROM sale_market WHERE channel_type = :channel_type and channel_id = :channel_id")
    void deleteByChannel(int channel_type, int channel_id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SaleMarketDo saleMarketDo);
}
