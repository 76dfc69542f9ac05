/*
 * Holds a shortcut's alias, title, icon and url, which can only be read. uploadKucun is the one
 * field callers may set, and it starts false.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class HomeShortcutEntryDO extends IHomeData implements Serializable {
    private String alias;
    private String title;
    private String icon;
    private boolean uploadKucun;
    private String url;

    public String getAlias() {
        return alias;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isUploadKucun() {
        return uploadKucun;
    }

    public void setUploadKucun(boolean uploadKucun) {
        this.uploadKucun = uploadKucun;
    }
}
