package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class VoteLinkDO implements Serializable {
    private boolean exposure;
    private int link_type;
    private String link_img;
    private String link_title;
    private String link_desc;
    private String link_value;
    private boolean hasAddInView;

    public String getLink_desc() {
        return link_desc;
    }

    public String getLink_img() {
        return link_img;
    }

    public String getLink_title() {
        return link_title;
    }

    public int getLink_type() {
        return link_type;
    }

    public String getLink_value() {
        return link_value;
    }

    public boolean isExposure() {
        return exposure;
    }

    public boolean isHasAddInView() {
        return hasAddInView;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }

    public void setHasAddInView(boolean hasAddInView) {
        this.hasAddInView = hasAddInView;
    }
}
