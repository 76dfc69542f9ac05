/*
 * Eagerly created singleton holding two pieces of UI state: a custom title string and the
 * mIsShowEcoTaeOderButtom flag, read and written through plain getters and setters. The title is
 * volatile, so a write on one thread is seen by later reads on another.
 */
package com.oblatia.framework.ui.webview;

public class ShowAliTaeCustomTitleInfo {

    /**
     * 自定义标题
     */
    private volatile String mAliTaeCustomTitle = null;
    private boolean mIsShowEcoTaeOderButtom;

    public String getmAliTaeCustomTitle() {
        return mAliTaeCustomTitle;
    }

    public void setmAliTaeCustomTitle(String mAliTaeCustomTitle) {
        this.mAliTaeCustomTitle = mAliTaeCustomTitle;
    }

    public boolean isIsShowEcoTaeOderButtom() {
        return mIsShowEcoTaeOderButtom;
    }

    public void setIsShowEcoTaeOderButtom(boolean isShowEcoTaeOderButtom) {
        this.mIsShowEcoTaeOderButtom = isShowEcoTaeOderButtom;
    }

    private static ShowAliTaeCustomTitleInfo ourInstance = new ShowAliTaeCustomTitleInfo();

    public static ShowAliTaeCustomTitleInfo getInstance() {
        return ourInstance;
    }

    private ShowAliTaeCustomTitleInfo() {
    }
}
