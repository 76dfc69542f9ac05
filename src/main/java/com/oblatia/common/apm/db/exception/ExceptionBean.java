/*
 * Room entity for one caught-exception record. Every field starts at 0 or "" rather than null.
 * getData flattens the seven fields into an Object array in declaration order.
 */
package com.oblatia.common.apm.db.exception;

import androidx.room.Entity;

import com.oblatia.common.apm.core.Proguard;
import com.oblatia.common.apm.db.BaseBean;

import java.util.ArrayList;

/**
 * One APM record of caught crashes and errors (table ExceptionBean).
 */
@Proguard
@Entity
public class ExceptionBean extends BaseBean {
    public int type = 0;
    public long timestamp = 0;
    public String label = "";
    public String desc = "";
    public String reason = "";
    public String stack = "";
    public String extraInfo = "";

    @Override
    public Object[] getData() {
        // Callers read the array by position. A new field needs a matching add here, in the same
        // place.
        ArrayList<Object> data = new ArrayList<>();
        // Called before collecting; empty in this class.
        clearData();
        data.add(type);
        data.add(timestamp);
        data.add(label);
        data.add(desc);
        data.add(reason);
        data.add(stack);
        data.add(extraInfo);
        Object[] arr = new Object[data.size()];
        data.toArray(arr);
        return arr;
    }

    @Override
    protected void clearData() {
    }
}
