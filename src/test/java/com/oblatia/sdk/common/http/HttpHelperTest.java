/*
 * Runs HttpHelper against an in-process com.sun.net.httpserver server on a free loopback port,
 * which records each request as one line of method, URI, Client-Id, Content-Type and body. The
 * tests cover how params and bodies go out, with method code 1 sent as POST and 0 as GET. They
 * also check how success and failure answers land in HttpResult, the order interceptors run in,
 * how a host-less path is resolved, and a file download repeated with an ETag. The host system
 * property is saved before each test and restored after it, because one test overwrites it.
 */
package com.oblatia.sdk.common.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblatia.sdk.common.http.interceptor.BaseInterceptor;
import com.oblatia.sdk.common.http.volley.toolbox.NetworkConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** HttpHelper against a server on this machine: what goes out, and how the answer is read. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    private HttpServer server;
    private String base;
    /**
     * Appended under its own lock from the server's handler threads. Tests read the first line for
     * their own request.
     */
    private final List<String> seen = new ArrayList<>();
    /** Surefire's host setting, put back after each test. */
    private String savedHost;

    @Before
    public void startServer() throws Exception {
        // Saved before any test can change it, so stopServer can restore the exact prior state.
        savedHost = System.getProperty(NetworkConfig.HOST_PROPERTY);
        // Port 0 lets the OS pick a free port. base is then built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // HttpHelper is initialised with the Robolectric application before each test's requests.
        HttpHelper.init(RuntimeEnvironment.getApplication(), false, "1.0");
    }

    @After
    public void stopServer() {
        // stop(0) shuts down without waiting for exchanges still in progress.
        server.stop(0);
        // An absent property is cleared and not set back, since System.setProperty rejects a null
        // value.
        if (savedHost == null) {
            System.clearProperty(NetworkConfig.HOST_PROPERTY);
        } else {
            System.setProperty(NetworkConfig.HOST_PROPERTY, savedHost);
        }
    }

    /**
     * Reads the whole request body before replying, then records the request unless it is a backup
     * report. Paths under /missing get a 404 with an error JSON; all other paths get a 200 with a
     * success JSON. Every reply carries the ETag "v7".
     */
    private void answer(HttpExchange ex) throws java.io.IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((n = in.read(buf)) > 0) {
            body.write(buf, 0, n);
        }
        // The app's report of a failed request elsewhere in the JVM (HttpBackupInterceptor) may land here too.
        if (!ex.getRequestURI().getPath().startsWith("/http_backup")) {
            synchronized (seen) {
                seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " client=" + ex.getRequestHeaders().getFirst("Client-Id")
                        + " type=" + ex.getRequestHeaders().getFirst("Content-Type") + " body=" + body.toString("UTF-8"));
            }
        }
        boolean missing = ex.getRequestURI().getPath().startsWith("/missing");
        byte[] out = (missing ? "{\"code\":11001103,\"message\":\"no such page\"}" : "{\"code\":0,\"data\":[1,2]}").getBytes("UTF-8");
        ex.getResponseHeaders().add("ETag", "\"v7\"");
        ex.sendResponseHeaders(missing ? 404 : 200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /**
     * Supplies extra request headers. answer records Client-Id, so the expected lines show c-1 was
     * sent.
     */
    private static HttpParamsProvider headers() {
        return () -> {
            Map<String, String> h = new HashMap<>();
            h.put("Client-Id", "c-1");
            return h;
        };
    }

    @Test
    public void textBodyGoesOutWithProtocolHeadersAndParamsInTheQuery() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("week", "12");
        HttpResult<String> result = new HttpHelper().execute(base + "/v2/record", 1, headers(),
                new TextBodyParams("{\"a\":1}", params));

        assertTrue(result.isSuccess());
        assertEquals(200, result.getStatusCode());
        assertEquals("{\"code\":0,\"data\":[1,2]}", result.getResult());
        assertEquals("\"v7\"", result.getEntry().etag);
        // The params become the query string (?week=12) even on a POST, while the text body goes
        // out as application/json; charset=UTF-8.
        assertEquals("POST /v2/record?week=12 client=c-1 type=application/json; charset=UTF-8 body={\"a\":1}", seen.get(0));
    }

    @Test
    public void failedAnswerKeepsTheServerBodyAsErrorMessage() throws Exception {
        HttpResult<String> result = new HttpHelper().execute(base + "/missing", 0, headers(),
                new MapParams(new HashMap<String, String>()));

        assertFalse(result.isSuccess());
        // The 404 is expected in both the code and the failed status code, and the server's JSON
        // body becomes the error message.
        assertEquals(404, result.getCode());
        assertEquals(404, result.getFailedStatusCode());
        assertEquals("{\"code\":11001103,\"message\":\"no such page\"}", result.getErrorMsg());
    }

    @Test
    public void interceptorsRunByLevelAndTheirRewriteIsSent() throws Exception {
        final List<String> order = new ArrayList<>();
        // Requests that earlier tests' app starts left running pass the same interceptors: note only this thread's.
        final Thread self = Thread.currentThread();
        // late has level 5 and early has level 1. The expected order puts early first, and late
        // sees the URL early already rewrote.
        BaseInterceptor late = new BaseInterceptor() {
            @Override
            public String getName() {
                return "late";
            }

            @Override
            public int getLevel() {
                return 5;
            }

            @Override
            public InterceptorRequest beforeExecute(InterceptorRequest request) {
                if (Thread.currentThread() == self) order.add("late saw " + request.url.substring(base.length()));
                // The test expects a null return to leave the request unchanged: /new/path is
                // still what goes out.
                return null;
            }
        };
        BaseInterceptor early = new BaseInterceptor() {
            @Override
            public String getName() {
                return "early";
            }

            @Override
            public int getLevel() {
                return 1;
            }

            @Override
            public InterceptorRequest beforeExecute(InterceptorRequest request) {
                if (Thread.currentThread() == self) order.add("early");
                request.url = request.url.replace("/old", "/new");
                return request;
            }

            @Override
            public HttpResult afterExecute(InterceptorRequest request, HttpResult httpResult) {
                if (Thread.currentThread() == self) order.add("after " + httpResult.isSuccess());
                return httpResult;
            }
        };
        // late is registered before early, so the early-first order asserted below comes from the
        // levels and not from the order of registration.
        HttpHelper.addInterceptor(late);
        HttpHelper.addInterceptor(early);
        try {
            new HttpHelper().execute(base + "/old/path", 0, headers(), new MapParams(new HashMap<String, String>()));
        } finally {
            HttpHelper.removeInterceptor("late");
            HttpHelper.removeInterceptor("early");
        }
        assertEquals("[early, late saw /new/path, after true]", order.toString());
        assertTrue(seen.get(0).startsWith("GET /new/path "));
    }

    @Test
    public void pathWithoutHostGoesToTheConfiguredHostWithFormParams() throws Exception {
        // The host setting has a trailing slash, and the path starts with one. The recorded URI is
        // still a single /search.
        System.setProperty(NetworkConfig.HOST_PROPERTY, base + "/");
        Map<String, String> params = new HashMap<>();
        params.put("q", "a b");
        HttpResult<String> result = new HttpHelper().execute("/search", 1, headers(), new MapParams(params));

        assertTrue(result.isSuccess());
        // Form params go in the POST body, and the space in "a b" is encoded as +.
        assertEquals("POST /search client=c-1 type=application/x-www-form-urlencoded; charset=UTF-8 body=q=a+b", seen.get(0));
    }

    @Test
    public void downloadGoesIntoTheFileAndANotModifiedAnswerKeepsIt() throws Exception {
        // 0xff checks that bytes above 0x7f reach the file unchanged.
        final byte[] data = {0, 1, 2, (byte) 0xff};
        // HttpServer routes to the longest matching context, so this handler takes /d/file ahead
        // of the "/" handler, and the request is not recorded in seen.
        server.createContext("/d/file", ex -> {
            ex.getResponseHeaders().add("ETag", "\"f1\"");
            if ("\"f1\"".equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
                // A 304 with length -1 sends no body. The client must keep the existing file.
                ex.sendResponseHeaders(304, -1);
            } else {
                ex.sendResponseHeaders(200, data.length);
                ex.getResponseBody().write(data);
            }
            ex.close();
        });
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl.bin");

        HttpResult<String> first = new HttpHelper().execute(base + "/d/file", 0, headers(),
                new FileResultHandler(new HashMap<String, String>(), file));
        // A download's result is the destination file's absolute path.
        assertEquals(file.getAbsolutePath(), first.getResult());
        assertEquals("\"f1\"", first.getEntry().etag);
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));

        HttpParamsProvider withEtag = () -> {
            Map<String, String> h = new HashMap<>();
            h.put("If-None-Match", "\"f1\"");
            return h;
        };
        // This request sends the matching If-None-Match. It is expected to count as success with
        // status 304, a null result, and the earlier bytes still in the file.
        HttpResult<String> second = new HttpHelper().execute(base + "/d/file", 0, withEtag,
                new FileResultHandler(new HashMap<String, String>(), file));
        assertTrue(second.isSuccess());
        assertEquals(304, second.getStatusCode());
        assertNull(second.getResult());
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
    }
}
