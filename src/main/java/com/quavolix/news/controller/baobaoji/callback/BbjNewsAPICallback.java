/*
 * Callback contract receiving either a loaded TalkModel list or an integer error code.
 */
package com.quavolix.news.controller.baobaoji.callback;

import com.quavolix.news.ui.news_home.model.TalkModel;

import java.util.List;

public interface BbjNewsAPICallback {

    void onTalkListLoaded(List<TalkModel> list);

    void onError(int errorCode);
}
