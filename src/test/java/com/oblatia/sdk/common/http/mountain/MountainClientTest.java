/*
 * Drives MountainClient against an in-process loopback server whose handler records each request
 * as method, URI, body and X-Test header. The server replies by path: a v2 envelope with code 200
 * and data, a v2 envelope with failing code 11, a 404 for /missing, or plain text. The tests cover
 * builder requests, joining paths to the base URL, query and header encoding, reading the
 * envelope's code, message and data, callback configs ordered by getOrder, the host property used
 * for an empty base, and service interfaces made by create3. The host property is pointed at the
 * server before each test and restored after it.
 */
package com.oblatia.sdk.common.http.mountain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The mountain client against a server on this machine: what goes out and how the answer is read. */
@RunWith(RobolectricTestRunner.class)
public class MountainClientTest {
    private HttpServer server;
    private String base;
    private final List<String> seen = new ArrayList<>();
    /** Surefire's host setting, put back after each test. */
    private String savedHost;

    @Before
    public void start() throws Exception {
        // The client alone: the app's request interceptors, which its start installs, are not this
        // test's (the device-info one waits off the main thread until the user has consented).
        HttpInterceptorManager.getInstance().clear();
        // Saved before it is overwritten below, so stop can restore or clear it.
        savedHost = System.getProperty("oblatia.http.host");
        // Port 0 picks a free port, and base is built from the one actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The app's URL maker (set by its init) sends every address to the host setting: point it here.
        System.setProperty("oblatia.http.host", base);
    }

    @After
    public void stop() {
        // Stops the server and puts the host property back as it was, clearing it when it was
        // absent.
        server.stop(0);
        if (savedHost == null) {
            System.clearProperty("oblatia.http.host");
        } else {
            System.setProperty("oblatia.http.host", savedHost);
        }
    }

