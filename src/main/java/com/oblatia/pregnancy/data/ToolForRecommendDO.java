package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * A tool the global search recommends: its id and alias, title and icon, the page it opens
 * (url, and ori_url for sharing) and whether that page can be shared.
 */
public class ToolForRecommendDO implements Serializable {
    private int id;
    private String alias;
    private String title;
    private String icon2;
    private String url;
    private String ori_url;
    private boolean widget_share;

    public int getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon2() {
        return icon2;
    }

    public String getUrl() {
        return url;
    }

    public String getOri_url() {
        return ori_url;
    }

    public boolean isWidget_share() {
        return widget_share;
    }
}
