/*
 * Event carrying a key and an integer state; the full-screen activity finishes for any state
 * except 1.
 */
package com.quavolix.news.ui.news_home.web_video.events;

import com.quavolix.news.ui.news_home.item.BaseItem;

public class WebVideoCloseEvent extends BaseItem {

    public int state;
    public int value;
    public WebVideoCloseEvent(String key, int state){
        this.key = key;
        this.state = state;
    }
}