    /**
     * /v2/fail is checked before the wider /v2/ prefix, because it also starts with /v2/. It
     * answers HTTP 200 with envelope code 11. Other /v2/ paths get code 200 with data.name "n1",
     * /missing gets 404 with "nope", and all else gets "plain".
     */
    private void answer(HttpExchange ex) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        // URI.toString keeps the query string, so the recorded lines show the encoded params.
        String path = ex.getRequestURI().toString();
        // The app's GA report of a failed request elsewhere in the JVM (HttpBackupInterceptor) may land here too.
        if (!path.startsWith("/http_backup")) seen.add(ex.getRequestMethod() + " " + path + " " + buf.toString("UTF-8") + " X=" + ex.getRequestHeaders().getFirst("X-Test"));
        String reply;
        int status = 200;
        if (path.startsWith("/v2/fail")) {
            reply = "{\"code\":11,\"message\":\"bad\"}";
        } else if (path.startsWith("/v2/")) {
            reply = "{\"code\":200,\"message\":\"ok\",\"data\":{\"name\":\"n1\"}}";
        } else if (path.startsWith("/missing")) {
            status = 404;
            reply = "nope";
        } else {
            reply = "plain";
        }
        byte[] out = reply.getBytes("UTF-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    @Test
    public void postSendsBodyToPathUnderBaseUrl() throws Exception {
        // The relative path is appended under the base URL's /api path, and the raw body goes out
        // as given.
        ApiResponse r = MountainClient.createInstance(base + "/api", null).newRequest()
                .setMethod("POST").setPath((Object) "stats/data").setCache(false).setBody("{\"a\":1}")
                .execute().getResponse();
        assertTrue(r.isSuccessful());
        assertEquals("plain", r.getBody());
        assertEquals(200, r.getResponse().code);
        assertEquals("POST /api/stats/data {\"a\":1} X=null", seen.get(0));
    }

    /** Retrofit's rule, as the share screen's report relies on: a path starting with "/" replaces the base's path. */
    @Test
    public void slashPathReplacesBaseUrlPath() throws Exception {
        // The leading slash replaces the base path, so the request goes to /third_web_report once,
        // not twice.
        MountainClient.createInstance(base + "/third_web_report", null).newRequest()
                .method("POST").path((Object) "/third_web_report").body("r=1").build().execute();
        assertEquals("POST /third_web_report r=1 X=null", seen.get(0));
    }

    @Test
    public void getPutsParamsOnQueryAndAddsHeaders() throws Exception {
        ApiResponse r = MountainClient.createInstance(base, null).newRequest()
                .method("get").path("q").param("k", "v w").header("X-Test", "t").build().execute();
        assertEquals(200, r.getCode());
        assertEquals("GET /q?k=v%20w  X=t", seen.get(0));
    }

    @Test
    public void v2EnvelopeGivesCodeMessageAndData() throws Exception {
        // For an envelope reply, code and data come from the envelope, with data read into Named.
        ApiResponse<Named> ok = MountainClient.createInstance(base, null).newRequest().path("v2/x").build().execute(Named.class);
        assertEquals(200, ok.getCode());
        assertEquals("n1", ok.getData().name);
        // The HTTP status is 200 here, yet code 11 and the unsuccessful result come from the
        // envelope.
        ApiResponse bad = MountainClient.createInstance(base, null).newRequest().path("v2/fail").build().execute();
        assertEquals(11, bad.getCode());
        assertEquals("bad", bad.getMessage());
        assertFalse(bad.isSuccessful());
        // A reply without an envelope falls back to the HTTP status, 404.
        ApiResponse missing = MountainClient.createInstance(base, null).newRequest().path("missing").build().execute();
        assertEquals(404, missing.getCode());
        assertFalse(missing.isSuccessful());
    }

    @Test
    public void callbackConfigsRunInOrderOnRequestAndResponse() throws Exception {
        final List<Integer> order = new ArrayList<>();
        // The order-2 config is registered first. The expected [1, 2] shows onRequest runs by
        // getOrder, and its "+2" is appended to the "1" set by the order-1 config, giving X=1+2.
        HttpInterceptorManager.getInstance().addCallbackConfig(new CallbackConfig() {
            public HttpRequest onRequest(HttpRequest request) {
                order.add(2);
                return request.addHeader("X-Test", request.headers().get("X-Test") + "+2");
            }
            public HttpResponse2 onResponse(HttpResponse2 response) {
                // Appends "!" to the body. The order-1 config returns null, and the final body
                // "plain!" shows the change was kept.
                response.setBodyString(response.bodyString() + "!");
                return response;
            }
            public int getOrder() {
                return 2;
            }
        });
        HttpInterceptorManager.getInstance().addCallbackConfig(new CallbackConfig() {
            public HttpRequest onRequest(HttpRequest request) {
                order.add(1);
                return request.addHeader("X-Test", "1");
            }
            public HttpResponse2 onResponse(HttpResponse2 response) {
                return null; // keeps the response
            }
            public int getOrder() {
                return 1;
            }
        });
        ApiResponse r = MountainClient.createInstance(base, null).newRequest().path("p").build().execute();
        assertEquals("[1, 2]", order.toString());
        assertEquals("GET /p  X=1+2", seen.get(0));
        assertEquals("plain!", r.getBody());
    }

    @Test
    public void bareHostlessAddressUsesHostSetting() throws Exception {
        System.setProperty("oblatia.http.host", base);
        // An empty base URL leaves the host to the oblatia.http.host property set above.
        ApiResponse r = MountainClient.createInstance("", null).newRequest().path("h").build().execute();
        assertEquals(200, r.getCode());
        assertEquals("GET /h  X=null", seen.get(0));
    }

    /**
     * GET fills {id} from the argument and adds q as a query param. POST sends the map as the JSON
     * body to a path the server answers with 404.
     */
    public interface Api {
        @com.oblatia.sdk.common.http.mountain.http.GET("v2/items/{id}")
        Call<Named> item(@com.oblatia.sdk.common.http.mountain.http.Path("id") String id,
                         @com.oblatia.sdk.common.http.mountain.http.Query("q") String q);

        @com.oblatia.sdk.common.http.mountain.http.POST("missing")
        Call<String> post(@com.oblatia.sdk.common.http.mountain.http.Body java.util.Map<String, Object> body);
    }

    @Test
    public void serviceInterfaceBuildsRequestAndConvertsBody() throws Exception {
        Api api = MountainClient.createInstance(base, null).create3(Api.class);
        // The path argument "a b" is expected as the encoded segment a%20b.
        HttpResponse2<Named> ok = api.item("a b", "z").execute();
        assertTrue(ok.isSuccessful());
        // the default (Gson) converter reads the whole body into the declared type
        assertEquals(null, ok.body().name);
        assertTrue(ok.bodyString().contains("\"n1\""));
        assertEquals("GET /v2/items/a%20b?q=z  X=null", seen.get(0));
        java.util.Map<String, Object> body = new java.util.LinkedHashMap<>();
        body.put("k", 1);
        // On the 404, the converted body is null, while the raw text stays available through
        // bodyString.
        HttpResponse2<String> miss = api.post(body).execute();
        assertFalse(miss.isSuccessful());
        assertEquals(404, miss.code());
        assertEquals(null, miss.body());
        assertEquals("nope", miss.bodyString());
        assertEquals("POST /missing {\"k\":1} X=null", seen.get(1));
    }

    /**
     * Target type for the envelope's data and for the service call; only name is read.
     */
    public static class Named {
        public String name;
    }
}
