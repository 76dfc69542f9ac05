/*
 * The baby record module's endpoints of the backend stand-in (see AppServer), answering from the
 * data file stubs/server/circle/home.json (the signed-in relative, the babies with their relation
 * and records) and what the app sends, in the app's result format {"code": 0, "message": .., "data": ..}:
 *   GET    /baby/home       a baby's record home (BabyCircleManager.listRecordsByBaby, listRecordsByDate,
 *                           listRecordsOfDay, listDailyRecords): the baby, the relation, the followers,
 *                           the invite guide (the data file's popup_guide, which the record tab shows
 *                           for a baby with records and one follower) and its records newest first;
 *                           record_date + create_at lists the records older than that one, that_day
 *                           only the records of that day, page_size caps the page (20 when not sent),
 *                           from_type 1 with from_id only the records with that tag (2: that place; the
 *                           search results page of a record's tag)
 *   GET    /baby/list       the user's babies (BabyCircleManager.getPagedBabyList), page by page
 *   POST   /record/comment  a like (type 1), comment (2), reply (3), unlike (4) or comment deletion (5)
 *                           of a record (BabyCircleManager.postRecordComment, JSON body), kept in the
 *                           record; a like, comment or reply answers the stored comment
 *   DELETE /album/alter     deletes a record (BabyCircleManager.deleteRecord: record_id, baby_id)
 *   PUT    /album/alter     edits a record (BabyCircleManager.postBabyData, the online editor, JSON body: baby_id,
 *                           record_id and what changes: content, record_date, mark, type, look_limit, limit_user_ids
 *                           kept as visible_to); a record the relative may not edit (can_edit) is refused
 *   GET    /album           one record with its baby (BabyCircleManager.getBabyRecordDetail: baby_id,
 *                           record_id), as {"baby": .., "record": ..}; a record of another baby is refused
 *   GET    /album/month/detail  the cloud album by month (CloudAlbumMonthFetcher: baby_id, lt_record_month):
 *                           the months of the baby's record media older than lt_record_month, newest first,
 *                           each with its newest picture ("album") and its picture and video counts
 *   GET    /album/detail    the cloud album by day (CloudAlbumDetailLoader: baby_id, record_type 1 pictures / 2 videos /
 *                           else all, record_month, and the last medium shown: record_id, album_id): the media after
 *                           that one, newest record first, grouped by record day, with each listed record's info
 *                           (text, like and comment counts, mark, can_edit/can_share), the baby and server_time
 *   POST   /album/sync      adds a record (UploadApi through BabyCircleManager.uploadRecord, JSON body: baby_id,
 *                           content, type 1 pictures / 2 video, record_date, look_limit, limit_user_ids, mark and
 *                           record_detail with each medium's uploaded url and cover, tags), kept as the signed-in
 *                           relative's newest record of that baby (a tag typed in, id 0, takes the id of the baby's
 *                           tag of that name, or a new one); answers the stored record
 *   GET    /v3/record/tag   the tags a baby's records were given (BabyCircleManager.fetchCircleData, the tag page:
 *                           baby_id, page_index), each name once, newest record first, 100 a page, as {"list": ..}
 *   GET    /record/follow   the baby's relatives (EditRecordFriendViewModel through RecordFollowersWorker: baby_id,
 *                           record_id), each with can_view: whether it may see that record (every relative for a
 *                           record of look_limit 1, else those in its visible_to); without a record, true for all
 *   GET    /record/mark     a baby's big events (BigEventsFetcher: baby_id, record_date): its records marked "mark"
 *                           newest first, those before record_date when it is sent, each as its day, text and media
 *                           (url, is_video), with the baby, the relation and server_time
 *   GET    /v2/future       a letter to a baby's future (BabyCircleManager.getRecordStatus: baby_id, record_id): its
 *                           content, record_date and look_limit; a letter of another baby is refused
 *   PUT    /v2/future       edits a letter (updateFutureMessage, JSON body: baby_id, record_id, content, record_date,
 *                           look_limit and limit_user_ids when they change), kept in the baby's "letters"
 *   DELETE /v2/future       deletes a letter (updateRecordStatus: baby_id, record_id)
 *   POST   /v2/future/sync  adds a letter (addFutureMessage, JSON body: baby_id, content, record_date, look_limit,
 *                           limit_user_ids); answers its record_id
 *   GET    /follow/info     one relative of a baby (BabyCircleManager.getBabyUserPermission: baby_id, user_id) as
 *                           {"info": ..}: the relative as follower (can_view true) and what the signed-in relative
 *                           may do with it (edit_role, can_delete_follower: it created the baby and it is not itself)
 *   PUT    /follow/info     a relative's relation and new-record notices (BabyCircleManager.updateBabyFollowInfo, JSON
 *                           body), kept in the relative and, for the signed-in one, in the baby's relation
 *   POST   /v2/baby/poke    pokes a relative (PokeRequest: baby_id, to_user_id), counted in its "pokes"; a relative
 *                           whose can_poke is false is refused
 *   GET    /baby/visit      the signed-in relative visits a baby's records (BabyCircleManager.getBabyDetail:
 *                           baby_id): kept as the baby's footprint of that relative, one per relative and day
 *   GET    /baby/footprint  the relatives with footprints the signed-in relative has not seen (FootprintMessageLoader,
 *                           the record tab's footprint entry: baby_id), as {"messages": [{user_id, header, nickname}]};
 *                           its first read of the footprint list marks them seen
 *   GET    /baby/footprint/list  a baby's footprints (FootprintListLoader: baby_id, last_id), newest first, those
 *                           older than last_id when it is sent
 *   GET    /baby/detail     a baby's detail (BabyCircleController.loadBabyDetail: baby_id): the baby as babyInfo,
 *                           its relatives as followers, the signed-in relative's relation and what it may do
 *                           (role, from its relation's flags), the invite to share when it may invite, and the
 *                           blood types a baby may have (the data's "blood_types")
 *   POST   /baby/add        adds a baby (BabyCircleController.loadAddBaby, JSON body: nickname, birthday, the
 *                           signed-in relative's relation and relation_name), kept with that relative as its
 *                           creator; answers the new baby's baby_id (= common_baby_id), baby_name, birthday in
 *                           milliseconds and is_first_baby (no baby was stored before)
 *   GET    /follow/relation the relations a relative may take to a baby (BabyCircleController.loadBabyRelations:
 *                           the add-baby screen's and the baby detail's relation sheet), the data's "relations"
 *   PUT    /baby            edits a baby (BabyCircleManager.queryBabyDataV1, JSON body): baby_id and the
 *                           fields that change (nickname, birthday, due, ...), kept in the baby
 *   GET    /v2/app/tools/set/  a baby's tool set (ToolSetPresenter.loadToolSets: show_type "1" this app,
 *                           "3" the host app; baby_id): of the tools of stubs/server/circle/tools.json shown
 *                           in that app, the baby's chosen ones in its order as set_list (all of them until it
 *                           chose), the others as more_list; an unknown baby is refused
 *   POST   /v2/app/tools/set/  the baby's new tool set (ToolSetActivity, JSON body: baby_id, show_type,
 *                           set_list of the tools' uni in order), kept in the baby's "tool_set"; a tool
 *                           unknown to that app is refused; answers the set as GET does
 *   POST   /multipart/start  opens an upload (the framework's OblatiaManager.startMultipartUpload, JSON body: name,
 *                           upload_type, part_count, file_size, file_type, file_md5): its upload_id, or the url of the
 *                           file already kept with that md5
 *   POST   /multipart/upload one part of an upload (OblatiaManager.uploadPart: upload_id, part_index from 1; the
 *                           part's bytes as body), kept
 *   POST   /multipart/merge  joins an upload's parts (OblatiaManager.mergeParts, JSON body: upload_id, file_md5) into
 *                           the kept file; answers its url, GET /multipart/file?upload_id=, which serves it with the
 *                           type it was started with; a part missing or a joined md5 other than file_md5 is refused
 * The stored state lives as long as the server; the data file is not written.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class CircleApi {

    private static final int PAGE_SIZE = 20;
    private static final int TAG_PAGE_SIZE = 100;

    private final JSONObject data;
    private JSONArray tools;
    private int nextId = 100000;
    /** Uploads by id (what their start sent, and the url once merged), their parts by index and the joined files. */
    private final Map<String, JSONObject> uploads = new HashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> parts = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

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
            server.serve("/album", api::recordDetail);
            server.serve("/album/month/detail", api::albumMonths);
            server.serve("/album/detail", api::albumDetail);
            server.serve("/album/sync", api::addRecord);
            server.serve("/v2/future", api::letter);
            server.serve("/v2/future/sync", api::addLetter);
            server.serve("/follow/info", api::followInfo);
            server.serve("/v2/baby/poke", api::poke);
            server.serve("/record/follow", api::recordFollowers);
            server.serve("/record/mark", api::bigEvents);
            server.serve("/v3/record/tag", api::recordTags);
            server.serve("/baby/visit", api::visit);
            server.serve("/baby/footprint", api::footprintNews);
            server.serve("/baby/footprint/list", api::footprints);
            server.serve("/baby/detail", api::detail);
            server.serve("/baby/add", api::addBaby);
            server.serve("/follow/relation", api::relations);
            server.serve("/relation/permission/list", api::permissions);
            server.serve("/record/calendar", api::calendar);
            server.serve("/relation/permission", api::changePermission);
            server.serve("/multipart/start", api::startUpload);
            server.serve("/multipart/upload", api::uploadPart);
            server.serve("/multipart/merge", api::mergeUpload);
            server.serve("/multipart/file", api::uploadedFile);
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
            String fromId = params.get("from_id");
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
                if (fromId != null && !fromId.isEmpty() && !found(record, params.get("from_type"), fromId)) {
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
            home.put("popup_guide", data.getJSONObject("popup_guide"));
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

    /** Whether a record has the tag (from_type 1) or the place (2) of that id. */
    private static boolean found(JSONObject record, String fromType, String fromId) throws Exception {
        if ("2".equals(fromType)) {
            JSONObject geo = record.optJSONObject("geo");
            return geo != null && fromId.equals(String.valueOf(geo.optInt("id")));
        }
        JSONArray tags = record.optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            if (fromId.equals(String.valueOf(tags.getJSONObject(i).optInt("id")))) {
                return true;
            }
        }
        return false;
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
                item.put("show_knowledge", baby.optBoolean("show_knowledge"));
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
            if ("PUT".equals(exchange.getRequestMethod())) {
                editRecord(exchange);
                return;
            }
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

    /**
     * Edits a record (BabyCircleManager.postBabyData, the online editor, JSON body: baby_id, record_id and what changes:
     * content, record_date, mark, type, look_limit, limit_user_ids as the ids who may see it); a record the signed-in
     * relative may not edit is refused.
     */
    private void editRecord(HttpExchange exchange) throws Exception {
        JSONObject edit = new JSONObject(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        JSONObject entry = baby(edit.optString("baby_id"));
        JSONObject record = entry == null ? null : find(entry.getJSONArray("records"), "id", edit.optInt("record_id"));
        if (record == null || !record.optBoolean("can_edit")) {
            AppServer.sendResult(exchange, 200, 404, "no such record", null);
            return;
        }
        for (String key : new String[] {"content", "record_date", "mark", "type", "look_limit"}) {
            if (edit.has(key) && !edit.isNull(key)) {
                record.put(key, edit.get(key));
            }
        }
        JSONArray ids = edit.optJSONArray("limit_user_ids");
        if (ids != null) {
            JSONArray visible = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                visible.put(Integer.parseInt(ids.get(i).toString()));
            }
            record.put("visible_to", visible);
        }
        AppServer.sendResult(exchange, 200, 0, "success", null);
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

    /**
     * A letter to a baby's future (BabyCircleManager's future requests), kept in the baby's "letters": GET answers one
     * (baby_id, record_id) with its content, record_date and look_limit; PUT edits one (JSON body with baby_id and
     * record_id); DELETE removes one (baby_id, record_id). A letter asked under another baby is refused.
     */
    private synchronized void letter(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String body = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JSONObject edit = "PUT".equals(method) ? new JSONObject(body) : null;
            Map<String, String> params = params(exchange, edit == null ? body : "");
            JSONObject entry = baby(edit != null ? edit.optString("baby_id") : params.get("baby_id"));
            String recordId = edit != null ? edit.optString("record_id") : params.get("record_id");
            JSONArray letters = entry == null ? null : entry.optJSONArray("letters");
            JSONObject letter = letters == null || recordId == null || recordId.isEmpty() ? null
                    : find(letters, "id", Integer.parseInt(recordId));
            if (letter == null) {
                AppServer.sendResult(exchange, 200, 404, "no such letter", null);
                return;
            }
            if ("DELETE".equals(method)) {
                removeWhere(letters, "id", letter.getInt("id"));
            } else if (edit != null) {
                keepLetter(letter, edit);
            }
            AppServer.sendResult(exchange, 200, 0, "success", edit == null && !"DELETE".equals(method) ? letter : null);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** A new letter to a baby's future (JSON body: baby_id, content, record_date, look_limit, limit_user_ids): its record_id. */
    private synchronized void addLetter(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                AppServer.sendResult(exchange, 405, 405, "method not allowed", null);
                return;
            }
            JSONObject body = new JSONObject(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            JSONObject entry = baby(body.optString("baby_id"));
            if (entry == null) {
                AppServer.sendResult(exchange, 200, 404, "no such baby", null);
                return;
            }
            if (body.optString("content").isEmpty() || body.optString("record_date").isEmpty()) {
                AppServer.sendResult(exchange, 200, 400, "content and record_date are required", null);
                return;
            }
            JSONObject letter = new JSONObject().put("id", nextId++).put("look_limit", 1).put("limit_user_ids", new JSONArray())
                    .put("user_id", data.getJSONObject("viewer").getInt("user_id")).put("create_at", now());
            keepLetter(letter, body);
            if (!entry.has("letters")) {
                entry.put("letters", new JSONArray());
            }
            entry.getJSONArray("letters").put(letter);
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("record_id", letter.getInt("id")));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** Takes a letter's sent fields; look_limit and limit_user_ids only when sent (an edit leaves them out to keep them). */
    private static void keepLetter(JSONObject letter, JSONObject sent) throws Exception {
        for (String key : new String[] {"content", "title", "record_date", "look_limit", "limit_user_ids"}) {
            if (sent.has(key) && !sent.isNull(key)) {
                letter.put(key, sent.get(key));
            }
        }
    }

    /**
     * One relative of a baby (BabyCircleManager.getBabyUserPermission: baby_id, user_id) as {"info": ..}: the relative
     * as follower (with can_view), and what the signed-in relative may do with it (from its own relation's flags).
     */
    private synchronized void followInfo(HttpExchange exchange) throws IOException {
        try {
            if ("PUT".equals(exchange.getRequestMethod())) {
                changeFollowInfo(exchange);
                return;
            }
            Map<String, String> params = params(exchange, "");
            JSONObject entry = baby(params.get("baby_id"));
            String userId = params.get("user_id");
            JSONObject relative = entry == null || userId == null || userId.isEmpty() ? null
                    : find(entry.getJSONArray("relatives"), "user_id", Integer.parseInt(userId));
            if (relative == null) {
                AppServer.sendResult(exchange, 200, 404, "no such relative", null);
                return;
            }
            JSONObject relation = entry.getJSONObject("relation");
            boolean creator = relation.optBoolean("is_baby_creator");
            boolean self = relation.getInt("user_id") == relative.getInt("user_id");
            JSONObject follower = new JSONObject(relative.toString()).put("baby_id", entry.getJSONObject("baby").getInt("id"))
                    .put("can_view", true);
            JSONObject info = new JSONObject().put("server_time", now()).put("follower", follower)
                    .put("edit_role", creator && !self).put("is_admin", relation.optInt("role") == 100)
                    .put("edit_check_msg", "").put("is_owner", self).put("has_prenatal_record", false)
                    .put("is_baby_creator", creator).put("can_delete_follower", creator && !self);
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("info", info).put("message", ""));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /**
     * A relative's relation to a baby and its new-record notices (BabyCircleManager.updateBabyFollowInfo, JSON body:
     * baby_id, user_id, relation, relation_name, open_dynamic; what is left out is 0, empty or false), kept in the
     * relative and, for the signed-in one, in the baby's relation; answers the relative.
     */
    private void changeFollowInfo(HttpExchange exchange) throws Exception {
        JSONObject edit = new JSONObject(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        JSONObject entry = baby(edit.optString("baby_id"));
        JSONObject relative = entry == null ? null : find(entry.getJSONArray("relatives"), "user_id", edit.optInt("user_id"));
        if (relative == null) {
            AppServer.sendResult(exchange, 200, 404, "no such relative", null);
            return;
        }
        JSONObject relation = entry.getJSONObject("relation");
        for (JSONObject kept : relation.getInt("user_id") == relative.getInt("user_id")
                ? new JSONObject[]{relative, relation} : new JSONObject[]{relative}) {
            kept.put("relation", edit.optInt("relation")).put("relation_name", edit.optString("relation_name"))
                    .put("open_dynamic", edit.optBoolean("open_dynamic"));
        }
        AppServer.sendResult(exchange, 200, 0, "success", relative);
    }

    /** Pokes a relative of a baby (PokeRequest: baby_id, to_user_id), counted in its "pokes"; one that may not be poked is refused. */
    private synchronized void poke(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                AppServer.sendResult(exchange, 405, 405, "method not allowed", null);
                return;
            }
            Map<String, String> params = params(exchange, new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            JSONObject entry = baby(params.get("baby_id"));
            String userId = params.get("to_user_id");
            JSONObject relative = entry == null || userId == null || userId.isEmpty() ? null
                    : find(entry.getJSONArray("relatives"), "user_id", Integer.parseInt(userId));
            if (relative == null || !relative.optBoolean("can_poke")) {
                AppServer.sendResult(exchange, 200, 403, "may not poke", null);
                return;
            }
            relative.put("pokes", relative.optInt("pokes") + 1);
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("pokes", relative.getInt("pokes")));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** A new record of a baby from the app's upload, its media the urls the app uploaded them to. */
    private synchronized void addRecord(HttpExchange exchange) throws IOException {
        try {
            JSONObject post = new JSONObject(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            JSONObject entry = baby(post.optString("baby_id"));
            if (entry == null) {
                AppServer.sendResult(exchange, 200, 404, "no such baby", null);
                return;
            }
            boolean video = post.optInt("type") == 2;
            JSONArray media = new JSONArray();
            JSONArray details = post.optJSONArray("record_detail");
            for (int i = 0; details != null && i < details.length(); i++) {
                JSONObject item = details.getJSONObject(i);
                media.put(new JSONObject().put("id", nextId++)
                        .put("picture", video ? item.optString("cover") : item.optString("url"))
                        .put("video", video ? item.optString("url") : ""));
            }
            JSONArray visibleTo = new JSONArray();
            JSONArray limited = post.optJSONArray("limit_user_ids");
            for (int i = 0; limited != null && i < limited.length(); i++) {
                if (!limited.optString(i).isEmpty()) {
                    visibleTo.put(Integer.parseInt(limited.getString(i)));
                }
            }
            JSONObject viewer = data.getJSONObject("viewer");
            JSONObject record = new JSONObject().put("id", nextId++).put("type", video ? 2 : 1)
                    .put("content", post.optString("content")).put("record_date", post.optString("record_date"))
                    .put("create_at", now()).put("user_id", viewer.getInt("user_id")).put("user_name", viewer.getString("user_name"))
                    .put("look_limit", post.optInt("look_limit", 1)).put("visible_to", visibleTo).put("comment_limit", false)
                    .put("is_owner", true).put("can_edit", true).put("can_share", true).put("mark", post.optBoolean("mark"))
                    .put("record_detail", media).put("likes", new JSONArray()).put("comments", new JSONArray())
                    .put("tags", tags(entry, post.optJSONArray("tags"))).put("geo", post.optJSONObject("geo"));
            entry.getJSONArray("records").put(record);
            AppServer.sendResult(exchange, 200, 0, "success", record);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** A page of the tags a baby's records were given, each name once, newest record first (TAG_PAGE_SIZE a page). */
    private synchronized void recordTags(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange, "");
            JSONObject entry = baby(params.get("baby_id"));
            if (entry == null) {
                AppServer.sendResult(exchange, 200, 404, "no such baby", null);
                return;
            }
            List<JSONObject> all = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (JSONObject record : sorted(entry.getJSONArray("records"))) {
                JSONArray tags = record.optJSONArray("tags");
                for (int i = 0; tags != null && i < tags.length(); i++) {
                    if (!names.contains(tags.getJSONObject(i).getString("tag_name"))) {
                        names.add(tags.getJSONObject(i).getString("tag_name"));
                        all.add(tags.getJSONObject(i));
                    }
                }
            }
            int from = (Math.max(1, Integer.parseInt(params.getOrDefault("page_index", "1"))) - 1) * TAG_PAGE_SIZE;
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject()
                    .put("list", new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + TAG_PAGE_SIZE, all.size())))));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** A new record's tags as stored: a tag typed in (id 0) takes the id of the baby's tag of that name, or a new one. */
    private JSONArray tags(JSONObject entry, JSONArray sent) throws Exception {
        JSONArray tags = new JSONArray();
        for (int i = 0; sent != null && i < sent.length(); i++) {
            String name = sent.getJSONObject(i).optString("tag_name");
            int id = sent.getJSONObject(i).optInt("id");
            JSONArray records = entry.getJSONArray("records");
            for (int r = 0; id == 0 && r < records.length(); r++) {
                JSONArray known = records.getJSONObject(r).optJSONArray("tags");
                for (int k = 0; known != null && k < known.length(); k++) {
                    if (known.getJSONObject(k).getString("tag_name").equals(name)) {
                        id = known.getJSONObject(k).getInt("id");
                    }
                }
            }
            tags.put(new JSONObject().put("id", id == 0 ? nextId++ : id).put("tag_name", name));
        }
        return tags;
    }

    private synchronized void recordDetail(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange, "");
            JSONObject entry = baby(params.get("baby_id"));
            JSONObject record = entry == null ? null
                    : find(entry.getJSONArray("records"), "id", Integer.parseInt(params.get("record_id")));
            if (record == null) {
                AppServer.sendResult(exchange, 200, 404, "no such record", null);
                return;
            }
            AppServer.sendResult(exchange, 200, 0, "success",
                    new JSONObject().put("baby", entry.getJSONObject("baby")).put("record", record));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /**
     * A baby's record media by day, newest record first, PAGE_SIZE at most: only pictures for record_type 1, only videos
     * for 2; of one month for record_month (yyyy-MM); after the medium album_id of record record_id when they are sent.
     */
    private synchronized void albumDetail(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange, "");
            JSONObject entry = baby(params.get("baby_id"));
            if (entry == null) {
                AppServer.sendResult(exchange, 200, 404, "no such baby", null);
                return;
            }
            String type = params.getOrDefault("record_type", "0");
            String month = params.getOrDefault("record_month", "");
            String afterRecord = params.get("record_id");
            String afterAlbum = params.get("album_id");
            boolean started = afterRecord == null || afterAlbum == null;
            JSONArray days = new JSONArray();
            JSONArray infos = new JSONArray();
            JSONObject day = null;
            int count = 0;
            for (JSONObject record : sorted(entry.getJSONArray("records"))) {
                String date = record.getString("record_date").substring(0, 10);
                boolean listed = false;
                JSONArray media = record.getJSONArray("record_detail");
                for (int i = 0; i < media.length() && count < PAGE_SIZE; i++) {
                    JSONObject item = media.getJSONObject(i);
                    if (!started) {
                        started = String.valueOf(record.getInt("id")).equals(afterRecord)
                                && String.valueOf(item.getInt("id")).equals(afterAlbum);
                        continue;
                    }
                    boolean video = !item.optString("video").isEmpty();
                    if (!date.startsWith(month) || type.equals("1") && video || type.equals("2") && !video) {
                        continue;
                    }
                    if (day == null || !day.getString("date").equals(date)) {
                        day = new JSONObject().put("date", date).put("list", new JSONArray());
                        days.put(day);
                    }
                    day.getJSONArray("list").put(new JSONObject().put("id", item.getInt("id"))
                            .put("baby_id", entry.getJSONObject("baby").getInt("id")).put("user_id", record.optInt("user_id"))
                            .put("record_id", record.getInt("id")).put("picture", item.optString("picture"))
                            .put("video", item.optString("video")).put("record_date", record.getString("record_date"))
                            .put("create_at", record.getString("create_at")).put("video_time", 0));
                    count++;
                    listed = true;
                }
                if (listed) {
                    infos.put(new JSONObject().put("record_id", record.getInt("id")).put("content", record.optString("content"))
                            .put("like_num", record.getJSONArray("likes").length())
                            .put("comment_num", record.getJSONArray("comments").length())
                            .put("look_limit", record.optInt("look_limit", 1)).put("mark", record.optBoolean("mark") ? 1 : 0)
                            .put("can_edit", record.optBoolean("can_edit")).put("guid", String.valueOf(record.getInt("id")))
                            .put("can_share", record.optBoolean("can_share")).put("comment_limit", record.optBoolean("comment_limit")));
                }
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("infos", infos).put("records", days)
                    .put("baby", entry.getJSONObject("baby")).put("server_time", now()));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private synchronized void albumMonths(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange, "");
            JSONObject entry = baby(params.get("baby_id"));
            if (entry == null) {
                AppServer.sendResult(exchange, 200, 404, "no such baby", null);
                return;
            }
            String before = params.get("lt_record_month");
            JSONArray months = new JSONArray();
            JSONObject month = null;
            for (JSONObject record : sorted(entry.getJSONArray("records"))) {
                String yearMonth = record.getString("record_date").substring(0, 7);
                if (before != null && !before.isEmpty() && yearMonth.compareTo(before) >= 0) {
                    continue;
                }
                JSONArray media = record.getJSONArray("record_detail");
                for (int i = 0; i < media.length(); i++) {
                    JSONObject item = media.getJSONObject(i);
                    boolean video = !item.optString("video").isEmpty();
                    if (month == null || !month.getString("month").equals(yearMonth)) {
                        month = new JSONObject().put("month", yearMonth).put("pic_count", 0).put("video_count", 0)
                                .put("album", new JSONObject().put("id", item.getInt("id"))
                                        .put("baby_id", entry.getJSONObject("baby").getInt("id"))
                                        .put("user_id", record.optInt("user_id")).put("record_id", record.getInt("id"))
                                        .put("picture", item.optString("picture")).put("video", item.optString("video"))
                                        .put("record_date", record.getString("record_date"))
                                        .put("create_at", record.getString("create_at")).put("video_time", 0));
                        months.put(month);
                    }
                    String count = video ? "video_count" : "pic_count";
                    month.put(count, month.getInt(count) + 1);
                }
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("baby", entry.getJSONObject("baby"))
                    .put("months", months).put("server_time", now()));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private synchronized void recordFollowers(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange, "");
            JSONObject entry = baby(params.get("baby_id"));
            if (entry == null) {
                AppServer.sendResult(exchange, 200, 404, "no such baby", null);
                return;
            }
            JSONObject record = params.containsKey("record_id")
                    ? find(entry.getJSONArray("records"), "id", Integer.parseInt(params.get("record_id"))) : null;
            if (params.containsKey("record_id") && record == null) {
                AppServer.sendResult(exchange, 200, 404, "no such record", null);
                return;
            }
            JSONArray visibleTo = record == null || record.optInt("look_limit", 1) == 1 ? null : record.optJSONArray("visible_to");
            JSONArray relatives = entry.getJSONArray("relatives");
            JSONArray followers = new JSONArray();
            for (int i = 0; i < relatives.length(); i++) {
                JSONObject follower = new JSONObject(relatives.getJSONObject(i).toString());
                follower.put("baby_id", entry.getJSONObject("baby").getInt("id"));
                boolean canView = record == null || record.optInt("look_limit", 1) == 1;
                for (int j = 0; visibleTo != null && j < visibleTo.length(); j++) {
                    canView |= visibleTo.getInt(j) == follower.getInt("user_id");
                }
                follower.put("can_view", canView);
                followers.put(follower);
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("followers", followers));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private synchronized void detail(HttpExchange exchange) throws IOException {
        try {
            JSONObject entry = baby(params(exchange, "").get("baby_id"));
            if (entry == null) {
                AppServer.sendResult(exchange, 200, 404, "no such baby", null);
                return;
            }
            JSONObject baby = entry.getJSONObject("baby");
            JSONObject relation = entry.getJSONObject("relation");
            boolean creator = relation.optBoolean("is_baby_creator");
            JSONObject detail = new JSONObject()
                    .put("babyInfo", baby)
                    .put("followers", entry.getJSONArray("relatives"))
                    .put("menus", new JSONArray())
                    .put("blood_types", data.optJSONArray("blood_types"))
                    .put("relation", relation)
                    .put("role", new JSONObject().put("invite_follow", relation.optBoolean("can_invite"))
                            .put("alter_baby", creator).put("delete_baby", creator).put("alter_security", creator));
            if (relation.optBoolean("can_invite")) {
                detail.put("invite", new JSONObject()
                        .put("share_title", baby.getString("nickname"))
                        .put("share_content", baby.optString("birthday"))
                        .put("share_url", "/baby/invite?baby_id=" + baby.getInt("id"))
                        .put("share_pic", baby.optString("header")));
            }
            AppServer.sendResult(exchange, 200, 0, "success", detail);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private synchronized void addBaby(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                AppServer.sendResult(exchange, 405, 405, "method not allowed", null);
                return;
            }
            JSONObject body = new JSONObject(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String nickname = body.optString("nickname");
            String birthday = body.optString("birthday");
            if (nickname.isEmpty() || birthday.length() < 10) {
                AppServer.sendResult(exchange, 200, 400, "nickname and birthday are required", null);
                return;
            }
            String day = birthday.substring(0, 10);
            long millis = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day).getTime();
            JSONArray babies = data.getJSONArray("babies");
            boolean first = babies.length() == 0;
            JSONObject viewer = data.getJSONObject("viewer");
            int id = nextId++;
            JSONObject baby = new JSONObject().put("id", id).put("nickname", nickname).put("header", "").put("cover", "")
                    .put("birthday", day).put("due", day).put("is_birth", true).put("show_knowledge", true);
            JSONObject relation = new JSONObject().put("user_id", viewer.getInt("user_id")).put("role", 100)
                    .put("relation", body.optInt("relation"))
                    .put("relation_name", body.optString("relation_name")).put("is_baby_creator", true)
                    .put("can_record", true).put("can_invite", true);
            JSONObject relative = new JSONObject().put("id", nextId++).put("user_id", viewer.getInt("user_id"))
                    .put("relation", body.optInt("relation")).put("relation_name", body.optString("relation_name"))
                    .put("role", 100).put("status", 1).put("come_number", 0).put("come_time", now());
            babies.put(new JSONObject().put("baby", baby).put("relation", relation).put("followers", 1)
                    .put("relatives", new JSONArray().put(relative)).put("records", new JSONArray()));
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("baby_id", id).put("common_baby_id", id)
                    .put("baby_name", nickname).put("birthday", millis).put("is_first_baby", first));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** The relations a relative may take to a baby, as the data file lists them. */
    private synchronized void relations(HttpExchange exchange) throws IOException {
        AppServer.sendResult(exchange, 200, 0, "success", data.optJSONArray("relations"));
    }

    private synchronized void visit(HttpExchange exchange) throws IOException {
        try {
            JSONObject entry = baby(params(exchange, "").get("baby_id"));
            if (entry == null) {
                AppServer.sendResult(exchange, 200, 404, "no such baby", null);
                return;
            }
            JSONObject viewer = data.getJSONObject("viewer");
            JSONObject relative = find(entry.getJSONArray("relatives"), "user_id", viewer.getInt("user_id"));
            String now = now();
            JSONArray footprints = entry.optJSONArray("footprints");
            if (footprints == null) {
                footprints = new JSONArray();
                entry.put("footprints", footprints);
            }
            JSONObject footprint = null;
            for (int i = 0; i < footprints.length(); i++) {
                JSONObject item = footprints.getJSONObject(i);
                if (item.getInt("user_id") == viewer.getInt("user_id") && item.getString("visit_date").equals(now.substring(0, 10))) {
                    footprint = item;
                }
            }
            if (footprint == null) {
                footprint = new JSONObject().put("id", nextId++).put("user_id", viewer.getInt("user_id"))
                        .put("baby_id", entry.getJSONObject("baby").getInt("id"))
                        .put("follower_id", relative == null ? 0 : relative.getInt("id"))
                        .put("user_header", viewer.getString("user_header")).put("visit_date", now.substring(0, 10))
                        .put("user_relation_name", relative == null ? viewer.getString("user_name") : relative.getString("relation_name"))
                        .put("content", "");
                footprints.put(footprint);
            }
            footprint.put("last_visit_at", now);
            AppServer.sendResult(exchange, 200, 0, "success", null);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private synchronized void footprintNews(HttpExchange exchange) throws IOException {
        try {
            JSONObject entry = baby(params(exchange, "").get("baby_id"));
            if (entry == null) {
                AppServer.sendResult(exchange, 200, 404, "no such baby", null);
                return;
            }
            int viewer = data.getJSONObject("viewer").getInt("user_id");
            String seenAt = entry.optString("footprints_seen_at");
            JSONArray all = entry.optJSONArray("footprints");
            JSONArray messages = new JSONArray();
            List<Integer> listed = new ArrayList<>();
            for (int i = all == null ? -1 : all.length() - 1; i >= 0; i--) {
                JSONObject footprint = all.getJSONObject(i);
                int user = footprint.getInt("user_id");
                if (user != viewer && !listed.contains(user) && footprint.getString("last_visit_at").compareTo(seenAt) > 0) {
                    JSONObject relative = find(entry.getJSONArray("relatives"), "user_id", user);
                    messages.put(relative == null ? new JSONObject().put("user_id", user) : relative.getJSONObject("user_info"));
                    listed.add(user);
                }
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("messages", messages));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private synchronized void footprints(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange, "");
            JSONObject entry = baby(params.get("baby_id"));
            if (entry == null) {
                AppServer.sendResult(exchange, 200, 404, "no such baby", null);
                return;
            }
            if (!params.containsKey("last_id")) {
                entry.put("footprints_seen_at", now());
            }
            int lastId = params.containsKey("last_id") ? Integer.parseInt(params.get("last_id")) : Integer.MAX_VALUE;
            JSONArray all = entry.optJSONArray("footprints");
            JSONArray list = new JSONArray();
            for (int i = all == null ? -1 : all.length() - 1; i >= 0 && list.length() < PAGE_SIZE; i--) {
                if (all.getJSONObject(i).getInt("id") < lastId) {
                    list.put(all.getJSONObject(i));
                }
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("list", list));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private synchronized void toolSet(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params;
            JSONArray chosen = null;
            if ("POST".equals(exchange.getRequestMethod())) {
                JSONObject body = new JSONObject(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                params = new HashMap<>();
                params.put("baby_id", body.optString("baby_id"));
                params.put("show_type", body.optString("show_type"));
                chosen = body.optJSONArray("set_list");
            } else {
                params = params(exchange, "");
            }
            JSONObject entry = baby(params.get("baby_id"));
            if (entry == null) {
                AppServer.sendResult(exchange, 200, 404, "no such baby", null);
                return;
            }
            Map<String, JSONObject> shown = new LinkedHashMap<>();
            for (int i = 0; i < tools.length(); i++) {
                JSONObject tool = tools.getJSONObject(i);
                JSONArray shownIn = tool.getJSONArray("show_types");
                for (int j = 0; j < shownIn.length(); j++) {
                    if (shownIn.getString(j).equals(params.get("show_type"))) {
                        shown.put(tool.getString("uni"), tool);
                        break;
                    }
                }
            }
            if (chosen != null) {
                for (int i = 0; i < chosen.length(); i++) {
                    if (!shown.containsKey(chosen.optString(i))) {
                        AppServer.sendResult(exchange, 200, 400, "no such tool: " + chosen.opt(i), null);
                        return;
                    }
                }
                entry.put("tool_set", chosen);
            }
            JSONArray set = entry.optJSONArray("tool_set");
            JSONArray list = new JSONArray();
            if (set == null) {
                shown.values().forEach(list::put);
                shown.clear();
            } else {
                for (int i = 0; i < set.length(); i++) {
                    JSONObject tool = shown.remove(set.getString(i));
                    if (tool != null) {
                        list.put(tool);
                    }
                }
            }
            JSONArray more = new JSONArray();
            shown.values().forEach(more::put);
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("set_list", list).put("more_list", more));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** The record calendar: the month asked (or the newest record's), and each month's record days. */
    private synchronized void calendar(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange, "");
            JSONObject entry = baby(params.get("baby_id"));
            if (entry == null) {
                AppServer.sendResult(exchange, 200, 404, "no such baby", null);
                return;
            }
            List<JSONObject> records = sorted(entry.getJSONArray("records"));
            String date = params.getOrDefault("record_date", "");
            if (date.isEmpty()) {
                date = records.isEmpty() ? now().substring(0, 10) : records.get(0).getString("record_date");
            }
            JSONObject months = new JSONObject();
            for (JSONObject record : records) {
                String day = record.getString("record_date");
                if (!months.has(day.substring(0, 7))) {
                    months.put(day.substring(0, 7), new JSONArray());
                }
                months.getJSONArray(day.substring(0, 7)).put(new JSONObject().put("record_date", day));
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("date", date).put("records", months));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** The follower field that each permission type of the permission page is (chosen: 1 record, 2 share, 3 see earlier records, 4 invite). */
    private static final String[] PERMISSION_FIELDS = {"can_record", "can_share", "can_view_before", "can_invite"};

    /** The baby's relatives with their permission of the asked type, each with the uuid that names it. */
    private synchronized void permissions(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange, "");
            JSONObject entry = baby(params.get("baby_id"));
            int type = Integer.parseInt(params.getOrDefault("type", "0"));
            if (entry == null || type < 1 || type > PERMISSION_FIELDS.length) {
                AppServer.sendResult(exchange, 200, 404, "no such baby or permission", null);
                return;
            }
            JSONArray relatives = entry.getJSONArray("relatives");
            JSONArray list = new JSONArray();
            for (int i = 0; i < relatives.length(); i++) {
                JSONObject relative = relatives.getJSONObject(i);
                JSONObject user = relative.optJSONObject("user_info");
                list.put(new JSONObject().put("user_id", relative.getInt("user_id"))
                        .put("relation_name", relative.optString("relation_name"))
                        .put("header", user == null ? "" : user.optString("header"))
                        .put("open", relative.optBoolean(PERMISSION_FIELDS[type - 1]))
                        .put("uuid", params.get("baby_id") + "-" + relative.getInt("user_id") + "-" + type));
            }
            AppServer.sendResult(exchange, 200, 0, "success", list);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** Turns the permission that the uuid names on or off: the relative's field is kept. */
    private synchronized void changePermission(HttpExchange exchange) throws IOException {
        try {
            JSONObject change = new JSONObject(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String[] uuid = change.optString("uuid").split("-");
            JSONObject entry = uuid.length == 3 ? baby(uuid[0]) : null;
            JSONObject relative = entry == null ? null : find(entry.getJSONArray("relatives"), "user_id", Integer.parseInt(uuid[1]));
            int type = uuid.length == 3 ? Integer.parseInt(uuid[2]) : 0;
            if (relative == null || type < 1 || type > PERMISSION_FIELDS.length || !uuid[0].equals(change.optString("baby_id"))) {
                AppServer.sendResult(exchange, 200, 404, "no such permission", null);
                return;
            }
            relative.put(PERMISSION_FIELDS[type - 1], change.getBoolean("open"));
            AppServer.sendResult(exchange, 200, 0, "success", null);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** A baby's records marked as big events, newest first, those before record_date when it is sent. */
    private synchronized void bigEvents(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange, "");
            JSONObject entry = baby(params.get("baby_id"));
            if (entry == null) {
                AppServer.sendResult(exchange, 200, 404, "no such baby", null);
                return;
            }
            String before = params.get("record_date");
            JSONArray events = new JSONArray();
            for (JSONObject record : sorted(entry.getJSONArray("records"))) {
                if (!record.optBoolean("mark") || events.length() >= PAGE_SIZE
                        || before != null && !before.isEmpty() && record.getString("record_date").compareTo(before) >= 0) {
                    continue;
                }
                JSONArray media = new JSONArray();
                JSONArray details = record.getJSONArray("record_detail");
                for (int i = 0; i < details.length(); i++) {
                    JSONObject item = details.getJSONObject(i);
                    media.put(new JSONObject().put("url", item.optString("picture")).put("is_video", !item.optString("video").isEmpty()));
                }
                events.put(new JSONObject().put("record_date", record.getString("record_date"))
                        .put("content", record.optString("content")).put("media", media));
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("records", events)
                    .put("baby", entry.getJSONObject("baby")).put("relation", entry.getJSONObject("relation"))
                    .put("server_time", now()));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private synchronized void startUpload(HttpExchange exchange) throws IOException {
        try {
            JSONObject post = new JSONObject(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            for (JSONObject upload : uploads.values()) {
                if (upload.has("url") && upload.getString("file_md5").equals(post.optString("file_md5"))) {
                    AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("url", upload.getString("url")));
                    return;
                }
            }
            String uploadId = "u" + nextId++;
            uploads.put(uploadId, post);
            parts.put(uploadId, new TreeMap<Integer, byte[]>());
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("upload_id", uploadId));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 400, 400, String.valueOf(e.getMessage()), null);
        }
    }

    private synchronized void uploadPart(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange, "");
        Map<Integer, byte[]> kept = parts.get(params.get("upload_id"));
        if (kept == null || !params.containsKey("part_index")) {
            AppServer.sendResult(exchange, 200, 404, "no such upload", null);
            return;
        }
        kept.put(Integer.parseInt(params.get("part_index")), AppServer.readAll(exchange.getRequestBody()));
        AppServer.sendResult(exchange, 200, 0, "success", null);
    }

    private synchronized void mergeUpload(HttpExchange exchange) throws IOException {
        try {
            JSONObject post = new JSONObject(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String uploadId = post.optString("upload_id");
            JSONObject upload = uploads.get(uploadId);
            if (upload == null || parts.get(uploadId).size() != upload.optInt("part_count")) {
                AppServer.sendResult(exchange, 200, 404, "no such upload or a part missing", null);
                return;
            }
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (byte[] part : parts.get(uploadId).values()) {
                file.write(part);
            }
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(file.toByteArray())) {
                md5.append(String.format("%02x", b));
            }
            if (!md5.toString().equalsIgnoreCase(post.optString("file_md5"))) {
                AppServer.sendResult(exchange, 200, 400, "md5 differs", null);
                return;
            }
            files.put(uploadId, file.toByteArray());
            String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/multipart/file?upload_id=" + uploadId;
            upload.put("url", url);
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("url", url));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 400, 400, String.valueOf(e.getMessage()), null);
        }
    }

    private synchronized void uploadedFile(HttpExchange exchange) throws IOException {
        String uploadId = params(exchange, "").get("upload_id");
        byte[] file = files.get(uploadId);
        if (file == null) {
            AppServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        AppServer.send(exchange, 200, uploads.get(uploadId).optString("file_type", "application/octet-stream"), file);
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
