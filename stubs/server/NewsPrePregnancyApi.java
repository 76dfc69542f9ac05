/*
 * The news backend's head of the trying-to-conceive news home (the app's own backend, which can't
 * be had): its stand-in answers it from the data file stubs/server/news/pre_pregnancy_home.json
 * (the tools and the knowledge items):
 *   GET /v2/pre_pregnancy_home  the modules asked for ("module": "tools", "knowledge" or both,
 *                       comma-separated): {"code": 0, "data": {"tools": {"style", "items"},
 *                       "knowledge": {"title", "timestamp" (now, in seconds), "items"}}}. The
 *                       knowledge is the next KNOWLEDGE_SIZE of the file's items after the ones the
 *                       client shows now (the ids it sends back: last_tips_ids for tips, type 1;
 *                       last_knowledge_content_ids for the others), from the first again at the end.
 * The items' pictures are paths of NewsApi's pictures, answered as this server's addresses.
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
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class NewsPrePregnancyApi {

    /** Knowledge items in one answer (chosen). */
    static final int KNOWLEDGE_SIZE = 2;

    private final JSONObject data;
    private final String base;

    private NewsPrePregnancyApi(JSONObject data, String base) {
        this.data = data;
        this.base = base;
    }

    static void register(AppServer server) throws IOException {
        File file = new File(System.getProperty("user.dir"), "stubs/server/news/pre_pregnancy_home.json");
        try (InputStream in = new FileInputStream(file)) {
            NewsPrePregnancyApi api = new NewsPrePregnancyApi(
                    new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8))), server.baseUrl());
            server.serve("/v2/pre_pregnancy_home", api::head);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void head(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = NewsApi.params(exchange);
            List<String> modules = Arrays.asList(String.valueOf(params.get("module")).split(","));
            JSONObject head = new JSONObject();
            if (modules.contains("tools")) {
                JSONObject tools = new JSONObject(data.getJSONObject("tools").toString());
                JSONArray items = tools.getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    items.getJSONObject(i).put("icon", base + items.getJSONObject(i).getString("icon"));
                }
                head.put("tools", tools);
            }
            if (modules.contains("knowledge")) {
                head.put("knowledge", knowledge(params));
            }
            AppServer.sendResult(exchange, 200, 0, "success", head);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private JSONObject knowledge(Map<String, String> params) throws Exception {
        JSONObject file = data.getJSONObject("knowledge");
        JSONArray all = file.getJSONArray("items");
        List<String> tips = Arrays.asList(String.valueOf(params.get("last_tips_ids")).split(","));
        List<String> columns = Arrays.asList(String.valueOf(params.get("last_knowledge_content_ids")).split(","));
        // the next batch starts after the last item of the file that the client shows now
        int start = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            String id = String.valueOf(item.getInt("id"));
            if (item.getInt("type") == 1 ? tips.contains(id) : columns.contains(id)) {
                start = i + 1;
            }
        }
        JSONArray items = new JSONArray();
        for (int i = 0; i < Math.min(KNOWLEDGE_SIZE, all.length()); i++) {
            JSONObject item = new JSONObject(all.getJSONObject((start + i) % all.length()).toString());
            item.put("app_img", base + item.getString("app_img"));
            items.put(item);
        }
        return new JSONObject().put("title", file.getString("title"))
                .put("timestamp", System.currentTimeMillis() / 1000).put("items", items);
    }
}
