/*
 * Mutable holder for one per-theme entry of a notification switch: its title, theme id and on/off
 * flag, filled by BabyReceiveSwitchModel from the stored details JSON.
 */
package com.oblatia.seeyoubaby.message.model;

/**
 * 描述：收到提醒的详情信息
 */
public class NoDisturbDetailsModel {

    private String title;
    private int themeId;
    private boolean open;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
