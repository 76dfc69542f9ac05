package com.quavolix.news.controller;

import com.quavolix.news.api.NewNewsApi;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.sdk.common.http.mountain.MountainClient;

/**
 * Holds what the news pages share: the news data host's requests (NewNewsApi), on the host that
 * VideoFeedsController names, through the app's host setting (read at each call, as the mountain
 * client keeps one client per address).
 */
public class NewsControllerHolder {

    /** The news data host (VideoFeedsController's). */
    static final String DATA_HOST = "https://data.newsapp.example";

    private static final NewsControllerHolder INSTANCE = new NewsControllerHolder();

    public static NewsControllerHolder getInstance() {
        return INSTANCE;
    }

    public NewNewsApi getNewsApi() {
        return MountainClient.getInstance(HostConfig.applyHostSetting(DATA_HOST)).create3(NewNewsApi.class);
    }
}
