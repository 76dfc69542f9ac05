/*
 * Room entity for one UI sample: the page, an interval, a start time, a memory percentage with
 * absolute memory, and CPU. getData returns these six values in declaration order.
 */
package com.oblatia.common.apm.db.uipref;

import androidx.room.Entity;

import com.oblatia.common.apm.core.Proguard;
import com.oblatia.common.apm.db.BaseBean;

import java.util.ArrayList;

/**
 * One APM record of page frame intervals with memory and CPU use (table UIBean).
 */
@Proguard
@Entity
public class UIBean extends BaseBean {
    public String page = "";
    public long interval = 0;
    public long startTime = 0;
    /**
     * memPercent and cpu are ints, while memory and the times are longs.
     */
    public int memPercent = 0;
    public long memory = 0;
    public int cpu = 0;

    @Override
    public Object[] getData() {
        // Readers index the array by position, page at 0 and cpu at 5.
        ArrayList<Object> data = new ArrayList<>();
        clearData();
        data.add(page);
        data.add(interval);
        data.add(startTime);
        data.add(memPercent);
        data.add(memory);
        data.add(cpu);
        Object[] arr = new Object[data.size()];
        data.toArray(arr);
        return arr;
    }

    @Override
    protected void clearData() {
    }
}
