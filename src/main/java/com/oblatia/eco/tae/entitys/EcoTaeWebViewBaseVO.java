package com.oblatia.eco.tae.entitys;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a Taobao trade page shows in the app: its own title (or the page's, with no custom title),
 * a close button, a title bar, whether a link out of the page opens a new page, and the page's own
 * Taobao commission ids (pid and its adzone id; none: the app's default). The pages take it from
 * their arguments or intent ("webview_vo").
 */
public class EcoTaeWebViewBaseVO implements Parcelable {
    private String customTitle;
    private boolean showClose;
    private boolean clickOpenNewPage;
    private boolean showTitleBar;
    private boolean noCustomTitle;
    private String pid;
    private String adzondId;

    public EcoTaeWebViewBaseVO() {
    }

    protected EcoTaeWebViewBaseVO(Parcel in) {
        customTitle = in.readString();
        showClose = in.readByte() != 0;
        clickOpenNewPage = in.readByte() != 0;
        showTitleBar = in.readByte() != 0;
        noCustomTitle = in.readByte() != 0;
        pid = in.readString();
        adzondId = in.readString();
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setClickOpenNewPage(boolean clickOpenNewPage) {
        this.clickOpenNewPage = clickOpenNewPage;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    public boolean isNoCustomTitle() {
        return noCustomTitle;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getAdzondId() {
        return adzondId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customTitle);
        dest.writeByte((byte) (showClose ? 1 : 0));
        dest.writeByte((byte) (clickOpenNewPage ? 1 : 0));
        dest.writeByte((byte) (showTitleBar ? 1 : 0));
        dest.writeByte((byte) (noCustomTitle ? 1 : 0));
        dest.writeString(pid);
        dest.writeString(adzondId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EcoTaeWebViewBaseVO> CREATOR = new Creator<EcoTaeWebViewBaseVO>() {
        @Override
        public EcoTaeWebViewBaseVO createFromParcel(Parcel in) {
            return new EcoTaeWebViewBaseVO(in);
        }

        @Override
        public EcoTaeWebViewBaseVO[] newArray(int size) {
            return new EcoTaeWebViewBaseVO[size];
        }
    };
}
