/*
 * The pregnancy plugin's endpoints of the backend stand-in (see AppServer), in the app's result format
 * {"code": 0, "message": ..., "data": ...}:
 *   GET  /mother_class_room   the mother classroom's courses for the user's mode (mode), one page
 *                             (page_no from 1, page_size) of stubs/server/plugin/classrooms.json; data:
 *                             the page's courses, [] past the last page
 *   GET  /mother_class_room_detail (id) data {"info": the course with its like_total, like_res, favorite_total and
 *                             favorite_res as kept here, "series_list": the courses of its mode, the shown one
 *                             "selected"}; an unknown id answers code 1
 *   POST /mother_class_room_like (type, id) one like more for the course, kept; data {"like_total": n}
 *   POST /mother_class_room_favorite (id, action: 1 add, 0 take back) the user's favourite, kept; data
 *                             {"favorite_total": n}
 *   GET  /ovulate_help, /ovulate_help_eg, /ovulate_help_tips
 *                             the ovulation test strip help pages (how to test, examples, tips), as HTML: the
 *                             HTML files of the same names in stubs/server/plugin; /ovulate_help takes
 *                             appid (01 or 02) and answers ovulate_help_<appid>.html where there is one
 *   GET  /can_eat, /can_do   the "can I eat" / "can I do" home: data holds its categories (category_list)
 *                             and its recommended items (recommend_list), from the "can_eat" or "can_do"
 *                             part of stubs/server/plugin/can_eat_or_do.json
 *   GET  /can_eat_search, /can_do_search (title: "0" for any, category_id: 0 for any, start, size) data: the
 *                             items of that part's "list" in the category whose title holds the title, from start,
 *                             at most size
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
 *   POST /chunyu_begin_pay    (JSON: ppid, canal) the payment of the last order checked for that hospital type: data
 *                             (as text) {"sign": the order as the payment channel takes it}; no such order answers code 1
 *   GET  /chunyu_consult_status  ids = {"problem_id": [...]}: data holds {problem_id, status} of each known
 *                             question (its consult_status in chunyu.json; 3 is refunded)
 *   GET  /vaccine             the vaccine schedule (stubs/server/plugin/vaccines.json), a bare JSON array as the
 *                             app's list parser reads it, each vaccine
 *                             with the mark and vaccination time (seconds) last uploaded for it, else unmarked
 *                             and 0 (the app then counts its date from the birthday)
 *   POST /fetal_movement_upload  fetal-movement records (JSON array of {start_time (s), click_times, fetal_times,
 *                             des}), kept by start_time, each given an id on first upload; data {"received": n}
 *   POST /fetal_movement_delete  the start times (JSON array) of records to forget; data {"received": n}
 *   POST /antenatal_care_delete_image (url, in the form) an antenatal check's photo to delete: kept as deleted;
 *                             code 0 the first time, code 1 for an empty url or one deleted already
 *   GET  /antenatal_care_list, /new_antenatal_care_list  the 13 antenatal checks (stubs/server/plugin/
 *                             antenatal_care.json) without their B-scan items, each with what was last uploaded for it
 *                             (is_mark, gravidity_check_time, has_photo), else unmarked and 0: data, the checks
 *   GET  /antenatal_care_detail, /antenatal_care_new_detail (gcid) data {desc: the check, user_info {is_mark,
 *                             gravidity_check_time}, check_photos: its uploaded photos, b_scan_info: its B-scan items};
 *                             an unknown gcid answers code 1
 *   POST /antenatal_care_upload, /antenatal_care_new_upload  the checks' changes (JSON: gcid -> {gcid, is_mark,
 *                             gravidity_check_time (s, -1 unset), add_time, doctor_suggest, check_photos,
 *                             delete_check_photos}): kept by gcid, the deleted photos taken out; data {"received": n}
 *   GET  /antenatal_care_get  (type full_list) the kept checks as a bare JSON array
 *   GET  /fetal_movement_list the kept records, newest first, as a bare JSON array of one group
 *                             [{"list": [{id, start_time, click_times, fetal_times, des}]}] (the app's list parser)
 *   POST /vaccine_upload      the user's vaccine records (JSON: vid -> {userId, vid, is_mark, vaccinate_time}),
 *                             kept by vid; data {"received": how many}
 *   POST /ovulatepager_editor the ovulation test strips' changes (JSON: add [{time, img, label}], update [{id, time,
 *                             img, label}], delete [{id}]; time "yyyy-MM-dd HH:mm:ss"): each added strip kept
 *                             with a new id; data {"received": how many}
 *   GET  /ovulatepager_get    the kept strips as a bare JSON array [{id, time (seconds), img, label}]
 *   GET  /home_tools          the more-tools page's groups (stubs/server/plugin/home_tools.json), the group of
 *                             the user's mode (mode) first: data, the groups [{mode, list: [tools]}]
 *   GET  /today_knowledge     today's knowledge for the user's mode (mode) and stage: gestation_info (the
 *                             pregnancy's day) in mode 1, the first number of phase_info (the cycle's phase) in
 *                             mode 2, parenting_info (the baby's day) in mode 3; from the mode's part of
 *                             stubs/server/plugin/today_knowledge.json: data {top_list: its tools, tips_list and
 *                             knowledge_list: its tips and media whose from..to holds the stage, keyword_list: the
 *                             keywords of those tips, keyword_cue, position_list: the file's rows for tools, media
 *                             and keywords}; a mode the file has not answers empty lists
 * The tool screens' content, from the sections of stubs/server/plugin/tools_content.json:
 *   GET  /can_do_detail       (id) data: the activity's detail from can_do_details; an unknown id answers code 1
 *   GET  /can_eat_detail      (id) data: the food's detail from can_eat_details; an unknown id answers code 1
 *   POST /can_eat_favorite    (toboo_id, status: 1 add, 0 take back) the user's favourite food, kept; data {}
 *   GET  /can_eat_favorite_status (toboo_id) data {"hasCollection": 1 when the food is a kept favourite, else 0}
 *   GET  /expectant_package_channel_list, /expectant_package_brand_list (channel_id)
 *                             the hospital bag's shopping channels, a channel's brands: bare JSON arrays
 *   GET  /expectant_package  (item_type: 1 the mother's, 2 the baby's) the user's hospital bag of that type: the goods
 *                             of package_goods of that type, with what was last uploaded for each (is_prep, num, price,
 *                             package_user_id), less those deleted and those marked "in_bag": false that were never
 *                             added, then the user's own goods of that type: a bare array
 *   GET  /expectant_package_v2 (is_prep: 0 to prepare, 1 prepared) the user's hospital bag goods of both types (as
 *                             /expectant_package gives them) whose is_prep is that: data, the goods
 *   POST /expectant_package_add_or_delete  the bag's changes (JSON: add [{package_id, package_user_id, name, item_type,
 *                             num, price, is_prep, ...}], delete [{package_id, package_user_id}]): kept, by package_id,
 *                             else by package_user_id (a new own good, package_user_id 0, is given one); data
 *                             {"received": how many}; /expectant_package_add_or_delete_v2 the same (the new bag's)
 *   GET  /expectant_package_detail (package_id, else package_user_id) one goods of the bag as /expectant_package gives
 *                             it: {id, name, package_info {image, content: its brief}, buy_info: the goods,
 *                             hot_topic_list [], share_topic_list []}, at the top level; an unknown goods answers code 1.
 *                             /expectant_package_detail_v2 gives it as data
 *   GET  /expectant_package_list   the bag's whole catalogue (package_goods, both types), which the "add" page searches:
 *                             a bare array
 *   GET  /expectant_package_list_v2  the catalogue as the new bag's add page lists it: data {add: the bag's goods of both
 *                             types (as /expectant_package gives them, the baby's first), no_add: the catalogue's goods
 *                             not in the bag}
 *   POST /expectant_package_add_custom_goods  a good of the user's own (JSON: item_type, name, add_time (s)): kept
 *                             with a new package_user_id, listed by /expectant_package of its type; the body holds that
 *                             id as text at its top, {"code": 0, "package_user_id": "n"} (the app reads it there); no
 *                             name answers code 1. /expectant_package_add_custom_goods_v2 the same, the id in data:
 *                             {"package_user_id": "n"}
 *   GET  /expectant_package_my_data (type) {"list": the items of that type, "size": how many}, at the top level
 *                             as the app's object parser reads it
 *   GET  /expectant_package_buy (type) data {"has_more": false, "item_data": the goods of that type}
 *   GET  /expectant_package_topics (direction prev/next, cursor: a topic id) data {"topics": those after (next)
 *                             or before (prev) the cursor, all without one; "total": how many there are}
 *   GET  /common_problem_categories (mode) the mode's categories with their questions [{cate, words}]: a bare array
 *   GET  /common_problem_tips (cat_id) the question's tips: a bare array
 *   GET  /knowledge_list      the articles: a bare array
 *   GET  /knowledge_pregnancy_list (mode) the mode's categories, in the order last posted to
 *                             /knowledge_list_order (a JSON array of ids), the others after them: a bare array
 *   GET  /knowledge_tips      (stage, page from 1, size) the tips of the stage (-1: all), one page: a bare array
 *   GET  /knowledge_tips_search (keyword, page) the tips whose title or introduction holds the keyword, each
 *                             match wrapped in <em>: a bare array of 20 a page; an empty keyword finds nothing
 *   GET  /knowledge_tips_filter (keyword, start, size) the tips whose title or introduction holds the keyword,
 *                             from start (how many the client lists already), at most size: data, the tips; an
 *                             empty keyword finds nothing
 *   GET  /food_search         (keyword, offset, limit) {"list": the recipes whose name or keywords hold the
 *                             keyword, from offset, at most limit; "attentions": []; "nextPage": more follow}
 *   GET  /food_search_relative_keyword (keyword) data {"list": [{"title": each matching recipe's name}]}
 *   GET  /v2/init             the user's A/B experiments (AbTestStore): data {name: the experiment}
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
        AbTestStore abTests = AbTestStore.start();
        server.serve("/v2/init", exchange -> {
            try {
                AppServer.sendResult(exchange, 200, 0, "success", abTests.experiments());
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
        });
        server.serve("/mother_class_room", api::classrooms);
        server.serve("/mother_class_room_detail", api::classroomDetail);
        server.serve("/mother_class_room_like", api::classroomLike);
        server.serve("/mother_class_room_favorite", api::classroomFavorite);
        server.serve("/encyclopedia_list", api::encyclopedia);
        server.serve("/can_eat", exchange -> api.canEatOrDo(exchange, "can_eat"));
        server.serve("/can_do", exchange -> api.canEatOrDo(exchange, "can_do"));
        server.serve("/can_eat_search", exchange -> api.canEatOrDoSearch(exchange, "can_eat"));
        server.serve("/can_do_search", exchange -> api.canEatOrDoSearch(exchange, "can_do"));
        server.serve("/chunyu_post", api::chunyu);
        server.serve("/chunyu_consult_status", api::chunyuConsultStatus);
        server.serve("/chunyu_hospital_type_list", api::chunyuHospitalTypes);
        server.serve("/chunyu_check_ask", api::chunyuCheckAsk);
        server.serve("/chunyu_begin_pay", api::chunyuBeginPay);
        server.serve("/vaccine", api::vaccines);
        server.serve("/fetal_movement_upload", api::fetalMovementUpload);
        server.serve("/fetal_movement_delete", api::fetalMovementDelete);
        server.serve("/antenatal_care_delete_image", api::antenatalCareDeleteImage);
        server.serve("/antenatal_care_list", api::antenatalCareList);
        server.serve("/antenatal_care_detail", api::antenatalCareDetail);
        server.serve("/antenatal_care_upload", api::antenatalCareUpload);
        server.serve("/antenatal_care_get", api::antenatalCareGet);
        server.serve("/new_antenatal_care_list", api::antenatalCareList);
        server.serve("/antenatal_care_new_detail", api::antenatalCareDetail);
        server.serve("/antenatal_care_new_upload", api::antenatalCareUpload);
        server.serve("/fetal_movement_list", api::fetalMovementList);
        server.serve("/vaccine_upload", api::vaccineUpload);
        server.serve("/ovulatepager_editor", api::ovulatePaperEditor);
        server.serve("/ovulatepager_get", api::ovulatePaperList);
        server.serve("/home_tools", api::homeTools);
        server.serve("/today_knowledge", api::todayKnowledge);
        server.serve("/can_do_detail", exchange -> api.detail(exchange, "can_do_details"));
        server.serve("/can_eat_detail", exchange -> api.detail(exchange, "can_eat_details"));
        server.serve("/can_eat_favorite", api::canEatFavorite);
        server.serve("/can_eat_favorite_status", api::canEatFavoriteStatus);
        server.serve("/expectant_package_channel_list", exchange -> api.sendArray(exchange, api.section("channels", null, null)));
        server.serve("/expectant_package_brand_list", exchange -> api.sendArray(exchange, api.section("brands", "channel_id", api.param(exchange, "channel_id"))));
        server.serve("/expectant_package", api::expectantPackage);
        server.serve("/expectant_package_v2", api::expectantPackageByPrep);
        server.serve("/expectant_package_add_or_delete", api::expectantPackageAddOrDelete);
        server.serve("/expectant_package_add_custom_goods", api::expectantPackageAddCustomGoods);
        server.serve("/expectant_package_detail", exchange -> api.expectantPackageDetail(exchange, false));
        server.serve("/expectant_package_detail_v2", exchange -> api.expectantPackageDetail(exchange, true));
        server.serve("/expectant_package_list", exchange -> api.sendArray(exchange, api.section("package_goods", null, null)));
        server.serve("/expectant_package_list_v2", api::expectantPackageListV2);
        server.serve("/expectant_package_add_or_delete_v2", api::expectantPackageAddOrDelete);
        server.serve("/expectant_package_add_custom_goods_v2", api::expectantPackageAddCustomGoods);
        server.serve("/expectant_package_my_data", api::expectantPackageMyData);
        server.serve("/expectant_package_buy", api::expectantPackageBuy);
        server.serve("/expectant_package_topics", api::expectantPackageTopics);
        server.serve("/common_problem_categories", exchange -> api.sendArray(exchange, api.section("problems", "mode", api.param(exchange, "mode"))));
        server.serve("/common_problem_tips", exchange -> api.sendArray(exchange, api.section("problem_tips", "cat_id", api.param(exchange, "cat_id"))));
        server.serve("/knowledge_list", exchange -> api.sendArray(exchange, api.section("knowledge", null, null)));
        server.serve("/knowledge_pregnancy_list", api::knowledgePregnancyList);
        server.serve("/knowledge_list_order", api::knowledgeListOrder);
        server.serve("/knowledge_tips", api::knowledgeTips);
        server.serve("/knowledge_tips_search", api::knowledgeTipsSearch);
        server.serve("/knowledge_tips_filter", api::knowledgeTipsFilter);
        server.serve("/food_search", api::foodSearch);
        server.serve("/food_search_relative_keyword", api::foodSearchRelativeKeyword);
        for (String page : new String[]{"ovulate_help", "ovulate_help_eg", "ovulate_help_tips"}) {
            server.serve("/" + page, exchange -> api.page(exchange, page));
        }
    }

    /** The knowledge categories' ids in the order the user last gave them. */
    private final JSONArray knowledgeOrder = new JSONArray();

    String param(HttpExchange exchange, String name) throws IOException {
        return AppServer.formParams(exchange.getRequestURI().getRawQuery()).get(name);
    }

    /** The items of a section of tools_content.json, those whose key equals value when a key is given. */
    JSONArray section(String name, String key, String value) throws IOException {
        try {
            JSONArray picked = new JSONArray();
            try (InputStream in = new FileInputStream(new File(dir, "tools_content.json"))) {
                JSONArray all = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8))).getJSONArray(name);
                for (int i = 0; i < all.length(); i++) {
                    JSONObject item = all.getJSONObject(i);
                    if (key == null || String.valueOf(item.opt(key)).equals(value)) {
                        picked.put(item);
                    }
                }
            }
            return picked;
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    void sendArray(HttpExchange exchange, JSONArray array) throws IOException {
        AppServer.send(exchange, 200, "application/json; charset=utf-8", array.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void detail(HttpExchange exchange, String details) throws IOException {
        try {
            JSONArray found = section(details, "id", param(exchange, "id"));
            if (found.length() == 0) {
                AppServer.sendResult(exchange, 200, 1, "no such item", null);
                return;
            }
            AppServer.sendResult(exchange, 200, 0, "success", found.getJSONObject(0));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    /** The bag's goods as last uploaded, by key ("p" + package_id, else "u" + package_user_id); deleted ones map to null. */
    private final Map<String, JSONObject> packageGoods = new java.util.LinkedHashMap<>();
    private int nextPackageUserId = 1;

    private static String packageKey(JSONObject goods) {
        int packageId = goods.optInt("package_id");
        return packageId != 0 ? "p" + packageId : "u" + goods.optInt("package_user_id");
    }

    private void expectantPackage(HttpExchange exchange) throws IOException {
        String itemType = param(exchange, "item_type");
        JSONArray bag = new JSONArray();
        JSONArray catalogue = section("package_goods", "item_type", itemType);
        try {
            fillBag(bag, catalogue, itemType);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        sendArray(exchange, bag);
    }

    private void expectantPackageByPrep(HttpExchange exchange) throws IOException {
        String prep = param(exchange, "is_prep");
        JSONArray picked = new JSONArray();
        try {
            for (String itemType : new String[]{"2", "1"}) {
                JSONArray bag = new JSONArray();
                fillBag(bag, section("package_goods", "item_type", itemType), itemType);
                for (int i = 0; i < bag.length(); i++) {
                    if (String.valueOf(bag.getJSONObject(i).opt("is_prep")).equals(prep)) {
                        picked.put(bag.getJSONObject(i));
                    }
                }
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        AppServer.sendResult(exchange, 200, 0, "ok", picked);
    }

    private void fillBag(JSONArray bag, JSONArray catalogue, String itemType) throws org.json.JSONException {
        synchronized (packageGoods) {
            for (int i = 0; i < catalogue.length(); i++) {
                JSONObject goods = catalogue.getJSONObject(i);
                String key = packageKey(goods);
                if (!packageGoods.containsKey(key)) {
                    if (goods.optBoolean("in_bag", true)) {
                        bag.put(goods);
                    }
                } else if (packageGoods.get(key) != null) {
                    JSONObject kept = packageGoods.get(key);
                    for (String field : new String[]{"is_prep", "num", "price", "package_user_id"}) {
                        if (kept.has(field)) {
                            goods.put(field, kept.get(field));
                        }
                    }
                    bag.put(goods);
                }
            }
            for (Map.Entry<String, JSONObject> kept : packageGoods.entrySet()) {
                if (kept.getKey().startsWith("u") && kept.getValue() != null
                        && String.valueOf(kept.getValue().opt("item_type")).equals(itemType)) {
                    bag.put(kept.getValue());
                }
            }
        }
    }

    /** The catalogue split as the add page lists it: data {add: the bag's goods of both types, no_add: the others}. */
    private void expectantPackageListV2(HttpExchange exchange) throws IOException {
        try {
            JSONArray add = new JSONArray();
            JSONArray noAdd = new JSONArray();
            for (String itemType : new String[]{"2", "1"}) {
                JSONArray bag = new JSONArray();
                JSONArray catalogue = section("package_goods", "item_type", itemType);
                fillBag(bag, catalogue, itemType);
                java.util.Set<String> inBag = new java.util.HashSet<>();
                for (int i = 0; i < bag.length(); i++) {
                    add.put(bag.getJSONObject(i));
                    inBag.add(packageKey(bag.getJSONObject(i)));
                }
                for (int i = 0; i < catalogue.length(); i++) {
                    if (!inBag.contains(packageKey(catalogue.getJSONObject(i)))) {
                        noAdd.put(catalogue.getJSONObject(i));
                    }
                }
            }
            AppServer.sendResult(exchange, 200, 0, "ok", new JSONObject().put("add", add).put("no_add", noAdd));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private void expectantPackageDetail(HttpExchange exchange, boolean asData) throws IOException {
        String packageId = param(exchange, "package_id");
        boolean byUserId = packageId == null || "0".equals(packageId);
        String wanted = byUserId ? param(exchange, "package_user_id") : packageId;
        try {
            JSONObject goods = null;
            for (String itemType : new String[]{"1", "2"}) {
                JSONArray bag = new JSONArray();
                fillBag(bag, section("package_goods", "item_type", itemType), itemType);
                for (int i = 0; i < bag.length(); i++) {
                    JSONObject one = bag.getJSONObject(i);
                    if (String.valueOf(one.optInt(byUserId ? "package_user_id" : "package_id")).equals(wanted)) {
                        goods = one;
                    }
                }
            }
            if (goods == null) {
                AppServer.sendResult(exchange, 200, 1, "no such goods", null);
                return;
            }
            JSONObject detail = new JSONObject();
            detail.put("id", goods.optInt("package_id"));
            detail.put("name", goods.optString("name"));
            detail.put("package_info", new JSONObject().put("image", goods.optString("image")).put("content", goods.optString("brief")));
            detail.put("buy_info", goods);
            detail.put("hot_topic_list", new JSONArray());
            detail.put("share_topic_list", new JSONArray());
            if (asData) {
                AppServer.sendResult(exchange, 200, 0, "ok", detail);
            } else {
                AppServer.send(exchange, 200, "application/json; charset=utf-8", detail.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private void expectantPackageAddOrDelete(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            AppServer.sendResult(exchange, 405, 405, "method not allowed", null);
            return;
        }
        int received = 0;
        try {
            JSONObject changes = new JSONObject(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            JSONArray add = changes.optJSONArray("add");
            JSONArray delete = changes.optJSONArray("delete");
            synchronized (packageGoods) {
                for (int i = 0; add != null && i < add.length(); i++) {
                    JSONObject goods = add.getJSONObject(i);
                    if (goods.optInt("package_id") == 0 && goods.optInt("package_user_id") == 0) {
                        goods.put("package_user_id", nextPackageUserId++);
                    }
                    packageGoods.put(packageKey(goods), goods);
                    received++;
                }
                for (int i = 0; delete != null && i < delete.length(); i++) {
                    packageGoods.put(packageKey(delete.getJSONObject(i)), null);
                    received++;
                }
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("received", received));
        } catch (org.json.JSONException e) {
            AppServer.sendResult(exchange, 200, 1, "bad changes", null);
        }
    }

    private void expectantPackageAddCustomGoods(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            AppServer.sendResult(exchange, 405, 405, "method not allowed", null);
            return;
        }
        try {
            JSONObject posted = new JSONObject(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            if (posted.optString("name").trim().isEmpty()) {
                AppServer.sendResult(exchange, 200, 1, "no name", null);
                return;
            }
            JSONObject goods = new JSONObject();
            goods.put("name", posted.getString("name"));
            goods.put("item_type", posted.getInt("item_type"));
            goods.put("add_time", posted.optLong("add_time"));
            goods.put("is_prep", 0);
            goods.put("num", 1);
            synchronized (packageGoods) {
                goods.put("package_user_id", nextPackageUserId++);
                packageGoods.put(packageKey(goods), goods);
            }
            if (exchange.getRequestURI().getPath().endsWith("_v2")) {
                AppServer.sendResult(exchange, 200, 0, "success",
                        new JSONObject().put("package_user_id", String.valueOf(goods.getInt("package_user_id"))));
                return;
            }
            JSONObject body = new JSONObject();
            body.put("code", 0);
            body.put("message", "success");
            body.put("package_user_id", String.valueOf(goods.getInt("package_user_id")));
            AppServer.send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            AppServer.sendResult(exchange, 200, 1, "bad goods", null);
        }
    }

    private void expectantPackageMyData(HttpExchange exchange) throws IOException {
        try {
            JSONArray items = section("my_data", "type", param(exchange, "type"));
            JSONObject body = new JSONObject();
            body.put("list", items);
            body.put("size", String.valueOf(items.length()));
            AppServer.send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private void expectantPackageBuy(HttpExchange exchange) throws IOException {
        try {
            JSONObject data = new JSONObject();
            data.put("has_more", false);
            data.put("item_data", section("buy", "type", param(exchange, "type")));
            AppServer.sendResult(exchange, 200, 0, "success", data);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private void expectantPackageTopics(HttpExchange exchange) throws IOException {
        try {
            JSONArray all = section("topics", null, null);
            String cursor = param(exchange, "cursor");
            boolean previous = "prev".equals(param(exchange, "direction"));
            JSONArray topics = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject topic = all.getJSONObject(i);
                int order = cursor == null ? 1 : Integer.compare(Integer.parseInt(topic.getString("id")), Integer.parseInt(cursor));
                if (cursor == null || (previous ? order < 0 : order > 0)) {
                    topics.put(topic);
                }
            }
            JSONObject data = new JSONObject();
            data.put("topics", topics);
            data.put("total", all.length());
            AppServer.sendResult(exchange, 200, 0, "success", data);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private void knowledgePregnancyList(HttpExchange exchange) throws IOException {
        try {
            JSONArray categories = section("knowledge", "mode", param(exchange, "mode"));
            JSONArray ordered = new JSONArray();
            synchronized (knowledgeOrder) {
                for (int i = 0; i < knowledgeOrder.length(); i++) {
                    for (int j = 0; j < categories.length(); j++) {
                        if (categories.getJSONObject(j).getInt("id") == knowledgeOrder.getInt(i)) {
                            ordered.put(categories.getJSONObject(j));
                        }
                    }
                }
                for (int j = 0; j < categories.length(); j++) {
                    boolean placed = false;
                    for (int i = 0; i < knowledgeOrder.length(); i++) {
                        placed |= categories.getJSONObject(j).getInt("id") == knowledgeOrder.getInt(i);
                    }
                    if (!placed) {
                        ordered.put(categories.getJSONObject(j));
                    }
                }
            }
            sendArray(exchange, ordered);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private void knowledgeListOrder(HttpExchange exchange) throws IOException {
        try {
            JSONArray ids = postedArray(exchange);
            if (ids == null) {
                return;
            }
            synchronized (knowledgeOrder) {
                while (knowledgeOrder.length() > 0) {
                    knowledgeOrder.remove(0);
                }
                for (int i = 0; i < ids.length(); i++) {
                    knowledgeOrder.put(ids.getInt(i));
                }
            }
            JSONObject data = new JSONObject();
            data.put("received", ids.length());
            AppServer.sendResult(exchange, 200, 0, "success", data);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    /** The recipes whose name or keywords hold the keyword (any case). */
    private JSONArray matchingFoods(String keyword) throws IOException {
        try {
            JSONArray all = section("foods", null, null);
            JSONArray found = new JSONArray();
            String key = keyword == null ? "" : keyword.toLowerCase(java.util.Locale.ROOT);
            for (int i = 0; i < all.length(); i++) {
                JSONObject food = all.getJSONObject(i);
                if ((food.getString("name") + " " + food.optString("keywords")).toLowerCase(java.util.Locale.ROOT).contains(key)) {
                    found.put(food);
                }
            }
            return found;
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private void foodSearch(HttpExchange exchange) throws IOException {
        try {
            JSONArray found = matchingFoods(param(exchange, "keyword"));
            String offsetText = param(exchange, "offset");
            String limitText = param(exchange, "limit");
            int offset = offsetText == null ? 0 : Integer.parseInt(offsetText);
            int limit = limitText == null ? found.length() : Integer.parseInt(limitText);
            JSONArray page = new JSONArray();
            for (int i = offset; i < found.length() && page.length() < limit; i++) {
                page.put(found.get(i));
            }
            JSONObject body = new JSONObject();
            body.put("list", page);
            body.put("attentions", new JSONArray());
            body.put("nextPage", offset + page.length() < found.length());
            AppServer.send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private void foodSearchRelativeKeyword(HttpExchange exchange) throws IOException {
        try {
            JSONArray found = matchingFoods(param(exchange, "keyword"));
            JSONArray words = new JSONArray();
            for (int i = 0; i < found.length(); i++) {
                words.put(new JSONObject().put("title", found.getJSONObject(i).getString("name")));
            }
            JSONObject data = new JSONObject();
            data.put("list", words);
            AppServer.sendResult(exchange, 200, 0, "success", data);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private void knowledgeTips(HttpExchange exchange) throws IOException {
        String stage = param(exchange, "stage");
        JSONArray tips = section("tips", stage == null || "-1".equals(stage) ? null : "stage", stage);
        sendArray(exchange, page(tips, param(exchange, "page"), param(exchange, "size")));
    }

    private void knowledgeTipsSearch(HttpExchange exchange) throws IOException {
        String keyword = param(exchange, "keyword");
        JSONArray all = section("tips", null, null);
        JSONArray found = new JSONArray();
        try {
            for (int i = 0; keyword != null && !keyword.isEmpty() && i < all.length(); i++) {
                JSONObject tip = all.getJSONObject(i);
                if (tip.getString("title").contains(keyword) || tip.getString("introduction").contains(keyword)) {
                    tip.put("title", tip.getString("title").replace(keyword, "<em>" + keyword + "</em>"));
                    tip.put("introduction", tip.getString("introduction").replace(keyword, "<em>" + keyword + "</em>"));
                    found.put(tip);
                }
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        sendArray(exchange, page(found, param(exchange, "page"), "20"));
    }

    private void knowledgeTipsFilter(HttpExchange exchange) throws IOException {
        String keyword = param(exchange, "keyword");
        JSONArray all = section("tips", null, null);
        JSONArray found = new JSONArray();
        try {
            int start = Integer.parseInt(param(exchange, "start"));
            int size = Integer.parseInt(param(exchange, "size"));
            int matched = 0;
            for (int i = 0; keyword != null && !keyword.isEmpty() && i < all.length() && found.length() < size; i++) {
                JSONObject tip = all.getJSONObject(i);
                if ((tip.getString("title").contains(keyword) || tip.getString("introduction").contains(keyword)) && matched++ >= start) {
                    found.put(tip);
                }
            }
            AppServer.sendResult(exchange, 200, 0, "success", found);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    /** One page (from 1) of the items, size of them; all of them when no page is asked. */
    private static JSONArray page(JSONArray items, String page, String size) throws IOException {
        if (page == null || size == null) {
            return items;
        }
        int from = (Math.max(1, Integer.parseInt(page)) - 1) * Integer.parseInt(size);
        JSONArray picked = new JSONArray();
        try {
            for (int i = from; i < items.length() && picked.length() < Integer.parseInt(size); i++) {
                picked.put(items.get(i));
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        return picked;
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

    /** The antenatal check photos deleted so far (what /antenatal_care_delete_image was sent). */
    private final java.util.Set<String> deletedPhotos = new java.util.HashSet<>();

    private void antenatalCareDeleteImage(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        params.putAll(AppServer.formParams(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String url = params.get("url");
        boolean deleted;
        synchronized (deletedPhotos) {
            deleted = url != null && !url.isEmpty() && deletedPhotos.add(url);
        }
        AppServer.sendResult(exchange, 200, deleted ? 0 : 1, deleted ? "success" : "no such photo", null);
    }

    /** The antenatal checks' uploads so far, by gcid (photos deleted since taken out). */
    private final java.util.TreeMap<Integer, JSONObject> antenatalRecords = new java.util.TreeMap<>();

    /** The checks of antenatal_care.json, each with its kept upload's mark, time and photo state. */
    private JSONArray antenatalChecks() throws Exception {
        JSONArray checks;
        try (InputStream in = new FileInputStream(new File(dir, "antenatal_care.json"))) {
            checks = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8))).getJSONArray("checks");
        }
        for (int i = 0; i < checks.length(); i++) {
            JSONObject check = checks.getJSONObject(i);
            JSONObject record;
            synchronized (antenatalRecords) {
                record = antenatalRecords.get(check.getInt("gcid"));
            }
            long time = record == null ? 0 : record.optLong("gravidity_check_time");
            check.put("is_mark", record != null && record.optBoolean("is_mark"));
            check.put("gravidity_check_time", time < 0 ? 0 : time);
            check.put("check_photos", record == null ? new JSONArray() : record.optJSONArray("check_photos"));
            check.put("has_photo", check.getJSONArray("check_photos").length() > 0 ? 1 : 0);
        }
        return checks;
    }

    private void antenatalCareList(HttpExchange exchange) throws IOException {
        try {
            JSONArray checks = antenatalChecks();
            for (int i = 0; i < checks.length(); i++) {
                checks.getJSONObject(i).remove("b_scan_info");
                checks.getJSONObject(i).remove("check_photos");
            }
            AppServer.sendResult(exchange, 200, 0, "success", checks);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void antenatalCareDetail(HttpExchange exchange) throws IOException {
        try {
            JSONArray checks = antenatalChecks();
            for (int i = 0; i < checks.length(); i++) {
                JSONObject check = checks.getJSONObject(i);
                if (String.valueOf(check.getInt("gcid")).equals(param(exchange, "gcid"))) {
                    JSONObject data = new JSONObject()
                            .put("user_info", new JSONObject().put("is_mark", check.get("is_mark"))
                                    .put("gravidity_check_time", check.get("gravidity_check_time")))
                            .put("check_photos", check.remove("check_photos"))
                            .put("b_scan_info", check.remove("b_scan_info"));
                    AppServer.sendResult(exchange, 200, 0, "success", data.put("desc", check));
                    return;
                }
            }
            AppServer.sendResult(exchange, 200, 1, "no such check", null);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void antenatalCareUpload(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            AppServer.sendResult(exchange, 405, 405, "method not allowed", null);
            return;
        }
        JSONObject data = new JSONObject();
        try {
            JSONObject records = new JSONObject(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            synchronized (antenatalRecords) {
                for (String gcid : records.keySet()) {
                    JSONObject record = records.getJSONObject(gcid);
                    JSONArray photos = new JSONArray();
                    JSONArray sent = record.optJSONArray("check_photos");
                    JSONArray deleted = record.optJSONArray("delete_check_photos");
                    java.util.Set<String> gone = new java.util.HashSet<>();
                    for (int i = 0; deleted != null && i < deleted.length(); i++) {
                        gone.add(deleted.getString(i));
                    }
                    for (int i = 0; sent != null && i < sent.length(); i++) {
                        if (!gone.contains(sent.getString(i))) {
                            photos.put(sent.getString(i));
                        }
                    }
                    record.put("check_photos", photos);
                    record.remove("delete_check_photos");
                    antenatalRecords.put(Integer.valueOf(gcid), record);
                }
            }
            data.put("received", records.length());
        } catch (Exception e) {
            AppServer.sendResult(exchange, 400, 400, String.valueOf(e.getMessage()), null);
            return;
        }
        AppServer.sendResult(exchange, 200, 0, "success", data);
    }

    private void antenatalCareGet(HttpExchange exchange) throws IOException {
        JSONArray list = new JSONArray();
        synchronized (antenatalRecords) {
            for (JSONObject record : antenatalRecords.values()) {
                list.put(record);
            }
        }
        sendArray(exchange, list);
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

    /** The ovulation test strips uploaded so far, by id: {id, time (seconds), img, label}. */
    private final java.util.TreeMap<Integer, JSONObject> ovulatePapers = new java.util.TreeMap<>();

    /** A strip's time as the app sends it ("yyyy-MM-dd HH:mm:ss", or shorter), in seconds. */
    private static long paperSeconds(String time) throws java.text.ParseException {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            if (time.length() == pattern.length()) {
                return new java.text.SimpleDateFormat(pattern).parse(time).getTime() / 1000L;
            }
        }
        throw new java.text.ParseException(time, 0);
    }

    private void ovulatePaperEditor(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            AppServer.sendResult(exchange, 405, 405, "method not allowed", null);
            return;
        }
        JSONObject data = new JSONObject();
        try {
            JSONObject changes = new JSONObject(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            int received = 0;
            synchronized (ovulatePapers) {
                JSONArray add = changes.optJSONArray("add");
                for (int i = 0; add != null && i < add.length(); i++, received++) {
                    JSONObject paper = add.getJSONObject(i);
                    int id = ovulatePapers.isEmpty() ? 1 : ovulatePapers.lastKey() + 1;
                    ovulatePapers.put(id, new JSONObject().put("id", String.valueOf(id))
                            .put("time", String.valueOf(paperSeconds(paper.getString("time"))))
                            .put("img", paper.optString("img")).put("label", paper.optString("label")));
                }
                JSONArray update = changes.optJSONArray("update");
                for (int i = 0; update != null && i < update.length(); i++, received++) {
                    JSONObject paper = update.getJSONObject(i);
                    JSONObject kept = ovulatePapers.get(Integer.parseInt(paper.getString("id")));
                    if (kept != null) {
                        kept.put("time", String.valueOf(paperSeconds(paper.getString("time"))))
                                .put("img", paper.optString("img")).put("label", paper.optString("label"));
                    }
                }
                JSONArray delete = changes.optJSONArray("delete");
                for (int i = 0; delete != null && i < delete.length(); i++, received++) {
                    ovulatePapers.remove(Integer.parseInt(delete.getJSONObject(i).getString("id")));
                }
            }
            data.put("received", received);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 400, 400, String.valueOf(e.getMessage()), null);
            return;
        }
        AppServer.sendResult(exchange, 200, 0, "success", data);
    }

    private void ovulatePaperList(HttpExchange exchange) throws IOException {
        JSONArray list = new JSONArray();
        synchronized (ovulatePapers) {
            for (JSONObject paper : ovulatePapers.values()) {
                list.put(paper);
            }
        }
        AppServer.send(exchange, 200, "application/json; charset=utf-8", list.toString().getBytes(StandardCharsets.UTF_8));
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

    /** Likes and favourites of the classroom courses, by course id. */
    private final Map<Integer, Integer> classroomLikes = new java.util.HashMap<>();
    private final java.util.Set<Integer> classroomFavorites = new java.util.HashSet<>();

    private Map<String, String> formOf(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        params.putAll(AppServer.formParams(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        return params;
    }

    private JSONArray classroomList() throws Exception {
        try (InputStream in = new FileInputStream(new File(dir, "classrooms.json"))) {
            return new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8))).getJSONArray("list");
        }
    }

    private void classroomDetail(HttpExchange exchange) throws IOException {
        String id = formOf(exchange).get("id");
        try {
            JSONArray list = classroomList();
            JSONObject info = null;
            for (int i = 0; i < list.length(); i++) {
                if (String.valueOf(list.getJSONObject(i).getInt("id")).equals(id)) {
                    info = new JSONObject(list.getJSONObject(i).toString());
                }
            }
            if (info == null) {
                AppServer.sendResult(exchange, 200, 1, "no such course", null);
                return;
            }
            int courseId = info.getInt("id");
            synchronized (classroomFavorites) {
                info.put("like_total", classroomLikes.getOrDefault(courseId, 0));
                info.put("like_res", classroomLikes.containsKey(courseId));
                info.put("favorite_total", classroomFavorites.contains(courseId) ? 1 : 0);
                info.put("favorite_res", classroomFavorites.contains(courseId));
            }
            JSONArray series = new JSONArray();
            for (int i = 0; i < list.length(); i++) {
                JSONObject course = list.getJSONObject(i);
                if (course.getInt("mode") == info.getInt("mode")) {
                    JSONObject item = new JSONObject(course.toString());
                    item.put("selected", course.getInt("id") == courseId);
                    series.put(item);
                }
            }
            JSONObject data = new JSONObject();
            data.put("info", info);
            data.put("series_list", series);
            AppServer.sendResult(exchange, 200, 0, "success", data);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void classroomLike(HttpExchange exchange) throws IOException {
        try {
            int id = Integer.parseInt(formOf(exchange).get("id"));
            JSONObject data = new JSONObject();
            synchronized (classroomFavorites) {
                classroomLikes.merge(id, 1, Integer::sum);
                data.put("like_total", classroomLikes.get(id));
            }
            AppServer.sendResult(exchange, 200, 0, "success", data);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 400, 400, String.valueOf(e.getMessage()), null);
        }
    }

    private void classroomFavorite(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = formOf(exchange);
            int id = Integer.parseInt(params.get("id"));
            JSONObject data = new JSONObject();
            synchronized (classroomFavorites) {
                if ("1".equals(params.get("action"))) {
                    classroomFavorites.add(id);
                } else {
                    classroomFavorites.remove(id);
                }
                data.put("favorite_total", classroomFavorites.contains(id) ? 1 : 0);
            }
            AppServer.sendResult(exchange, 200, 0, "success", data);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 400, 400, String.valueOf(e.getMessage()), null);
        }
    }

    private final java.util.Set<String> canEatFavorites = new java.util.HashSet<>();

    private void canEatFavorite(HttpExchange exchange) throws IOException {
        Map<String, String> params = formOf(exchange);
        String id = params.get("toboo_id");
        if (id == null || id.isEmpty()) {
            AppServer.sendResult(exchange, 200, 1, "no toboo_id", null);
            return;
        }
        synchronized (canEatFavorites) {
            if ("1".equals(params.get("status"))) {
                canEatFavorites.add(id);
            } else {
                canEatFavorites.remove(id);
            }
        }
        AppServer.sendResult(exchange, 200, 0, "success", new JSONObject());
    }

    private void canEatFavoriteStatus(HttpExchange exchange) throws IOException {
        JSONObject data = new JSONObject();
        try {
            synchronized (canEatFavorites) {
                data.put("hasCollection", canEatFavorites.contains(param(exchange, "toboo_id")) ? 1 : 0);
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        AppServer.sendResult(exchange, 200, 0, "success", data);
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

    private void todayKnowledge(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        String mode = params.get("mode");
        String stageKey = "1".equals(mode) ? "gestation_info" : "2".equals(mode) ? "phase_info" : "parenting_info";
        String stageValue = params.get(stageKey) == null ? "" : params.get(stageKey).split(",")[0].trim();
        try (InputStream in = new FileInputStream(new File(dir, "today_knowledge.json"))) {
            JSONObject file = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)));
            JSONArray modes = file.getJSONArray("modes");
            JSONObject part = new JSONObject();
            for (int i = 0; i < modes.length(); i++) {
                if (String.valueOf(modes.getJSONObject(i).getInt("mode")).equals(mode)) {
                    part = modes.getJSONObject(i);
                }
            }
            int stage = stageValue.matches("-?\\d+") ? Integer.parseInt(stageValue) : Integer.MIN_VALUE;
            JSONObject data = new JSONObject();
            data.put("top_list", part.optJSONArray("top_list") == null ? new JSONArray() : part.getJSONArray("top_list"));
            data.put("tips_list", inStage(part.optJSONArray("tips_list"), stage));
            data.put("knowledge_list", inStage(part.optJSONArray("knowledge_list"), stage));
            JSONArray keywords = new JSONArray();
            java.util.Set<String> seen = new java.util.HashSet<>();
            JSONArray tips = data.getJSONArray("tips_list");
            for (int i = 0; i < tips.length(); i++) {
                String keyword = tips.getJSONObject(i).optString("keyword");
                if (!keyword.isEmpty() && seen.add(keyword)) {
                    keywords.put(keyword);
                }
            }
            data.put("keyword_list", keywords);
            data.put("keyword_cue", part.optString("keyword_cue"));
            data.put("position_list", file.getJSONObject("position_list"));
            AppServer.sendResult(exchange, 200, 0, "success", data);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    /** The items whose from..to holds the stage. */
    private static JSONArray inStage(JSONArray items, int stage) throws org.json.JSONException {
        JSONArray picked = new JSONArray();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getInt("from") <= stage && stage <= item.getInt("to")) {
                picked.put(item);
            }
        }
        return picked;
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

    private void canEatOrDoSearch(HttpExchange exchange, String part) throws IOException {
        String title = param(exchange, "title");
        String category = param(exchange, "category_id");
        JSONArray found = new JSONArray();
        try (InputStream in = new FileInputStream(new File(dir, "can_eat_or_do.json"))) {
            JSONArray all = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .getJSONObject(part).getJSONArray("list");
            int start = Integer.parseInt(param(exchange, "start"));
            int size = Integer.parseInt(param(exchange, "size"));
            int matched = 0;
            for (int i = 0; i < all.length() && found.length() < size; i++) {
                JSONObject item = all.getJSONObject(i);
                boolean inCategory = "0".equals(category) || String.valueOf(item.getInt("category_id")).equals(category);
                if (inCategory && ("0".equals(title) || item.getString("title").contains(title)) && matched++ >= start) {
                    found.put(item);
                }
            }
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
            return;
        }
        AppServer.sendResult(exchange, 200, 0, "success", found);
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

    private void chunyuBeginPay(HttpExchange exchange) throws IOException {
        try {
            JSONObject pay = new JSONObject(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            synchronized (checkedAsks) {
                for (int i = checkedAsks.length() - 1; i >= 0; i--) {
                    JSONObject order = checkedAsks.getJSONObject(i).getJSONObject("order");
                    if (order.getString("ppid").equals(pay.optString("ppid"))) {
                        String sign = "out_trade_no=" + order.getString("id") + "&total_fee=" + order.getInt("price")
                                + "&canal=" + pay.optInt("canal");
                        AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("sign", sign).toString());
                        return;
                    }
                }
            }
            AppServer.sendResult(exchange, 200, 1, "no order to pay", null);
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
