package com.oblatia.framework.ui.webview;

/**
 * The app-wide settings of its web pages, handed to WebViewController.init: whether the app's
 * client information is appended to the pages' user agent, and the skin theme id the pages are
 * told (the "themeid" url parameter, only when above 0).
 */
public class WebViewConfig {

    private boolean appendUserAgent;
    private int themeId;

    private WebViewConfig(Builder builder) {
        this.appendUserAgent = builder.appendUserAgent;
        this.themeId = builder.themeId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isAppendUserAgent() {
        return appendUserAgent;
    }

    public void setAppendUserAgent(boolean appendUserAgent) {
        this.appendUserAgent = appendUserAgent;
    }

    public int getThemeId() {
        return themeId;
    }

    public static class Builder {
        private boolean appendUserAgent;
        private int themeId;

        public Builder withAppendUserAgent(boolean appendUserAgent) {
            this.appendUserAgent = appendUserAgent;
            return this;
        }

        public Builder withThemeId(int themeId) {
            this.themeId = themeId;
            return this;
        }

        public WebViewConfig build() {
            return new WebViewConfig(this);
        }
    }
}
