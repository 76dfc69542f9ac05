/*
 * Builds MountainClients on the package's Retrofit, one per base URL, and holds the process-wide
 * state they share: two lazily built OkHttpClients, a global interceptor list, a debug flag, the
 * UrlMaker and the CallbackConfig. The static entry points go through one registry object, whose
 * resolveInstance reuses a cached client for the exact URL string or runs init. init resolves the
 * URL, picks an OkHttpClient and builds the Retrofit. Interceptors and the debug flag are read
 * only when a client is built, so set them before the first shared client exists.
 */
package com.oblatia.sdk.common.http.mountain;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.oblatia.sdk.common.http.ssl.SslConfig;
import com.oblatia.sdk.common.http.volley.toolbox.LoggingInterceptor;
import com.oblatia.sdk.common.http.volley.toolbox.NetworkConfig;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MountainClient {
    /**
     * Resolved base URL, always ending in "/" once init succeeds.
     */
    private String baseUrl;
    private Gson gson;
    /**
     * Shared client for URLs without special SSL. It is built once, so interceptors passed on
     * later calls do not reach it.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Shared client with SSL always applied, used for URLs that SslConfig.isEnabledFor accepts;
     * also built once.
     */
    private static OkHttpClient fallbackClient;
    /**
     * Copy-on-write, so iterating during a client build sees a stable snapshot while interceptors
     * are added or removed.
     */
    private static List<Interceptor> interceptors = new CopyOnWriteArrayList<>();
    private static boolean debugEnabled = false;
    private Retrofit retrofit;
    /**
     * Rewrites base URLs in init and runs queued tasks for the calls. ServiceMethodCall.enqueue
     * submits to it directly, so it must be set before that is used.
     */
    private static UrlMaker mountainMaker;
    /**
     * Read once when the class loads and passed to every Retrofit this class builds.
     */
    private static CallbackConfig callbackConfig;

    static {
        callbackConfig = HttpInterceptorManager.getCallbackConfig();
    }

    /**
     * Registry object only: it holds the instances map and never goes through init itself.
     */
    private static MountainClient instance;
    /**
     * Keyed by the URL string as the caller passed it, before the host setting or UrlMaker rewrite
     * it, so "api" and "api/" are separate entries. The first shared call for a URL fixes its
     * converter, SSL choice and interceptors for every later call.
     */
    private final Map<String, MountainClient> instances = new ConcurrentHashMap<>();

    private MountainClient() {
    }

    public static void setMountainMaker(UrlMaker mountainMaker) {
        MountainClient.mountainMaker = mountainMaker;
    }

    public static UrlMaker getMountainMaker() {
        return mountainMaker;
    }

    public static void addInterceptor(Interceptor interceptor) {
        if (interceptors != null)
            interceptors.add(interceptor);
    }

    public static void removeInterceptor(Interceptor interceptor) {
        if (interceptors != null)
            interceptors.remove(interceptor);
    }

    public static List<Interceptor> getInterceptors() {
        return interceptors;
    }

    /**
     * Shared instance with the default Gson converter and no custom SSL.
     */
    public static MountainClient getInstance(String url) {
        return getInstance(url, (Converter.ConverterFactory) null);
    }

    public static MountainClient getInstance(String url, Converter.ConverterFactory converterFactory) {
        if (instance == null) {
            synchronized (MountainClient.class) {
                if (instance == null) {
                    instance = new MountainClient();
                }
            }
        }
        return instance.resolveInstance(url, converterFactory, true, false, null);
    }

    /**
     * Always a new instance that is not cached, even for a URL already in the cache.
     */
    public static MountainClient createInstance(String url, Converter.ConverterFactory converterFactory) {
        if (instance == null) {
            synchronized (MountainClient.class) {
                if (instance == null) {
                    instance = new MountainClient();
                }
            }
        }
        return instance.resolveInstance(url, converterFactory, false, false, null);
    }

    /**
     * shared chooses between the cache and a fresh instance. customSsl forces a newly built
     * OkHttpClient for this instance.
     */
    public static MountainClient getInstance(String url, Converter.ConverterFactory converterFactory, boolean shared, boolean customSsl, List<Interceptor> interceptors) {
        if (instance == null) {
            synchronized (MountainClient.class) {
                if (instance == null) {
                    instance = new MountainClient();
                }
            }
        }
        return instance.resolveInstance(url, converterFactory, shared, customSsl, interceptors);
    }

    /**
     * Only clients built afterwards get the logging interceptor; shared clients that already exist
     * keep their setting.
     */
    public static void setDebug(boolean debug) {
        MountainClient.debugEnabled = debug;
    }

    /**
     * Order matters: customSsl wins, then a per-URL SSL match, then the default. Only the first
     * branch builds a new client on every call; the other two reuse shared clients.
     */
    private static OkHttpClient selectClient(String url, boolean customSsl, List<Interceptor> interceptors) {
        if (customSsl) {
            return buildClient(url, interceptors);
        }
        if (SslConfig.isEnabledFor(url)) {
            return buildAlternateClient(interceptors);
        }
        return buildDefaultClient(interceptors);
    }

    private static OkHttpClient buildClient(String url, List<Interceptor> interceptors) {
        // Not cached: each call gets its own client and its own connection pool.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (getInterceptors() != null && getInterceptors().size() > 0) {
            for (Interceptor inter : getInterceptors()) {
                builder.addInterceptor(inter);
            }
        }
        if (interceptors != null && interceptors.size() > 0) {
            for (Interceptor inter : interceptors) {
                builder.addInterceptor(inter);
            }
        }
        // Added last, so it logs the request after the global and per-call interceptors have
        // changed it, since OkHttp runs application interceptors in the order they were added.
        if (debugEnabled) {
            builder.addInterceptor(new LoggingInterceptor());
        }
        if (SslConfig.isEnabled() || SslConfig.isEnabledFor(url)) {
            applySsl(builder);
        }
        // Keeps up to 10 idle connections for 5 minutes. No timeouts are set, so OkHttp's defaults
        // apply to this client.
        builder.connectionPool(new ConnectionPool(10, 5L, TimeUnit.MINUTES));
        try {
            if (SslConfig.isEnabledFor(url) || SslConfig.isEnabled()) {
                applySsl(builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build();
    }

    private static OkHttpClient buildDefaultClient(List<Interceptor> interceptors) {
        // The first caller builds the client. Its interceptors argument and the debug flag at that
        // moment are what the client keeps.
        if (okHttpClient == null) {
            synchronized (MountainClient.class) {
                if (okHttpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    if (getInterceptors() != null && getInterceptors().size() > 0) {
                        for (Interceptor inter : getInterceptors()) {
                            builder.addInterceptor(inter);
                        }
                    }
                    if (interceptors != null && interceptors.size() > 0) {
                        for (Interceptor inter : interceptors) {
                            builder.addInterceptor(inter);
                        }
                    }
                    if (debugEnabled) {
                        builder.addInterceptor(new LoggingInterceptor());
                    }
                    builder.connectionPool(new ConnectionPool(10, 5L, TimeUnit.MINUTES));
                    try {
                        // SSL is applied here only when SslConfig is enabled globally, unlike the
                        // alternate client.
                        if (SslConfig.isEnabled()) {
                            applySsl(builder);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 60000 ms, one minute each, for connecting, reading and writing.
                    builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
                    builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
                    okHttpClient = builder.build();
                }
            }
        }
        return okHttpClient;
    }

    private static OkHttpClient buildAlternateClient(List<Interceptor> interceptors) {
        if (fallbackClient == null) {
            synchronized (MountainClient.class) {
                if (fallbackClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    if (getInterceptors() != null && getInterceptors().size() > 0) {
                        for (Interceptor inter : getInterceptors()) {
                            builder.addInterceptor(inter);
                        }
                    }
                    if (interceptors != null && interceptors.size() > 0) {
                        for (Interceptor inter : interceptors) {
                            builder.addInterceptor(inter);
                        }
                    }
                    if (debugEnabled) {
                        builder.addInterceptor(new LoggingInterceptor());
                    }
                    builder.connectionPool(new ConnectionPool(10, 5L, TimeUnit.MINUTES));
                    try {
                        // SSL is applied unconditionally, because selectClient sends here only
                        // URLs that SslConfig.isEnabledFor accepts.
                        applySsl(builder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
                    builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
                    fallbackClient = builder.build();
                }
            }
        }
        return fallbackClient;
    }

    /**
     * Any failure is caught inside and printed, so callers see it only as retrofit staying null;
     * newRequest and create3 then return null.
     */
    void init(String baseUrl, Converter.ConverterFactory converterFactory, boolean customSsl, List<Interceptor> interceptors) throws Exception {
        try {
            // The host setting comes first and the UrlMaker second, so the UrlMaker sees a full
            // URL. An empty UrlMaker result keeps the previous value. A URL still empty after the
            // host step ends init.
            baseUrl = withHostSetting(baseUrl);
            if (StringUtils.isEmpty(baseUrl)) {
                throw new Exception(baseUrl + " is null!!!");
            }
            if (mountainMaker != null) {
                String address = mountainMaker.resolve(baseUrl);
                if (!StringUtils.isEmpty(address)) {
                    baseUrl = address;
                }
            } else {
                LogUtil.d("Mountain", "mIMountainMaker is null");
            }
            // Guarantees a trailing slash: a base ending in /api becomes /api/.
            if (!StringUtils.endsWith(baseUrl, "/")) {
                baseUrl = baseUrl + "/";
            }
            this.baseUrl = baseUrl;
            // This date pattern is used only by the default converter; a factory supplied by the
            // caller replaces it.
            gson =
                new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:ss").create();



            Retrofit.RetrofitBuilder builder = new Retrofit.RetrofitBuilder()
                .baseUrl(baseUrl)
                .client(selectClient(baseUrl, customSsl, interceptors))
                .callbackConfig(callbackConfig);

            // Exactly one converter factory is registered: the caller's, or Gson with the settings
            // above.
            if (converterFactory != null) {
                builder.addConverterFactory(converterFactory);
            } else {
                builder.addConverterFactory(GsonConverterFactory.create(gson));
            }
            retrofit = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    MountainClient resolveInstance(String url, Converter.ConverterFactory converterFactory, boolean isShare, boolean customSsl, List<Interceptor> interceptors) {
        MountainClient result;
        if (isShare) {
            result = instances.get(url);
            if (result == null) {
                result = new MountainClient();
                try {
                    result.init(url, converterFactory, customSsl, interceptors);
                    // An instance is cached only when init set it up, so a failed URL is tried
                    // again on the next call.
                    if (result.retrofit != null) {
                        instances.put(url, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Unshared: built and returned without touching the cache, even when init failed.
            result = new MountainClient();
            try {
                result.init(url, converterFactory, customSsl, interceptors);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public HttpRequest newRequest() {
        if (retrofit != null) {
            // A new HttpRequest on every call, on the base URL with the default content type and
            // this client's call factory and CallbackConfig. HttpUrl.get throws
            // IllegalArgumentException if the base URL does not parse.
            HttpRequest httpRequest =
                new HttpRequest(HttpUrl.get(baseUrl), MediaType.parse(HttpRequest.DEFAULT_CONTENT_TYPE), retrofit.callFactory, retrofit.callbackConfig);
            return httpRequest;
        }
        return null;
    }

    /**
     * An implementation of the annotated service interface (see ServiceProxy); null when this
     * client could not be set up.
     */
    public <T> T create3(Class<T> service) {
        Retrofit retrofit = this.retrofit;
        if (retrofit != null) {
            return ServiceProxy.create(service, retrofit);
        }
        return null;
    }

    public <T> T create(Class<T> service) {
        return create3(service);
    }

    /** Same as {@link #newRequest()}. */
    public HttpRequest request() {
        return newRequest();
    }

    /** Same as {@link #newRequest()}. */
    public HttpRequest newBuilder() {
        return newRequest();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The base URL a caller's address stands for: the address itself when it names an http(s)
     * host; otherwise (empty, or a bare path) the host setting, system property
     * "oblatia.http.host" (NetworkConfig.HOST_PROPERTY), with the path appended.
     */
    static String withHostSetting(String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        String host = System.getProperty(NetworkConfig.HOST_PROPERTY);
        if (StringUtils.isEmpty(host)) {
            return url;
        }
        if (StringUtils.isEmpty(url)) {
            return host;
        }
        // Example: with the host setting H/, both "v2/x" and "/v2/x" give H/v2/x. With no host
        // setting, the url is returned unchanged even when it is empty or null.
        return (host.endsWith("/") ? host.substring(0, host.length() - 1) : host) + (url.startsWith("/") ? url : "/" + url);
    }

    /** TLS through the system's trust store (SslConfig's socket factory). */
    private static void applySsl(OkHttpClient.Builder builder) {
        try {
            // The first X509TrustManager found is paired with SslConfig's socket factory. If none
            // is found or anything throws, the builder keeps its default TLS setup.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    builder.sslSocketFactory(SslConfig.getSslSocketFactory(), (X509TrustManager) tm);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
