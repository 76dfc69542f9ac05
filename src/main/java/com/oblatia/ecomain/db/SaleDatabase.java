/*
 * Declares the Room database file sale_main.db with three sale tables, exposes one DAO per table
 * and hands out a single process-wide instance. getInstance builds the database lazily under a
 * private lock, using the context from AppContextHolder, and every later call returns the same
 * object. Room instantiates the SaleDatabase_Impl subclass of this class, which holds the open
 * helper, the table tracker and the DAO objects.
 */
package com.oblatia.ecomain.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

import com.oblatia.ecobase.model.ChannelBrandListDo;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.SaleMarketDo;
import com.oblatia.framework.helper.AppContextHolder;

/**
 * 商品库
 */
@Database(entities = {SaleMarketDo.class, SaleChannelTypeDo.class, ChannelBrandListDo.class},
        version = 1, exportSchema = false)
public abstract class SaleDatabase extends RoomDatabase {
    // Cached singleton; it is written only while holding lock, and once set it is never reset.
    private static SaleDatabase instance;
    // Lists the same three entity classes as the @Database annotation, in the same order.
    public static final Class[] ENTITIES = new Class[]{
            SaleMarketDo.class, SaleChannelTypeDo.class, ChannelBrandListDo.class
    };
    // File name handed to Room's builder, so every call of getInstance opens the same file.
    public static final String DATABASE_NAME = "sale_main.db";
    private static final Object lock = new Object();

    public abstract SaleMarketDao getSaleMarketDao();

    public abstract SaleChannelTypeDao getSaleChannelTypeDao();

    public abstract ChannelBrandDao getChannelBrandDao();

    // The null check sits inside the lock, so two threads racing on first use still create only
    // one instance; the return reads the field after the lock is released.
    public static SaleDatabase getInstance() {
        synchronized (lock) {
            if (instance == null) {
                // 该迁移未加入构建器
                new Migration(0, 1) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // Dropping first discards any rows and any older column layout, because
                        // CREATE TABLE IF NOT EXISTS alone would leave an existing table as it
                        // was.
                        database.execSQL("DROP TABLE IF EXISTS `sale_market`");
                        database.execSQL("DROP TABLE IF EXISTS `sale_channel_type`");
                        database.execSQL("DROP TABLE IF EXISTS `sale_channel_brand`");
                        // 创建新表
                        database.execSQL("CREATE TABLE IF NOT EXISTS `sale_market` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `banner_data` TEXT, `category_data` TEXT, `shopwindow_data` TEXT, `h5_data` TEXT, `slogan_picture` TEXT, `index_top_text` TEXT, `special_top_text` TEXT, `banner_mask_picture` TEXT, `jsonStr` TEXT, `channel_type` INTEGER NOT NULL, `channel_id` INTEGER NOT NULL)");
                        database.execSQL("CREATE TABLE IF NOT EXISTS `sale_channel_type` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `picture` TEXT, `picture_width` INTEGER NOT NULL, `picture_height` INTEGER NOT NULL, `channel_name` TEXT, `channel_name_color` TEXT, `top_picture` TEXT, `redirect_url` TEXT, `channel_type` INTEGER NOT NULL, `position` INTEGER NOT NULL, `isSign` INTEGER NOT NULL, `style_type` INTEGER NOT NULL)");
                        database.execSQL("CREATE TABLE IF NOT EXISTS `sale_channel_brand` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `has_more` INTEGER NOT NULL, `page` INTEGER NOT NULL, `total` INTEGER NOT NULL, `next_update_msg` TEXT, `history_descript` TEXT, `history_icon` TEXT, `update_msg` TEXT, `slogan_picture` TEXT, `footer_picture` TEXT, `list_style` INTEGER NOT NULL, `list_style_switch` INTEGER NOT NULL, `user_ab_rule_id` INTEGER NOT NULL, `switch_list_style_id` INTEGER NOT NULL, `list_style_id` INTEGER NOT NULL, `top_text` TEXT, `bottom_text` TEXT, `jsonStr` TEXT, `channel_type` INTEGER NOT NULL, `channel_id` INTEGER NOT NULL)");
                    }
                };
                // Room locates the SaleDatabase_Impl subclass of this class; build() does not open
                // the file, which happens on first use of a DAO or query.
                instance = Room.databaseBuilder(AppContextHolder.getContext(), com.oblatia.ecomain.db.SaleDatabase.class, DATABASE_NAME).build();
            }
        }
        return instance;
    }

}
