/*
 * The pregnancy plugin's endpoints of the backend stand-in (see AppServer), in the app's result format
 * {"code": 0, "message": ..., "data": ...}:
 *   GET  /mother_class_room   the mother classroom's courses for the user's mode (mode), one page
 *                             (page_no from 1, page_size) of stubs/server/plugin/classrooms.json; data:
 *                             the page's courses, [] past the last page
 *   GET  /ovulate_help, /ovulate_help_eg, /ovulate_help_tips
 *                             the ovulation test strip help pages (how to test, examples, tips), as HTML: the
 *                             HTML files of the same names in stubs/server/plugin; /ovulate_help takes
 *                             appid (01 or 02) and answers ovulate_help_<appid>.html where there is one
 *   GET  /can_eat, /can_do   the "can I eat" / "can I do" home: data holds its categories (category_list)
 *                             and its recommended items (recommend_list), from the "can_eat" or "can_do"
 *                             part of stubs/server/plugin/can_eat_or_do.json
 *   GET  /encyclopedia_list   the encyclopedia (stubs/server/plugin/encyclopedia.json): data holds its
 *                             modes with their categories and entries, and current_encyclopedia_mode,
 *                             the id of the mode the user is in (mode), else the first mode's id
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
        server.serve("/encyclopedia_list", api::encyclopedia);
        server.serve("/can_eat", exchange -> api.canEatOrDo(exchange, "can_eat"));
        server.serve("/can_do", exchange -> api.canEatOrDo(exchange, "can_do"));
        for (String page : new String[]{"ovulate_help", "ovulate_help_eg", "ovulate_help_tips"}) {
            server.serve("/" + page, exchange -> api.page(exchange, page));
        }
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

    private void page(HttpExchange exchange, String name) throws IOException {
        String appId = AppServer.formParams(exchange.getRequestURI().getRawQuery()).get("appid");
        File file = new File(dir, name + "_" + appId + ".html");
        if (appId == null || !file.isFile()) {
            file = new File(dir, name + ".html");
        }
        try (InputStream in = new FileInputStream(file)) {
            AppServer.send(exchange, 200, "text/html; charset=utf-8", AppServer.readAll(in));
        }
    }

    private void encyclopedia(HttpExchange exchange) throws IOException {
        String mode = AppServer.formParams(exchange.getRequestURI().getRawQuery()).get("mode");
        JSONObject data = new JSONObject();
        try (InputStream in = new FileInputStream(new File(dir, "encyclopedia.json"))) {
            JSONArray modes = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .getJSONArray("modes");
            int current = modes.length() > 0 ? modes.getJSONObject(0).getInt("id") : 0;
            for (int i = 0; i < modes.length(); i++) {
                if (String.valueOf(modes.getJSONObject(i).getInt("id")).equals(mode)) {
                    current = modes.getJSONObject(i).getInt("id");
                }
            }
            data.put("current_encyclopedia_mode", current);
            data.put("encyclopedia_mode_list", modes);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
            return;
        }
        AppServer.sendResult(exchange, 200, 0, "success", data);
    }

    private void canEatOrDo(HttpExchange exchange, String part) throws IOException {
        JSONObject data;
        try (InputStream in = new FileInputStream(new File(dir, "can_eat_or_do.json"))) {
            data = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .getJSONObject(part);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
            return;
        }
        AppServer.sendResult(exchange, 200, 0, "success", data);
    }
}
