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
 * The expert Q&A (stubs/server/ybbtools/expert_qa.json: tabs, experts, questions), each question answered with
 * its expert as doctor_info, its audio_url (/expert_qa_audio of its id, where it has audio_len), its like_num and
 * favorite (what the app sent, kept here):
 *   GET  /expert_qa_tabs                the tabs
 *   GET  /expert_qa_list                a page (page from 1, page_size) of the questions of tab cate_id (0: all)
 *   GET  /expert_qa_detail              the question of question_id, with its share_url; code 404 for none
 *   GET  /expert_qa_personal            the expert of expert_id with question_list, their questions
 *   GET  /expert_qa_relative_keywords   {list: [{title}]}: the titles that hold keyword
 *   GET  /expert_qa_search              {list: [question]}: the questions whose title or description holds keyword
 *   POST /expert_qa_favorite            {question_id}: the favourite turned over; {favorite: 1 or 0}
 *   POST /expert_qa_like                {question_id, like_state}: kept (1 likes, else not); {like_num}
 *   POST /expert_qa_praise_pay          {question_id, wall_amount, praise_num, charge_amount}: the order, kept, unpaid:
 *                                       {out_trade_no, pay_status: 0}; code 404 for an unknown question
 *   GET  /expert_qa_pay_status          the order of out_trade_no: {out_trade_no, pay_status: 0} (nothing is ever
 *                                       paid here); code 404 for an unknown order
 *   GET  /expert_qa_audio               the answer's voice of question_id: a WAV of silence as long as its audio_len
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
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class YbbtoolsApi {

    private final File dir;
    /** The option each question's vote went to (ev_id -> evo_id). */
    private final Map<Integer, Integer> chosen = new HashMap<>();
    /** The Q&A questions the app marked favourite, the likes it sent, and the reward orders (out_trade_no -> order). */
    private final Set<Integer> favorites = new HashSet<>();
    private final Set<Integer> likes = new HashSet<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();

    private YbbtoolsApi(File dir) {
        this.dir = dir;
    }

    static void register(AppServer server) {
        YbbtoolsApi api = new YbbtoolsApi(new File(System.getProperty("user.dir"), "stubs/server/ybbtools"));
        server.serve("/vote", api::vote);
        server.serve("/vote_upload", api::voteUpload);
        server.serve("/expert_qa_tabs", exchange -> api.qa(exchange, "tabs"));
        server.serve("/expert_qa_list", exchange -> api.qa(exchange, "list"));
        server.serve("/expert_qa_detail", exchange -> api.qa(exchange, "detail"));
        server.serve("/expert_qa_personal", exchange -> api.qa(exchange, "personal"));
        server.serve("/expert_qa_relative_keywords", exchange -> api.qa(exchange, "keywords"));
        server.serve("/expert_qa_search", exchange -> api.qa(exchange, "search"));
        server.serve("/expert_qa_favorite", exchange -> api.qa(exchange, "favorite"));
        server.serve("/expert_qa_like", exchange -> api.qa(exchange, "like"));
        server.serve("/expert_qa_praise_pay", exchange -> api.qa(exchange, "pay"));
        server.serve("/expert_qa_pay_status", exchange -> api.qa(exchange, "status"));
        server.serve("/expert_qa_audio", api::qaAudio);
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

    private JSONObject qaFile() throws Exception {
        try (InputStream in = new FileInputStream(new File(dir, "expert_qa.json"))) {
            return new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)));
        }
    }

    /** The question of the file as the app reads it: its expert as doctor_info, its audio, likes and favourite. */
    private JSONObject question(JSONObject file, JSONObject given) throws Exception {
        JSONObject q = new JSONObject(given.toString());
        int id = q.getInt("question_id");
        q.put("id", String.valueOf(id));
        JSONArray experts = file.getJSONArray("experts");
        for (int i = 0; i < experts.length(); i++) {
            if (experts.getJSONObject(i).getInt("id") == q.getInt("expert_id")) {
                q.put("doctor_info", experts.getJSONObject(i));
            }
        }
        if (q.optLong("audio_len") > 0) {
            q.put("audio_url", "https://tools.pregnancy.example/expert_qa_audio?question_id=" + id);
        }
        synchronized (this) {
            q.put("favorite", favorites.contains(id) ? 1 : 0);
            q.put("like_state", likes.contains(id) ? 1 : 0);
            q.put("like_num", likes.contains(id) ? 1 : 0);
        }
        return q;
    }

    private JSONObject questionOf(JSONObject file, int id) throws Exception {
        JSONArray questions = file.getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            if (questions.getJSONObject(i).getInt("question_id") == id) {
                return question(file, questions.getJSONObject(i));
            }
        }
        return null;
    }

    private void qa(HttpExchange exchange, String what) throws IOException {
        try {
            Map<String, String> query = AppServer.formParams(exchange.getRequestURI().getRawQuery());
            JSONObject posted = "POST".equals(exchange.getRequestMethod())
                    ? new JSONObject(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)) : new JSONObject();
            JSONObject file = qaFile();
            JSONArray questions = file.getJSONArray("questions");
            String keyword = query.getOrDefault("keyword", "").toLowerCase();
            Object data;
            switch (what) {
                case "tabs":
                    data = file.getJSONArray("tabs");
                    break;
                case "list": {
                    int cate = Integer.parseInt(query.getOrDefault("cate_id", "0"));
                    int size = Integer.parseInt(query.getOrDefault("page_size", "10"));
                    int skip = (Math.max(1, Integer.parseInt(query.getOrDefault("page", "1"))) - 1) * size;
                    JSONArray list = new JSONArray();
                    for (int i = 0; i < questions.length(); i++) {
                        JSONObject q = questions.getJSONObject(i);
                        if ((cate == 0 || q.getInt("cate_id") == cate) && skip-- <= 0 && list.length() < size) {
                            list.put(question(file, q));
                        }
                    }
                    data = list;
                    break;
                }
                case "detail": {
                    JSONObject q = questionOf(file, Integer.parseInt(query.getOrDefault("question_id", "0")));
                    if (q == null) {
                        AppServer.sendResult(exchange, 200, 404, "no such question", null);
                        return;
                    }
                    data = q.put("share_url", "https://www.app-share.example/expert_qa/" + q.getInt("question_id"));
                    break;
                }
                case "personal": {
                    int expertId = Integer.parseInt(query.getOrDefault("expert_id", "0"));
                    JSONObject expert = null;
                    JSONArray experts = file.getJSONArray("experts");
                    for (int i = 0; i < experts.length(); i++) {
                        if (experts.getJSONObject(i).getInt("id") == expertId) {
                            expert = new JSONObject(experts.getJSONObject(i).toString());
                        }
                    }
                    if (expert == null) {
                        AppServer.sendResult(exchange, 200, 404, "no such expert", null);
                        return;
                    }
                    JSONArray list = new JSONArray();
                    for (int i = 0; i < questions.length(); i++) {
                        if (questions.getJSONObject(i).getInt("expert_id") == expertId) {
                            list.put(question(file, questions.getJSONObject(i)));
                        }
                    }
                    data = expert.put("question_list", list);
                    break;
                }
                case "keywords":
                case "search": {
                    JSONArray list = new JSONArray();
                    for (int i = 0; i < questions.length() && !keyword.isEmpty(); i++) {
                        JSONObject q = questions.getJSONObject(i);
                        boolean inTitle = q.getString("title").toLowerCase().contains(keyword);
                        if ("keywords".equals(what) && inTitle) {
                            list.put(new JSONObject().put("title", q.getString("title")));
                        } else if ("search".equals(what) && (inTitle || q.getString("description").toLowerCase().contains(keyword))) {
                            list.put(question(file, q));
                        }
                    }
                    data = new JSONObject().put("list", list);
                    break;
                }
                case "favorite":
                case "like":
                case "pay": {
                    int id = posted.getInt("question_id");
                    if (questionOf(file, id) == null) {
                        AppServer.sendResult(exchange, 200, 404, "no such question", null);
                        return;
                    }
                    synchronized (this) {
                        if ("favorite".equals(what)) {
                            if (!favorites.remove(id)) {
                                favorites.add(id);
                            }
                            data = new JSONObject().put("favorite", favorites.contains(id) ? 1 : 0);
                        } else if ("like".equals(what)) {
                            if (posted.getInt("like_state") == 1) {
                                likes.add(id);
                            } else {
                                likes.remove(id);
                            }
                            data = new JSONObject().put("like_num", likes.contains(id) ? 1 : 0);
                        } else {
                            JSONObject order = new JSONObject(posted.toString())
                                    .put("out_trade_no", "qa" + (orders.size() + 1)).put("pay_status", 0);
                            orders.put(order.getString("out_trade_no"), order);
                            data = order;
                        }
                    }
                    break;
                }
                default: {
                    JSONObject order;
                    synchronized (this) {
                        order = orders.get(query.getOrDefault("out_trade_no", ""));
                    }
                    if (order == null) {
                        AppServer.sendResult(exchange, 200, 404, "no such order", null);
                        return;
                    }
                    data = new JSONObject().put("out_trade_no", order.getString("out_trade_no")).put("pay_status", 0);
                }
            }
            AppServer.sendResult(exchange, 200, 0, "success", data);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 400, 400, String.valueOf(e.getMessage()), null);
        }
    }

    /** The answer's voice: 8 kHz, 8-bit mono silence of the question's audio_len seconds. */
    private void qaAudio(HttpExchange exchange) throws IOException {
        try {
            JSONObject q = questionOf(qaFile(), Integer.parseInt(
                    AppServer.formParams(exchange.getRequestURI().getRawQuery()).getOrDefault("question_id", "0")));
            if (q == null || q.optLong("audio_len") <= 0) {
                AppServer.send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            int samples = (int) (q.getLong("audio_len") * 8000);
            ByteArrayOutputStream wav = new ByteArrayOutputStream();
            wav.write("RIFF".getBytes(StandardCharsets.US_ASCII));
            writeLittle(wav, 36 + samples, 4);
            wav.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
            writeLittle(wav, 16, 4);
            writeLittle(wav, 1, 2);
            writeLittle(wav, 1, 2);
            writeLittle(wav, 8000, 4);
            writeLittle(wav, 8000, 4);
            writeLittle(wav, 1, 2);
            writeLittle(wav, 8, 2);
            wav.write("data".getBytes(StandardCharsets.US_ASCII));
            writeLittle(wav, samples, 4);
            for (int i = 0; i < samples; i++) {
                wav.write(128);
            }
            AppServer.send(exchange, 200, "audio/wav", wav.toByteArray());
        } catch (Exception e) {
            AppServer.send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void writeLittle(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }
}
