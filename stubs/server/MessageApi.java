/*
 * The message module's endpoints of the backend stand-in (see AppServer), answering from the data
 * file stubs/server/message/themes.json (the themes and their messages) and the read marks the app
 * sends, in the app's result format {"code": 0, "message": .., "data": ..}:
 *   GET  /msg/theme        the message tab's themes (BabyMessageManager.getMessageSettings): for each
 *                          theme its newest message, and its unread count counted from the messages
 *                          that no read mark names
 *   POST /msg/theme/read   a read mark (BabyMessageManager.markMessageRead: baby_id, msg_id), kept;
 *                          a mark without msg_id marks every message of the theme read
 *   GET  /msg/service/list the notification list (BabyMessageManager.queryFollowList), from
 *                          stubs/server/message/notices.json: newest first, ten a page, each page
 *                          after the cursor (last_id, last_publish_time) of the one before
 *   PUT  /msg/service/     a receive switch (BabyMessageManager.setThemeOpen: baby_id, theme_id,
 *                          open; without a baby the do-not-disturb flag), kept; a baby's whole
 *                          switch (theme 10000) sets each of its kinds as well
 *   GET  /msg/service/     the receive switches (BabyMessageManager.getMessageCategories), from
 *                          stubs/server/message/switches.json with the kept switches over the file's
 *                          (all open): no_disturb_open, and per baby notice_switch and details_list
 *   POST /circles/topic/reply  a reply to a topic's comment (the topic replies' quick reply:
 *                          topic_id, review_id, referenced_id, content), kept; answered with its id
 *                          and the topic's count of kept replies
 *   POST /userfriends      the chat settings' block list (ChatManager.requestFriendAction: the other
 *                          user's id as the body; "do=cancel" takes it off), kept per signed-in user
 *                          (the request's Authorization)
 *   GET  /userhomepage     the other user's homepage for the chat settings (ChatManager.fetchUserHomepage:
 *                          fuid), as the bare object {"avatar", "status"}: status 3 when the asking user
 *                          has blocked that user, else 0; the avatar from stubs/server/message/users.json
 *   GET  /v2/app_config    the period library's plans (PlanManager.fetchPlans), from
 *                          stubs/server/message/plans.json as the data {"plans": [..]}, with the file's
 *                          time of change as the "timestamp" response header that PlanLoader keeps
 *   POST /v2/topic_vote    a vote on a feed topic (the vote view's DefaultVotePresenter: json topic_id,
 *                          option_id, option_ids), kept; answered with the topic's number of votes and,
 *                          for each of option_ids, its share of the kept votes in percent (items: id, rate)
 *   POST /user_cid_channel the push channel the push SDK starts on its first start (PushManager
 *                          .fetchChannelFromServer: data channel, base_channel), from
 *                          stubs/server/message/push.json
 *   PUT  /baby/dynamic     a baby's relatives' messages (BabyMessageManager.updateDynamicTime: baby_id,
 *                          dynamic_at), from stubs/server/message/dynamics.json, newest first: without
 *                          dynamic_at the first page, those newer than the baby's kept seen mark as "new"
 *                          and the rest as "history" (the mark then moves to the newest), with dynamic_at
 *                          the history page after it; ten a page. "apply" names the relatives waiting for
 *                          approval (un_audit and un_read counted from them; can when the user manages the baby)
 *   GET  /datum_detail     a message account's page (YoumaManager.requestYoumaInfo: account_type), from
 *                          stubs/server/message/accounts.json, as the bare object {"screen_name", "title",
 *                          "introduction", "icon_url"}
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MessageApi {

    private static final int PAGE = 10;

    private final File themes;
    private final File notices;
    private final Set<String> readMarks = new HashSet<>();
    private final Map<String, String> switches = new HashMap<>();
    private final List<Map<String, String>> replies = new ArrayList<>();
    private final Set<String> blocked = new HashSet<>();
    private final File users;
    private final File plans;
    private final File push;
    private final Map<Integer, Map<Integer, Integer>> votes = new HashMap<>();
    private final File dynamics;
    private final Map<String, String> seenMarks = new HashMap<>();

    private final File accounts;
    private final File babySwitches;

    private MessageApi(File themes, File notices, File users, File plans, File push, File dynamics, File accounts,
            File babySwitches) {
        this.babySwitches = babySwitches;
        this.accounts = accounts;
        this.dynamics = dynamics;
        this.themes = themes;
        this.notices = notices;
        this.users = users;
        this.plans = plans;
        this.push = push;
    }

    static void register(AppServer server) {
        File data = new File(System.getProperty("user.dir"), "stubs/server/message");
        MessageApi api = new MessageApi(new File(data, "themes.json"), new File(data, "notices.json"),
                new File(data, "users.json"), new File(data, "plans.json"), new File(data, "push.json"),
                new File(data, "dynamics.json"), new File(data, "accounts.json"), new File(data, "switches.json"));
        server.serve("/msg/theme", api::themes);
        server.serve("/msg/theme/read", api::read);
        server.serve("/msg/service/list", api::notices);
        server.serve("/msg/service/", api::receiveSwitch);
        server.serve("/circles/topic/reply", api::topicReply);
        server.serve("/userfriends", api::blockList);
        server.serve("/userhomepage", api::homepage);
        server.serve("/v2/app_config", api::plans);
        server.serve("/v2/topic_vote", api::topicVote);
        server.serve("/user_cid_channel", api::pushChannel);
        server.serve("/baby/dynamic", api::relativesMessages);
        server.serve("/datum_detail", api::accountPage);
    }

    /** A message account's page, by its account_type. */
    private void accountPage(HttpExchange exchange) throws IOException {
        String type = AppServer.formParams(exchange.getRequestURI().getRawQuery()).get("account_type");
        try (InputStream in = new FileInputStream(accounts)) {
            JSONObject account = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .optJSONObject(String.valueOf(type));
            if (account == null) {
                AppServer.sendResult(exchange, 404, 404, "no such account", null);
                return;
            }
            AppServer.send(exchange, 200, "application/json; charset=utf-8", account.toString().getBytes(StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** A page of a baby's relatives' messages: the new ones (after the kept seen mark) and the history. */
    private void relativesMessages(HttpExchange exchange) throws IOException {
        Map<String, String> params = bodyParams(exchange);
        String babyId = params.get("baby_id");
        String after = params.get("dynamic_at");
        try (InputStream in = new FileInputStream(dynamics)) {
            JSONObject baby = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .optJSONObject(String.valueOf(babyId));
            if (baby == null) {
                AppServer.sendResult(exchange, 404, 404, "no such baby", null);
                return;
            }
            JSONArray source = baby.getJSONArray("dynamics");
            List<JSONObject> sorted = new ArrayList<>();
            for (int i = 0; i < source.length(); i++) {
                sorted.add(source.getJSONObject(i));
            }
            sorted.sort((a, b) -> b.optString("dynamic_at").compareTo(a.optString("dynamic_at")));
            boolean first = after == null || after.isEmpty();
            String seen;
            synchronized (seenMarks) {
                seen = seenMarks.getOrDefault(babyId, "");
                if (first && !sorted.isEmpty()) {
                    seenMarks.put(babyId, sorted.get(0).getString("dynamic_at"));
                }
            }
            JSONArray fresh = new JSONArray();
            JSONArray history = new JSONArray();
            for (JSONObject dynamic : sorted) {
                String at = dynamic.getString("dynamic_at");
                if (!first && at.compareTo(after) >= 0 || fresh.length() + history.length() == PAGE) {
                    continue;
                }
                (first && at.compareTo(seen) > 0 ? fresh : history).put(dynamic);
            }
            JSONArray waiting = baby.optJSONArray("apply");
            int count = waiting == null ? 0 : waiting.length();
            JSONObject apply = new JSONObject().put("can", baby.optBoolean("manager")).put("un_read", count)
                    .put("un_audit", count).put("list", waiting == null ? new JSONArray() : waiting);
            AppServer.sendResult(exchange, 200, 0, "success",
                    new JSONObject().put("new", fresh).put("history", history).put("apply", apply));
        } catch (org.json.JSONException e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** The push channels as the data file sets them. */
    private void pushChannel(HttpExchange exchange) throws IOException {
        try (InputStream in = new FileInputStream(push)) {
            JSONObject data = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)));
            AppServer.sendResult(exchange, 200, 0, "success", data);
        } catch (org.json.JSONException e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** Keeps a vote for the topic's option and answers every named option's share of the votes. */
    private void topicVote(HttpExchange exchange) throws IOException {
        try {
            JSONObject vote = new JSONObject(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            int topic = vote.getInt("topic_id");
            JSONArray options = vote.optJSONArray("option_ids");
            JSONObject data = new JSONObject();
            synchronized (votes) {
                Map<Integer, Integer> counts = votes.computeIfAbsent(topic, t -> new HashMap<>());
                counts.merge(vote.getInt("option_id"), 1, Integer::sum);
                int total = 0;
                for (int count : counts.values()) {
                    total += count;
                }
                JSONArray items = new JSONArray();
                for (int i = 0; options != null && i < options.length(); i++) {
                    int option = options.getInt(i);
                    items.put(new JSONObject().put("id", option)
                            .put("rate", Math.round(100f * counts.getOrDefault(option, 0) / total)));
                }
                data.put("vote_times", total).put("items", items);
            }
            AppServer.sendResult(exchange, 200, 0, "success", data);
        } catch (org.json.JSONException e) {
            AppServer.sendResult(exchange, 400, 400, String.valueOf(e.getMessage()), null);
        }
    }

    /** The plans as they stand in the data file, stamped with the file's time of change. */
    private void plans(HttpExchange exchange) throws IOException {
        try (InputStream in = new FileInputStream(plans)) {
            JSONObject data = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)));
            exchange.getResponseHeaders().set("timestamp", String.valueOf(plans.lastModified() / 1000));
            AppServer.sendResult(exchange, 200, 0, "success", data);
        } catch (org.json.JSONException e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void themes(HttpExchange exchange) throws IOException {
        try (InputStream in = new FileInputStream(themes)) {
            JSONArray source = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .getJSONArray("themes");
            JSONArray list = new JSONArray();
            for (int i = 0; i < source.length(); i++) {
                JSONObject theme = source.getJSONObject(i);
                JSONArray messages = theme.getJSONArray("messages");
                JSONObject newest = null;
                int unread = 0;
                for (int j = 0; j < messages.length(); j++) {
                    JSONObject message = messages.getJSONObject(j);
                    if (newest == null || message.getString("publish_time").compareTo(newest.getString("publish_time")) > 0) {
                        newest = message;
                    }
                    if (!isRead(theme.getInt("theme_id"), message.getInt("msg_id"))) {
                        unread++;
                    }
                }
                if (newest == null) {
                    continue;
                }
                JSONObject item = new JSONObject();
                for (String key : new String[]{"theme_id", "theme_type", "theme_title", "theme_icon", "theme_uri"}) {
                    item.put(key, theme.get(key));
                }
                item.put("msg_id", String.valueOf(newest.getInt("msg_id")));
                item.put("theme_content", newest.getString("content"));
                item.put("publish_time", newest.getString("publish_time"));
                item.put("create_at", newest.getString("publish_time"));
                item.put("unread", unread);
                list.put(item);
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("list", list));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void read(HttpExchange exchange) throws IOException {
        Map<String, String> params = bodyParams(exchange);
        String themeId = params.get("baby_id");
        if (themeId == null || themeId.isEmpty()) {
            AppServer.sendResult(exchange, 400, 400, "baby_id missing", null);
            return;
        }
        String msgId = params.get("msg_id");
        synchronized (readMarks) {
            readMarks.add(themeId + ":" + (msgId == null || msgId.isEmpty() || "0".equals(msgId) ? "*" : msgId));
        }
        AppServer.sendResult(exchange, 200, 0, "success", new JSONObject());
    }

    private void notices(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        String lastId = params.containsKey("last_id") ? params.get("last_id") : "0";
        String lastTime = params.get("last_publish_time");
        try (InputStream in = new FileInputStream(notices)) {
            JSONArray source = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .getJSONArray("notices");
            List<JSONObject> sorted = new ArrayList<>();
            for (int i = 0; i < source.length(); i++) {
                sorted.add(source.getJSONObject(i));
            }
            // Newest first; of two at the same time the higher id first.
            sorted.sort((a, b) -> {
                int byTime = b.optString("publish_time").compareTo(a.optString("publish_time"));
                return byTime != 0 ? byTime : Integer.compare(b.optInt("sm_id"), a.optInt("sm_id"));
            });
            JSONArray list = new JSONArray();
            for (JSONObject notice : sorted) {
                if (!"0".equals(lastId) && lastTime != null && !isAfter(notice, lastId, lastTime)) {
                    continue;
                }
                if (list.length() == PAGE) {
                    break;
                }
                list.put(new JSONObject().put("data", notice.toString()));
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("list", list));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** Whether the notice comes after the cursor in the list's order (older, or as old with a lower id). */
    private static boolean isAfter(JSONObject notice, String lastId, String lastTime) {
        int byTime = notice.optString("publish_time").compareTo(lastTime);
        return byTime < 0 || byTime == 0 && notice.optInt("sm_id") < Integer.parseInt(lastId);
    }

    private void receiveSwitch(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            receiveSwitches(exchange);
            return;
        }
        String body = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JSONObject json;
        try {
            json = new JSONObject(body.trim().isEmpty() ? "{}" : body);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 400, 400, "not a json body", null);
            return;
        }
        String open = json.optString("open", null);
        if (open == null) {
            AppServer.sendResult(exchange, 400, 400, "open missing", null);
            return;
        }
        String baby = json.optString("baby_id", "0");
        String theme = json.optString("theme_id", "0");
        synchronized (switches) {
            if (theme.equals("10000")) {
                switches.keySet().removeIf(key -> key.startsWith(baby + ":"));
            }
            switches.put(baby + ":" + theme, open);
        }
        AppServer.sendResult(exchange, 200, 0, "success", new JSONObject());
    }

    /** The do-not-disturb flag and each baby's switches, a kind's kept switch over its baby's whole one. */
    private void receiveSwitches(HttpExchange exchange) throws IOException {
        try (InputStream in = new FileInputStream(babySwitches)) {
            JSONArray babies = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .getJSONArray("babies");
            JSONArray list = new JSONArray();
            synchronized (switches) {
                for (int i = 0; i < babies.length(); i++) {
                    JSONObject baby = babies.getJSONObject(i);
                    String id = baby.getString("baby_id");
                    boolean whole = !"0".equals(switches.get(id + ":10000"));
                    JSONArray details = new JSONArray();
                    JSONArray kinds = baby.getJSONArray("kinds");
                    for (int k = 0; k < kinds.length(); k++) {
                        JSONObject kind = kinds.getJSONObject(k);
                        String kept = switches.get(id + ":" + kind.getInt("theme_id"));
                        details.put(new JSONObject().put("theme_id", kind.getInt("theme_id")).put("title", kind.getString("title"))
                                .put("open", kept == null ? whole : !"0".equals(kept)));
                    }
                    list.put(new JSONObject().put("baby_id", baby.getInt("baby_id")).put("baby_nickname", baby.getString("baby_nickname"))
                            .put("avatar", baby.optString("avatar")).put("notice_switch", whole).put("details_list", details.toString()));
                }
                AppServer.sendResult(exchange, 200, 0, "success",
                        new JSONObject().put("no_disturb_open", "1".equals(switches.get("0:0"))).put("list", list));
            }
        } catch (org.json.JSONException e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private boolean isRead(int themeId, int msgId) {
        synchronized (readMarks) {
            return readMarks.contains(themeId + ":*") || readMarks.contains(themeId + ":" + msgId);
        }
    }

    /** The query's and the body's parameters: a form body, or a json body's top-level values. */
    private static Map<String, String> bodyParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(AppServer.formParams(body));
        } else if (body.trim().startsWith("{")) {
            try {
                JSONObject json = new JSONObject(body);
                for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, json.get(key).toString());
                }
            } catch (Exception e) {
                // not a json body: only the query counts
            }
        }
        return params;
    }

    /** A reply to a topic's comment: kept, and answered with its id and the topic's reply count. */
    private void topicReply(HttpExchange exchange) throws IOException {
        Map<String, String> params = bodyParams(exchange);
        String topicId = params.get("topic_id");
        String content = params.get("content");
        if (topicId == null || topicId.isEmpty() || content == null || content.trim().isEmpty()) {
            AppServer.sendResult(exchange, 400, 400, "topic_id or content missing", null);
            return;
        }
        JSONObject data = new JSONObject();
        synchronized (replies) {
            replies.add(params);
            int count = 0;
            for (Map<String, String> reply : replies) {
                if (topicId.equals(reply.get("topic_id"))) {
                    count++;
                }
            }
            try {
                data.put("id", replies.size()).put("topic_id", topicId).put("total_review", count);
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
        }
        AppServer.sendResult(exchange, 200, 0, "", data);
    }

    /** Puts the body's user on the asking user's block list, or takes it off with do=cancel. */
    private void blockList(HttpExchange exchange) throws IOException {
        Map<String, String> query = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        String other = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (other.isEmpty()) {
            AppServer.sendResult(exchange, 400, 400, "user id missing", null);
            return;
        }
        String key = AppServer.header(exchange, "Authorization") + ":" + other;
        synchronized (blocked) {
            if ("cancel".equals(query.get("do"))) {
                blocked.remove(key);
            } else {
                blocked.add(key);
            }
        }
        AppServer.sendResult(exchange, 200, 0, "success", new JSONObject());
    }

    /** The other user's homepage as the chat settings read it: the avatar, and 3 when blocked. */
    private void homepage(HttpExchange exchange) throws IOException {
        String other = AppServer.formParams(exchange.getRequestURI().getRawQuery()).get("fuid");
        if (other == null || other.isEmpty()) {
            AppServer.sendResult(exchange, 400, 400, "fuid missing", null);
            return;
        }
        boolean isBlocked;
        synchronized (blocked) {
            isBlocked = blocked.contains(AppServer.header(exchange, "Authorization") + ":" + other);
        }
        try (InputStream in = new FileInputStream(users)) {
            JSONObject user = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .optJSONObject(other);
            JSONObject page = new JSONObject().put("avatar", user == null ? "" : user.optString("avatar"))
                    .put("status", isBlocked ? 3 : 0);
            AppServer.send(exchange, 200, "application/json; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }
}
