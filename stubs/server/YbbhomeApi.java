/*
 * The pregnancy home's endpoints of the backend stand-in (see AppServer), in the app's result
 * format {"code": 0, "message": ..., "data": ...}:
 *   GET  /v3/mother_change_detail   a week's changes (week): the entry of that week in
 *                                   stubs/server/ybbhome/week_changes.json (the mother's and the
 *                                   baby's, whatever type asks for), or the nearest week before it
 *                                   that the file holds; code 404 before the first one
 *   GET  /v2/edu_assistant          the education assistant's recommendation page of a type (type):
 *                                   that page of stubs/server/ybbhome/edu_assistant.json ("pages"),
 *                                   code 404 for a type it lacks
 *   GET  /v2/edu_assistant_cards    the assistant's cards ("cards")
 *   GET  /v2/edu_assistant_tabs     the tabs of a type (type), an empty list for a type it lacks
 *   GET  /get_picture_book          a picture book by id (id), code 404 for an unknown one
 *   GET  /v2/edu_category_list      the assistant's categories of a type (type): that entry's "list"
 *                                   of "categories", an empty list for a type it lacks
 *   GET  /v2/edu_category_detail    a category's albums (category_id, type, page): those of
 *                                   "category_albums" with that category and type, all on page 1
 *   GET  /v2/edu_ranking_list       the rank list ("ranking")
 *   GET  /v2/edu_hot_search_words   the search's hot words ("hot_search": stage_name, word_list)
 *   GET  /v2/edu_search_relative_keyword  the titles of "category_albums" that hold the keyword
 *                                   (keyword, case ignored)
 *   GET  /v2/edu_search_result      the albums of "category_albums" whose title holds the keyword,
 *                                   a page of them (page, perpage): {album_list: {list, total}}
 *   GET  /get_edu_cartoon_album_detail  the cartoon albums of the ids (album_id, joined with
 *                                   commas) in "cartoon_albums", in that order
 *   GET  /get_custom_track_column_detail   a music column by id (id), GET /get_column_detail an
 *                                   album by album_id: the entry of "columns" / "albums" in
 *                                   stubs/server/ybbhome/music_albums.json as the body itself (these
 *                                   media requests read the model unwrapped), HTTP 404 for an
 *                                   unknown one
 *   GET  /get_track_detail          a track by track_id (the play page asks for a story's text,
 *                                   ext_info): the track of that id in any column or album of
 *                                   music_albums.json, unwrapped, HTTP 404 for an unknown one
 *   POST /api                       the home's modules of a day (mode: 1 pregnant, 2 trying, 3 mother;
 *                                   info: the page's request, its pregnancy_info or parenting_info
 *                                   the day): the entry of that mode in
 *                                   stubs/server/ybbhome/home_modules.json whose "day" is the
 *                                   nearest at or before the asked day (day 1 without one); code 404
 *                                   for a mode it lacks or a day before its first entry
 *   GET  /lucky_bag                 the day's bags to draw from: stubs/server/ybbhome/lucky_bags.json,
 *                                   unwrapped (the plugin home reads the body as the bags)
 *   POST /lucky_bag                 the lucky bag the user drew (id, its wish's id), kept in the
 *                                   order drawn; data {"taken": the ids drawn so far}
 *   GET  /global_search_words       the home search box's keywords of a mode (mode): data
 *                                   {"words": that mode's list in stubs/server/ybbhome/search_words.json},
 *                                   code 404 for a mode it lacks
 *   GET  /reminds_info              a home remind by id (id; type and mode as the page asks): the
 *                                   entry of stubs/server/ybbhome/reminds.json as the body itself (the
 *                                   controller reads the remind unwrapped), is_finish once it was
 *                                   marked done; HTTP 404 for an unknown one
 *   POST /gestation_remind          a remind marked done (id): kept; data {"finished": the ids done so
 *                                   far}; HTTP 404 for an unknown id
 *   POST /user_good_habit           a good habit's state (id, is_active 1 done or 0) the user set on
 *                                   the home, kept by id; GET or POST answers data {id: is_active}
 *                                   of every habit kept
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class YbbhomeApi {

    private final File dir;
    private final List<String> luckyBagsTaken = new ArrayList<>();
    /** The reminds marked done, by id, in the order they came. */
    private final List<String> remindsFinished = new ArrayList<>();
    /** The good habits' states the app sent, by habit id. */
    private final Map<String, String> goodHabits = new TreeMap<>();

    private YbbhomeApi(File dir) {
        this.dir = dir;
    }

    static void register(AppServer server) {
        YbbhomeApi api = new YbbhomeApi(new File(System.getProperty("user.dir"), "stubs/server/ybbhome"));
        server.serve("/v3/mother_change_detail", api::weekChange);
        server.serve("/v2/edu_assistant", api::eduPage);
        server.serve("/v2/edu_assistant_cards", api::eduCards);
        server.serve("/v2/edu_assistant_tabs", api::eduTabs);
        server.serve("/get_picture_book", api::pictureBook);
        server.serve("/v2/edu_category_list", api::eduCategories);
        server.serve("/v2/edu_category_detail", api::eduCategoryAlbums);
        server.serve("/v2/edu_ranking_list", api::eduRanking);
        server.serve("/get_edu_cartoon_album_detail", api::eduCartoonAlbums);
        server.serve("/v2/edu_hot_search_words", api::eduHotSearchWords);
        server.serve("/v2/edu_search_relative_keyword", api::eduSearchKeywords);
        server.serve("/v2/edu_search_result", api::eduSearchResult);
        server.serve("/get_custom_track_column_detail", exchange -> api.musicAlbum(exchange, "columns", "id"));
        server.serve("/get_column_detail", exchange -> api.musicAlbum(exchange, "albums", "album_id"));
        server.serve("/get_track_detail", api::track);
        server.serve("/api", api::homeModules);
        server.serve("/lucky_bag", api::takeLuckyBag);
        server.serve("/global_search_words", api::searchWords);
        server.serve("/reminds_info", api::remindInfo);
        server.serve("/gestation_remind", api::finishRemind);
        server.serve("/user_good_habit", api::goodHabit);
    }

    private JSONObject eduData() throws Exception {
        try (InputStream in = new FileInputStream(new File(dir, "edu_assistant.json"))) {
            return new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)));
        }
    }

    /** The entry of the array whose key field equals the request's parameter, or null. */
    private static JSONObject find(JSONArray entries, String key, String value) throws Exception {
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (String.valueOf(entry.opt(key)).equals(value)) {
                return entry;
            }
        }
        return null;
    }

    private void eduPage(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
            JSONObject page = find(eduData().getJSONArray("pages"), "type", params.getOrDefault("type", ""));
            if (page == null) {
                AppServer.sendResult(exchange, 200, 404, "no such page", null);
            } else {
                AppServer.sendResult(exchange, 200, 0, "success", page);
            }
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void eduCards(HttpExchange exchange) throws IOException {
        try {
            AppServer.sendResult(exchange, 200, 0, "success", eduData().getJSONArray("cards"));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void eduTabs(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
            JSONObject entry = find(eduData().getJSONArray("tabs"), "type", params.getOrDefault("type", ""));
            AppServer.sendResult(exchange, 200, 0, "success", entry == null ? new JSONArray() : entry.getJSONArray("tabs"));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void eduCategories(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
            JSONObject entry = find(eduData().getJSONArray("categories"), "type", params.getOrDefault("type", ""));
            AppServer.sendResult(exchange, 200, 0, "success", entry == null ? new JSONArray() : entry.getJSONArray("list"));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void eduCategoryAlbums(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
            JSONArray albums = new JSONArray();
            if ("1".equals(params.getOrDefault("page", "1"))) {
                JSONArray all = eduData().getJSONArray("category_albums");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject album = new JSONObject(all.getJSONObject(i).toString());
                    if (String.valueOf(album.remove("category_id")).equals(params.get("category_id"))
                            && String.valueOf(album.opt("type")).equals(params.get("type"))) {
                        albums.put(album);
                    }
                }
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("album_list", albums));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void eduRanking(HttpExchange exchange) throws IOException {
        try {
            AppServer.sendResult(exchange, 200, 0, "success", eduData().getJSONObject("ranking"));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void eduCartoonAlbums(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
            JSONArray all = eduData().getJSONArray("cartoon_albums");
            JSONArray albums = new JSONArray();
            for (String id : params.getOrDefault("album_id", "").split(",")) {
                JSONObject album = find(all, "album_id", id.trim());
                if (album != null) {
                    albums.put(album);
                }
            }
            AppServer.sendResult(exchange, 200, 0, "success", albums);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void eduHotSearchWords(HttpExchange exchange) throws IOException {
        try {
            AppServer.sendResult(exchange, 200, 0, "success", eduData().getJSONObject("hot_search"));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** The stored albums whose title holds the keyword, case ignored, in the file's order. */
    private JSONArray albumsMatching(String keyword) throws Exception {
        JSONArray all = eduData().getJSONArray("category_albums");
        JSONArray found = new JSONArray();
        String wanted = keyword.trim().toLowerCase();
        for (int i = 0; i < all.length() && !wanted.isEmpty(); i++) {
            JSONObject album = new JSONObject(all.getJSONObject(i).toString());
            if (album.optString("title").toLowerCase().contains(wanted)) {
                album.remove("category_id");
                found.put(album);
            }
        }
        return found;
    }

    private void eduSearchKeywords(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
            JSONArray albums = albumsMatching(params.getOrDefault("keyword", ""));
            JSONArray titles = new JSONArray();
            for (int i = 0; i < albums.length(); i++) {
                titles.put(albums.getJSONObject(i).getString("title"));
            }
            AppServer.sendResult(exchange, 200, 0, "success", titles);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void eduSearchResult(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
            JSONArray albums = albumsMatching(params.getOrDefault("keyword", ""));
            int page = Integer.parseInt(params.getOrDefault("page", "1"));
            int perpage = Integer.parseInt(params.getOrDefault("perpage", "20"));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * perpage; i < albums.length() && i < page * perpage; i++) {
                list.put(albums.get(i));
            }
            JSONObject albumList = new JSONObject().put("list", list).put("total", albums.length());
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("album_list", albumList));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void pictureBook(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
            JSONObject book = find(eduData().getJSONArray("picture_books"), "id", params.getOrDefault("id", ""));
            if (book == null) {
                AppServer.sendResult(exchange, 200, 404, "no such book", null);
            } else {
                AppServer.sendResult(exchange, 200, 0, "success", book);
            }
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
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

    private void musicAlbum(HttpExchange exchange, String group, String param) throws IOException {
        try (InputStream in = new FileInputStream(new File(dir, "music_albums.json"))) {
            Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
            JSONArray entries = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .getJSONArray(group);
            JSONObject album = find(entries, "id", params.getOrDefault(param, ""));
            if (album == null) {
                AppServer.send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else {
                AppServer.send(exchange, 200, "application/json", album.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void track(HttpExchange exchange) throws IOException {
        try (InputStream in = new FileInputStream(new File(dir, "music_albums.json"))) {
            String id = AppServer.formParams(exchange.getRequestURI().getRawQuery()).getOrDefault("track_id", "");
            JSONObject all = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)));
            JSONObject found = null;
            for (String[] group : new String[][] {{"columns", "customized_track_column_items"}, {"albums", "tracks"}}) {
                JSONArray entries = all.getJSONArray(group[0]);
                for (int i = 0; i < entries.length() && found == null; i++) {
                    found = find(entries.getJSONObject(i).getJSONArray(group[1]), "id", id);
                }
            }
            byte[] body = (found == null ? "{}" : found.toString()).getBytes(StandardCharsets.UTF_8);
            AppServer.send(exchange, found == null ? 404 : 200, "application/json", body);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void homeModules(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        params.putAll(AppServer.formParams(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        try (InputStream in = new FileInputStream(new File(dir, "home_modules.json"))) {
            JSONArray days = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .optJSONArray(params.getOrDefault("mode", ""));
            Map<String, String> info = AppServer.formParams(params.getOrDefault("info", ""));
            int day = Integer.parseInt(info.getOrDefault("pregnancy_info", info.getOrDefault("parenting_info", "1")));
            JSONObject found = null;
            for (int i = 0; days != null && i < days.length(); i++) {
                JSONObject entry = days.getJSONObject(i);
                if (entry.getInt("day") <= day && (found == null || entry.getInt("day") > found.getInt("day"))) {
                    found = entry;
                }
            }
            if (found == null) {
                AppServer.sendResult(exchange, 200, 404, "no modules for that day", null);
                return;
            }
            AppServer.sendResult(exchange, 200, 0, "success", found);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void takeLuckyBag(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            drawLuckyBags(exchange);
            return;
        }
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        params.putAll(AppServer.formParams(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String id = params.get("id");
        if (id == null) {
            AppServer.sendResult(exchange, 400, 400, "no bag", null);
            return;
        }
        try {
            JSONObject data = new JSONObject();
            synchronized (luckyBagsTaken) {
                luckyBagsTaken.add(id);
                data.put("taken", new JSONArray(luckyBagsTaken));
            }
            AppServer.sendResult(exchange, 200, 0, "success", data);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** The day's bags to draw from: those of stubs/server/ybbhome/lucky_bags.json, the array itself as the body. */
    private void drawLuckyBags(HttpExchange exchange) throws IOException {
        try (InputStream in = new FileInputStream(new File(dir, "lucky_bags.json"))) {
            JSONArray bags = new JSONArray(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)));
            AppServer.send(exchange, 200, "application/json", bags.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void searchWords(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        try (InputStream in = new FileInputStream(new File(dir, "search_words.json"))) {
            JSONArray words = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .optJSONArray(params.getOrDefault("mode", ""));
            if (words == null) {
                AppServer.sendResult(exchange, 200, 404, "no words for that mode", null);
            } else {
                AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("words", words));
            }
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** The remind of reminds.json with this id, null for an unknown one. */
    private JSONObject remind(String id) throws Exception {
        try (InputStream in = new FileInputStream(new File(dir, "reminds.json"))) {
            return find(new JSONArray(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8))), "id", id);
        }
    }

    private void remindInfo(HttpExchange exchange) throws IOException {
        try {
            JSONObject found = remind(AppServer.formParams(exchange.getRequestURI().getRawQuery()).getOrDefault("id", ""));
            if (found != null) {
                synchronized (remindsFinished) {
                    found.put("is_finish", remindsFinished.contains(found.get("id").toString()));
                }
            }
            byte[] body = (found == null ? "{}" : found.toString()).getBytes(StandardCharsets.UTF_8);
            AppServer.send(exchange, found == null ? 404 : 200, "application/json", body);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void finishRemind(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        params.putAll(AppServer.formParams(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        try {
            String id = params.getOrDefault("id", "");
            if (remind(id) == null) {
                AppServer.sendResult(exchange, 404, 404, "no such remind", null);
                return;
            }
            JSONObject data = new JSONObject();
            synchronized (remindsFinished) {
                if (!remindsFinished.contains(id)) {
                    remindsFinished.add(id);
                }
                data.put("finished", new JSONArray(remindsFinished));
            }
            AppServer.sendResult(exchange, 200, 0, "success", data);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** A POST keeps a habit's state (id, is_active); the answer lists every habit's state kept. */
    private void goodHabit(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        params.putAll(AppServer.formParams(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        try {
            JSONObject data = new JSONObject();
            synchronized (goodHabits) {
                if ("POST".equals(exchange.getRequestMethod()) && params.containsKey("id")) {
                    goodHabits.put(params.get("id"), params.getOrDefault("is_active", "0"));
                }
                for (Map.Entry<String, String> habit : goodHabits.entrySet()) {
                    data.put(habit.getKey(), habit.getValue());
                }
            }
            AppServer.sendResult(exchange, 200, 0, "success", data);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }
}
