/*
 * The pregnancy home's endpoints of the backend stand-in (see AppServer), in the app's result
 * format {"code": 0, "message": ..., "data": ...}:
 *   GET  /v3/mother_change_detail   a week's changes (week): the entry of that week in
 *                                   stubs/server/ybbhome/week_changes.json (the mother's and the
 *                                   baby's, whatever type asks for), or the nearest week before it
 *                                   that the file holds; code 404 before the first one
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

final class YbbhomeApi {

    private final File dir;

    private YbbhomeApi(File dir) {
        this.dir = dir;
    }

    static void register(AppServer server) {
        YbbhomeApi api = new YbbhomeApi(new File(System.getProperty("user.dir"), "stubs/server/ybbhome"));
        server.serve("/v3/mother_change_detail", api::weekChange);
    }

    private void weekChange(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        try (InputStream in = new FileInputStream(new File(dir, "week_changes.json"))) {
            JSONArray weeks = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .getJSONArray("weeks");
            int week = Integer.parseInt(params.getOrDefault("week", "0"));
            JSONObject found = null;
            for (int i = 0; i < weeks.length(); i++) {
                JSONObject entry = weeks.getJSONObject(i);
                if (entry.getInt("week") <= week && (found == null || entry.getInt("week") > found.getInt("week"))) {
                    found = entry;
                }
            }
            if (found == null) {
                AppServer.sendResult(exchange, 200, 404, "no such week", null);
                return;
            }
            AppServer.sendResult(exchange, 200, 0, "success", found);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }
}
