/*
 * Publishes WebVideoEvent objects on the default greenrobot EventBus, keyed by the view tag of a
 * NewsHomeWebVideoViewInfo. The start and stop helpers attach the info's talk model as data and
 * delegate to postEventWithData. Nothing is posted when the info or its tag is null.
 */
package com.quavolix.news.ui.news_home.web_video;

import com.quavolix.news.ui.news_home.web_video.events.WebVideoEvent;
import com.quavolix.news.ui.news_home.web_video.model.NewsHomeWebVideoViewInfo;

/**
 * 视频事件通知
 *
 */
public class NewsWebVideoEventPoster {
    /**
     * The holder class is initialized on the first call, so the single instance is created lazily
     * and only once.
     */
    public static NewsWebVideoEventPoster getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Posts ACTION_FAVORITE with the talk model as data.
     */
    public void postStartEvent(NewsHomeWebVideoViewInfo currentViewInfo) {
        postEventWithData(currentViewInfo, WebVideoEvent.ACTION_FAVORITE, currentViewInfo == null ? null : currentViewInfo.getTalkModel());
    }

    /**
     * Posts ACTION_SEEK_TIME with the talk model as data.
     */
    public void postStopEvent(NewsHomeWebVideoViewInfo currentViewInfo) {
        postEventWithData(currentViewInfo, WebVideoEvent.ACTION_SEEK_TIME, currentViewInfo == null ? null : currentViewInfo.getTalkModel());
    }

    public void postEvent(NewsHomeWebVideoViewInfo currentViewInfo, int action) {
        if (currentViewInfo == null) {
            return;
        }
        // The view tag identifies the target view in the event, so an info without a tag is
        // dropped silently.
        if (currentViewInfo.getViewTag() == null) {
            return;
        }
        WebVideoEvent event = new WebVideoEvent(currentViewInfo.getViewTag(), action);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    public void postEventWithData(NewsHomeWebVideoViewInfo currentViewInfo, int action, Object obj) {
        if (currentViewInfo == null) {
            return;
        }
        if (currentViewInfo.getViewTag() == null) {
            return;
        }
        WebVideoEvent event = new WebVideoEvent(currentViewInfo.getViewTag(), action, obj);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    private static class SingletonHolder {
        public static final NewsWebVideoEventPoster INSTANCE = new NewsWebVideoEventPoster();
    }
}
