package com.oblatia.framework.ui.webview;

/**
 * An EventBus message to the open web page (only the page on top acts on it). type says what:
 * 1/2 old-protocol refresh, 3 back twice, 4 reload (the origin url, reloadUrl, or the current
 * page), 6 page state, 8 close, 9/10/103 page load states, 11 activity destroyed, 12 refresh,
 * 14 answer the js "wait" callback jsName with info, 15 sync done, 16 call the js listener jsName
 * with info, 17 listen for share, 18/19 topic push (attr_id / attr_text), 101/102 share results.
 */
public class WebViewEvent {

    public int type;
    public String jsName;
    public String info;
    public String attr_id;
    public String attr_text;
    private String reloadUrl;
    private boolean reloadOriginUrl;

    public WebViewEvent(int type) {
        this.type = type;
    }

    /** type with its two attributes (18: the topic id; 12/101: the page url). */
    public WebViewEvent(int type, String attr_id, String attr_text) {
        this.type = type;
        this.attr_id = attr_id;
        this.attr_text = attr_text;
    }

    /** type 14/16: the js callback name and the json handed to it; reloadUrl for type 4. */
    public WebViewEvent(int type, String jsName, String info, String reloadUrl) {
        this.type = type;
        this.jsName = jsName;
        this.info = info;
        this.reloadUrl = reloadUrl;
    }

    public String getReloadUrl() {
        return reloadUrl;
    }

    public boolean isReloadOriginUrl() {
        return reloadOriginUrl;
    }

    public void setReloadOriginUrl(boolean reloadOriginUrl) {
        this.reloadOriginUrl = reloadOriginUrl;
    }
}
