package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * One vaccine record of the user as plugin/manager/VaccineUserDOManager uploads it (a map keyed by
 * vid): whether it is marked done and its vaccination time in seconds.
 */
public class VaccineRemoteDO implements Serializable {
    private long userId;
    private int vid;
    private boolean is_mark;
    private long vaccinate_time;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public boolean getIs_mark() {
        return is_mark;
    }

    public void setIs_mark(boolean is_mark) {
        this.is_mark = is_mark;
    }

    public long getVaccinate_time() {
        return vaccinate_time;
    }

    public void setVaccinate_time(long vaccinate_time) {
        this.vaccinate_time = vaccinate_time;
    }
}
