/*
 * Carries a module title row's more kind, more button kind, jump target, an int
 * homeAntenataCareTime and the module's item list, each with a getter and setter.
 */
package com.oblatia.pregnancy.data;

import java.util.List;

/** A home module's title row, with the kind of its "more" link. */
public class HomeModuleTitleDO extends IHomeData {
    private int moreType;
    private int moreButtonType;
    private String jumpUri;
    private int homeAntenataCareTime;
    /**
     * The wildcard lets setDataList take, say, a List<HomeDataTaskDO>. Items read back come out as
     * IHomeData, and nothing but null can be added through getDataList.
     */
    private List<? extends IHomeData> dataList;

    public int getMoreType() {
        return moreType;
    }

    public void setMoreType(int moreType) {
        this.moreType = moreType;
    }

    public int getMoreButtonType() {
        return moreButtonType;
    }

    public void setMoreButtonType(int moreButtonType) {
        this.moreButtonType = moreButtonType;
    }

    public String getJumpUri() {
        return jumpUri;
    }

    public void setJumpUri(String jumpUri) {
        this.jumpUri = jumpUri;
    }

    public int getHomeAntenataCareTime() {
        return homeAntenataCareTime;
    }

    public void setHomeAntenataCareTime(int homeAntenataCareTime) {
        this.homeAntenataCareTime = homeAntenataCareTime;
    }

    public List<? extends IHomeData> getDataList() {
        return dataList;
    }

    public void setDataList(List<? extends IHomeData> dataList) {
        this.dataList = dataList;
    }
}
