package com.oblatia.framework.ui.event;

/**
 * A web page's statistics (page loads, shares) as JSON, posted on the EventBus.
 */
public class WebViewStatisticsEvent {
    public final WebViewStatisticsType type;
    public final String data;

    public WebViewStatisticsEvent(WebViewStatisticsType type, String data) {
        this.type = type;
        this.data = data;
    }
}
