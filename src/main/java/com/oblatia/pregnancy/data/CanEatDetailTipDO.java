/*
 * One recommended tip with an id, link, title, introduction and icon. Only id and url can be set
 * through methods; title, introduction and icon stay null unless filled by reflection.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class CanEatDetailTipDO implements Serializable {
    private int id;
    private String url;
    private String title;
    private String introduction;
    private String icon;

    public String getIcon() {
        return icon;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
