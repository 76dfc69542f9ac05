/*
 * Abstract base entity giving subclasses an int id primary key that Room autogenerates; the
 * starting value 0 lets the database assign the id on insert.
 */
package com.oblatia.common.new_apm.db;

import androidx.room.PrimaryKey;

/**
 * <br/>
 * 公用父实体
 *
 */

abstract public class BaseEntity {

    @PrimaryKey(autoGenerate = true)
    public int id = 0;
}
