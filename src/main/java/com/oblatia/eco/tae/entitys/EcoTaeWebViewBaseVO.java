package com.oblatia.eco.tae.entitys;

/**
 * How a Taobao trade page shows in the app: its own title, and a close button.
 */
public class EcoTaeWebViewBaseVO {
    private String customTitle;
    private boolean showClose;

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }
}
