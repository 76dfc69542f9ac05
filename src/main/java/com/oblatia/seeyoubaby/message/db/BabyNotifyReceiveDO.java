/*
 * A database row for one user and one baby. It holds the baby's display nickname and avatar, the
 * on/off flag for that baby's notices, and the per-theme switches, all kept in a single json
 * string. Apart from id, each field is read and written only through its getter and setter.
 */
package com.oblatia.seeyoubaby.message.db;

import com.oblatia.sdk.common.database.annotation.Id;

/**
 * One baby's notification switch row of a user: the baby, whether its notices are received, and
 * the json list of its per-theme switches.
 */
public class BabyNotifyReceiveDO {

    @Id
    private int id;
    private long userId;
    private int babyId;
    private String nickname;
    private String avatar;
    private boolean receiveSwitch;
    /**
     * The per-theme switches are stored as raw json text, so a reader must parse it to get any
     * single theme's state.
     */
    private String detailsListJson;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getBabyId() {
        return babyId;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isReceiveSwitch() {
        return receiveSwitch;
    }

    public void setReceiveSwitch(boolean receiveSwitch) {
        this.receiveSwitch = receiveSwitch;
    }

    public String getDetailsListJson() {
        return detailsListJson;
    }

    public void setDetailsListJson(String detailsListJson) {
        this.detailsListJson = detailsListJson;
    }
}
