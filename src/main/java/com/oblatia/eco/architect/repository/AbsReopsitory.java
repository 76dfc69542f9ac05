/*
 * Base for repositories backed by a Room database that each subclass supplies; close records the
 * closed state in a private flag.
 */
package com.oblatia.eco.architect.repository;

import android.arch.persistence.room.RoomDatabase;

public abstract class AbsReopsitory<DB extends RoomDatabase> {

    private boolean closed = false;

    public void close() {
        closed = true;
    }

    public abstract DB getDatabase();
}
