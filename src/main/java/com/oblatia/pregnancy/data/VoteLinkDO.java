/*
 * The link part of a vote: a type code, image, title, description and value strings, and two
 * flags; every field keeps its Java default (false, 0 or null) until a setter runs.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class VoteLinkDO implements Serializable {
    /**
     * Separate from VoteDO's own exposure flag; setting one does not change the other.
     */
    private boolean exposure;
    /**
     * Stored as a bare int; nothing here checks its range.
     */
    private int link_type;
    private String link_img;
    private String link_title;
    private String link_desc;
    private String link_value;
    /**
     * Read through isHasAddInView, so bean tooling names the property hasAddInView.
     */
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

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public void setLink_img(String link_img) {
        this.link_img = link_img;
    }

    public void setLink_title(String link_title) {
        this.link_title = link_title;
    }

    public void setLink_desc(String link_desc) {
        this.link_desc = link_desc;
    }

    public void setLink_value(String link_value) {
        this.link_value = link_value;
    }
}
