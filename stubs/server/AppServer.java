/*
 * Stand-in for the app's own web backend (the servers behind its host settings), which can't be
 * had. A small HTTP server on this machine (JDK com.sun.net.httpserver), started by the start
 * command's host and by the tests that need it, at the address of the host setting
 * "oblatia.http.host" (NetworkConfig.HOST_PROPERTY). It answers only the endpoints that the app's
 * jobs call, from the data it holds (stubs/server/*.json) and what clients send it:
 *   GET  /d/d.swf           HTTP-DNS list (HttpDnsScheduler / HttpDnsExManager), see HttpDnsFile
 *   GET  /door              door (remote switch) config (DoorManager.fetchDoorConfig), see DoorStore
 *   POST /event, /page, /abtest, /recommend_switch, /bi_active, /bi_activetest, /bi_information
 *                           analytics events (GaController.sendEvent from DauController, ABTestManager,
 *                           GaSwitchManager, BiHelper; GaTaskManager), stored in UploadStore
 *   POST /stats/data        APM records (new_apm ApmDataUploader), stored in UploadStore
 *   POST /third_web_report  web page report (TranscultShareActivity), stored in UploadStore
 * Answers of the upload endpoints follow the app's result format: a JSON object with "code" (0 is
 * success; V2Interceptor shows "message" for any other code), "message" and "data".
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppServer {

    /** The app's host setting (NetworkConfig.HOST_PROPERTY). */
    public static final String HOST_PROPERTY = "oblatia.http.host";

    /** The paths that the app posts analytics events, APM records, reports and tracking bindings to. */
    static final String[] UPLOAD_PATHS = {
            "/event", "/page", "/abtest", "/recommend_switch", "/bi_active", "/bi_activetest", "/bi_information",
            "/stats/data", "/third_web_report", "/auto_tracker"};

    private static AppServer running;

    private final HttpServer http;
    private final ExecutorService executor;
    private final String base;
    private final DoorStore door;
    private final HttpDnsFile httpDns;
    private final UploadStore uploads = new UploadStore();

    private AppServer(InetAddress address, int port, File dataDir) throws IOException {
        http = HttpServer.create(new InetSocketAddress(address, port), 0);
        String host = address.getHostAddress();
        base = "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + http.getAddress().getPort();
        try {
            door = new DoorStore(new File(dataDir, "door.json"));
            httpDns = new HttpDnsFile(new File(dataDir, "httpdns.json"), http.getAddress().getAddress().getHostAddress()
                    + ":" + http.getAddress().getPort());
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        serve("/d/d.swf", httpDns::answer);
        serve("/door", door::answer);
        for (String path : UPLOAD_PATHS) {
            serve(path, exchange -> upload(path, exchange));
        }
        // The parts' endpoints (stubs/server/<Part>Api.java), one line each.
        NewsApi.register(this);
        NewsSpecialApi.register(this);
        NewsPrePregnancyApi.register(this);
        AccountApi.register(this);
        YbbhomeApi.register(this);
        CrsdkApi.register(this);
        PluginApi.register(this);
        CircleApi.register(this);
        ShellApi.register(this);
        MessageApi.register(this);
        EcoApi.register(this);
        ReactApi.register(this);
        YbbtoolsApi.register(this);
        PluginHomeApi.register(this);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.start();
    }

    /**
     * Starts the server at the host and port of the host setting (port 80 when it names none). When
     * that port is taken by another process, or the setting names port 0, it listens on a free port
     * of the same host and points the setting at it. Returns the running server when one is up.
     */
    public static synchronized AppServer start() throws IOException {
        if (running != null) {
            return running;
        }
        String setting = System.getProperty(HOST_PROPERTY);
        if (setting == null || setting.trim().isEmpty()) {
            throw new IllegalStateException("the host setting " + HOST_PROPERTY + " is not set");
        }
        URI uri = URI.create(setting.trim());
        InetAddress address = InetAddress.getByName(uri.getHost());
        int port = uri.getPort() >= 0 ? uri.getPort() : 80;
        try {
            running = new AppServer(address, port, dataDir());
        } catch (BindException e) {
            running = new AppServer(address, 0, dataDir());
        }
        if (running.http.getAddress().getPort() != port) {
            System.setProperty(HOST_PROPERTY, running.base);
        }
        return running;
    }

    /** Starts the server on the given port of the host that the host setting names. */
    public static synchronized AppServer start(int port) throws IOException {
        if (running != null) {
            return running;
        }
        String setting = System.getProperty(HOST_PROPERTY);
        InetAddress address = setting == null || setting.trim().isEmpty()
                ? InetAddress.getLoopbackAddress() : InetAddress.getByName(URI.create(setting.trim()).getHost());
        running = new AppServer(address, port, dataDir());
        return running;
    }

    /** Stops the running server, if any. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /** The running server, or null. */
    public static synchronized AppServer current() {
        return running;
    }

    /** The base URL the server answers at (scheme, host and port). */
    public String baseUrl() {
        return base;
    }

    public DoorStore door() {
        return door;
    }

    public UploadStore uploads() {
        return uploads;
    }

    /** The server's data files: stubs/server under the project folder (the working folder of a run). */
    private static File dataDir() {
        return new File(System.getProperty("user.dir"), "stubs/server");
    }

    /**
     * Answers the requests at exactly this path through the endpoint (any other path under it gets
     * 404), and closes each exchange.
     */
    void serve(String path, HttpHandler endpoint) {
        http.createContext(path, exchange -> {
            try {
                if (!path.equals(exchange.getRequestURI().getPath())) {
                    send(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                endpoint.handle(exchange);
            } finally {
                exchange.close();
            }
        });
    }

    /** Stores what a client posts to one of the upload paths and answers in the app's result format. */
    private void upload(String path, HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                sendResult(exchange, 405, 405, "method not allowed", null);
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> params = formParams(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(formParams(body));
                body = "";
            }
            int count = uploads.add(path, params, body);
            JSONObject data = new JSONObject();
            data.put("received", count);
            sendResult(exchange, 200, 0, "success", data);
        } catch (Exception e) {
            sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** Writes {"code":..,"message":..,"data":..}, the result object the app's parsers read. */
    static void sendResult(HttpExchange exchange, int status, int code, String message, Object data) throws IOException {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("message", message);
            if (data != null) {
                result.put("data", data);
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(exchange, status, "application/json; charset=utf-8", result.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (status == 304 || body.length == 0) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The name=value pairs of a query or form body. */
    static Map<String, String> formParams(String raw) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    /** The first value of a request header, or null. */
    static String header(HttpExchange exchange, String name) {
        List<String> values = exchange.getRequestHeaders().get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }
}
