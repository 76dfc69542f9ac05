package com.quavolix.pullrefresh.lib.indicator;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The pull position of a pull-to-refresh layout, with the positions under the names the headers
 * read them by.
 */
public class RefreshIndicator extends PtrIndicator {

    public int getCurrentPos() {
        return getCurrentPosY();
    }

    public int getLastPos() {
        return getLastPosY();
    }
}
