/*
 * The news feed's server (the app's own backend, which can't be had): its stand-in answers the
 * news home's requests (see AppServer) in the form the feed's parsers read, from the data file
 * stubs/server/news/feed.json (the channels and a few items of each):
 *   GET /v2/news_home   one page of a channel (category_id): a refresh (any direction but "next")
 *                       starts at the newest item, "next" goes on after the page whose cursor the
 *                       client sends back as "time". The answer is the page object itself:
 *                       {"items", "classifyModelList", "time" (the cursor of the next page),
 *                       "news_time", "nums" (how many items the page holds), "page"}. An item's
 *                       publisher carries isFollow as the follows below hold it.
 *   POST /v2/user_follow  a follow (is_follow 1) or unfollow (0) of a publisher (user_id,
 *                       user_type), kept; the answer's data holds the publisher's is_followed.
 *   GET /v2/user_follow   the followed publishers: [{"user_id", "user_type"}].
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
import java.util.LinkedHashMap;
import java.util.Map;

final class NewsApi {

    /** Items in one page of the feed. */
    static final int PAGE_SIZE = 4;

    private final JSONObject data;

    /** The followed publishers: user id to user type. */
    private final Map<Integer, Integer> follows = new LinkedHashMap<>();

    private NewsApi(JSONObject data) {
        this.data = data;
    }

    static void register(AppServer server) throws IOException {
        File file = new File(System.getProperty("user.dir"), "stubs/server/news/feed.json");
        try (InputStream in = new FileInputStream(file)) {
            NewsApi api = new NewsApi(new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8))));
            server.serve("/v2/news_home", api::newsHome);
            server.serve("/v2/user_follow", api::userFollow);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void newsHome(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
            int catid = parseInt(params.get("category_id"), 1);
            int from = "next".equals(params.get("direction")) ? parseInt(params.get("time"), 0) : 0;
            JSONArray items = data.getJSONArray("items");
            JSONArray page = new JSONArray();
            int index = 0;
            int next = from;
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item.optInt("classify_id") != catid) {
                    continue;
                }
                if (index >= from && page.length() < PAGE_SIZE) {
                    JSONObject publisher = item.optJSONObject("publisher");
                    if (publisher != null) {
                        synchronized (follows) {
                            publisher.put("isFollow", String.valueOf(follows.containsKey(publisher.optInt("id")) ? 1 : 0));
                        }
                    }
                    page.put(item);
                    next = index + 1;
                }
                index++;
            }
            JSONObject answer = new JSONObject();
            answer.put("items", page);
            answer.put("classifyModelList", data.getJSONArray("channels"));
            answer.put("time", String.valueOf(next));
            answer.put("news_time", String.valueOf(next));
            answer.put("nums", page.length());
            answer.put("page", from / PAGE_SIZE + 1);
            AppServer.send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void userFollow(HttpExchange exchange) throws IOException {
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                JSONArray list = new JSONArray();
                synchronized (follows) {
                    for (Map.Entry<Integer, Integer> follow : follows.entrySet()) {
                        list.put(new JSONObject().put("user_id", follow.getKey()).put("user_type", follow.getValue()));
                    }
                }
                AppServer.sendResult(exchange, 200, 0, "success", list);
                return;
            }
            Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
            String body = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                JSONObject json = new JSONObject(body);
                for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, json.optString(key));
                }
            } else {
                params.putAll(AppServer.formParams(body));
            }
            int userId = parseInt(params.get("user_id"), 0);
            if (userId <= 0) {
                AppServer.sendResult(exchange, 400, 400, "user_id is missing", null);
                return;
            }
            boolean follow = parseInt(params.get("is_follow"), 1) == 1;
            synchronized (follows) {
                if (follow) {
                    follows.put(userId, parseInt(params.get("user_type"), 0));
                } else {
                    follows.remove(userId);
                }
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("user_id", userId).put("is_followed", follow ? 1 : 0));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
