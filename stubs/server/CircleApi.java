/*
 * The baby record module's endpoints of the backend stand-in (see AppServer), answering from the
 * data file stubs/server/circle/home.json (the signed-in relative, the babies with their relation
 * and records) and what the app sends, in the app's result format {"code": 0, "message": .., "data": ..}:
 *   GET    /baby/home       a baby's record home (BabyCircleManager.listRecordsByBaby, listRecordsByDate,
 *                           listRecordsOfDay, listDailyRecords): the baby, the relation, the followers
 *                           and its records newest first; record_date + create_at lists the records
 *                           older than that one, that_day only the records of that day, page_size caps
 *                           the page (20 when not sent)
 *   GET    /baby/list       the user's babies (BabyCircleManager.getPagedBabyList), page by page
 *   POST   /record/comment  a like (type 1), comment (2), reply (3), unlike (4) or comment deletion (5)
 *                           of a record (BabyCircleManager.postRecordComment, JSON body), kept in the
 *                           record; a like, comment or reply answers the stored comment
 *   DELETE /album/alter     deletes a record (BabyCircleManager.deleteRecord: record_id, baby_id)
 *   PUT    /baby            edits a baby (BabyCircleManager.queryBabyDataV1, JSON body): baby_id and the
 *                           fields that change (nickname, birthday, due, ...), kept in the baby
 *   GET    /v2/app/tools/set/  a baby's tool set (ToolSetPresenter.loadToolSets: show_type "1" this app,
 *                           "3" the host app; baby_id): the tools of stubs/server/circle/tools.json
 *                           shown in that app, as set_list; an unknown baby is refused
 * The stored state lives as long as the server; the data file is not written.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CircleApi {

    private static final int PAGE_SIZE = 20;

    private final JSONObject data;
    private JSONArray tools;
    private int nextId = 100000;

    private CircleApi(JSONObject data) {
        this.data = data;
    }

    static void register(AppServer server) throws IOException {
        File file = new File(System.getProperty("user.dir"), "stubs/server/circle/home.json");
        try (InputStream in = new FileInputStream(file)) {
            CircleApi api = new CircleApi(new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8))));
            server.serve("/baby/home", api::home);
            server.serve("/baby/list", api::babies);
            server.serve("/record/comment", api::comment);
            server.serve("/album/alter", api::alter);
            server.serve("/baby", api::editBaby);
            try (InputStream toolsIn = new FileInputStream(new File(file.getParentFile(), "tools.json"))) {
                api.tools = new JSONObject(new JSONTokener(new String(AppServer.readAll(toolsIn), StandardCharsets.UTF_8)))
                        .getJSONArray("tools");
            }
            server.serve("/v2/app/tools/set/", api::toolSet);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private synchronized void home(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange, "");
            JSONObject baby = baby(params.get("baby_id"));
            if (baby == null) {
                AppServer.sendResult(exchange, 200, 404, "no such baby", null);
                return;
            }
            String recordDate = params.get("record_date");
            String createAt = params.get("create_at");
            String thatDay = params.get("that_day");
            int size = params.containsKey("page_size") ? Integer.parseInt(params.get("page_size")) : PAGE_SIZE;
            List<JSONObject> records = sorted(baby.getJSONArray("records"));
            JSONArray page = new JSONArray();
            String latest = null;
            for (JSONObject record : records) {
                if (latest == null) {
                    latest = record.getString("create_at");
                }
                if (thatDay != null && !thatDay.isEmpty() && !record.getString("record_date").startsWith(thatDay)) {
                    continue;
                }
                if (recordDate != null && !recordDate.isEmpty() && compare(record, recordDate, createAt == null ? "" : createAt) >= 0) {
                    continue;
                }
                if (page.length() < size) {
                    page.put(record);
                }
            }
            JSONObject home = new JSONObject();
            home.put("baby", baby.getJSONObject("baby"));
            home.put("relation", baby.getJSONObject("relation"));
            home.put("followers", baby.getInt("followers"));
            home.put("server_time", now());
            if (latest != null) {
                home.put("latest_upload_time", latest);
            }
            home.put("records", page);
            AppServer.sendResult(exchange, 200, 0, "success", home);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private synchronized void babies(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange, "");
            int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
            int size = params.containsKey("page_size") ? Integer.parseInt(params.get("page_size")) : PAGE_SIZE;
            JSONArray all = data.getJSONArray("babies");
            JSONArray list = new JSONArray();
            for (int i = (Math.max(page, 1) - 1) * size; i < all.length() && list.length() < size; i++) {
                JSONObject entry = all.getJSONObject(i);
                JSONObject baby = entry.getJSONObject("baby");
                JSONObject item = new JSONObject();
                item.put("babyId", baby.getInt("id"));
                item.put("common_baby_id", baby.getInt("id"));
                item.put("nickname", baby.getString("nickname"));
                item.put("header", baby.getString("header"));
                item.put("cover", baby.getString("cover"));
                item.put("birthday", baby.getString("birthday"));
                item.put("due", baby.getString("due"));
                item.put("is_birth", baby.getBoolean("is_birth"));
                item.put("come_number", entry.getJSONArray("records").length());
                list.put(item);
            }
            AppServer.sendResult(exchange, 200, 0, "success", list);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private synchronized void comment(HttpExchange exchange) throws IOException {
        try {
            JSONObject post = new JSONObject(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            JSONObject record = record(post.optInt("record_id"));
            if (record == null) {
                AppServer.sendResult(exchange, 200, 404, "no such record", null);
                return;
            }
            JSONObject viewer = data.getJSONObject("viewer");
            JSONArray likes = record.getJSONArray("likes");
            JSONArray comments = record.getJSONArray("comments");
            int type = post.getInt("type");
            if (type == 1) {
                removeWhere(likes, "user_id", viewer.getInt("user_id"));
                likes.put(new JSONObject().put("user_id", viewer.getInt("user_id"))
                        .put("user_name", viewer.getString("user_name")).put("user_header", viewer.getString("user_header")));
                AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("id", viewer.getInt("user_id"))
                        .put("user_id", viewer.getInt("user_id")).put("user_name", viewer.getString("user_name")));
            } else if (type == 2 || type == 3) {
                JSONObject comment = new JSONObject();
                comment.put("id", nextId++);
                comment.put("content", post.optString("content"));
                comment.put("reply_id", type == 3 ? post.optInt("reply_id") : 0);
                comment.put("reply_to", type == 3 ? post.optInt("reply_to") : 0);
                JSONObject repliedTo = type == 3 ? find(comments, "user_id", post.optInt("reply_to")) : null;
                comment.put("reply_to_name", repliedTo == null ? "" : repliedTo.getString("user_name"));
                comment.put("reply_to_header", repliedTo == null ? "" : repliedTo.getString("user_header"));
                comment.put("user_id", viewer.getInt("user_id"));
                comment.put("user_name", viewer.getString("user_name"));
                comment.put("user_header", viewer.getString("user_header"));
                comment.put("create_at", now());
                comments.put(comment);
                AppServer.sendResult(exchange, 200, 0, "success", comment);
            } else if (type == 4) {
                removeWhere(likes, "user_id", viewer.getInt("user_id"));
                AppServer.sendResult(exchange, 200, 0, "success", null);
            } else if (type == 5) {
                boolean removed = removeWhere(comments, "id", post.optInt("comment_id"));
                AppServer.sendResult(exchange, 200, removed ? 0 : 404, removed ? "success" : "no such comment", null);
            } else {
                AppServer.sendResult(exchange, 200, 400, "unknown type " + type, null);
            }
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private synchronized void alter(HttpExchange exchange) throws IOException {
        try {
            if (!"DELETE".equals(exchange.getRequestMethod())) {
                AppServer.sendResult(exchange, 405, 405, "method not allowed", null);
                return;
            }
            Map<String, String> params = params(exchange, new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            JSONObject baby = baby(params.get("baby_id"));
            boolean removed = baby != null && removeWhere(baby.getJSONArray("records"), "id", Integer.parseInt(params.get("record_id")));
            AppServer.sendResult(exchange, 200, removed ? 0 : 404, removed ? "success" : "no such record", null);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private synchronized void editBaby(HttpExchange exchange) throws IOException {
        try {
            if (!"PUT".equals(exchange.getRequestMethod())) {
                AppServer.sendResult(exchange, 405, 405, "method not allowed", null);
                return;
            }
            JSONObject edit = new JSONObject(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            JSONObject entry = baby(edit.optString("baby_id"));
            if (entry == null) {
                AppServer.sendResult(exchange, 200, 404, "no such baby", null);
                return;
            }
            JSONObject baby = entry.getJSONObject("baby");
            for (Iterator<String> keys = edit.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("baby_id") && !key.equals("api_version")) {
                    baby.put(key, edit.get(key));
                }
            }
            AppServer.sendResult(exchange, 200, 0, "success", null);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private synchronized void toolSet(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange, "");
            if (baby(params.get("baby_id")) == null) {
                AppServer.sendResult(exchange, 200, 404, "no such baby", null);
                return;
            }
            String showType = params.get("show_type");
            JSONArray list = new JSONArray();
            for (int i = 0; i < tools.length(); i++) {
                JSONObject tool = tools.getJSONObject(i);
                JSONArray shownIn = tool.getJSONArray("show_types");
                for (int j = 0; j < shownIn.length(); j++) {
                    if (shownIn.getString(j).equals(showType)) {
                        list.put(tool);
                        break;
                    }
                }
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("set_list", list));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private static Map<String, String> params(HttpExchange exchange, String body) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        params.putAll(AppServer.formParams(body));
        return params;
    }

    private JSONObject baby(String babyId) throws Exception {
        JSONArray babies = data.getJSONArray("babies");
        for (int i = 0; i < babies.length(); i++) {
            JSONObject entry = babies.getJSONObject(i);
            if (String.valueOf(entry.getJSONObject("baby").getInt("id")).equals(babyId)) {
                return entry;
            }
        }
        return null;
    }

    private JSONObject record(int recordId) throws Exception {
        JSONArray babies = data.getJSONArray("babies");
        for (int i = 0; i < babies.length(); i++) {
            JSONObject record = find(babies.getJSONObject(i).getJSONArray("records"), "id", recordId);
            if (record != null) {
                return record;
            }
        }
        return null;
    }

    /** Newest first: by record date, then by creation time. */
    private static List<JSONObject> sorted(JSONArray records) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < records.length(); i++) {
            list.add(records.getJSONObject(i));
        }
        list.sort((a, b) -> {
            try {
                return -compare(a, b.getString("record_date"), b.getString("create_at"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return list;
    }

    /** Orders a record against a record date and creation time, older first. */
    private static int compare(JSONObject record, String recordDate, String createAt) throws Exception {
        int byDate = record.getString("record_date").compareTo(recordDate);
        return byDate != 0 ? byDate : record.getString("create_at").compareTo(createAt);
    }

    private static JSONObject find(JSONArray array, String key, int value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optInt(key) == value) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean removeWhere(JSONArray array, String key, int value) throws Exception {
        for (int i = array.length() - 1; i >= 0; i--) {
            if (array.getJSONObject(i).optInt(key) == value) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
