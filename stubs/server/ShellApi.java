/*
 * The baby app shell's endpoints of the backend stand-in (see AppServer), in the app's result format
 * {"code": 0, "message": ..., "data": ...}:
 *   GET  /news/latest   the newest flash news item {"id", "title"} of stubs/server/shell/news.json (the
 *                       item with the latest publish_time), or no data when the list is empty
 *   ANY  /action        the user's app actions (act, baby_id), stored in UploadStore; data: the count
 *   GET  /v3/gestation_growth_describe   the baby's development in a week (gestation_week): the entry of
 *                       stubs/server/shell/baby_weeks.json for that week, or the nearest week before it
 *                       that the file holds; code 404 before the first one
 *   PUT  /usersettings  the user's settings (a JSON object, AccountStub.putUserSet): its keys are kept over the
 *                       ones sent before; data: every setting kept
 *   GET  /usersettings  the settings kept so far (AccountStub.getUserSet)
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
import java.util.Map;

final class ShellApi {

    private final File dir;
    private final AppServer server;
    private final JSONObject userSettings = new JSONObject();

    private ShellApi(AppServer server, File dir) {
        this.server = server;
        this.dir = dir;
    }

    static void register(AppServer server) {
        ShellApi api = new ShellApi(server, new File(System.getProperty("user.dir"), "stubs/server/shell"));
        server.serve("/news/latest", api::latestNews);
        server.serve("/action", api::action);
        server.serve("/v3/gestation_growth_describe", api::babyWeek);
        server.serve("/usersettings", api::userSettings);
    }

    private void userSettings(HttpExchange exchange) throws IOException {
        String body = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        synchronized (userSettings) {
            if (!"GET".equals(exchange.getRequestMethod()) && !body.trim().isEmpty()) {
                try {
                    JSONObject sent = new JSONObject(body);
                    for (java.util.Iterator<String> keys = sent.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        userSettings.put(key, sent.get(key));
                    }
                } catch (Exception e) {
                    AppServer.sendResult(exchange, 400, 400, "settings are not a JSON object", null);
                    return;
                }
            }
            AppServer.sendResult(exchange, 200, 0, "success", userSettings);
        }
    }

    private void latestNews(HttpExchange exchange) throws IOException {
        JSONObject data;
        try (InputStream in = new FileInputStream(new File(dir, "news.json"))) {
            JSONArray list = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .optJSONArray("list");
            JSONObject newest = null;
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                if (newest == null || item.optString("publish_time").compareTo(newest.optString("publish_time")) > 0) {
                    newest = item;
                }
            }
            data = newest == null ? null
                    : new JSONObject().put("id", newest.getInt("id")).put("title", newest.getString("title"));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
            return;
        }
        AppServer.sendResult(exchange, 200, 0, "success", data);
    }

    private void action(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        String body = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        params.putAll(AppServer.formParams(body));
        int count = server.uploads().add("/action", params, body);
        AppServer.sendResult(exchange, 200, 0, "success", count);
    }

    private void babyWeek(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        JSONObject found = null;
        try (InputStream in = new FileInputStream(new File(dir, "baby_weeks.json"))) {
            JSONArray weeks = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .getJSONArray("weeks");
            int week = Integer.parseInt(params.getOrDefault("gestation_week", "0"));
            for (int i = 0; i < weeks.length(); i++) {
                JSONObject entry = weeks.getJSONObject(i);
                int entryWeek = entry.getInt("week_of_gestation");
                if (entryWeek <= week && (found == null || entryWeek > found.getInt("week_of_gestation"))) {
                    found = entry;
                }
            }
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
            return;
        }
        if (found == null) {
            AppServer.sendResult(exchange, 200, 404, "no such week", null);
            return;
        }
        AppServer.sendResult(exchange, 200, 0, "success", found);
    }
}
