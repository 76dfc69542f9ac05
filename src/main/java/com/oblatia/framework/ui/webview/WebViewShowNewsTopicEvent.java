package com.oblatia.framework.ui.webview;

import android.app.Activity;

/**
 * The web page asks (EventBus) for the topic push of a post's comment keyword: the page's
 * activity, the forum attribute id and the keyword text.
 */
public class WebViewShowNewsTopicEvent {

    public final Activity activity;
    public final int forumAttrId;
    public final String content;

    public WebViewShowNewsTopicEvent(Activity activity, int forumAttrId, String content) {
        this.activity = activity;
        this.forumAttrId = forumAttrId;
        this.content = content;
    }
}
