/*
 * The pregnancy plugin's endpoints of the backend stand-in (see AppServer), in the app's result format
 * {"code": 0, "message": ..., "data": ...}:
 *   GET  /mother_class_room   the mother classroom's courses for the user's mode (mode), one page
 *                             (page_no from 1, page_size) of stubs/server/plugin/classrooms.json; data:
 *                             the page's courses, [] past the last page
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

final class PluginApi {

    private final File dir;

    private PluginApi(File dir) {
        this.dir = dir;
    }

    static void register(AppServer server) {
        PluginApi api = new PluginApi(new File(System.getProperty("user.dir"), "stubs/server/plugin"));
        server.serve("/mother_class_room", api::classrooms);
    }

    private void classrooms(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        JSONArray page = new JSONArray();
        try (InputStream in = new FileInputStream(new File(dir, "classrooms.json"))) {
            JSONArray list = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .getJSONArray("list");
            String mode = params.get("mode");
            int size = Integer.parseInt(params.getOrDefault("page_size", "20"));
            int skip = (Math.max(1, Integer.parseInt(params.getOrDefault("page_no", "1"))) - 1) * size;
            for (int i = 0; i < list.length() && page.length() < size; i++) {
                JSONObject course = list.getJSONObject(i);
                if (mode != null && !mode.equals(String.valueOf(course.getInt("mode")))) {
                    continue;
                }
                if (skip > 0) {
                    skip--;
                    continue;
                }
                page.put(course);
            }
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
            return;
        }
        AppServer.sendResult(exchange, 200, 0, "success", page);
    }
}
