/*
 * The news feed's server (the app's own backend, which can't be had): its stand-in answers the
 * news home's requests (see AppServer) in the form the feed's parsers read, from the data file
 * stubs/server/news/feed.json (the channels and a few items of each):
 *   GET /v2/news_home   one page of a channel (category_id): a refresh (any direction but "next")
 *                       starts at the newest item, "next" goes on after the page whose cursor the
 *                       client sends back as "time", and an "item_id" (the baby app's news list)
 *                       after that item. The answer is the page object itself:
 *                       {"items", "classifyModelList", "time" (the cursor of the next page),
 *                       "news_time", "nums" (how many items the page holds), "page"}. An item's
 *                       publisher carries isFollow as the follows below hold it.
 *   POST /v2/user_follow  a follow (is_follow 1) or unfollow (0) of a publisher (user_id,
 *                       user_type), kept; the answer's data holds the publisher's is_followed.
 *   GET /v2/user_follow   the followed publishers: [{"user_id", "user_type"}].
 *   POST /v2/news_review_post  a review of a news item (news_id, content; review_id 0) or a reply
 *                       under a review (review_id; referenced_id the reply it answers, or 0), kept
 *                       with the next id, the time and its author (the signed-in user, as the account
 *                       stand-in knows the request's token, else one publisher per Authorization the
 *                       requests carry); the answer's data is {"review": the stored one}.
 *   POST /v2/news_review_delete  the asker's own review (news_id, review_id) or reply under it
 *                       (sub_review_id), marked is_deleted: no list below shows or counts it from
 *                       then on; someone else's is refused (403). The answer's data is {"id"}.
 *   GET /v2/news_review_list  a news item's reviews, newest first, "size" of them after the review
 *                       whose id is "last" (0: from the newest): {"news_review": [...] (each with
 *                       its review_count of replies and its first replies as sub_review),
 *                       "review_count" (all of the item's reviews)}.
 *   GET /v2/news_detail  a news item's detail page (news_id): {"news_type", "is_favorite",
 *                       "news_detail" (the item's title, content and first image, the file's
 *                       "details" of it: pictures, video, source; review_count counted from the
 *                       reviews kept), "publisher", "news_recommend"}; an unknown item is a 404.
 *   GET /v2/news_sub_review_list  a review's replies, oldest first, in pages of "size": with "goto"
 *                       a reply's id, the page that holds it; else with load_direction "prev" the
 *                       page before the reply "last", and otherwise the one after it (0: the
 *                       first): {"news_review": the review, "news_sub_review": [...]}.
 *   GET /user-recommended  with video_feed 1, the short video feed's next videos (the file's
 *                       "videos"): "size" of them after the one whose id is "last_id" (from the
 *                       first when it is none of them), leaving out the entry video "item_id":
 *                       {"list": [...]}.
 *   GET /follow_recommended  the accounts recommended to follow (the file's "follows"), a page of
 *                       FOLLOW_PAGE_SIZE from "offset", each with isfollow as the follows above hold
 *                       it: {"list": [...]}.
 *   POST /v2/news_review_praise  a praise (is_praise 1) of a review (review_id) or of one of its
 *                       replies (sub_review_id), or its withdrawal (0), kept per author as above;
 *                       the reviews and replies listed carry their praise_count and whether this
 *                       author praised them (is_praise).
 *   POST /v2/news_praise  a praise of a news item (news_id; is_praise true) or its withdrawal
 *                       (false), kept per Authorization; the feed items and videos listed carry
 *                       praise_num (the file's count and the praises kept) and is_praise (1 when
 *                       the asker praised the item). The answer's data is {"news_id", "praise_num"}.
 *   POST /v2/negative_feedback  "not interested" in a feed item (item_id, recomm_type, label: the
 *                       reasons chosen), kept; the news home and the video feed leave such items
 *                       out from then on.
 *   GET /news/img/<name>.png  a picture of the items (stubs/server/news/img/); the items' pictures are
 *                       stored as these paths and answered as this server's addresses.
 * Review ids, the replies' paging and "prev"/"next" are chosen here and in the app's data sources
 * (news/ui/model/ReviewDataSource, NewsReviewDetailDataSource) alike.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class NewsApi {

    /** Where the items' pictures are served. */
    static final String IMAGE_PATH = "/news/img/";

    /** Items in one page of the feed. */
    static final int PAGE_SIZE = 4;

    /** Accounts in one page of the follow recommendations (the app's list pages hold 10). */
    static final int FOLLOW_PAGE_SIZE = 10;

    private final JSONObject data;

    /** This server's address, which the items' picture paths are answered under. */
    private final String base;

    /** The followed publishers: user id to user type. */
    private final Map<Integer, Integer> follows = new LinkedHashMap<>();

    /** The reviews and replies posted, in the order they came. */
    private final List<JSONObject> reviews = new ArrayList<>();

    /** The reviews' authors: one publisher id per Authorization the posts carried. */
    private final Map<String, Integer> authors = new LinkedHashMap<>();

    /** Who praised each review or reply (by id): the praisers' Authorization. Under the reviews' lock. */
    private final Map<Integer, java.util.Set<String>> praises = new java.util.HashMap<>();

    /** Who praised each news item (by id): the praisers' Authorization. */
    private final Map<Integer, java.util.Set<String>> newsPraises = new java.util.HashMap<>();

    /** The feed items a user was not interested in, with the reasons chosen. */
    private final Map<Integer, String> unwanted = new LinkedHashMap<>();

    private NewsApi(JSONObject data, String base) {
        this.data = data;
        this.base = base;
    }

    static void register(AppServer server) throws IOException {
        File file = new File(System.getProperty("user.dir"), "stubs/server/news/feed.json");
        try (InputStream in = new FileInputStream(file)) {
            NewsApi api = new NewsApi(new JSONObject(new JSONTokener(new String(AppServer.readAll(in), StandardCharsets.UTF_8))),
                    server.baseUrl());
            server.serve("/v2/news_home", api::newsHome);
            server.serve("/v2/user_follow", api::userFollow);
            server.serve("/v2/news_review_post", api::postReview);
            server.serve("/v2/news_review_delete", api::deleteReview);
            server.serve("/v2/news_review_list", api::reviewList);
            server.serve("/v2/news_sub_review_list", api::subReviewList);
            server.serve("/v2/news_detail", api::newsDetail);
            server.serve("/v2/news_review_praise", api::praiseReview);
            server.serve("/v2/news_praise", api::praiseNews);
            server.serve("/v2/negative_feedback", api::negativeFeedback);
            server.serve("/user-recommended", api::videoFeed);
            server.serve("/follow_recommended", api::recommendedFollows);
            File[] pictures = new File(file.getParentFile(), "img").listFiles();
            for (File picture : pictures == null ? new File[0] : pictures) {
                // the server answers exact paths: one for each picture
                server.serve(IMAGE_PATH + picture.getName(), exchange -> {
                    try (InputStream image = new FileInputStream(picture)) {
                        AppServer.send(exchange, 200, "image/png", AppServer.readAll(image));
                    }
                });
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void newsHome(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
            int catid = parseInt(params.get("category_id"), 1);
            int from = "next".equals(params.get("direction")) ? parseInt(params.get("time"), 0) : 0;
            JSONArray all = data.getJSONArray("items");
            List<JSONObject> items = new ArrayList<>(); // the channel's items, less those not wanted
            for (int i = 0; i < all.length(); i++) {
                JSONObject item = all.getJSONObject(i);
                synchronized (unwanted) {
                    if (item.optInt("classify_id") == catid && !unwanted.containsKey(item.optInt("id"))) {
                        items.add(item);
                    }
                }
            }
            int after = parseInt(params.get("item_id"), 0);
            for (int i = 0; after > 0 && i < items.size(); i++) {
                if (items.get(i).optInt("id") == after) {
                    from = i + 1; // the page starts after that item
                }
            }
            JSONArray page = new JSONArray();
            int next = from;
            for (int index = from; index < items.size() && page.length() < PAGE_SIZE; index++) {
                JSONObject item = items.get(index);
                JSONObject publisher = item.optJSONObject("publisher");
                if (publisher != null) {
                    synchronized (follows) {
                        publisher.put("isFollow", String.valueOf(follows.containsKey(publisher.optInt("id")) ? 1 : 0));
                    }
                }
                page.put(praised((JSONObject) hosted(item), viewer(exchange)));
                next = index + 1;
            }
            JSONObject answer = new JSONObject();
            answer.put("items", page);
            answer.put("classifyModelList", data.getJSONArray("channels"));
            answer.put("time", String.valueOf(next));
            answer.put("news_time", String.valueOf(next));
            answer.put("nums", page.length());
            answer.put("page", from / PAGE_SIZE + 1);
            AppServer.send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void userFollow(HttpExchange exchange) throws IOException {
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                JSONArray list = new JSONArray();
                synchronized (follows) {
                    for (Map.Entry<Integer, Integer> follow : follows.entrySet()) {
                        list.put(new JSONObject().put("user_id", follow.getKey()).put("user_type", follow.getValue()));
                    }
                }
                AppServer.sendResult(exchange, 200, 0, "success", list);
                return;
            }
            Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
            String body = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                JSONObject json = new JSONObject(body);
                for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, json.optString(key));
                }
            } else {
                params.putAll(AppServer.formParams(body));
            }
            int userId = parseInt(params.get("user_id"), 0);
            if (userId <= 0) {
                AppServer.sendResult(exchange, 400, 400, "user_id is missing", null);
                return;
            }
            boolean follow = parseInt(params.get("is_follow"), 1) == 1;
            synchronized (follows) {
                if (follow) {
                    follows.put(userId, parseInt(params.get("user_type"), 0));
                } else {
                    follows.remove(userId);
                }
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("user_id", userId).put("is_followed", follow ? 1 : 0));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void recommendedFollows(HttpExchange exchange) throws IOException {
        try {
            int offset = parseInt(AppServer.formParams(exchange.getRequestURI().getRawQuery()).get("offset"), 0);
            JSONArray accounts = data.getJSONArray("follows");
            JSONArray list = new JSONArray();
            for (int i = Math.max(offset, 0); i < accounts.length() && list.length() < FOLLOW_PAGE_SIZE; i++) {
                JSONObject account = (JSONObject) hosted(accounts.getJSONObject(i));
                synchronized (follows) {
                    account.put("isfollow", follows.containsKey(account.optInt("id")) ? 1 : 0);
                }
                list.put(account);
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("list", list));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void postReview(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange);
            int newsId = parseInt(params.get("news_id"), 0);
            int reviewId = parseInt(params.get("review_id"), 0);
            String content = params.get("content");
            if (newsId <= 0 || content == null || content.trim().isEmpty()) {
                AppServer.sendResult(exchange, 400, 400, "news_id and content are needed", null);
                return;
            }
            JSONObject review;
            synchronized (reviews) {
                if (reviewId > 0 && find(reviewId) == null) {
                    AppServer.sendResult(exchange, 404, 404, "no review " + reviewId, null);
                    return;
                }
                int author = author(exchange);
                review = new JSONObject().put("id", reviews.size() + 1).put("news_id", newsId)
                        .put("parent", reviewId).put("referenced_id", parseInt(params.get("referenced_id"), 0))
                        .put("content", content)
                        .put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                        .put("publisher", new JSONObject().put("id", author).put("screen_name", "user " + author));
                reviews.add(review);
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("review", shown(review, 0, viewer(exchange))));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void deleteReview(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange);
            int subReviewId = parseInt(params.get("sub_review_id"), 0);
            int target = subReviewId > 0 ? subReviewId : parseInt(params.get("review_id"), 0);
            synchronized (reviews) {
                JSONObject review = find(target);
                if (review == null || review.getInt("news_id") != parseInt(params.get("news_id"), 0)
                        || review.optBoolean("is_deleted")) {
                    AppServer.sendResult(exchange, 404, 404, "no review " + target, null);
                    return;
                }
                if (author(exchange) != review.getJSONObject("publisher").getInt("id")) {
                    AppServer.sendResult(exchange, 403, 403, "not the review's author", null);
                    return;
                }
                review.put("is_deleted", true);
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("id", target));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void newsDetail(HttpExchange exchange) throws IOException {
        try {
            int newsId = parseInt(params(exchange).get("news_id"), 0);
            JSONObject item = item(newsId);
            if (item == null) {
                AppServer.sendResult(exchange, 404, 404, "no news " + newsId, null);
                return;
            }
            JSONObject details = data.optJSONObject("details");
            JSONObject own = details == null ? null : details.optJSONObject(String.valueOf(newsId));
            JSONObject detail = own == null ? new JSONObject() : new JSONObject(own.toString());
            detail.put("id", newsId).put("title", item.optString("title")).put("content", item.optString("content"));
            JSONArray images = item.optJSONArray("images");
            if (images != null && images.length() > 0) {
                detail.put("image", images.getString(0));
            }
            int count = 0;
            synchronized (reviews) {
                for (JSONObject review : reviews) {
                    if (review.getInt("news_id") == newsId && review.getInt("parent") == 0 && !review.optBoolean("is_deleted")) {
                        count++;
                    }
                }
            }
            detail.put("review_count", count);
            JSONObject answer = new JSONObject().put("news_type", item.optInt("news_type")).put("is_favorite", false)
                    .put("news_detail", hosted(detail)).put("news_recommend", new JSONArray());
            JSONObject publisher = item.optJSONObject("publisher");
            if (publisher != null) {
                answer.put("publisher", new JSONObject(publisher.toString()));
            }
            AppServer.sendResult(exchange, 200, 0, "success", answer);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void videoFeed(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange);
            if (!"1".equals(params.get("video_feed"))) {
                AppServer.sendResult(exchange, 404, 404, "only the video feed is served", null);
                return;
            }
            int last = parseInt(params.get("last_id"), 0);
            int entry = parseInt(params.get("item_id"), 0);
            int size = Math.max(1, parseInt(params.get("size"), 10));
            JSONArray videos = data.getJSONArray("videos");
            int from = 0;
            for (int i = 0; i < videos.length(); i++) {
                if (videos.getJSONObject(i).getInt("id") == last) {
                    from = i + 1;
                }
            }
            JSONArray list = new JSONArray();
            for (int i = from; i < videos.length() && list.length() < size; i++) {
                boolean unwantedVideo;
                synchronized (unwanted) {
                    unwantedVideo = unwanted.containsKey(videos.getJSONObject(i).getInt("id"));
                }
                if (videos.getJSONObject(i).getInt("id") != entry && !unwantedVideo) {
                    list.put(praised((JSONObject) hosted(videos.getJSONObject(i)), viewer(exchange)));
                }
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("list", list));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** A copy of value whose picture paths are this server's addresses. */
    private Object hosted(Object value) throws org.json.JSONException {
        if (value instanceof JSONObject) {
            JSONObject copy = new JSONObject();
            for (java.util.Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                copy.put(key, hosted(((JSONObject) value).get(key)));
            }
            return copy;
        }
        if (value instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                copy.put(hosted(((JSONArray) value).get(i)));
            }
            return copy;
        }
        if (value instanceof String && ((String) value).startsWith(IMAGE_PATH)) {
            return base + value;
        }
        return value;
    }

    private void reviewList(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange);
            int newsId = parseInt(params.get("news_id"), 0);
            int last = parseInt(params.get("last"), 0);
            int size = Math.max(1, parseInt(params.get("size"), 10));
            JSONArray page = new JSONArray();
            int count = 0;
            synchronized (reviews) {
                boolean after = last == 0;
                for (int i = reviews.size() - 1; i >= 0; i--) {
                    JSONObject review = reviews.get(i);
                    if (review.getInt("news_id") != newsId || review.getInt("parent") != 0 || review.optBoolean("is_deleted")) {
                        continue;
                    }
                    count++;
                    if (after && page.length() < size) {
                        page.put(shown(review, 3, viewer(exchange)));
                    }
                    if (review.getInt("id") == last) {
                        after = true;
                    }
                }
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("news_review", page).put("review_count", count));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void subReviewList(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange);
            int reviewId = parseInt(params.get("review_id"), 0);
            int last = parseInt(params.get("last"), 0);
            int target = parseInt(params.get("goto"), 0);
            int size = Math.max(1, parseInt(params.get("size"), 20));
            JSONObject data = new JSONObject();
            synchronized (reviews) {
                JSONObject review = find(reviewId);
                if (review == null) {
                    AppServer.sendResult(exchange, 404, 404, "no review " + reviewId, null);
                    return;
                }
                List<JSONObject> replies = replies(reviewId);
                int from;
                if (target > 0) {
                    from = (Math.max(0, indexOf(replies, target)) / size) * size;
                } else if ("prev".equals(params.get("load_direction"))) {
                    from = Math.max(0, indexOf(replies, last) - size);
                    size = Math.min(size, Math.max(0, indexOf(replies, last)));
                } else {
                    from = last == 0 ? 0 : indexOf(replies, last) + 1;
                }
                JSONArray page = new JSONArray();
                for (int i = from; i >= 0 && i < replies.size() && page.length() < size; i++) {
                    page.put(shown(replies.get(i), 0, viewer(exchange)));
                }
                data.put("news_review", shown(review, 0, viewer(exchange))).put("news_sub_review", page).put("no_talking", 0);
            }
            AppServer.sendResult(exchange, 200, 0, "success", data);
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void praiseReview(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange);
            int subReviewId = parseInt(params.get("sub_review_id"), 0);
            int target = subReviewId > 0 ? subReviewId : parseInt(params.get("review_id"), 0);
            boolean praise = parseInt(params.get("is_praise"), 1) == 1;
            String viewer = viewer(exchange);
            int count;
            synchronized (reviews) {
                if (find(target) == null) {
                    AppServer.sendResult(exchange, 404, 404, "no review " + target, null);
                    return;
                }
                java.util.Set<String> praisers = praises.computeIfAbsent(target, id -> new java.util.HashSet<>());
                if (praise) {
                    praisers.add(viewer);
                } else {
                    praisers.remove(viewer);
                }
                count = praisers.size();
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("id", target).put("praise_count", count));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void praiseNews(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange);
            int newsId = parseInt(params.get("news_id"), 0);
            if (newsId <= 0) {
                AppServer.sendResult(exchange, 400, 400, "news_id is missing", null);
                return;
            }
            String flag = String.valueOf(params.get("is_praise"));
            boolean praise = "true".equals(flag) || "1".equals(flag);
            synchronized (newsPraises) {
                java.util.Set<String> praisers = newsPraises.computeIfAbsent(newsId, id -> new java.util.HashSet<>());
                if (praise) {
                    praisers.add(viewer(exchange));
                } else {
                    praisers.remove(viewer(exchange));
                }
            }
            JSONObject item = item(newsId);
            if (item == null) {
                JSONArray videos = data.getJSONArray("videos");
                for (int i = 0; i < videos.length(); i++) {
                    if (videos.getJSONObject(i).getInt("id") == newsId) {
                        item = videos.getJSONObject(i);
                    }
                }
            }
            int count = praised(new JSONObject().put("praise_num", item == null ? 0 : item.optInt("praise_num")).put("id", newsId),
                    viewer(exchange)).getInt("praise_num");
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("news_id", newsId).put("praise_num", count));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** The item (a copy) with the praises kept: praise_num counts them in, is_praise is the viewer's. */
    private JSONObject praised(JSONObject item, String viewer) throws org.json.JSONException {
        synchronized (newsPraises) {
            java.util.Set<String> praisers = newsPraises.get(item.optInt("id"));
            if (praisers != null) {
                item.put("praise_num", item.optInt("praise_num") + praisers.size());
                item.put("is_praise", praisers.contains(viewer) ? 1 : 0);
            }
        }
        return item;
    }

    private void negativeFeedback(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange);
            int itemId = parseInt(params.get("item_id"), 0);
            if (itemId <= 0) {
                AppServer.sendResult(exchange, 400, 400, "item_id is missing", null);
                return;
            }
            synchronized (unwanted) {
                unwanted.put(itemId, String.valueOf(params.get("label")));
            }
            AppServer.sendResult(exchange, 200, 0, "success", new JSONObject().put("item_id", itemId));
        } catch (Exception e) {
            AppServer.sendResult(exchange, 500, 500, String.valueOf(e.getMessage()), null);
        }
    }

    /** The feed item with this id, or null. */
    private JSONObject item(int id) throws Exception {
        JSONArray items = data.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getInt("id") == id) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    /** Who asks: the request's Authorization, as the reviews' authors are told apart. */
    private static String viewer(HttpExchange exchange) {
        return String.valueOf(AppServer.header(exchange, "Authorization"));
    }

    /**
     * The asker as a reviews' author: the signed-in user's id where the account stand-in knows the
     * request's token, else a number of its own per Authorization. Under the reviews' lock.
     */
    private int author(HttpExchange exchange) {
        Integer author = authors.get(viewer(exchange));
        if (author == null) {
            AccountApi account = AccountApi.current();
            int user = account == null ? 0 : account.userId(exchange);
            author = user > 0 ? user : authors.size() + 1;
            authors.put(viewer(exchange), author);
        }
        return author;
    }

    /** The stored review or reply with this id, or null. Under the reviews' lock. */
    private JSONObject find(int id) {
        return id > 0 && id <= reviews.size() ? reviews.get(id - 1) : null;
    }

    /** A review's replies, oldest first. Under the reviews' lock. */
    private List<JSONObject> replies(int reviewId) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject review : reviews) {
            if (review.getInt("parent") == reviewId && !review.optBoolean("is_deleted")) {
                list.add(review);
            }
        }
        return list;
    }

    /** Where the reply with this id stands among replies; -1 when it is not there. */
    private static int indexOf(List<JSONObject> replies, int id) throws Exception {
        for (int i = 0; i < replies.size(); i++) {
            if (replies.get(i).getInt("id") == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A review as the app reads it: its fields, the reply it answers (reference), its count of
     * replies (review_count), its first replies (sub_review, up to withReplies of them) and its
     * praises (praise_count; is_praise: whether the viewer, an Authorization, is among them) and
     * the news item it is about (news_detail: its id, its title as title and content, its picture).
     */
    private JSONObject shown(JSONObject review, int withReplies, String viewer) throws Exception {
        JSONObject shown = new JSONObject(review.toString());
        java.util.Set<String> praisers = praises.get(review.getInt("id"));
        shown.put("praise_count", praisers == null ? 0 : praisers.size());
        shown.put("is_praise", praisers != null && praisers.contains(viewer));
        JSONObject item = item(review.getInt("news_id"));
        JSONArray images = item == null ? null : item.optJSONArray("images");
        shown.put("news_detail", hosted(new JSONObject().put("id", review.getInt("news_id"))
                .put("title", item == null ? "" : item.optString("title"))
                .put("content", item == null ? "" : item.optString("title"))
                .put("image", images == null || images.length() == 0 ? "" : images.getString(0))));
        JSONObject reference = find(review.getInt("referenced_id"));
        if (reference != null) {
            shown.put("reference", new JSONObject(reference.toString()));
        }
        List<JSONObject> replies = replies(review.getInt("id"));
        shown.put("review_count", replies.size());
        JSONArray first = new JSONArray();
        for (int i = 0; i < replies.size() && i < withReplies; i++) {
            first.put(new JSONObject(replies.get(i).toString()));
        }
        shown.put("sub_review", first);
        return shown;
    }

    /** The request's query, with its form or JSON body's fields. */
    static Map<String, String> params(HttpExchange exchange) throws Exception {
        Map<String, String> params = AppServer.formParams(exchange.getRequestURI().getRawQuery());
        String body = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JSONObject json = new JSONObject(body);
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.optString(key));
            }
        } else {
            params.putAll(AppServer.formParams(body));
        }
        return params;
    }

    static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
