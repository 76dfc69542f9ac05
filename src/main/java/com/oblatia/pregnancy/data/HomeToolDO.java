package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.annotation.Id;

import java.io.Serializable;

/**
 * A tool on the more-tools page, as the server lists it and as the tools' database keeps it per user:
 * its id, title, icons, alias, page url (the original url as fallback), edit time and whether it is new
 * to the user.
 */
public class HomeToolDO implements Serializable {
    @Id
    private int columnId;
    private int id;
    private long userId;
    private String title;
    private String icon;
    private String icon2;
    private String alias;
    private String url;
    private String ori_url;
    private long edittime;
    private boolean is_new;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOri_url() {
        return ori_url;
    }

    public void setOri_url(String ori_url) {
        this.ori_url = ori_url;
    }

    public long getEdittime() {
        return edittime;
    }

    public void setEdittime(long edittime) {
        this.edittime = edittime;
    }

    public boolean getIs_new() {
        return is_new;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }
}
