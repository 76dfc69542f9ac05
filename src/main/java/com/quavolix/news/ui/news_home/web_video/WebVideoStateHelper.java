package com.quavolix.news.ui.news_home.web_video;

import com.quavolix.news.ui.news_home.web_video.events.WebVideoEvent;
import com.quavolix.news.ui.news_home.web_video.model.NewsHomeWebVideoViewInfo;

/**
 * Hands a web video's state changed in one scene (the full screen) to the view of the scene it
 * came from, as the view's events ACTION_FAVORITE and ACTION_SEEK_TIME
 * carry it.
 */
public class WebVideoStateHelper {
    private static final WebVideoStateHelper INSTANCE = new WebVideoStateHelper();

    public static WebVideoStateHelper getInstance() {
        return INSTANCE;
    }

    public void updateSeekTime(NewsHomeWebVideoViewInfo info) {
        NewsWebVideoControllerHelper.getInstance().dispatchStateWithData(info, WebVideoEvent.ACTION_SEEK_TIME, info.getTalkModel());
    }

    public void updateFavorite(NewsHomeWebVideoViewInfo info) {
        NewsWebVideoControllerHelper.getInstance().dispatchStateWithData(info, WebVideoEvent.ACTION_FAVORITE, info.getTalkModel());
    }
}
