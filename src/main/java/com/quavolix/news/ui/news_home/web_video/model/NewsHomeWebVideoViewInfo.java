/*
 * Serializable carrier for the settings of one web video view: start type, view tag, a TalkModel,
 * list position, tag and tab ids, a full-screen flag and a key tag. It has no logic beyond plain
 * accessors, so callers fill the fields they need and read them back elsewhere. Java serialization
 * of an instance also writes the referenced TalkModel, so that object must be serializable at
 * runtime or writing fails.
 */
package com.quavolix.news.ui.news_home.web_video.model;

import com.quavolix.news.ui.news_home.model.TalkModel;

import java.io.Serializable;

public class NewsHomeWebVideoViewInfo implements Serializable {
    int startType;
    String viewTag;
    TalkModel talkModel;
    int pos;
    int tagId;
    boolean fullScreen;
    String keyTag;
    int tabId;

    public String getViewTag() {
        return viewTag;
    }

    public void setViewTag(String viewTag) {
        this.viewTag = viewTag;
    }

    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    public TalkModel getTalkModel() {
        return talkModel;
    }

    public void setTalkModel(TalkModel talkModel) {
        this.talkModel = talkModel;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * The tag and tab accessors use underscore names (getTag_id, setTab_id) while the fields are
     * tagId and tabId, so callers must use these exact method names.
     */
    public int getTag_id() {
        return tagId;
    }

    public void setTag_id(int tagId) {
        this.tagId = tagId;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public String getKeyTag() {
        return keyTag;
    }

    public void setKeyTag(String keyTag) {
        this.keyTag = keyTag;
    }

    public int getTab_id() {
        return tabId;
    }

    public void setTab_id(int tabId) {
        this.tabId = tabId;
    }
}
