/*
 * The info part of a vote: its detail text and three ids, set and read field by field.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class VoteInfoDO implements Serializable {
    private String detail;
    private long userId;
    /**
     * evo_id shares its name and int type with VoteOptionsDO.evo_id.
     */
    private int evo_id;
    private int ev_id;

    public String getDetail() {
        return detail;
    }

    public int getEv_id() {
        return ev_id;
    }

    public int getEvo_id() {
        return evo_id;
    }

    public void setEvo_id(int evo_id) {
        this.evo_id = evo_id;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEv_id(int ev_id) {
        this.ev_id = ev_id;
    }
}
