/*
 * The news backend's topic (subject) pages (the app's own backend, which can't be had): its
 * stand-in answers them from the data file stubs/server/news/special.json (a topic with its
 * banners, category tabs and items):
 *   GET /v2/news_special  a topic (special_id; none: the file's first, chosen): {"code": 0, "data": {"special" (id, name,
 *                       description), "banner", "category", "share_body", "is_collect" (whether
 *                       the asker collected it, as kept below), "item": the items of the category
 *                       "catid" (the first category's without one), "size" of them after the
 *                       item whose ordinal is "last" with direction "next" (else from the first);
 *                       each item's ordinal is its place among the category's, from 1}}. An
 *                       unknown topic answers code 13000405 (chosen: the page closes on it).
 *   POST /v2/user_collect  a topic collected (info_id; status 1) or its collection cancelled
 *                       (status 2), kept per Authorization: {"code": 0, "data": {"msg"}}.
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
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class NewsSpecialApi {

    /** The code of an answer about a topic that is not there. */
    static final int NO_TOPIC = 13000405;

    private final JSONArray topics;
    private final String base;

    /** The collected topics: "Authorization/topic id". */
    private final Set<String> collected = new HashSet<>();

    private NewsSpecialApi(JSONArray topics, String base) {
        this.topics = topics;
        this.base = base;
    }

    static void register(AppServer server) throws IOException {
        File file = new File(System.getProperty("user.dir"), "stubs/server/news/special.json");
        try (InputStream in = new FileInputStream(file)) {
            JSONObject data = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)));
            NewsSpecialApi api = new NewsSpecialApi(data.getJSONArray("topics"), server.baseUrl());
            server.serve("/v2/news_special", api::special);
            server.serve("/v2/user_collect", api::collect);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private JSONObject topic(int id) throws org.json.JSONException {
        for (int i = 0; i < topics.length(); i++) {
            if (topics.getJSONObject(i).optInt("id") == id) {
                return topics.getJSONObject(i);
            }
        }
        return null;
    }

    private static String viewer(HttpExchange exchange) {
        return String.valueOf(AppServer.header(exchange, "Authorization"));
    }

    private void special(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = NewsApi.params(exchange);
            int id = NewsApi.parseInt(params.get("special_id"), 0);
            // an empty id (the page's own when it was given none) is the newest topic, the file's first
            JSONObject topic = id == 0 && topics.length() > 0 ? topics.getJSONObject(0) : topic(id);
            id = topic == null ? id : topic.optInt("id");
            if (topic == null) {
                AppServer.sendResult(exchange, 200, NO_TOPIC, "no topic " + id, null);
                return;
            }
            JSONArray categories = topic.getJSONArray("category");
            int catid = NewsApi.parseInt(params.get("catid"), categories.length() > 0 ? categories.getJSONObject(0).optInt("id") : 0);
            long last = "next".equals(params.get("direction")) ? NewsApi.parseInt(params.get("last"), 0) : 0;
            int size = NewsApi.parseInt(params.get("size"), 20);
            JSONArray items = new JSONArray();
            JSONArray all = topic.getJSONArray("items");
            int ordinal = 0;
            for (int i = 0; i < all.length() && items.length() < size; i++) {
                JSONObject item = all.getJSONObject(i);
                if (item.optInt("catid") != catid) {
                    continue;
                }
                ordinal++;
                if (ordinal > last) {
                    JSONObject shown = (JSONObject) hosted(item);
                    shown.put("ordinal", ordinal);
                    items.put(shown);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("special", new JSONObject().put("id", id).put("name", topic.optString("name"))
                    .put("description", topic.optString("description")));
            answer.put("banner", hosted(topic.getJSONArray("banner")));
            answer.put("category", categories);
            answer.put("share_body", hosted(topic.getJSONObject("share_body")));
            synchronized (collected) {
                answer.put("is_collect", collected.contains(viewer(exchange) + "/" + id));
            }
            answer.put("item", items);
            AppServer.sendResult(exchange, 200, 0, "success", answer);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void collect(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = NewsApi.params(exchange);
            int id = NewsApi.parseInt(params.get("info_id"), 0);
            if (topic(id) == null) {
                AppServer.sendResult(exchange, 200, NO_TOPIC, "no topic " + id, null);
                return;
            }
            boolean collect = NewsApi.parseInt(params.get("status"), 1) == 1;
            synchronized (collected) {
                if (collect) {
                    collected.add(viewer(exchange) + "/" + id);
                } else {
                    collected.remove(viewer(exchange) + "/" + id);
                }
            }
            AppServer.sendResult(exchange, 200, 0, "success",
                    new JSONObject().put("msg", collect ? "Collected" : "Collection cancelled"));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** A copy whose picture paths are this server's addresses. */
    private Object hosted(Object value) throws org.json.JSONException {
        if (value instanceof JSONObject) {
            JSONObject copy = new JSONObject();
            for (java.util.Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                copy.put(key, hosted(((JSONObject) value).get(key)));
            }
            return copy;
        }
        if (value instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                copy.put(hosted(((JSONArray) value).get(i)));
            }
            return copy;
        }
        if (value instanceof String && ((String) value).startsWith(NewsApi.IMAGE_PATH)) {
            return base + value;
        }
        return value;
    }
}
