/*
 * Event that carries a string key (the inherited key field) plus whichever payload its constructor
 * fills; every other field keeps its default of 0 or null. Receivers read the key to decide which
 * field matters, as the full-screen activity does when it checks for
 * "/webVideoPlayer/loadFinished".
 */
package com.quavolix.news.ui.news_home.web_video.events;

import com.quavolix.news.ui.news_home.item.BaseItem;
import com.quavolix.news.ui.news_home.model.TalkModel;

/**
 * 用于和webview的交互
 */
public class NewsWebVideoNotifyEvent extends BaseItem {

    public int classifyId;
    public float valueFloat;
    public int valueInt;
    public int id;
    public int videoState;
    public TalkModel talkModel;
    public Object object;//可以根据需求传对象

    public NewsWebVideoNotifyEvent(String key, TalkModel talkModel) {
        this.key = key;
        this.talkModel = talkModel;
    }

    public NewsWebVideoNotifyEvent(String key) {
        this.key = key;
    }
    public NewsWebVideoNotifyEvent(String key, Object object) {
        this.key = key;
        this.object = object;
    }

    public NewsWebVideoNotifyEvent(String key, float value_float) {
        this.key = key;
        this.valueFloat = value_float;
    }
    public NewsWebVideoNotifyEvent(String key, float value_float, int id) {
        this.key = key;
        this.valueFloat = value_float;
        this.id = id;
    }
    public NewsWebVideoNotifyEvent(String key, int value_int) {
        this.key = key;
        this.valueInt = value_int;
    }
    public NewsWebVideoNotifyEvent(String key, int value_int, int value_id) {
        this.key = key;
        this.valueInt = value_int;
        // The second int goes to a different field depending on the key: for
        // "/webVideoPlayer/state" it is stored as id, and for any other key it is stored as
        // videoState. For example, ("/webVideoPlayer/state", 3, 9) gives id 9, while any other key
        // gives videoState 9.
        if (key.equals("/webVideoPlayer/state")) {
            this.id = value_id;
        } else {
            this.videoState = value_id;
        }
    }

    /**
     * The printed labels are value_float and value_int rather than the field names, and the key is
     * not printed.
     */
    @Override
    public String toString() {
        return "NewsWebVideoNotifyEvent{" +
                "classifyId=" + classifyId +
                ", value_float=" + valueFloat +
                ", value_int=" + valueInt +
                ", id=" + id +
                ", videoState=" + videoState +
                ", talkModel=" + talkModel +
                ", object=" + object +
                '}';
    }

}
