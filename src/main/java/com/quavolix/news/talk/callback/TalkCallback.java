/*
 * Reports a loaded list of TalkModel items and clicks on a talk by index.
 */
package com.quavolix.news.talk.callback;

import com.quavolix.news.ui.news_home.model.TalkModel;

import java.util.List;

public interface TalkCallback {
    void onTalksLoaded(List<TalkModel> talks);
    void onTalkClicked(int index);
}
