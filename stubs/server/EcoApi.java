/*
 * The shop's endpoints of the backend stand-in (see AppServer), answering from the data files in
 * stubs/server/eco and what the app sends, in the shop's result format
 * {"status": true, "data": ..., "msg": ""}:
 *   GET  /sale/classify          the categories with their second level (classify.json)
 *   GET  /sale/classify/market   the categories page's search keyword (market.json)
 *   GET  /sale/ucoin_prompt      the coin prompt of the shop pages (prompt.json)
 *   GET  /sale/top_notify        the scrolling notice of the shop pages (top_notify.json; may be null)
 *   GET  /sale/search/keywords   the search page's hot words (keywords.json)
 *   GET  /sale/search/mall_tabs  the malls a search can be made in (mall_tabs.json)
 *   GET  /sale/search/suggest    the goods titles (goods.json) holding the typed keyword, at most size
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
import java.util.Map;

final class EcoApi {

    private final File dir;
    private final AppServer server;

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
        server.serve("/sale/search/suggest", api::suggest);
        server.serve("/statistics", api::statistics);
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

    private void statistics(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        String body = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        int count = server.uploads().add("/statistics", params, body);
        answer(exchange, true, "", count);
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
