/*
 * The pregnancy tools' (ybbtools) endpoints of the backend stand-in (see AppServer), in the app's result
 * format {"code": 0, "message": ..., "data": ...} where the app reads one:
 *   GET  /vote         the vote of the user's mode (mode) in stubs/server/ybbtools/votes.json, as the body itself
 *                      (the plugin's VoteManager.fetchVote reads the model unwrapped): {ev_info {ev_id, detail,
 *                      evo_id: the option this user chose, 0 before}, ev_options [{evo_id, vote_desc, vote_count:
 *                      the file's count plus the votes kept here}], ev_link: the link under it, where the vote has
 *                      one}; HTTP 404 for a mode with no vote
 *   POST /vote_upload  a vote (JSON {ev_id, evo_id}, both as strings): kept, one vote more for the option; a
 *                      second vote on the same question moves the user's vote; code 1 for an unknown option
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
import java.util.HashMap;
import java.util.Map;

final class YbbtoolsApi {

    private final File dir;
    /** The option each question's vote went to (ev_id -> evo_id). */
    private final Map<Integer, Integer> chosen = new HashMap<>();

    private YbbtoolsApi(File dir) {
        this.dir = dir;
    }

    static void register(AppServer server) {
        YbbtoolsApi api = new YbbtoolsApi(new File(System.getProperty("user.dir"), "stubs/server/ybbtools"));
        server.serve("/vote", api::vote);
        server.serve("/vote_upload", api::voteUpload);
    }

    /** The vote of votes.json whose number under key (mode, ev_id) is the given text, or null. */
    private JSONObject voteWhere(String key, String value) throws Exception {
        JSONArray votes;
        try (InputStream in = new FileInputStream(new File(dir, "votes.json"))) {
            votes = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8))).getJSONArray("votes");
        }
        for (int i = 0; i < votes.length(); i++) {
            if (String.valueOf(votes.getJSONObject(i).getInt(key)).equals(value)) {
                return votes.getJSONObject(i);
            }
        }
        return null;
    }

    private void vote(HttpExchange exchange) throws IOException {
        try {
            String mode = AppServer.formParams(exchange.getRequestURI().getRawQuery()).getOrDefault("mode", "");
            JSONObject vote = voteWhere("mode", mode);
            if (vote == null) {
                AppServer.sendResult(exchange, 404, 404, "no vote for this mode", null);
                return;
            }
            AppServer.send(exchange, 200, "application/json; charset=utf-8",
                    answer(vote).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private JSONObject answer(JSONObject vote) throws Exception {
        int evId = vote.getInt("ev_id");
        int choice;
        synchronized (chosen) {
            choice = chosen.getOrDefault(evId, 0);
        }
        JSONArray options = new JSONArray();
        JSONArray given = vote.getJSONArray("options");
        for (int i = 0; i < given.length(); i++) {
            JSONObject option = new JSONObject(given.getJSONObject(i).toString());
            if (option.getInt("evo_id") == choice) {
                option.put("vote_count", option.getInt("vote_count") + 1);
            }
            options.put(option);
        }
        JSONObject info = new JSONObject();
        info.put("ev_id", evId);
        info.put("detail", vote.getString("detail"));
        info.put("evo_id", choice);
        JSONObject data = new JSONObject();
        data.put("ev_info", info);
        data.put("ev_options", options);
        if (vote.has("link")) {
            data.put("ev_link", vote.getJSONObject("link"));
        }
        return data;
    }

    private void voteUpload(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            AppServer.sendResult(exchange, 405, 405, "method not allowed", null);
            return;
        }
        try {
            JSONObject posted = new JSONObject(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            int evoId = Integer.parseInt(posted.getString("evo_id"));
            JSONObject vote = voteWhere("ev_id", posted.getString("ev_id"));
            JSONArray options = vote == null ? new JSONArray() : vote.getJSONArray("options");
            for (int j = 0; j < options.length(); j++) {
                if (options.getJSONObject(j).getInt("evo_id") == evoId) {
                    synchronized (chosen) {
                        chosen.put(vote.getInt("ev_id"), evoId);
                    }
                    AppServer.sendResult(exchange, 200, 0, "success", null);
                    return;
                }
            }
            AppServer.sendResult(exchange, 200, 1, "no such option", null);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 400, 400, String.valueOf(e.getMessage()), null);
        }
    }
}
