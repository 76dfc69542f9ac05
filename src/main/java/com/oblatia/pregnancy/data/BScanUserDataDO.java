/*
 * A serializable bean for one user's B-scan entries in one week, keyed by userId and week, with an
 * upload flag and one String per item key. It has plain getters and setters only, so each new item
 * key needs its own field and accessor pair here.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** The user's B-scan values of one week, one field per item key; stored locally until uploaded. */
public class BScanUserDataDO implements Serializable {
    private long userId;
    /**
     * week is a plain int with no range check here; it is 0 until set.
     */
    private int week;
    /**
     * isUpLoad starts false, and its getter is named isIsUpLoad, so the upload flag is read
     * through that name.
     */
    private boolean isUpLoad;
    /**
     * Each item value is a String that stays null until set, so an item never entered reads as
     * null rather than as an empty or zero value.
     */
    private String bpd;
    private String hc;
    private String ac;
    private String fl;
    private String hl;
    private String crl;
    private String afi;
    private String dvp;
    private String efw;
    private String h;
    private String ofd;
    private String s2d;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public boolean isIsUpLoad() {
        return isUpLoad;
    }

    public void setIsUpLoad(boolean isUpLoad) {
        this.isUpLoad = isUpLoad;
    }

    public String getBpd() {
        return bpd;
    }

    public void setBpd(String bpd) {
        this.bpd = bpd;
    }

    public String getHc() {
        return hc;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getFl() {
        return fl;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public String getHl() {
        return hl;
    }

    public void setHl(String hl) {
        this.hl = hl;
    }

    public String getCrl() {
        return crl;
    }

    public void setCrl(String crl) {
        this.crl = crl;
    }

    public String getAfi() {
        return afi;
    }

    public void setAfi(String afi) {
        this.afi = afi;
    }

    public String getDvp() {
        return dvp;
    }

    public void setDvp(String dvp) {
        this.dvp = dvp;
    }

    public String getEfw() {
        return efw;
    }

    public void setEfw(String efw) {
        this.efw = efw;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getOfd() {
        return ofd;
    }

    public void setOfd(String ofd) {
        this.ofd = ofd;
    }

    public String getS2d() {
        return s2d;
    }

    public void setS2d(String s2d) {
        this.s2d = s2d;
    }
}
