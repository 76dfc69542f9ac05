/*
 * Carries a display mode, MODE_LIST (1) or MODE_GRID (2), together with a page number.
 */
package com.oblatia.pregnancy.ybbhome.event;

/**
 * <p>
 * 页面状态
 */
public class PageStateEvent {

    public static final int MODE_LIST = 1;
    public static final int MODE_GRID = 2;

    public int mode;
    public int page;

    public PageStateEvent(int mode, int page) {
        this.mode = mode;
        this.page = page;
    }
}
