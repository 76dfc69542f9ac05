/*
 * Carries one text value, attr_txt, set once by its constructor.
 */
package com.oblatia.framework.ui.webview;

public class WebViewBirthdayEvent {
    public String attr_txt;

    public WebViewBirthdayEvent(String attr_txt) {
        this.attr_txt = attr_txt;
    }
}
