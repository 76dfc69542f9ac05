/*
 * Adapts Volley-style requests to OkHttp and returns Apache-style responses. performRequest copies
 * the headers, sets the method and body through applyMethod and buildRequestBody, and runs the
 * call synchronously on a client chosen by selectClient. It then wraps the result as a
 * BasicHttpResponse whose entity streams the body. Three OkHttp clients are built lazily on first
 * use and shared by every later request: one for HTTPS URLs that SslConfig.needsSsl accepts, one
 * for other HTTPS URLs, and one for everything else. All three getters lock on the class object,
 * so client creation is serialized across instances.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.http.ssl.SslConfig;
import com.oblatia.sdk.common.http.volley.AuthFailureError;
import com.oblatia.sdk.common.http.volley.Request;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * 负责执行请求，获取回复的stack
 */
public class OkHttp3Stack implements HttpStack {
    /**
     * Each of the three clients is built once by its getter, with timeouts taken from the first
     * request routed to it; later requests' timeouts are not applied.
     */
    private OkHttpClient plainClient;
    private OkHttpClient autoSslClient;
    private OkHttpClient httpsClient;

    /**
     * Read only when a client is built: a null config or disabled logging leaves
     * LoggingInterceptor out.
     */
    private NetworkConfig config;
    /**
     * Added after HeaderInterceptor and LoggingInterceptor, in list order, to every client this
     * instance builds; null or empty adds none.
     */
    private List<Interceptor> interceptors;

    private static final String CONTENT_TYPE = "Content-Type";


    /**
     * With this constructor config and interceptors stay null, so clients get only
     * HeaderInterceptor.
     */
    public OkHttp3Stack() {
    }

    public OkHttp3Stack(NetworkConfig config, List<Interceptor> interceptors) {
        this.config = config;
        this.interceptors = interceptors;
    }

    /**
     * Performs an HTTP request with the给定的参数和回复一个 HttpResponse.
     *
     * @param request the request to perform
     * @param additionalHeaders additional headers to be sent together with {@link Request#getHeaders()}
     * @return the HTTP response
     */
    @Override
    @Cost
    public HttpResponse performRequest(Request<?> request,
                                       Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(request.getUrl());
        Map<String, String> headers = request.getHeaders();

        // A null header value is written back into the request's own map as "", so getHeaders()
        // must return a mutable map. removeHeader before header leaves exactly one value per name.
        for (String urlKey : headers.keySet()) {
            if (headers.get(urlKey) == null) {
                headers.put(urlKey, "");
            }
            builder.removeHeader(urlKey);
            builder.header(urlKey, headers.get(urlKey));
        }

        // Applied after the request's headers, so a name present in both ends with the additional
        // value: request Accept: a plus additional Accept: b sends only Accept: b.
        for (String urlKey : additionalHeaders.keySet()) {
            if (additionalHeaders.get(urlKey) == null) {
                additionalHeaders.put(urlKey, "");
            }
            builder.removeHeader(urlKey);
            builder.header(urlKey, additionalHeaders.get(urlKey));
        }
        // An unknown method code throws IllegalStateException here, before any client is chosen or
        // network work starts.
        applyMethod(builder, request);
        okhttp3.Request okHttpRequest = builder.build();

        LogUtil.debug("OkhttpStack", "url start " + okHttpRequest.url());

        // The logged time covers client lookup, the blocking call and header copying, but not
        // reading the body, which is still unread in the returned entity.
        long start=System.currentTimeMillis();
        OkHttpClient client = selectClient(request);
        Call call = client.newCall(okHttpRequest);
        // Blocks the calling thread until the response headers arrive. An IOException from OkHttp
        // propagates unchanged, and every status code, 4xx and 5xx included, comes back as a
        // normal response.
        Response okHttpResponse = call.execute();
        BasicStatusLine statusLine = new BasicStatusLine(toProtocolVersion(okHttpResponse.protocol()), okHttpResponse.code(), okHttpResponse.message());
        BasicHttpResponse response = new BasicHttpResponse(statusLine);
        response.setEntity(toHttpEntity(okHttpResponse));
        Headers responseHeaders = okHttpResponse.headers();
        int size = responseHeaders.size();
        // Headers are copied by index, so repeated names such as two Set-Cookie lines stay
        // separate and in order.
        for (int i = 0; i < size; i++) {
            final String name = responseHeaders.name(i);
            final String value = responseHeaders.value(i);
            if (name != null) {
                response.addHeader(new BasicHeader(name, value));
            }
        }

        LogUtil.debug("OkhttpStack", "url end "+(System.currentTimeMillis()-start)+","+okHttpRequest.url());

        return response;
    }


