package com.oblatia.framework.ui.statusbar;

import java.util.List;
import java.util.Map;

/**
 * The app's status bar config, built once at start and handed to StatusBarManager.setConfig: the
 * bar colour (light colour), the colour used where a light bar can't be shown (dark colour), the
 * pages left alone, and per-page colours and light modes.
 */
public class StatusBarConfigBuilder {

    private boolean enabled;
    private int statusColor;
    private int textColor;
    private List<String> ignoreList;
    private Map<String, Integer> titleMap;
    private Map<String, Boolean> extraMap;

    public static StatusBarConfigBuilder builder() {
        return new StatusBarConfigBuilder();
    }

    public StatusBarConfigBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public StatusBarConfigBuilder setStatusColor(int statusColor) {
        this.statusColor = statusColor;
        return this;
    }

    public StatusBarConfigBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public StatusBarConfigBuilder setIgnoreList(List<String> ignoreList) {
        this.ignoreList = ignoreList;
        return this;
    }

    /** Per-page bar colours, by activity class name. */
    public StatusBarConfigBuilder setTitleMap(Map<String, Integer> titleMap) {
        this.titleMap = titleMap;
        return this;
    }

    /** Per-page light modes, by activity class name. */
    public StatusBarConfigBuilder setExtraMap(Map<String, Boolean> extraMap) {
        this.extraMap = extraMap;
        return this;
    }

    public StatusBarConfigBuilder build() {
        return this;
    }

    public boolean isLightStatusBarEnabled() {
        return enabled;
    }

    public int getLightColor() {
        return statusColor;
    }

    public int getDarkColor() {
        return textColor;
    }

    public List<String> getBlacklist() {
        return ignoreList;
    }

    public Map<String, Integer> getActivityColors() {
        return titleMap;
    }

    public Map<String, Boolean> getActivityLightModes() {
        return extraMap;
    }
}
