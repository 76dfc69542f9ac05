/*
 * Event posted on the default EventBus after mock settings are saved; both fields default to "0".
 */
package com.oblatia.framework.ui.mock;

/**
 * 位置设置发生变化
 */
public class LocationSettingsEvent {
    public String primary = "0";
    public String secondary = "0";
}
