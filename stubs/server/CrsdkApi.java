/*
 * The ad SDK's server (an ad service, not rebuilt): its stand-in answers the SDK's requests (see
 * AppServer) in the forms the SDK's parsers read, from the data file stubs/server/crsdk/ads.json
 * (a few ads of each style, the ad config and the stock positions) and what the SDK sends:
 *   GET  /v1/getad              the ads of a page (pageid; pos_id narrows to one position), as a JSON
 *                               array; an ad a client closed is not handed out again
 *   POST /ad_statistics         impressions, clicks and video statistics (one JSON object, or an array),
 *                               kept; GET lists them back
 *   POST /ad_close              closed ads (a JSON array with each ad's ad_id or id), kept; GET lists them
 *   GET  /config                the ad config object
 *   GET  /ad/positions          the stock positions (page, position, ordinals) as a JSON array
 *   POST /statistics/position   stock samples (a JSON array), kept
 *   GET  /ad_validation         the validation rule (an empty object: no rule)
 *   POST /statistics/start, /statistics_exposure, /statistics_arrival, /statistics_share,
 *        /statistics_reportfail, /statistics/image
 *                               the other statistics, kept
 * Answers of the posts use the app's result format {"code": 0, "message", "data"}. The stored state
 * lives as long as the server; the data file is not written.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CrsdkApi {

    private final JSONObject data;
    private final Map<String, List<Object>> posted = new LinkedHashMap<>();
    private final List<String> closedIds = new ArrayList<>();

    private CrsdkApi(JSONObject data) {
        this.data = data;
    }

    static void register(AppServer server) throws IOException {
        File file = new File(System.getProperty("user.dir"), "stubs/server/crsdk/ads.json");
        try (InputStream in = new FileInputStream(file)) {
            CrsdkApi api = new CrsdkApi(new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8))));
            server.serve("/v1/getad", api::getAd);
            server.serve("/ad_close", exchange -> api.store("/ad_close", exchange));
            String config = api.data.getJSONObject("config").toString();
            String positions = api.data.getJSONArray("positions").toString();
            server.serve("/config", exchange -> api.answer(exchange, config));
            server.serve("/ad/positions", exchange -> api.answer(exchange, positions));
            server.serve("/ad_validation", exchange -> api.answer(exchange, "{}"));
            for (String path : new String[]{"/ad_statistics", "/statistics/position", "/statistics/start",
                    "/statistics_exposure", "/statistics_arrival", "/statistics_share", "/statistics_reportfail",
                    "/statistics/image"}) {
                server.serve(path, exchange -> api.store(path, exchange));
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private synchronized void getAd(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(AppServer.formParams(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }
            String page = params.get("pageid");
            String pos = params.get("pos_id");
            JSONArray ads = data.getJSONArray("ads");
            JSONArray answer = new JSONArray();
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                if (page != null && !page.equals(String.valueOf(ad.getInt("pageid")))) {
                    continue;
                }
                if (pos != null && !pos.isEmpty() && !pos.equals(String.valueOf(ad.getInt("position")))) {
                    continue;
                }
                if (closedIds.contains(ad.getString("id"))) {
                    continue;
                }
                answer.put(ad);
            }
            answer(exchange, answer.toString());
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** POST keeps the body's items (a JSON object or array); GET lists what was kept at the path. */
    private synchronized void store(String path, HttpExchange exchange) throws IOException {
        try {
            List<Object> items = posted.get(path);
            if (items == null) {
                items = new ArrayList<>();
                posted.put(path, items);
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                AppServer.sendResult(exchange, 200, 0, "success", new JSONArray(items));
                return;
            }
            String body = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            int added = 0;
            if (body.startsWith("[")) {
                JSONArray array = new JSONArray(body);
                for (int i = 0; i < array.length(); i++) {
                    items.add(array.get(i));
                    added++;
                    if ("/ad_close".equals(path) && array.get(i) instanceof JSONObject) {
                        JSONObject closed = array.getJSONObject(i);
                        closedIds.add(closed.optString("ad_id", closed.optString("id")));
                    }
                }
            } else if (body.startsWith("{")) {
                items.add(new JSONObject(body));
                added++;
            } else if (!body.isEmpty()) {
                items.add(new JSONObject(AppServer.formParams(body)));
                added++;
            }
            JSONObject result = new JSONObject();
            result.put("received", added);
            AppServer.sendResult(exchange, 200, 0, "success", result);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void answer(HttpExchange exchange, String json) throws IOException {
        AppServer.send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