    /**
     * Hands the OkHttp body stream to the entity without reading it, so the body stays open until
     * the consumer reads or closes the entity content.
     */
    private static HttpEntity toHttpEntity(Response okHttpResponse) throws IOException {
        BasicHttpEntity entity = new BasicHttpEntity();

        ResponseBody body = okHttpResponse.body();
        entity.setContent(body.byteStream());
        // OkHttp reports -1 when the length is unknown, as with chunked responses, and that -1 is
        // stored as is.
        entity.setContentLength(body.contentLength());
        // Null when the response has no Content-Encoding header.
        entity.setContentEncoding(okHttpResponse.header("Content-Encoding"));

        if (body.contentType() != null) {
            entity.setContentType(body.contentType().toString());
        }

        return entity;
    }

    // request method codes of the volley Request
    private static void applyMethod(okhttp3.Request.Builder builder, Request<?> request) throws IOException, AuthFailureError {
        // Maps each Volley method code to an OkHttp builder call; only POST, PUT and PATCH get a
        // body from buildRequestBody.
        switch (request.getMethod()) {
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.POST:
                builder.post(buildRequestBody(request));
                break;
            case Request.Method.PUT:
                builder.put(buildRequestBody(request));
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.OPTIONS:
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(buildRequestBody(request));
                break;
            // Posts getPostBody() when it is non-null; with null, the builder keeps its default
            // GET.
            case Request.Method.DEPRECATED_GET_OR_POST:
                byte[] bytes = request.getPostBody();
                if (bytes != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), bytes));
                }
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * Converts OkHttp's negotiated protocol into an Apache status-line version: HTTP_2 becomes
     * HTTP/2.0 and SPDY_3 becomes SPDY/3.1.
     */
    private static ProtocolVersion toProtocolVersion(Protocol protocol) {
        switch (protocol) {
            case HTTP_1_0:
                return new ProtocolVersion("HTTP", 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion("HTTP", 1, 1);
            case SPDY_3:
                return new ProtocolVersion("SPDY", 3, 1);
            case HTTP_2:
                return new ProtocolVersion("HTTP", 2, 0);
        }
        // Any Protocol constant not listed above reaches this throw. It is an Error rather than an
        // IOException, so callers that catch only IOException do not catch it.
        throw new IllegalAccessError("Unkwown protocol");
    }


    /**
     * 写入Post 数据给connection
     */
    private static void writeBody(HttpURLConnection connection, Request<?> request)
            throws IOException, AuthFailureError {
        byte[] postBody = request.getBody();

        if (postBody != null) {
            connection.setDoOutput(true);
            connection.addRequestProperty(CONTENT_TYPE, request.getBodyContentType());
            DataOutputStream dataOut = new DataOutputStream(connection.getOutputStream());
            dataOut.write(postBody);
            dataOut.close();
        }
    }

    /**
     * 写入数据给post
     */
    private static RequestBody buildRequestBody(Request request)
            throws AuthFailureError {
        // A null body is sent as an empty one: OkHttp refuses POST, PUT and PATCH without a body,
        // where the connection stack sends them with none.
        byte[] postBody = request.getBody();
        if (postBody == null) {
            return RequestBody.create(null, new byte[0]);
        }
        RequestBody requestBody;

        // Any content type containing "json" goes through RequestBody.create, and other types go
        // through FormBody.create; both send the raw bytes with the parsed media type.
        if (StringUtils.contains(request.getBodyContentType(), "json")) {
            requestBody = RequestBody.create(MediaType.parse(request.getBodyContentType()), postBody);
        } else {
            requestBody = okhttp3.FormBody.create(MediaType.parse(request.getBodyContentType()), postBody);
        }
        return requestBody;
    }


    private OkHttpClient selectClient(Request<?> request) {

        // HTTPS URLs accepted by SslConfig.needsSsl always get SslConfig's socket factory. Other
        // HTTPS URLs get it only if SslConfig is enabled when their client is built, and all other
        // URLs use the plain client.
        if (isHttps(request.getUrl())) {
            if (SslConfig.needsSsl(request.getUrl())) {
                return getHttpsClient(request);
            } else {
                return getAutoSslClient(request);
            }
        } else {
            return getPlainClient(request);
        }

    }

    private OkHttpClient getHttpsClient(Request<?> request) {
        // The first caller builds the client under the class lock, and later callers reuse the
        // built instance.
        if (httpsClient == null) {
            synchronized (OkHttp3Stack.class) {
                if (httpsClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // The first request's timeout becomes the connect, read and write timeout for
                    // the client's whole life; for example, a first request with 2500 ms leaves
                    // every later call on this client at 2500 ms.
                    long retryTime = request.getTimeoutMs();
                    builder.connectTimeout(retryTime, TimeUnit.MILLISECONDS);
                    builder.readTimeout(retryTime, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(retryTime, TimeUnit.MILLISECONDS);
                    // If the factory cannot be obtained, the error is printed and the client is
                    // built with OkHttp's default TLS setup.
                    try {
                        builder.sslSocketFactory(SslConfig.getSslSocketFactory());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // OkHttp runs application interceptors in the order they are added:
                    // HeaderInterceptor first, then LoggingInterceptor, then the caller's list.
                    builder.addInterceptor(new HeaderInterceptor());
                    if (null != config && config.isLogEnabled()) {
                        builder.addInterceptor(new LoggingInterceptor());
                    }
                    if (null != interceptors && interceptors.size() > 0) {
                        for (Interceptor inter : interceptors) {
                            builder.addInterceptor(inter);
                        }
                    }
                    // Keeps up to 10 idle connections alive for 5 minutes each.
                    builder.connectionPool(new ConnectionPool(10, 5, TimeUnit.MINUTES));
                    httpsClient = builder.build();
                }
            }
        }
        return httpsClient;
    }

    private OkHttpClient getAutoSslClient(Request<?> request) {
        if (autoSslClient == null) {
            synchronized (OkHttp3Stack.class) {
                if (autoSslClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    long retryTime = request.getTimeoutMs();
                    builder.connectTimeout(retryTime, TimeUnit.MILLISECONDS);
                    builder.readTimeout(retryTime, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(retryTime, TimeUnit.MILLISECONDS);
                    try {
                        // The custom factory is applied only if SslConfig is enabled at build
                        // time; enabling it later does not change an already built client.
                        if (SslConfig.isEnabled()) {
                            builder.sslSocketFactory(SslConfig.getSslSocketFactory());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    builder.addInterceptor(new HeaderInterceptor());
                    if (null != config && config.isLogEnabled()) {
                        builder.addInterceptor(new LoggingInterceptor());
                    }
                    if (null != interceptors && interceptors.size() > 0) {
                        for (Interceptor inter : interceptors) {
                            builder.addInterceptor(inter);
                        }
                    }
                    builder.connectionPool(new ConnectionPool(10, 5, TimeUnit.MINUTES));
                    autoSslClient = builder.build();
                }
            }
        }
        return autoSslClient;
    }

    private OkHttpClient getPlainClient(Request<?> request) {
        if (plainClient == null) {
            synchronized (OkHttp3Stack.class) {
                if (plainClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    long retryTime = request.getTimeoutMs();
                    builder.connectTimeout(retryTime, TimeUnit.MILLISECONDS);
                    builder.readTimeout(retryTime, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(retryTime, TimeUnit.MILLISECONDS);
                    if (SslConfig.isEnabled()) {
                        builder.sslSocketFactory(SslConfig.getSslSocketFactory());
                    }
                    try {
                        if (SslConfig.isEnabled()) {
                            builder.sslSocketFactory(SslConfig.getSslSocketFactory());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    builder.addInterceptor(new HeaderInterceptor());
                    if (null != config && config.isLogEnabled()) {
                        builder.addInterceptor(new LoggingInterceptor());
                    }
                    if (null != interceptors && interceptors.size() > 0) {
                        for (Interceptor inter : interceptors) {
                            builder.addInterceptor(inter);
                        }
                    }
                    // No connectionPool is set here, so this client uses OkHttp's default pool.
                    plainClient = builder.build();
                }
            }
        }
        return plainClient;
    }

    private boolean isHttps(String url) {
        return StringUtils.startsWith(url, "https://") || StringUtils.startsWith(url, "HTTPS://");
    }

    /**
     * Whether the client uses Chunked mode,默认为false.
     *
     * @return {@code true} if uses Chunked mode
     */
    @Override
    public boolean isChunked() {
        return false;
    }
}
