package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class TaiDongRemoteItemDO implements Serializable {
    private long start_time;
    private String click_times;
    private int fetal_times;
    private int id;

    public String getClick_times() {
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
}
