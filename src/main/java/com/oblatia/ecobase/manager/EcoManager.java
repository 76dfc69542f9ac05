package com.oblatia.ecobase.manager;

/**
 * Settings the host app hands to the shop module at start: the icon of its pull-to-refresh
 * headers.
 */
public class EcoManager {

    private static EcoManager instance;

    private int pullRefreshIcon;

    public static synchronized EcoManager getInstance() {
        if (instance == null) {
            instance = new EcoManager();
        }
        return instance;
    }

    public void setPullRefreshIcon(int pullRefreshIcon) {
        this.pullRefreshIcon = pullRefreshIcon;
    }
}
