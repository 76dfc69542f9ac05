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
 *   POST /chunyu_post         the online doctor service: the query's url names the call, the body is the
 *                             tools' signed form (ParamsSigner: the parameters in key order, then sign=
 *                             the MD5 of what precedes it); a bad signature answers code 1.
 *                             /cooperation/server/login: data {"error": 0};
 *                             /cooperation/server/problem/list/my: the user's questions from start_num,
 *                             count of them, each as {"problem": {...}}, from stubs/server/plugin/chunyu.json;
 *                             /cooperation/server/problem/detail (problem_id): data {doctor, problem {id,
 *                             status, interaction}, content [{id, type, content, created_time_ms}]}, the
 *                             question's messages so far (the file's doctor answers every question);
 *                             /cooperation/server/problem_content/create (problem_id, content: the message's
 *                             parts as JSON): kept as the question's next message ("ask"), one more exchange
 *                             (interaction); data {"error": 0};
 *                             /cooperation/server/problem/close (problem_id): the question's status "closed".
 *                             An unknown problem_id answers code 1
 *   GET  /chunyu_hospital_type_list  the hospital types a question can go to (id, name, price), from
 *                             chunyu.json, as data
 *   POST /chunyu_check_ask    a question to check (JSON: hospital_type_id, problem, problem_image): code 0
 *                             with data, its order to pay (id, the type's price, ppid), kept with the
 *                             question; an empty question answers code 2, an unknown hospital type code 1
 *   GET  /chunyu_consult_status  ids = {"problem_id": [...]}: data holds {problem_id, status} of each known
 *                             question (its consult_status in chunyu.json; 3 is refunded)
 *   GET  /vaccine             the vaccine schedule (stubs/server/plugin/vaccines.json), a bare JSON array as the
 *                             app's list parser reads it, each vaccine
 *                             with the mark and vaccination time (seconds) last uploaded for it, else unmarked
 *                             and 0 (the app then counts its date from the birthday)
 *   POST /fetal_movement_upload  fetal-movement records (JSON array of {start_time (s), click_times, fetal_times,
 *                             des}), kept by start_time, each given an id on first upload; data {"received": n}
 *   POST /fetal_movement_delete  the start times (JSON array) of records to forget; data {"received": n}
 *   GET  /fetal_movement_list the kept records, newest first, as a bare JSON array of one group
 *                             [{"list": [{id, start_time, click_times, fetal_times, des}]}] (the app's list parser)
 *   POST /vaccine_upload      the user's vaccine records (JSON: vid -> {userId, vid, is_mark, vaccinate_time}),
 *                             kept by vid; data {"received": how many}
 *   GET  /home_tools          the more-tools page's groups (stubs/server/plugin/home_tools.json), the group of
 *                             the user's mode (mode) first: data, the groups [{mode, list: [tools]}]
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
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

final class PluginApi {

    private final File dir;
    /** The questions checked so far, each with its order (what /chunyu_check_ask was sent). */
    private final JSONArray checkedAsks = new JSONArray();
    /** The chats so far: each known question's {problem, content}, made from chunyu.json on first use. */
    private final Map<String, JSONObject> chats = new java.util.HashMap<>();

    private PluginApi(File dir) {
        this.dir = dir;
    }

    static void register(AppServer server) {
        PluginApi api = new PluginApi(new File(System.getProperty("user.dir"), "stubs/server/plugin"));
        server.serve("/mother_class_room", api::classrooms);
        server.serve("/encyclopedia_list", api::encyclopedia);
        server.serve("/can_eat", exchange -> api.canEatOrDo(exchange, "can_eat"));
        server.serve("/can_do", exchange -> api.canEatOrDo(exchange, "can_do"));
        server.serve("/chunyu_post", api::chunyu);
        server.serve("/chunyu_consult_status", api::chunyuConsultStatus);
        server.serve("/chunyu_hospital_type_list", api::chunyuHospitalTypes);
        server.serve("/chunyu_check_ask", api::chunyuCheckAsk);
        server.serve("/vaccine", api::vaccines);
        server.serve("/fetal_movement_upload", api::fetalMovementUpload);
        server.serve("/fetal_movement_delete", api::fetalMovementDelete);
        server.serve("/fetal_movement_list", api::fetalMovementList);
        server.serve("/vaccine_upload", api::vaccineUpload);
        server.serve("/home_tools", api::homeTools);
        for (String page : new String[]{"ovulate_help", "ovulate_help_eg", "ovulate_help_tips"}) {
            server.serve("/" + page, exchange -> api.page(exchange, page));
        }
    }

    /** The fetal-movement records uploaded so far, by start time (seconds). */
    private final java.util.TreeMap<Long, JSONObject> fetalMovements = new java.util.TreeMap<>();

    private void fetalMovementUpload(HttpExchange exchange) throws IOException {
        JSONArray records = postedArray(exchange);
        if (records == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            synchronized (fetalMovements) {
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    long start = record.getLong("start_time");
                    JSONObject kept = fetalMovements.get(start);
                    record.put("id", kept != null ? kept.getInt("id") : fetalMovements.size() + 1);
                    fetalMovements.put(start, record);
                }
            }
            data.put("received", records.length());
        } catch (Exception e) {
            AppServer.sendResult(exchange, 400, 400, String.valueOf(e.getMessage()), null);
            return;
        }
        AppServer.sendResult(exchange, 200, 0, "success", data);
    }

    private void fetalMovementDelete(HttpExchange exchange) throws IOException {
        JSONArray starts = postedArray(exchange);
        if (starts == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            synchronized (fetalMovements) {
                for (int i = 0; i < starts.length(); i++) {
                    fetalMovements.remove(starts.getLong(i));
                }
            }
            data.put("received", starts.length());
        } catch (Exception e) {
            AppServer.sendResult(exchange, 400, 400, String.valueOf(e.getMessage()), null);
            return;
        }
        AppServer.sendResult(exchange, 200, 0, "success", data);
    }

    private void fetalMovementList(HttpExchange exchange) throws IOException {
        JSONArray list = new JSONArray();
        synchronized (fetalMovements) {
            for (JSONObject record : fetalMovements.descendingMap().values()) {
                list.put(record);
            }
        }
        JSONArray groups = new JSONArray();
        try {
            groups.put(new JSONObject().put("list", list));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
            return;
        }
        AppServer.send(exchange, 200, "application/json; charset=utf-8", groups.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The JSON array a client posted, or null after answering an error. */
    private static JSONArray postedArray(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            AppServer.sendResult(exchange, 405, 405, "method not allowed", null);
            return null;
        }
        try {
            return new JSONArray(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 400, 400, String.valueOf(e.getMessage()), null);
            return null;
        }
    }

    /** The vaccine records uploaded so far, by vid. */
    private final Map<String, JSONObject> vaccineRecords = new java.util.HashMap<>();

    private void vaccines(HttpExchange exchange) throws IOException {
        JSONArray list;
        try (InputStream in = new FileInputStream(new File(dir, "vaccines.json"))) {
            list = new JSONArray(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)));
            for (int i = 0; i < list.length(); i++) {
                JSONObject vaccine = list.getJSONObject(i);
                JSONObject record;
                synchronized (vaccineRecords) {
                    record = vaccineRecords.get(String.valueOf(vaccine.getInt("vid")));
                }
                vaccine.put("is_mark", record != null && record.optBoolean("is_mark"));
                vaccine.put("vaccinate_time", record == null ? 0 : record.optLong("vaccinate_time"));
            }
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
            return;
        }
        AppServer.send(exchange, 200, "application/json; charset=utf-8", list.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void vaccineUpload(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            AppServer.sendResult(exchange, 405, 405, "method not allowed", null);
            return;
        }
        JSONObject data = new JSONObject();
        try {
            JSONObject records = new JSONObject(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            synchronized (vaccineRecords) {
                for (String vid : records.keySet()) {
                    vaccineRecords.put(vid, records.getJSONObject(vid));
                }
            }
            data.put("received", records.length());
        } catch (Exception e) {
            AppServer.sendResult(exchange, 400, 400, String.valueOf(e.getMessage()), null);
            return;
        }
        AppServer.sendResult(exchange, 200, 0, "success", data);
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

    private void homeTools(HttpExchange exchange) throws IOException {
        String mode = AppServer.formParams(exchange.getRequestURI().getRawQuery()).get("mode");
        JSONArray groups = new JSONArray();
        try (InputStream in = new FileInputStream(new File(dir, "home_tools.json"))) {
            JSONArray all = new JSONArray(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)));
            JSONArray others = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject group = all.getJSONObject(i);
                (String.valueOf(group.getInt("mode")).equals(mode) ? groups : others).put(group);
            }
            for (int i = 0; i < others.length(); i++) {
                groups.put(others.get(i));
            }
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
            return;
        }
        AppServer.sendResult(exchange, 200, 0, "success", groups);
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

    private JSONArray chunyuProblems() throws Exception {
        try (InputStream in = new FileInputStream(new File(dir, "chunyu.json"))) {
            return new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .getJSONArray("problems");
        }
    }

    private void chunyu(HttpExchange exchange) throws IOException {
        String call = AppServer.formParams(exchange.getRequestURI().getRawQuery()).get("url");
        String body = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        int at = body.lastIndexOf("sign=");
        String signed = at <= 0 ? "" : body.substring(0, at - 1);
        try {
            String md5 = String.format("%032x", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8))));
            if (at < 0 || !md5.equals(body.substring(at + 5))) {
                AppServer.sendResult(exchange, 200, 1, "bad sign", null);
                return;
            }
            Map<String, String> params = AppServer.formParams(body);
            if ("/cooperation/server/login".equals(call)) {
                AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("error", 0));
            } else if ("/cooperation/server/problem/list/my".equals(call)) {
                JSONArray problems = chunyuProblems();
                int start = Integer.parseInt(params.getOrDefault("start_num", "0"));
                int count = Integer.parseInt(params.getOrDefault("count", "20"));
                JSONArray page = new JSONArray();
                for (int i = start; i < problems.length() && i < start + count; i++) {
                    page.put(new JSONObject().put("problem", problems.getJSONObject(i)));
                }
                AppServer.sendResult(exchange, 200, 0, "success", page);
            } else if (call != null && call.startsWith("/cooperation/server/problem")) {
                chunyuChat(exchange, call, params);
            } else {
                AppServer.sendResult(exchange, 404, 404, "unknown call " + call, null);
            }
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void chunyuConsultStatus(HttpExchange exchange) throws IOException {
        String ids = AppServer.formParams(exchange.getRequestURI().getRawQuery()).get("ids");
        JSONArray data = new JSONArray();
        try {
            JSONArray asked = new JSONObject(ids == null ? "{}" : ids).optJSONArray("problem_id");
            JSONArray problems = chunyuProblems();
            for (int i = 0; asked != null && i < asked.length(); i++) {
                for (int j = 0; j < problems.length(); j++) {
                    JSONObject problem = problems.getJSONObject(j);
                    if (problem.getInt("id") == asked.getInt(i)) {
                        data.put(new JSONObject().put("problem_id", problem.getInt("id"))
                                .put("status", problem.getInt("consult_status")));
                    }
                }
            }
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
            return;
        }
        AppServer.sendResult(exchange, 200, 0, "success", data);
    }

    private JSONArray chunyuHospitalTypes() throws Exception {
        try (InputStream in = new FileInputStream(new File(dir, "chunyu.json"))) {
            return new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .getJSONArray("hospital_types");
        }
    }

    private void chunyuHospitalTypes(HttpExchange exchange) throws IOException {
        try {
            AppServer.sendResult(exchange, 200, 0, "success", chunyuHospitalTypes());
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void chunyuCheckAsk(HttpExchange exchange) throws IOException {
        try {
            JSONObject ask = new JSONObject(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            if (ask.optString("problem").trim().isEmpty()) {
                AppServer.sendResult(exchange, 200, 2, "the question is empty", null);
                return;
            }
            JSONArray types = chunyuHospitalTypes();
            for (int i = 0; i < types.length(); i++) {
                JSONObject type = types.getJSONObject(i);
                if (type.getString("id").equals(ask.optString("hospital_type_id"))) {
                    synchronized (checkedAsks) {
                        JSONObject order = new JSONObject().put("id", "order-" + (checkedAsks.length() + 1))
                                .put("price", type.getInt("price")).put("ppid", type.getString("id"));
                        checkedAsks.put(new JSONObject().put("ask", ask).put("order", order));
                        AppServer.sendResult(exchange, 200, 0, "success", order);
                    }
                    return;
                }
            }
            AppServer.sendResult(exchange, 200, 1, "unknown hospital type", null);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private JSONObject chat(String problemId) throws Exception {
        synchronized (chats) {
            if (chats.isEmpty()) {
                JSONObject file;
                try (InputStream in = new FileInputStream(new File(dir, "chunyu.json"))) {
                    file = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)));
                }
                JSONArray problems = file.getJSONArray("problems");
                for (int i = 0; i < problems.length(); i++) {
                    JSONObject problem = problems.getJSONObject(i);
                    chats.put(String.valueOf(problem.getInt("id")), new JSONObject()
                            .put("doctor", file.getJSONObject("doctor"))
                            .put("problem", new JSONObject().put("id", String.valueOf(problem.getInt("id")))
                                    .put("status", problem.getString("status")).put("interaction", 0))
                            .put("content", new JSONArray()));
                }
            }
            return chats.get(problemId);
        }
    }

    private void chunyuChat(HttpExchange exchange, String call, Map<String, String> params) throws Exception {
        JSONObject chat = chat(params.get("problem_id"));
        if (chat == null) {
            AppServer.sendResult(exchange, 200, 1, "unknown question", null);
            return;
        }
        synchronized (chats) {
            JSONObject problem = chat.getJSONObject("problem");
            if ("/cooperation/server/problem/detail".equals(call)) {
                AppServer.sendResult(exchange, 200, 0, "success", chat);
            } else if ("/cooperation/server/problem_content/create".equals(call)) {
                JSONArray content = chat.getJSONArray("content");
                content.put(new JSONObject().put("id", content.length() + 1).put("type", "ask")
                        .put("content", params.getOrDefault("content", "[]"))
                        .put("created_time_ms", System.currentTimeMillis()));
                problem.put("interaction", problem.getInt("interaction") + 1);
                AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("error", 0));
            } else if ("/cooperation/server/problem/close".equals(call)) {
                problem.put("status", "closed");
                AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("error", 0));
            } else {
                AppServer.sendResult(exchange, 404, 404, "unknown call " + call, null);
            }
        }
    }
}
