/*
 * Defines single-bit masks, so several flags can be combined by OR in one int.
 */
package com.oblatia.monitor.store;

public interface MonitorFlags {
    int FLAG_ENABLED = 0x01;
    int FLAG_VIEW_VISIBLE = 0x02;
    int FLAG_MONITOR_RUNNING = 0x04;
    int FLAG_BACKGROUND_MONITOR = 0x08;
}
