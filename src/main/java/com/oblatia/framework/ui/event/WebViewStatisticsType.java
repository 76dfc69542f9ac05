package com.oblatia.framework.ui.event;

/**
 * What a web page's statistics event reports.
 */
public enum WebViewStatisticsType {
    PAGE_LOAD, SHARE
}
