/*
 * The baby app shell's endpoints of the backend stand-in (see AppServer), in the app's result format
 * {"code": 0, "message": ..., "data": ...}:
 *   GET  /news/latest   the newest flash news item {"id", "title"} of stubs/server/shell/news.json (the
 *                       item with the latest publish_time), or no data when the list is empty
 *   ANY  /action        the user's app actions (act, baby_id), stored in UploadStore; data: the count
 *   GET  /v3/gestation_growth_describe   the baby's development in a week (gestation_week): the entry of
 *                       stubs/server/shell/baby_weeks.json for that week, or the nearest week before it
 *                       that the file holds; code 404 before the first one
 *   PUT  /usersettings  the user's settings (a JSON object, AccountStub.putUserSet): its keys are kept over the
 *                       ones sent before; data: every setting kept
 *   GET  /usersettings  the settings kept so far (AccountStub.getUserSet)
 *   GET  /v3/task/summary  the task page: the tasks of stubs/server/shell/tasks.json, each with its count of the
 *                       user's actions (/action "act") up to its total_count and its status (0 to do, 1 done with
 *                       the reward waiting, 2 rewarded; type 1 while the reward waits, else 0, 2 when rewarded);
 *                       the seven-day sign-in row (the days signed in a row so far, a new row after seven, today's
 *                       day "signable", each day's weekday as Calendar's type and the file's sign_rewards);
 *                       continue_num, canSign (today not yet signed), can_get (a reward waits)
 *   POST /v3/task/sign  signs today (code 400 when it already is); data: continue_num
 *   POST /v3/task/award the reward of task "id" (code 400 unless it waits); kept as rewarded
 *   GET  /v3/achievement/state  can_get: the days signed reach the file's achievement_days
 *   GET  /v3/todayKnowledge  a pregnancy day's knowledge (gestation_info, the day from 1): the entry of
 *                       stubs/server/shell/knowledge.json for that day, or the nearest day before it that the
 *                       file holds ({"gestation_day", "article": the day's header, "tsc": its articles}); code
 *                       404 before the first
 *   GET  /app/config    the app config of stubs/server/shell/app_config.json (AppConfig): the push-reminder
 *                       period in days under the key AppConfig's SerializedName gives (empty), and the
 *                       config's "timestamp"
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
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class ShellApi {

    private final File dir;
    private final AppServer server;
    private final JSONObject userSettings = new JSONObject();
    private final Set<LocalDate> signs = new HashSet<>();
    private final Set<String> rewarded = new HashSet<>();

    private ShellApi(AppServer server, File dir) {
        this.server = server;
        this.dir = dir;
    }

    static void register(AppServer server) {
        ShellApi api = new ShellApi(server, new File(System.getProperty("user.dir"), "stubs/server/shell"));
        server.serve("/news/latest", api::latestNews);
        server.serve("/action", api::action);
        server.serve("/v3/gestation_growth_describe", api::babyWeek);
        server.serve("/usersettings", api::userSettings);
        server.serve("/v3/task/summary", api::taskSummary);
        server.serve("/v3/task/sign", api::taskSign);
        server.serve("/v3/task/award", api::taskAward);
        server.serve("/v3/achievement/state", api::achievementState);
        server.serve("/v3/todayKnowledge", api::todayKnowledge);
        server.serve("/app/config", api::appConfig);
    }

    private JSONObject taskData() throws Exception {
        try (InputStream in = new FileInputStream(new File(dir, "tasks.json"))) {
            return new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)));
        }
    }

    /** The days signed in a row up to today, or up to yesterday while today is not signed. */
    private int streak(LocalDate today) {
        int days = 0;
        for (LocalDate day = signs.contains(today) ? today : today.minusDays(1); signs.contains(day); day = day.minusDays(1)) {
            days++;
        }
        return days;
    }

    /** The tasks with their progress from the user's actions and their status. */
    private JSONArray tasks(JSONObject data) throws Exception {
        JSONArray tasks = data.getJSONArray("tasks");
        JSONArray out = new JSONArray();
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject task = new JSONObject(tasks.getJSONObject(i).toString());
            int done = 0;
            for (UploadStore.Upload action : server.uploads().received("/action")) {
                if (task.getString("act").equals(action.params.get("act"))) {
                    done++;
                }
            }
            int total = task.getInt("total_count");
            int status = rewarded.contains(task.getString("id")) ? 2 : done >= total ? 1 : 0;
            out.put(task.put("finished_count", Math.min(done, total)).put("status", status).put("type", status));
        }
        return out;
    }

    private void taskSummary(HttpExchange exchange) throws IOException {
        try {
            JSONObject data = taskData();
            JSONObject summary = new JSONObject();
            synchronized (signs) {
                LocalDate today = LocalDate.now();
                boolean signedToday = signs.contains(today);
                int streak = streak(today);
                int todayIndex = signedToday ? (streak - 1) % 7 : streak % 7;
                JSONArray rewards = data.getJSONArray("sign_rewards");
                JSONArray days = new JSONArray();
                for (int i = 0; i < 7; i++) {
                    JSONObject reward = rewards.getJSONObject(i);
                    days.put(new JSONObject()
                            .put("type", today.plusDays(i - todayIndex).getDayOfWeek().getValue() % 7 + 1)
                            .put("signed", i < todayIndex || (i == todayIndex && signedToday))
                            .put("signable", i == todayIndex)
                            .put("love_value", reward.getInt("love_value"))
                            .put("coin_value", reward.getInt("coin_value")));
                }
                JSONArray tasks = tasks(data);
                boolean waiting = false;
                for (int i = 0; i < tasks.length(); i++) {
                    waiting |= tasks.getJSONObject(i).getInt("status") == 1;
                }
                summary.put("continue_num", streak).put("canSign", !signedToday).put("can_get", waiting)
                        .put("task", tasks).put("sign_days", days);
            }
            AppServer.sendResult(exchange, 200, 0, "success", summary);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void taskSign(HttpExchange exchange) throws IOException {
        synchronized (signs) {
            LocalDate today = LocalDate.now();
            if (!signs.add(today)) {
                AppServer.sendResult(exchange, 200, 400, "already signed today", null);
                return;
            }
            JSONObject data = new JSONObject();
            try {
                data.put("continue_num", streak(today));
            } catch (Exception e) {
                throw new IOException(e);
            }
            AppServer.sendResult(exchange, 200, 0, "success", data);
        }
    }

    private void taskAward(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        params.putAll(AppServer.formParams(new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        try {
            synchronized (signs) {
                JSONArray tasks = tasks(taskData());
                for (int i = 0; i < tasks.length(); i++) {
                    JSONObject task = tasks.getJSONObject(i);
                    if (task.getString("id").equals(params.get("id")) && task.getInt("status") == 1) {
                        rewarded.add(task.getString("id"));
                        AppServer.sendResult(exchange, 200, 0, "success", null);
                        return;
                    }
                }
            }
            AppServer.sendResult(exchange, 200, 400, "no reward waits for this task", null);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void achievementState(HttpExchange exchange) throws IOException {
        try {
            int days = taskData().getInt("achievement_days");
            synchronized (signs) {
                AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("can_get", signs.size() >= days));
            }
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void userSettings(HttpExchange exchange) throws IOException {
        String body = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        synchronized (userSettings) {
            if (!"GET".equals(exchange.getRequestMethod()) && !body.trim().isEmpty()) {
                try {
                    JSONObject sent = new JSONObject(body);
                    for (java.util.Iterator<String> keys = sent.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        userSettings.put(key, sent.get(key));
                    }
                } catch (Exception e) {
                    AppServer.sendResult(exchange, 400, 400, "settings are not a JSON object", null);
                    return;
                }
            }
            AppServer.sendResult(exchange, 200, 0, "success", userSettings);
        }
    }

    private void appConfig(HttpExchange exchange) throws IOException {
        JSONObject config;
        try (InputStream in = new FileInputStream(new File(dir, "app_config.json"))) {
            config = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
            return;
        }
        AppServer.sendResult(exchange, 200, 0, "success", config);
    }

    private void latestNews(HttpExchange exchange) throws IOException {
        JSONObject data;
        try (InputStream in = new FileInputStream(new File(dir, "news.json"))) {
            JSONArray list = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .optJSONArray("list");
            JSONObject newest = null;
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                if (newest == null || item.optString("publish_time").compareTo(newest.optString("publish_time")) > 0) {
                    newest = item;
                }
            }
            data = newest == null ? null
                    : new JSONObject().put("id", newest.getInt("id")).put("title", newest.getString("title"));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
            return;
        }
        AppServer.sendResult(exchange, 200, 0, "success", data);
    }

    private void action(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        String body = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        params.putAll(AppServer.formParams(body));
        int count = server.uploads().add("/action", params, body);
        AppServer.sendResult(exchange, 200, 0, "success", count);
    }

    private void babyWeek(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        JSONObject found = null;
        try (InputStream in = new FileInputStream(new File(dir, "baby_weeks.json"))) {
            JSONArray weeks = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .getJSONArray("weeks");
            int week = Integer.parseInt(params.getOrDefault("gestation_week", "0"));
            for (int i = 0; i < weeks.length(); i++) {
                JSONObject entry = weeks.getJSONObject(i);
                int entryWeek = entry.getInt("week_of_gestation");
                if (entryWeek <= week && (found == null || entryWeek > found.getInt("week_of_gestation"))) {
                    found = entry;
                }
            }
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
            return;
        }
        if (found == null) {
            AppServer.sendResult(exchange, 200, 404, "no such week", null);
            return;
        }
        AppServer.sendResult(exchange, 200, 0, "success", found);
    }

    private void todayKnowledge(HttpExchange exchange) throws IOException {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        JSONObject found = null;
        try (InputStream in = new FileInputStream(new File(dir, "knowledge.json"))) {
            JSONArray days = new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8)))
                    .getJSONArray("days");
            int day = Integer.parseInt(params.getOrDefault("gestation_info", "0"));
            for (int i = 0; i < days.length(); i++) {
                JSONObject entry = days.getJSONObject(i);
                int entryDay = entry.getInt("gestation_day");
                if (entryDay <= day && (found == null || entryDay > found.getInt("gestation_day"))) {
                    found = entry;
                }
            }
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
            return;
        }
        if (found == null) {
            AppServer.sendResult(exchange, 200, 404, "no such day", null);
            return;
        }
        AppServer.sendResult(exchange, 200, 0, "success", found);
    }
}
