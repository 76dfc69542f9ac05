/*
 * Common base for stored records: Room assigns a new id when id is still 0, and each subclass
 * flattens its own columns into an Object array through getData.
 */
package com.oblatia.common.apm.db;

import androidx.room.PrimaryKey;

public abstract class BaseBean {
    public static final int method_unknown = 0;
    public static final int method_get = 1;
    public static final int method_post = 2;
    public static final int method_put = 3;
    public static final int method_delete = 4;
    public static final int method_head = 5;
    public static final int method_patch = 6;
    @PrimaryKey(autoGenerate = true)
    public int id = 0;

    public abstract Object[] getData();

    protected abstract void clearData();
}
