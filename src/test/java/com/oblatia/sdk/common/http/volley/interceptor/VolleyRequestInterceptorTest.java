/*
 * Checks that VolleyRequestInterceptor, added to a plain OkHttpClient, applies HttpHelper's
 * registered interceptors to OkHttp requests. An entry the interceptor puts into protocolParams is
 * expected as a request header, its URL rewrite is followed, and the caller's own User-Agent still
 * goes out. The server records one line per request and replies 204 with no body.
 */
package com.oblatia.sdk.common.http.volley.interceptor;

import static org.junit.Assert.assertEquals;

import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.interceptor.BaseInterceptor;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** OkHttp requests (the mountain client's) go out as HttpHelper's interceptors leave them. */
@RunWith(RobolectricTestRunner.class)
public class VolleyRequestInterceptorTest {

    @Test
    public void headersAndUrlFromHttpHelperInterceptorsAreSent() throws Exception {
        final List<String> seen = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request is recorded as method, URI, User-Agent and the young header, so one string
        // checks all three effects.
        server.createContext("/", ex -> {
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " ua=" + ex.getRequestHeaders().getFirst("User-Agent")
                    + " young=" + ex.getRequestHeaders().getFirst("young"));
            // 204 with length -1 sends no body.
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        server.start();
        BaseInterceptor young = new BaseInterceptor() {
            @Override
            public String getName() {
                return "young";
            }

            @Override
            public InterceptorRequest beforeExecute(InterceptorRequest request) {
                // protocolParams entries are expected to arrive as request headers.
                request.protocolParams.put("young", "1");
                request.url = request.url.replace("/v1/", "/v2/");
                return request;
            }
        };
        // The interceptor is registered statically on HttpHelper. The finally block below removes
        // it by name and stops the server, even if the call fails.
        HttpHelper.addInterceptor(young);
        try {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new VolleyRequestInterceptor()).build();
            Request request = new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/v1/list")
                    .header("User-Agent", "ua-1").build();
            // try-with-resources closes the Response, which releases its connection.
            try (Response response = client.newCall(request).execute()) {
                assertEquals(204, response.code());
            }
        } finally {
            HttpHelper.removeInterceptor("young");
            server.stop(0);
        }
        // Exactly one request is expected, sent to the rewritten /v2/ path with both headers.
        assertEquals("[GET /v2/list ua=ua-1 young=1]", seen.toString());
    }
}
