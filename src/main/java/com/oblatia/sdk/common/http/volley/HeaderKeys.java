package com.oblatia.sdk.common.http.volley;

import android.content.Context;

import com.oblatia.sdk.common.http.volley.toolbox.BasicNetwork;
import com.oblatia.sdk.common.http.volley.toolbox.NetworkConfig;
import com.oblatia.sdk.common.http.volley.toolbox.OkHttp3Stack;

import java.util.List;

import okhttp3.Interceptor;

/**
 * The header names the stack sets, and the shared request setup HttpHelper builds once: the
 * network (OkHttp through OkHttp3Stack), the answer cache and the config.
 */
public class HeaderKeys {

    public static final String USER_AGENT = "User-Agent";
    public static final String DEFAULT_USER_AGENT = "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 (KHTML, like Gecko)";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String IF_NONE_MATCH = "If-None-Match";
    public static final String IF_MODIFIED_SINCE = "If-Modified-Since";

    private static final int CACHE_BYTES = 2 * 1024 * 1024;

    private final Context context;
    private final NetworkConfig config;
    private final Network network;
    private final Cache cache;

    public HeaderKeys(Context context, NetworkConfig config, List<Interceptor> interceptors) {
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        this.network = new BasicNetwork(new OkHttp3Stack(config, interceptors));
        this.cache = new MemoryCache(CACHE_BYTES);
    }

    public Context getContext() {
        return context;
    }

    public Network getNetwork() {
        return network;
    }

    public Cache getCache() {
        return cache;
    }

    public NetworkConfig getConfig() {
        return config;
    }

    /** The base URL that relative request paths are sent to. */
    public String getBottomHost() {
        return config == null ? null : config.getBottomHost();
    }
}
