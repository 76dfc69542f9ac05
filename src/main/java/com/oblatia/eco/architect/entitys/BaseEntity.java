package com.oblatia.eco.architect.entitys;

import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable {
    /**
     * Room assigns _id on insert, treating 0 as not yet set.
     */
    @PrimaryKey(autoGenerate = true)
    public int _id;

    @Ignore
    public boolean forceUpdate = false;
}
