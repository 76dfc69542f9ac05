/*
 * The pregnancy plugin home's endpoints of the backend stand-in (see AppServer), in the app's result format
 * {"code": 0, "message": ..., "data": ...}:
 *   GET  /v2/baby_course_detail (id) data: the parenting class of stubs/server/plugin/baby_courses.json with
 *                             that id, is_finish true once its parenting day was punched in here; an unknown
 *                             id answers code 1
 *   POST /v2/baby_course      a punched-in parenting day (JSON {"parenting_info": day}): kept; data
 *                             {"received": 1}; no day answers code 1
 *   GET  /v2/parenting_bbj    today's mother page of a day of the baby (parenting_info, from 1): the entry of
 *                             stubs/server/plugin/parenting_bbj.json whose "day" is the nearest at or before it;
 *                             code 404 for a day before the first entry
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
import java.util.Set;

final class PluginHomeApi {

    private final File dir;
    /** The parenting days punched in. */
    private final Set<String> finishedDays = new HashSet<>();

    private PluginHomeApi(File dir) {
        this.dir = dir;
    }

    static void register(AppServer server) {
        PluginHomeApi api = new PluginHomeApi(new File(System.getProperty("user.dir"), "stubs/server/plugin"));
        server.serve("/v2/baby_course_detail", api::courseDetail);
        server.serve("/v2/baby_course", api::courseFinish);
        server.serve("/v2/parenting_bbj", api::parentingDay);
    }

    private void courseDetail(HttpExchange exchange) throws IOException {
        try {
            String id = AppServer.formParams(exchange.getRequestURI().getRawQuery()).getOrDefault("id", "");
            JSONArray list;
            try (InputStream in = new FileInputStream(new File(dir, "baby_courses.json"))) {
                list = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8))).getJSONArray("list");
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject course = list.getJSONObject(i);
                if (String.valueOf(course.getInt("id")).equals(id)) {
                    synchronized (finishedDays) {
                        course.put("is_finish", finishedDays.contains(String.valueOf(course.getInt("parenting_day"))));
                    }
                    AppServer.sendResult(exchange, 200, 0, "success", course);
                    return;
                }
            }
            AppServer.sendResult(exchange, 200, 1, "no such course", null);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void courseFinish(HttpExchange exchange) throws IOException {
        try {
            String body = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String day = body.isEmpty() ? "" : new JSONObject(body).optString("parenting_info", "");
            if (day.isEmpty()) {
                AppServer.sendResult(exchange, 200, 1, "no parenting day", null);
                return;
            }
            synchronized (finishedDays) {
                finishedDays.add(day);
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("received", 1));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void parentingDay(HttpExchange exchange) throws IOException {
        try {
            int day = Integer.parseInt(AppServer.formParams(exchange.getRequestURI().getRawQuery()).getOrDefault("parenting_info", "1"));
            JSONArray days;
            try (InputStream in = new FileInputStream(new File(dir, "parenting_bbj.json"))) {
                days = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8))).getJSONArray("days");
            }
            JSONObject found = null;
            for (int i = 0; i < days.length(); i++) {
                JSONObject entry = days.getJSONObject(i);
                if (entry.getInt("day") <= day && (found == null || entry.getInt("day") > found.getInt("day"))) {
                    found = entry;
                }
            }
            if (found == null) {
                AppServer.sendResult(exchange, 200, 404, "no page for that day", null);
                return;
            }
            AppServer.sendResult(exchange, 200, 0, "success", found);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }
}
