/*
 * One TaiDong list item: its id, a start time and two counts, click_times and fetal_times, each
 * with a getter and setter.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class TaiDongRemoteItemDO implements Serializable {
    /**
     * A long, while the other three fields are ints; this class gives the value no unit or range.
     */
    private long start_time;
    private int click_times;
    private int fetal_times;
    private int id;

    public int getClick_times() {
        return click_times;
    }

    public int getFetal_times() {
        return fetal_times;
    }

    public int getId() {
        return id;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setClick_times(int click_times) {
        this.click_times = click_times;
    }

    public void setFetal_times(int fetal_times) {
        this.fetal_times = fetal_times;
    }

    public void setId(int id) {
        this.id = id;
    }
}
