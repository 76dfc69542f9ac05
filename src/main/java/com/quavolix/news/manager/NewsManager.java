package com.quavolix.news.manager;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.ConfigStore;

/**
 * The follow channel's (classify 51) refresh time: set when its list arrives, sent with its next
 * refresh ("last_refresh_time") so the server counts what is new since.
 */
public class NewsManager {
    private static final String KEY_LAST_REFRESH_TIME = "news_follow_last_refresh_time";
    private static final NewsManager INSTANCE = new NewsManager();

    public static NewsManager getInstance() {
        return INSTANCE;
    }

    public void onResultReceived() {
        ConfigStore.putLong(KEY_LAST_REFRESH_TIME, AppContext.getContext(), System.currentTimeMillis());
    }

    public long getLastRefreshTime() {
        return ConfigStore.getLong(KEY_LAST_REFRESH_TIME, AppContext.getContext(), 0);
    }
}
