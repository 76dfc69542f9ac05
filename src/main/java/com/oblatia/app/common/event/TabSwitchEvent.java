package com.oblatia.app.common.event;

/** The main screen switched to the tab at tabIndex. */
public class TabSwitchEvent {
    public final int tabIndex;

    public TabSwitchEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
