package com.oblatia.pregnancy.data;

import com.quavolix.crsdk.model.CRModel;

/**
 * One entry of the home's "mother's commonly used" grid: a tool's title, icon, link and alias, or an ad (crModel)
 * put in its place; uploadKucun marks that the first entry's stock was reported, exposure that the entry's showing was.
 */
public class HomeMotherCommonlyUseDO extends IHomeData {
    private String title;
    private String icon;
    private String url;
    private String alias;
    private transient CRModel crModel;
    private boolean uploadKucun;
    private boolean exposure;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public CRModel getCRModel() {
        return crModel;
    }

    public void setCRModel(CRModel crModel) {
        this.crModel = crModel;
    }

    public boolean isUploadKucun() {
        return uploadKucun;
    }

    public void setUploadKucun(boolean uploadKucun) {
        this.uploadKucun = uploadKucun;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }
}
