/*
 * The shop's endpoints of the backend stand-in (see AppServer), answering from the data files in
 * stubs/server/eco and what the app sends, in the shop's result format
 * {"status": true, "data": ..., "msg": ""}:
 *   GET  /sale/classify          the categories with their second level (classify.json)
 *   GET  /sale/classify/market   the categories page's search keyword (market.json)
 *   GET  /sale/classify/items    the goods (goods.json) of a second-level category (category_id), with
 *                                what its tabs sort by (default_rank, publish_time, sale_count)
 *   GET  /sale/ucoin_prompt      the coin prompt of the shop pages (prompt.json)
 *   GET  /sale/top_notify        the scrolling notice of the shop pages (top_notify.json; may be null)
 *   GET  /sale/search/keywords   the search page's hot words (keywords.json)
 *   GET  /sale/search/mall_tabs  the malls a search can be made in (mall_tabs.json)
 *   GET  /sale/search/suggest    the goods titles (goods.json) holding the typed keyword, at most size
 *   GET  /sale/search/result     a page of the goods (goods.json) whose title holds the keyword, of the
 *                                mall asked (3 and 0 are every mall), with a coupon when has_coupon is 1,
 *                                sorted (sort 1 price up, 2 price down, 3 by sales), page and size
 *   GET  /sale/search/hot_words  the hot words shown with the results (hot_words.json)
 *   GET  /sale/search/pop_items  the goods (goods.json) whose title holds the copied text (keyword), for the
 *                                search pop-up sheet, with how many it shows and its texts (search_pop.json)
 *   GET  /sale/switch            the shop's switches and settings, each under its key (switch.json: the
 *                                mall's cart tab is_virtual_show_cart)
 *   GET  /sale/sign_entry        the sign-in entry of the shop home's first channel: its texts, coins and
 *                                link (sign_entry.json)
 *   POST /sale/sign/in           today's sign-in, once a day: the days signed in a row (a round of sign.json's
 *                                coins, then again from one) and the coins of that day
 *   GET  /sale/home              the shop home: its head title, channels and the mall's cart and
 *                                orders links (home.json)
 *   GET  /sale/flash_sale        the flash sale's title, head pictures, the time now and its sessions (flash_sale.json:
 *                                each session's start in hours from the current hour and its length), each
 *                                session's status from the time now (1 ended, 2 selling, 3 not started)
 *   GET  /sale/flash_sale/items  a page (page, 10 a page) of a session's goods (date_id): goods.json's goods with
 *                                the session's numbers offered and ordered, its button by the session's status
 *   GET  /sale/flash_sale/check  whether a session's goods (date_id, brand_area_id: the goods' id) may open now:
 *                                0 yes, 2 the session is over, 4 sold out, 5 not started
 *   GET  /sale/market            the head of the shop home or of a channel (channel_type, channel_id; -1, 0
 *                                or none the type's own): banners, categories, texts (sale_market.json,
 *                                "type:id"; none answers an empty head)
 *   GET  /sale/channel/items     a page (page, 10 a page) of a channel's goods: goods.json with that
 *                                channel_id, every goods for channel 1; the brands channel (channel_type 3)
 *                                lists the brand specials of brand_areas.json, each linking to its page
 *   POST /sale/discover/follow   (JSON body) follows (type 2) or unfollows (type 1) the discover feed: the state is
 *                                kept, and the answer is the follow or the unfollow text (follow.json)
 *   GET  /sale/item/detail       a goods' product page (item_id): goods.json's names, prices and coupon with its
 *                                shop, ratings, tags and postage of details.json, the goods of its channel as
 *                                recommended, and the Taobao link to buy it; with its coupon's page (its link and
 *                                coupon_type, taken up to "hours" from now) its buy button takes the coupon first
 *   GET  /sale/shop/logo         a shop's logo (shop_logo.png)
 *   GET  /sale/brand_area        a brand special (brand_area_id) of brand_areas.json: its name, description, tag,
 *                                sale times from the time now (it ends "hours" after it), list style, next brand
 *                                area and its page's link (none when no_next_brand is 1) and coupon tabs, with the
 *                                first page of its first tab's goods (tab_data)
 *   GET  /sale/brand_area/items  a page (page, 10 a page) of a brand special's goods: those of the tab asked
 *                                (coupon_category_id; 0 or none every tab's, with the tabs as brand_area_tab_list),
 *                                as goods.json's cards naming their tab (brand_area_tab_id)
 *   GET  /sale/collection        the user's favourites (the goods kept, newest first, as goods.json's cards with their
 *                                status 0 on sale), after keeping the goods item_id names when it is not kept yet;
 *                                with the goods of the kept goods' channels as recommended, and when nothing is kept
 *                                the goods offered in their place (at most 4)
 *   POST /sale/collection/delete (JSON body {"ids": [...]}) drops those goods from the favourites: the count dropped,
 *                                a failure when none of them was kept
 *   GET  /you/data_list          a page (page, 10 a page) of the discover feed's posts (discover.json) of a channel
 *                                (channel_id; none every channel's), each with its goods' (num_iid, goods.json) title,
 *                                price and link, and the feed's texts
 *   GET  /you/footprints         a page (page, 10 a page) of the footprints: the feed's posts whose goods' product
 *                                page (/sale/item/detail) was opened, the last opened first
 *   GET  /you/channel_list       the discover feed's channels (discover.json): id, name and the link of each
 *   GET  /you/channel_common     the discover feed's head: its title, its banners, and the footprints button ("1")
 *                                with the footprints' link
 *   ANY  /statistics             the shop's click paths (AppStatisticsController), stored in UploadStore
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
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class EcoApi {

    private final File dir;
    private final AppServer server;
    /** Whether the app follows the discover feed. */
    private boolean followed;
    /** The days signed in a row, and the day of the last sign-in. */
    private int signedDays;
    private java.time.LocalDate lastSigned;
    /** The goods ids of the user's favourites, newest first. */
    private final List<Long> favourites = new ArrayList<>();
    /** The goods ids whose product page was opened, the last first (the discover feed's footprints). */
    private final List<Long> viewed = new ArrayList<>();

    private EcoApi(AppServer server, File dir) {
        this.server = server;
        this.dir = dir;
    }

    static void register(AppServer server) {
        EcoApi api = new EcoApi(server, new File(System.getProperty("user.dir"), "stubs/server/eco"));
        api.file("/sale/classify", "classify.json");
        api.file("/sale/classify/market", "market.json");
        api.file("/sale/ucoin_prompt", "prompt.json");
        api.file("/sale/top_notify", "top_notify.json");
        api.file("/sale/search/keywords", "keywords.json");
        api.file("/sale/search/mall_tabs", "mall_tabs.json");
        api.file("/sale/search/hot_words", "hot_words.json");
        api.file("/sale/home", "home.json");
        api.file("/sale/switch", "switch.json");
        api.file("/sale/sign_entry", "sign_entry.json");
        server.serve("/sale/search/suggest", api::suggest);
        server.serve("/sale/search/result", api::result);
        server.serve("/sale/search/pop_items", api::popItems);
        server.serve("/statistics", api::statistics);
        server.serve("/sale/discover/follow", api::follow);
        server.serve("/sale/sign/in", api::signIn);
        server.serve("/sale/market", api::market);
        server.serve("/sale/channel/items", api::channelItems);
        server.serve("/sale/classify/items", api::classifyItems);
        server.serve("/sale/flash_sale", api::flashSale);
        server.serve("/sale/flash_sale/items", api::flashSaleItems);
        server.serve("/sale/flash_sale/check", api::flashSaleCheck);
        server.serve("/sale/item/detail", api::itemDetail);
        server.serve("/sale/brand_area", api::brandArea);
        server.serve("/sale/brand_area/items", api::brandAreaItems);
        server.serve("/sale/collection", api::collection);
        server.serve("/you/data_list", api::discoverPosts);
        server.serve("/you/footprints", api::footprints);
        server.serve("/you/channel_list", api::discoverChannels);
        server.serve("/you/channel_common", api::discoverHead);
        server.serve("/sale/collection/delete", api::collectionDelete);
        server.serve("/sale/shop/logo", exchange -> {
            try (InputStream in = new FileInputStream(new File(api.dir, "shop_logo.png"))) {
                AppServer.send(exchange, 200, "image/png", AppServer.readAll(in));
            }
        });
    }

    /** Answers the path with the "data" of the data file. */
    private void file(String path, String name) {
        server.serve(path, exchange -> {
            try (InputStream in = new FileInputStream(new File(dir, name))) {
                JSONObject data = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)));
                answer(exchange, true, "", data.opt("data"));
            } catch (Exception e) {
                answer(exchange, false, String.valueOf(e.getMessage()), null);
            }
        });
    }

    /** The goods of goods.json. */
    private JSONArray goods() throws Exception {
        try (InputStream in = new FileInputStream(new File(dir, "goods.json"))) {
            return new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8))).getJSONArray("data");
        }
    }

    /** The titles of the goods that hold the keyword (case aside), at most "size". */
    private void suggest(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        String keyword = params.containsKey("keyword") ? params.get("keyword").trim().toLowerCase() : "";
        int size = params.containsKey("size") ? Integer.parseInt(params.get("size")) : 10;
        JSONArray items = new JSONArray();
        try {
            JSONArray goods = goods();
            for (int i = 0; i < goods.length() && items.length() < size && !keyword.isEmpty(); i++) {
                String title = goods.getJSONObject(i).getString("title");
                if (title.toLowerCase().contains(keyword)) {
                    items.put(new JSONObject().put("name", title));
                }
            }
            answer(exchange, true, "", new JSONObject().put("items", items));
        } catch (Exception e) {
            answer(exchange, false, String.valueOf(e.getMessage()), null);
        }
    }

    /** A page of the goods that hold the keyword, as the results page's rows. */
    private void result(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        String keyword = params.containsKey("keyword") ? params.get("keyword").trim().toLowerCase() : "";
        int mall = params.containsKey("mall") ? Integer.parseInt(params.get("mall")) : 0;
        int sort = params.containsKey("sort") ? Integer.parseInt(params.get("sort")) : 0;
        boolean coupon = "1".equals(params.get("has_coupon"));
        int page = params.containsKey("page") ? Math.max(1, Integer.parseInt(params.get("page"))) : 1;
        int size = params.containsKey("size") ? Integer.parseInt(params.get("size")) : 20;
        try {
            JSONArray goods = goods();
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < goods.length() && !keyword.isEmpty(); i++) {
                JSONObject item = goods.getJSONObject(i);
                if (item.getString("title").toLowerCase().contains(keyword)
                        && (mall == 0 || mall == 3 || item.getInt("mall") == mall)
                        && (!coupon || !item.optString("coupon").isEmpty())) {
                    found.add(item);
                }
            }
            Comparator<JSONObject> price = Comparator.comparingDouble(item -> Double.parseDouble(item.optString("price", "0")));
            if (sort == 1) {
                found.sort(price);
            } else if (sort == 2) {
                found.sort(price.reversed());
            } else if (sort == 3) {
                found.sort(Comparator.comparingInt((JSONObject item) -> item.optInt("sales")).reversed());
            }
            JSONArray rows = new JSONArray();
            for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
                JSONObject item = found.get(i);
                rows.put(row(item).put("open_id", item.getLong("id")));
            }
            JSONObject data = new JSONObject()
                    .put("item_data", new JSONObject().put("one_style", 102).put("two_style", 1002)
                            .put("has_more", page * size < found.size()).put("data", rows))
                    .put("header", new JSONObject().put("type", found.isEmpty() ? 0 : 1)
                            .put("message", found.size() + " goods found"));
            answer(exchange, true, "", data);
        } catch (Exception e) {
            answer(exchange, false, String.valueOf(e.getMessage()), null);
        }
    }

    /** The search pop-up's goods for the copied text, under its texts of search_pop.json. */
    private void popItems(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        String keyword = params.containsKey("keyword") ? params.get("keyword").trim().toLowerCase() : "";
        try (InputStream in = new FileInputStream(new File(dir, "search_pop.json"))) {
            JSONObject data = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .getJSONObject("data");
            JSONArray goods = goods();
            JSONArray rows = new JSONArray();
            for (int i = 0; i < goods.length() && !keyword.isEmpty(); i++) {
                JSONObject item = goods.getJSONObject(i);
                if (item.getString("title").toLowerCase().contains(keyword)) {
                    rows.put(row(item).put("open_id", item.getLong("id")));
                }
            }
            answer(exchange, true, "", data.put("item_data", new JSONObject().put("has_more", false).put("data", rows)));
        } catch (Exception e) {
            answer(exchange, false, String.valueOf(e.getMessage()), null);
        }
    }

    /** details.json's pages of the goods that have one, by goods id. */
    private JSONObject details() throws Exception {
        try (InputStream in = new FileInputStream(new File(dir, "details.json"))) {
            return new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8))).getJSONObject("data");
        }
    }

    /** An app link with its parameters as the router reads them (Base64 JSON). */
    private static String link(String path, JSONObject params) {
        return "oblatia:///" + path + "?params=" + java.util.Base64.getEncoder().encodeToString(
                params.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A goods of goods.json as a list's card: its names, prices, sales, coupon and link (its product
     * page when details.json has one, else its Taobao page).
     */
    private JSONObject row(JSONObject item) throws Exception {
        return new JSONObject()
                .put("id", item.getLong("id"))
                .put("item_id", String.valueOf(item.getLong("id")))
                .put("name", item.getString("title"))
                .put("vip_price", item.optString("price"))
                .put("original_price", item.optString("original_price"))
                .put("purchase_btn", item.optInt("sales") + " sold")
                .put("promotion_lab", item.optString("coupon"))
                .put("promotion_text_arr", item.optString("coupon").isEmpty() ? new JSONArray() : new JSONArray().put(item.optString("coupon")))
                .put("redirect_url", details().has(String.valueOf(item.getLong("id")))
                        ? link("sale/itemDetail", new JSONObject().put("item_id", String.valueOf(item.getLong("id"))))
                        : link("tae/item/detail", new JSONObject().put("item_id", item.getLong("id"))));
    }

    /** A goods' product page: goods.json's goods with its page of details.json. */
    private void itemDetail(HttpExchange exchange) throws IOException {
        String id = AppServer.formParams(exchange.getRequestURI().getRawQuery()).get("item_id");
        try {
            JSONArray goods = goods();
            JSONObject item = null;
            for (int i = 0; i < goods.length(); i++) {
                if (String.valueOf(goods.getJSONObject(i).getLong("id")).equals(id)) {
                    item = goods.getJSONObject(i);
                }
            }
            JSONObject page = details().optJSONObject(String.valueOf(id));
            if (item == null || page == null) {
                answer(exchange, false, "no such goods", null);
                return;
            }
            synchronized (viewed) {
                viewed.remove(item.getLong("id"));
                viewed.add(0, item.getLong("id"));
            }
            JSONObject shop = page.getJSONObject("shop");
            JSONArray ratings = shop.optJSONArray("ratings");
            JSONArray tags = new JSONArray();
            for (int i = 0; page.optJSONArray("tags") != null && i < page.getJSONArray("tags").length(); i++) {
                tags.put(new JSONObject().put("text", page.getJSONArray("tags").getString(i)));
            }
            JSONArray recommended = new JSONArray();
            for (int i = 0; i < goods.length(); i++) {
                JSONObject other = goods.getJSONObject(i);
                if (other != item && other.optLong("channel_id", -1) == item.optLong("channel_id", -2)) {
                    recommended.put(row(other));
                }
            }
            String coupon = item.optString("coupon");
            String price = item.optString("price");
            JSONObject couponPage = page.optJSONObject("coupon_page");
            long now = System.currentTimeMillis() / 1000L;
            JSONObject data = new JSONObject()
                    .put("name", item.getString("title"))
                    .put("shop_type", shop.optInt("type"))
                    .put("num_iid", id)
                    .put("vip_price", price)
                    .put("original_price", item.optString("original_price"))
                    .put("current_price", price)
                    .put("current_price_btn", "Buy on " + (shop.optInt("type") == 1 ? "Taobao" : "Tmall"))
                    .put("org_price", item.optString("original_price"))
                    .put("org_price_btn", "List price")
                    .put("postage_text", page.optString("postage"))
                    .put("promotion_list", tags)
                    .put("item_active", true)
                    .put("redirect_type", couponPage == null ? 1 : 2)
                    .put("redirect_url", link("tae/item/detail", new JSONObject().put("item_id", item.getLong("id"))))
                    .put("is_coupon", coupon.isEmpty() ? 0 : 1)
                    .put("coupon_amount_str", coupon.replaceAll("[^0-9.]", ""))
                    .put("price_str", "off")
                    .put("coupon_button_str", "Get coupon")
                    .put("recommend_list", recommended)
                    .put("coupon_url", couponPage == null ? "" : couponPage.getString("url"))
                    .put("coupon_type", couponPage == null ? "" : couponPage.getString("type"))
                    .put("coupon_start_at", now - 3600L)
                    .put("coupon_end_at", couponPage == null ? now : now + couponPage.getLong("hours") * 3600L)
                    .put("seller", new JSONObject()
                            .put("shop_id", shop.getString("id"))
                            .put("shop_title", shop.getString("title"))
                            .put("shop_picture", server.baseUrl() + "/sale/shop/logo?shop_id=" + shop.getString("id"))
                            .put("type", shop.optInt("type"))
                            .put("credit_level", shop.optInt("credit_level"))
                            .put("evaluate_info_list", ratings == null ? new JSONArray() : ratings));
            answer(exchange, true, "", data);
        } catch (Exception e) {
            answer(exchange, false, String.valueOf(e.getMessage()), null);
        }
    }

    /** The goods of the second-level category asked, in the file's order, with what its tabs sort by. */
    private void classifyItems(HttpExchange exchange) throws IOException {
        String category = AppServer.formParams(exchange.getRequestURI().getRawQuery()).get("category_id");
        try {
            JSONArray goods = goods();
            JSONArray rows = new JSONArray();
            for (int i = 0; i < goods.length(); i++) {
                JSONObject item = goods.getJSONObject(i);
                if (category != null && category.equals(item.optString("category_id"))) {
                    rows.put(row(item).put("default_rank", rows.length()).put("publish_time", item.optLong("publish_time"))
                            .put("sale_count", item.optInt("sales")));
                }
            }
            answer(exchange, true, "", new JSONObject().put("item_list", rows)
                    .put("default_style", 2).put("one_style", 102).put("two_style", 1002));
        } catch (Exception e) {
            answer(exchange, false, String.valueOf(e.getMessage()), null);
        }
    }

    /** flash_sale.json's data. */
    private JSONObject flashSaleData() throws Exception {
        try (InputStream in = new FileInputStream(new File(dir, "flash_sale.json"))) {
            return new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8))).getJSONObject("data");
        }
    }

    /** The start of the current hour, in seconds. */
    private static long hourNow() {
        long now = System.currentTimeMillis() / 1000L;
        return now - now % 3600L;
    }

    /** A session's start and end (seconds) and its status at the time now: 1 ended, 2 selling, 3 not started. */
    private static long[] session(JSONObject session) {
        long start = hourNow() + session.optLong("start_hour") * 3600L;
        long end = start + session.optLong("hours") * 3600L;
        long now = System.currentTimeMillis() / 1000L;
        return new long[]{start, end, now >= end ? 1 : (now >= start ? 2 : 3)};
    }

    private JSONObject flashSession(int id) throws Exception {
        JSONArray sessions = flashSaleData().getJSONArray("sessions");
        for (int i = 0; i < sessions.length(); i++) {
            if (sessions.getJSONObject(i).getInt("id") == id) {
                return sessions.getJSONObject(i);
            }
        }
        return null;
    }

    private void flashSale(HttpExchange exchange) throws IOException {
        try {
            JSONObject data = flashSaleData();
            JSONArray dates = new JSONArray();
            JSONArray sessions = data.getJSONArray("sessions");
            for (int i = 0; i < sessions.length(); i++) {
                long[] times = session(sessions.getJSONObject(i));
                dates.put(new JSONObject().put("id", sessions.getJSONObject(i).getInt("id"))
                        .put("start_time", times[0]).put("end_time", times[1]).put("status", times[2]));
            }
            answer(exchange, true, "", new JSONObject().put("head_title", data.optString("head_title"))
                    .put("current_time", System.currentTimeMillis() / 1000L)
                    .put("multiple_banner_list", data.optJSONArray("banners")).put("date_list", dates));
        } catch (Exception e) {
            answer(exchange, false, String.valueOf(e.getMessage()), null);
        }
    }

    private void flashSaleItems(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        int page = params.containsKey("page") ? Math.max(1, Integer.parseInt(params.get("page"))) : 1;
        int size = 10;
        try {
            JSONObject session = flashSession(Integer.parseInt(params.get("date_id")));
            if (session == null) {
                answer(exchange, false, "no such session", null);
                return;
            }
            long status = session(session)[2];
            JSONArray offered = session.getJSONArray("goods");
            JSONArray goods = goods();
            JSONArray rows = new JSONArray();
            for (int i = (page - 1) * size; i < offered.length() && i < page * size; i++) {
                JSONObject offer = offered.getJSONObject(i);
                for (int j = 0; j < goods.length(); j++) {
                    JSONObject item = goods.getJSONObject(j);
                    if (item.getLong("id") == offer.getLong("id")) {
                        JSONObject row = row(item);
                        boolean soldOut = offer.getInt("ordered") >= offer.getInt("total");
                        rows.put(new JSONObject().put("brand_area_id", item.getLong("id")).put("name", row.get("name"))
                                .put("sub_name", item.optString("coupon")).put("vip_price", row.get("vip_price"))
                                .put("original_price", row.get("original_price")).put("redirect_url", row.get("redirect_url"))
                                .put("total_count", offer.getInt("total")).put("order_count", offer.getInt("ordered"))
                                .put("btn_name", status == 3 ? "Soon" : (status == 1 || soldOut ? "Sold out" : "Buy now")));
                    }
                }
            }
            answer(exchange, true, "", new JSONObject().put("page", page).put("has_more", page * size < offered.length())
                    .put("item_list", rows));
        } catch (Exception e) {
            answer(exchange, false, String.valueOf(e.getMessage()), null);
        }
    }

    private void flashSaleCheck(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        try {
            JSONObject session = flashSession(Integer.parseInt(params.get("date_id")));
            long id = Long.parseLong(params.get("brand_area_id"));
            JSONObject offer = null;
            JSONArray offered = session == null ? new JSONArray() : session.getJSONArray("goods");
            for (int i = 0; i < offered.length(); i++) {
                if (offered.getJSONObject(i).getLong("id") == id) {
                    offer = offered.getJSONObject(i);
                }
            }
            if (offer == null) {
                answer(exchange, false, "no such goods in the session", null);
                return;
            }
            long status = session(session)[2];
            int result = status == 1 ? 2 : (status == 3 ? 5 : (offer.getInt("ordered") >= offer.getInt("total") ? 4 : 0));
            answer(exchange, true, "", new JSONObject().put("checked_result", result));
        } catch (Exception e) {
            answer(exchange, false, String.valueOf(e.getMessage()), null);
        }
    }

    /** The head of the channel type and channel asked, or an empty one. */
    private void market(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        String channel = params.get("channel_id");
        // A page with no channel of its own (none, or 0) has its type's head (-1).
        String key = params.get("channel_type") + ":" + (channel == null || "0".equals(channel) ? "-1" : channel);
        try (InputStream in = new FileInputStream(new File(dir, "sale_market.json"))) {
            JSONObject markets = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .getJSONObject("data");
            JSONObject market = markets.optJSONObject(key);
            answer(exchange, true, "", market == null ? new JSONObject() : market);
        } catch (Exception e) {
            answer(exchange, false, String.valueOf(e.getMessage()), null);
        }
    }

    /** A page of the channel's goods as the channel list's rows. */
    private void channelItems(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        long channel = params.containsKey("channel_id") ? Long.parseLong(params.get("channel_id")) : 0;
        int page = params.containsKey("page") ? Math.max(1, Integer.parseInt(params.get("page"))) : 1;
        int size = 10;
        try {
            if ("3".equals(params.get("channel_type"))) {
                answer(exchange, true, "", new JSONObject().put("item_list", brandAreaRows()).put("page", 1)
                        .put("has_more", false).put("list_style", 1).put("default_style", 1));
                return;
            }
            JSONArray goods = goods();
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < goods.length(); i++) {
                JSONObject item = goods.getJSONObject(i);
                if (channel == 1 || item.optLong("channel_id") == channel) {
                    found.add(item);
                }
            }
            JSONArray rows = new JSONArray();
            for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
                rows.put(row(found.get(i)));
            }
            answer(exchange, true, "", new JSONObject().put("item_list", rows).put("page", page)
                    .put("total", found.size()).put("has_more", page * size < found.size())
                    .put("list_style", 1).put("list_style_switch", true).put("default_style", 1));
        } catch (Exception e) {
            answer(exchange, false, String.valueOf(e.getMessage()), null);
        }
    }

    /** Signs today in: the next day of the round, or an error when today is signed already. */
    private void signIn(HttpExchange exchange) throws IOException {
        java.time.LocalDate today = java.time.LocalDate.now();
        if (today.equals(lastSigned)) {
            answer(exchange, false, "signed in today already", null);
            return;
        }
        try (InputStream in = new FileInputStream(new File(dir, "sign.json"))) {
            JSONArray coins = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .getJSONObject("data").getJSONArray("earn_coins");
            boolean inRow = lastSigned != null && lastSigned.plusDays(1).equals(today);
            signedDays = inRow && signedDays < coins.length() ? signedDays + 1 : 1;
            lastSigned = today;
            answer(exchange, true, "", new JSONObject().put("sign_days", signedDays).put("sign_point", coins.getInt(signedDays - 1))
                    .put("earn_coins", coins).put("sign_data", new JSONObject().put("continuous", signedDays)
                            .put("continuous_check", coins.length())));
        } catch (Exception e) {
            answer(exchange, false, String.valueOf(e.getMessage()), null);
        }
    }

    /** Keeps the follow state sent (type 2 follow, 1 unfollow) and answers its text of follow.json. */
    private void follow(HttpExchange exchange) throws IOException {
        String body = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String type;
        try {
            type = body.trim().isEmpty() ? null : new JSONObject(body).optString("type", null);
        } catch (Exception e) {
            type = null;
        }
        if (!"1".equals(type) && !"2".equals(type)) {
            answer(exchange, false, "type must be 1 or 2", null);
            return;
        }
        followed = "2".equals(type);
        try (InputStream in = new FileInputStream(new File(dir, "follow.json"))) {
            JSONObject texts = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)));
            answer(exchange, true, "", texts.getJSONObject(followed ? "follow" : "unfollow"));
        } catch (Exception e) {
            answer(exchange, false, String.valueOf(e.getMessage()), null);
        }
    }

    /** The brand special of brand_areas.json with this id, or null. */
    private JSONObject brandAreaData(String id) throws Exception {
        try (InputStream in = new FileInputStream(new File(dir, "brand_areas.json"))) {
            JSONArray areas = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8))).getJSONArray("data");
            for (int i = 0; i < areas.length(); i++) {
                if (String.valueOf(areas.getJSONObject(i).getLong("id")).equals(id)) {
                    return areas.getJSONObject(i);
                }
            }
            return null;
        }
    }

    /**
     * The brand specials of brand_areas.json as the brands channel's rows (a brand special row: its goods side by
     * side), each row and goods linking to the brand special's page.
     */
    private JSONArray brandAreaRows() throws Exception {
        try (InputStream in = new FileInputStream(new File(dir, "brand_areas.json"))) {
            JSONArray areas = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8))).getJSONArray("data");
            JSONArray rows = new JSONArray();
            for (int i = 0; i < areas.length(); i++) {
                JSONObject area = areas.getJSONObject(i);
                String session = link("sale/session", new JSONObject().put("brand_area_id", String.valueOf(area.getLong("id"))));
                JSONArray goods = brandAreaPage(area, 0, 1).getJSONArray("item_list");
                for (int j = 0; j < goods.length(); j++) {
                    goods.getJSONObject(j).put("redirect_url", session);
                }
                rows.put(new JSONObject().put("id", area.getLong("id")).put("brand_area_id", area.getLong("id"))
                        .put("name", area.getString("name")).put("style_type", 4).put("sub_item_list", goods)
                        .put("redirect_url", session));
            }
            return rows;
        }
    }

    /**
     * A page (10 a page) of the goods of a brand special's tab (0: every tab's), as list cards, each naming its tab
     * (brand_area_tab_id); every tab's page lists the tabs (brand_area_tab_list: id and name).
     */
    private JSONObject brandAreaPage(JSONObject area, long tabId, int page) throws Exception {
        List<Long> ids = new ArrayList<>();
        List<Long> tabOf = new ArrayList<>();
        JSONArray tabList = new JSONArray();
        JSONArray tabs = area.getJSONArray("tabs");
        for (int i = 0; i < tabs.length(); i++) {
            JSONObject tab = tabs.getJSONObject(i);
            tabList.put(new JSONObject().put("id", tab.getLong("coupon_category_id")).put("name", tab.getString("title")));
            for (int j = 0; (tabId == 0 || tab.getLong("coupon_category_id") == tabId) && j < tab.getJSONArray("goods").length(); j++) {
                ids.add(tab.getJSONArray("goods").getLong(j));
                tabOf.add(tab.getLong("coupon_category_id"));
            }
        }
        JSONArray goods = goods();
        JSONArray rows = new JSONArray();
        int size = 10;
        for (int i = (page - 1) * size; i < ids.size() && i < page * size; i++) {
            for (int j = 0; j < goods.length(); j++) {
                if (goods.getJSONObject(j).getLong("id") == ids.get(i)) {
                    rows.put(row(goods.getJSONObject(j)).put("brand_area_tab_id", tabOf.get(i)));
                }
            }
        }
        JSONObject answer = new JSONObject().put("page", page).put("has_more", page * size < ids.size()).put("item_list", rows);
        return tabId == 0 ? answer.put("brand_area_tab_list", tabList) : answer;
    }

    private void brandArea(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        try {
            JSONObject area = brandAreaData(params.get("brand_area_id"));
            if (area == null) {
                answer(exchange, false, "no such brand special", null);
                return;
            }
            long now = System.currentTimeMillis() / 1000L;
            // A link marked no_next_brand shows no next brand special.
            long next = "1".equals(params.get("no_next_brand")) ? 0 : area.optLong("next");
            JSONArray tabs = new JSONArray();
            for (int i = 0; i < area.getJSONArray("tabs").length(); i++) {
                JSONObject tab = area.getJSONArray("tabs").getJSONObject(i);
                JSONArray coupons = new JSONArray();
                for (int j = 0; tab.optJSONArray("coupons") != null && j < tab.getJSONArray("coupons").length(); j++) {
                    coupons.put(new JSONObject(tab.getJSONArray("coupons").getJSONObject(j).toString())
                            .put("coupon_start_at", now - 3600L).put("coupon_end_at", now + area.getLong("hours") * 3600L));
                }
                tabs.put(new JSONObject().put("coupon_category_id", tab.getLong("coupon_category_id"))
                        .put("title", tab.getString("title")).put("bottom_title", tab.optString("bottom_title"))
                        .put("coupon_list", coupons));
            }
            JSONObject data = new JSONObject()
                    .put("brand_area_id", area.getLong("id"))
                    .put("brand_area_name", area.getString("name"))
                    .put("brand_area_description", area.optString("description"))
                    .put("top_tag", area.optString("top_tag"))
                    .put("brand_area_start_time", now - 3600L)
                    .put("brand_area_end_time", now + area.getLong("hours") * 3600L)
                    .put("now_time", now)
                    .put("is_timer", area.optBoolean("timer"))
                    .put("list_style", area.optInt("list_style"))
                    .put("next_brand_area_id", next)
                    .put("next_brand_area_redirect_url", next == 0 ? ""
                            : link("sale/session", new JSONObject().put("brand_area_id", String.valueOf(next))))
                    .put("is_hide_tab", tabs.length() < 2)
                    .put("coupon_tabs", tabs)
                    .put("tab_data", brandAreaPage(area, tabs.getJSONObject(0).getLong("coupon_category_id"), 1));
            answer(exchange, true, "", data);
        } catch (Exception e) {
            answer(exchange, false, String.valueOf(e.getMessage()), null);
        }
    }

    private void brandAreaItems(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        try {
            JSONObject area = brandAreaData(params.get("brand_area_id"));
            if (area == null) {
                answer(exchange, false, "no such brand special", null);
                return;
            }
            long tab = params.containsKey("coupon_category_id") ? Long.parseLong(params.get("coupon_category_id")) : 0;
            int page = params.containsKey("page") ? Math.max(1, Integer.parseInt(params.get("page"))) : 1;
            answer(exchange, true, "", brandAreaPage(area, tab, page));
        } catch (Exception e) {
            answer(exchange, false, String.valueOf(e.getMessage()), null);
        }
    }

    /** The favourites, after keeping the goods that item_id names; their channels' other goods recommended. */
    private void collection(HttpExchange exchange) throws IOException {
        String id = AppServer.formParams(exchange.getRequestURI().getRawQuery()).get("item_id");
        try {
            JSONArray goods = goods();
            synchronized (favourites) {
                for (int i = 0; id != null && i < goods.length(); i++) {
                    long goodsId = goods.getJSONObject(i).getLong("id");
                    if (String.valueOf(goodsId).equals(id.trim()) && !favourites.contains(goodsId)) {
                        favourites.add(0, goodsId);
                    }
                }
                JSONArray kept = new JSONArray();
                JSONArray recommended = new JSONArray();
                JSONArray offered = new JSONArray();
                List<Long> channels = new ArrayList<>();
                for (long goodsId : favourites) {
                    for (int i = 0; i < goods.length(); i++) {
                        JSONObject item = goods.getJSONObject(i);
                        if (item.getLong("id") == goodsId) {
                            kept.put(row(item).put("status", 0));
                            channels.add(item.optLong("channel_id", -1));
                        }
                    }
                }
                for (int i = 0; i < goods.length(); i++) {
                    JSONObject item = goods.getJSONObject(i);
                    if (favourites.contains(item.getLong("id"))) {
                        continue;
                    }
                    if (item.has("channel_id") && channels.contains(item.getLong("channel_id"))) {
                        recommended.put(row(item));
                    }
                    if (favourites.isEmpty() && offered.length() < 4) {
                        offered.put(row(item));
                    }
                }
                answer(exchange, true, "", new JSONObject().put("default_item_list", kept)
                        .put("rec_item_list", recommended).put("tbk_item_list", offered));
            }
        } catch (Exception e) {
            answer(exchange, false, String.valueOf(e.getMessage()), null);
        }
    }

    /** Drops the goods of the body's ids from the favourites. */
    private void collectionDelete(HttpExchange exchange) throws IOException {
        String body = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        try {
            JSONArray ids = new JSONObject(body).getJSONArray("ids");
            int dropped = 0;
            synchronized (favourites) {
                for (int i = 0; i < ids.length(); i++) {
                    if (favourites.remove(Long.valueOf(ids.getLong(i)))) {
                        dropped++;
                    }
                }
            }
            answer(exchange, dropped > 0, dropped > 0 ? "" : "not in the favourites", dropped);
        } catch (Exception e) {
            answer(exchange, false, String.valueOf(e.getMessage()), null);
        }
    }

    private void statistics(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        String body = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        int count = server.uploads().add("/statistics", params, body);
        answer(exchange, true, "", count);
    }

    /** The discover feed of discover.json. */
    private JSONObject discover() throws Exception {
        try (InputStream in = new FileInputStream(new File(dir, "discover.json"))) {
            return new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8))).getJSONObject("data");
        }
    }

    /** A post of the feed with its goods' title, price and link. */
    private JSONObject post(JSONObject post, JSONArray goods) throws Exception {
        JSONObject item = new JSONObject(post.toString());
        for (int i = 0; i < goods.length(); i++) {
            JSONObject one = goods.getJSONObject(i);
            if (one.getLong("id") == post.getLong("num_iid")) {
                item.put("item_title", one.getString("title")).put("item_price", one.optString("price"))
                        .put("volume", one.optInt("sales") + " sold")
                        .put("item_redirect_url", row(one).getString("redirect_url"));
            }
        }
        return item;
    }

    /** A page (10 a page) of the posts, with the feed's texts. */
    private JSONObject postsPage(List<JSONObject> posts, int page, JSONObject feed) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(posts.size(), page * 10); i++) {
            list.put(posts.get(i));
        }
        return new JSONObject().put("you_data_list", list)
                .put("refresh_top_str", feed.optString("refresh_top_str"))
                .put("refresh_bottom_str", feed.optString("refresh_bottom_str"))
                .put("item_index", feed.optInt("item_index"))
                .put("default_bottom_text", feed.optString("default_bottom_text"));
    }

    /** A page of the discover feed's posts of a channel (none: every channel's). */
    private void discoverPosts(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        String channel = params.get("channel_id");
        int page = params.containsKey("page") ? Math.max(1, Integer.parseInt(params.get("page"))) : 1;
        try {
            JSONObject feed = discover();
            JSONArray posts = feed.getJSONArray("posts");
            JSONArray goods = goods();
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);
                if (channel == null || channel.isEmpty() || channel.equals(post.optString("channel_id"))) {
                    found.add(post(post, goods));
                }
            }
            answer(exchange, true, "", postsPage(found, page, feed));
        } catch (Exception e) {
            answer(exchange, false, String.valueOf(e.getMessage()), null);
        }
    }

    /** A page of the posts whose goods' product page was opened, the last opened first. */
    private void footprints(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        int page = params.containsKey("page") ? Math.max(1, Integer.parseInt(params.get("page"))) : 1;
        try {
            JSONObject feed = discover();
            JSONArray posts = feed.getJSONArray("posts");
            JSONArray goods = goods();
            List<JSONObject> found = new ArrayList<>();
            List<Long> ids;
            synchronized (viewed) {
                ids = new ArrayList<>(viewed);
            }
            for (Long id : ids) {
                for (int i = 0; i < posts.length(); i++) {
                    if (posts.getJSONObject(i).getLong("num_iid") == id) {
                        found.add(post(posts.getJSONObject(i), goods));
                    }
                }
            }
            JSONObject answer = postsPage(found, page, feed).put("title", feed.optString("footprints_title"))
                    .put("refresh_top_str", "").put("refresh_bottom_str", "");
            answer(exchange, true, "", answer);
        } catch (Exception e) {
            answer(exchange, false, String.valueOf(e.getMessage()), null);
        }
    }

    /** The discover feed's channels. */
    private void discoverChannels(HttpExchange exchange) throws IOException {
        try {
            answer(exchange, true, "", new JSONObject().put("channel_list", discover().getJSONArray("channels")));
        } catch (Exception e) {
            answer(exchange, false, String.valueOf(e.getMessage()), null);
        }
    }

    /** The discover feed's head: title, banners, and the footprints button with the footprints' link. */
    private void discoverHead(HttpExchange exchange) throws IOException {
        try {
            JSONObject feed = discover();
            answer(exchange, true, "", new JSONObject().put("title", feed.optString("title"))
                    .put("you_find_banner_vos", feed.getJSONArray("banners")).put("is_record", feed.optString("is_record"))
                    .put("record_redirect_url", feed.optString("record_redirect_url")));
        } catch (Exception e) {
            answer(exchange, false, String.valueOf(e.getMessage()), null);
        }
    }

    static void answer(HttpExchange exchange, boolean status, String msg, Object data) throws IOException {
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            result.put("msg", msg);
            result.put("data", data == null ? JSONObject.NULL : data);
        } catch (Exception e) {
            throw new IOException(e);
        }
        AppServer.send(exchange, status ? 200 : 500, "application/json; charset=utf-8",
                result.toString().getBytes(StandardCharsets.UTF_8));
    }
}
