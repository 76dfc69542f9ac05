package com.quavolix.news.util;

import com.oblatia.framework.ui.common.ResultCallback;
import com.oblatia.framework.http.host.HostConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches an article's data (the JSON its page template fills itself from) at the page's api
 * address, on the host the app's host setting names, in the background. The callback gets the
 * text, or null when it could not be had. The last text had for each article is kept for the
 * template page's next load (getCachedNewsJson).
 */
public class NewsTemplateFetcher {
    private static final NewsTemplateFetcher INSTANCE = new NewsTemplateFetcher();

    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, String> cache = new ConcurrentHashMap<>();

    public static NewsTemplateFetcher getInstance() {
        return INSTANCE;
    }

    public void fetchNewsJson(final String apiUrl, final int newsId, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = null;
                try {
                    String url = HostConfig.applyHostSetting(apiUrl);
                    if (!url.contains("news_id=")) {
                        url = NewsUtils.appendQueryParam(url, "news_id", String.valueOf(newsId));
                    }
                    Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                    if (response.isSuccessful() && response.body() != null) {
                        json = response.body().string();
                    }
                    response.close();
                    if (json != null) {
                        cache.put(apiUrl + "#" + newsId, json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onResult(json);
                }
            }
        }, "news-template-fetch").start();
    }

    public String getCachedNewsJson(String apiUrl, int newsId) {
        return cache.get(apiUrl + "#" + newsId);
    }
}
