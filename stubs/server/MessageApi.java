/*
 * The message module's endpoints of the backend stand-in (see AppServer), answering from the data
 * file stubs/server/message/themes.json (the themes and their messages) and the read marks the app
 * sends, in the app's result format {"code": 0, "message": .., "data": ..}:
 *   GET  /msg/theme        the message tab's themes (BabyMessageManager.getMessageSettings): for each
 *                          theme its newest message, and its unread count counted from the messages
 *                          that no read mark names
 *   POST /msg/theme/read   a read mark (BabyMessageManager.markMessageRead: baby_id, msg_id), kept;
 *                          a mark without msg_id marks every message of the theme read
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

final class MessageApi {

    private final File themes;
    private final Set<String> readMarks = new HashSet<>();

    private MessageApi(File themes) {
        this.themes = themes;
    }

    static void register(AppServer server) {
        MessageApi api = new MessageApi(new File(System.getProperty("user.dir"), "stubs/server/message/themes.json"));
        server.serve("/msg/theme", api::themes);
        server.serve("/msg/theme/read", api::read);
    }

    private void themes(HttpExchange exchange) throws IOException {
        try (InputStream in = new FileInputStream(themes)) {
            JSONArray source = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .getJSONArray("themes");
            JSONArray list = new JSONArray();
            for (int i = 0; i < source.length(); i++) {
                JSONObject theme = source.getJSONObject(i);
                JSONArray messages = theme.getJSONArray("messages");
                JSONObject newest = null;
                int unread = 0;
                for (int j = 0; j < messages.length(); j++) {
                    JSONObject message = messages.getJSONObject(j);
                    if (newest == null || message.getString("publish_time").compareTo(newest.getString("publish_time")) > 0) {
                        newest = message;
                    }
                    if (!isRead(theme.getInt("theme_id"), message.getInt("msg_id"))) {
                        unread++;
                    }
                }
                if (newest == null) {
                    continue;
                }
                JSONObject item = new JSONObject();
                for (String key : new String[]{"theme_id", "theme_type", "theme_title", "theme_icon", "theme_uri"}) {
                    item.put(key, theme.get(key));
                }
                item.put("msg_id", String.valueOf(newest.getInt("msg_id")));
                item.put("theme_content", newest.getString("content"));
                item.put("publish_time", newest.getString("publish_time"));
                item.put("create_at", newest.getString("publish_time"));
                item.put("unread", unread);
                list.put(item);
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("list", list));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void read(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(AppServer.formParams(body));
        } else if (body.trim().startsWith("{")) {
            try {
                JSONObject json = new JSONObject(body);
                for (String key : new String[]{"baby_id", "msg_id"}) {
                    if (json.has(key)) {
                        params.put(key, json.getString(key));
                    }
                }
            } catch (Exception e) {
                // not a json body: only the query counts
            }
        }
        String themeId = params.get("baby_id");
        if (themeId == null || themeId.isEmpty()) {
            AppServer.sendResult(exchange, 400, 400, "baby_id missing", null);
            return;
        }
        String msgId = params.get("msg_id");
        synchronized (readMarks) {
            readMarks.add(themeId + ":" + (msgId == null || msgId.isEmpty() || "0".equals(msgId) ? "*" : msgId));
        }
        AppServer.sendResult(exchange, 200, 0, "success", new JSONObject());
    }

    private boolean isRead(int themeId, int msgId) {
        synchronized (readMarks) {
            return readMarks.contains(themeId + ":*") || readMarks.contains(themeId + ":" + msgId);
        }
    }
}
