/*
 * Room database at schema version 1 whose only entity is ApmBean2; it exposes the DAO and does not
 * export its schema.
 */
package com.oblatia.common.new_apm.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * <br/>
 * 本地数据库
 */
@Database(entities = {ApmBean2.class}, version = 1, exportSchema = false)
public abstract class ApmDatabase extends RoomDatabase {

    public abstract ApmDao getApmDao();

}
