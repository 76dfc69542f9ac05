/*
 * Builds and sends the expert Q&A's HTTP requests and keeps its search history on the device. Each
 * request method puts its arguments into string query params (GET) or a JSON body (POST) and hands
 * them to request. request adds the path to the host, lets HostConfig adjust the URL and parses
 * the reply into the given result class. The history lives as one JSON array for all users under a
 * single preferences key, and its public methods read and rewrite it whole under the instance's
 * lock.
 */
package com.oblatia.pregnancy.ybbtools.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.pregnancy.data.CommonResultDO;
import com.oblatia.pregnancy.data.ExpertQASearchHistoryDO;
import com.oblatia.pregnancy.data.ExpertQASearchResultModel;
import com.oblatia.pregnancy.data.RelativeKeyWordModel;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The expert Q&A's requests: the tabs, the lists, a question's detail, an expert's page, the search's
 * related keywords and results, the favourite, the like, the reward payment and its status; and the
 * search history, kept on the device for each user, newest first, each keyword once.
 */
public class ExpertQuestionAnswerManager extends ToolBaseManager {

    /** The tools' host (the same as PregnancyToolAPI's); the paths are chosen from the members' names. */
    private static final String HOST = "https://tools.pregnancy.example";
    /**
     * Method codes handed to requestWithinParseJson with each request: GET calls carry HttpParams
     * of query values, POST calls a TextBodyParams of JSON text.
     */
    private static final int GET = 0;
    private static final int POST = 1;
    /**
     * All users' histories share this one file and key; entries are told apart only by their user
     * id.
     */
    private static final String HISTORY_FILE = "expert_qa_search_history";
    private static final String HISTORY_KEY = "keywords";

    /**
     * Built by the injection graph; the class has no instance fields, so one instance can serve
     * every caller.
     */
    @Inject
    public ExpertQuestionAnswerManager() {
    }

    /** The Q&A home's tabs: data [{id, name}]. */
    public HttpResult getExpertQATabs(HttpHelper helper, int questionId) {
        Map<String, String> params = new HashMap<>();
        params.put("question_id", String.valueOf(questionId));
        return request(helper, "/expert_qa_tabs", GET, new HttpParams(params), CommonResultDO.class);
    }

    /** A page of a tab's questions: data [question]. */
    public HttpResult getExpertQAList(HttpHelper helper, int cateId, int page, int pageSize, int action, int entranceId) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", String.valueOf(cateId));
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        params.put("action", String.valueOf(action));
        params.put("entrance_id", String.valueOf(entranceId));
        return request(helper, "/expert_qa_list", GET, new HttpParams(params), CommonResultDO.class);
    }

    /**
     * Same path as getExpertQAList, without the action and entrance_id params.
     */
    public HttpResult<CommonResultDO> getExpertQAListByPage(HttpHelper helper, int cateId, int page, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", String.valueOf(cateId));
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        return request(helper, "/expert_qa_list", GET, new HttpParams(params), CommonResultDO.class);
    }

    /** A question's detail, as JSON text in ResultV2DO's data. */
    public HttpResult getQADetail(HttpHelper helper, int questionId) {
        Map<String, String> params = new HashMap<>();
        params.put("question_id", String.valueOf(questionId));
        return request(helper, "/expert_qa_detail", GET, new HttpParams(params), ResultV2DO.class);
    }

    public HttpResult getExpertPersonal(HttpHelper helper, int expertId, int yuntaiId) {
        Map<String, String> params = new HashMap<>();
        params.put("expert_id", String.valueOf(expertId));
        params.put("yuntai_id", String.valueOf(yuntaiId));
        return request(helper, "/expert_qa_personal", GET, new HttpParams(params), ResultV2DO.class);
    }

    /** The keywords related to what is typed: data {list: [{title}]}. */
    public HttpResult<CommonResultDO<RelativeKeyWordModel>> getRelativeKeywords(HttpHelper helper, String keyword, int matchModel) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("match_model", String.valueOf(matchModel));
        return request(helper, "/expert_qa_relative_keywords", GET, new HttpParams(params), CommonResultDO.class);
    }

    /** The questions matching the keyword: data {list: [question]}. */
    public HttpResult<CommonResultDO<ExpertQASearchResultModel>> getSearchResult(HttpHelper helper, String keyword, int searchModel) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("search_model", String.valueOf(searchModel));
        return request(helper, "/expert_qa_search", GET, new HttpParams(params), CommonResultDO.class);
    }

    /** Turns the user's favourite of the question over: data {favorite: 1 or 0}. */
    public HttpResult favoriteQA(HttpHelper helper, int questionId) {
        JSONObject body = new JSONObject();
        body.put("question_id", questionId);
        // The body is the JSON text of a single question_id, written as a number.
        return request(helper, "/expert_qa_favorite", POST, new TextBodyParams(body.toJSONString(), null), ResultV2DO.class);
    }

    public HttpResult postLike(HttpHelper helper, int likeState, int questionId) {
        JSONObject body = new JSONObject();
        body.put("question_id", questionId);
        body.put("like_state", likeState);
        return request(helper, "/expert_qa_like", POST, new TextBodyParams(body.toJSONString(), null), ResultV2DO.class);
    }

    /** Orders the reward for an answer: data the payment's order ({out_trade_no, sign, ...}). */
    public HttpResult praisePay(HttpHelper helper, int questionId, int wallAmount, int praiseNum, int chargeAmount) {
        JSONObject body = new JSONObject();
        body.put("question_id", questionId);
        body.put("wall_amount", wallAmount);
        body.put("praise_num", praiseNum);
        // All four values go as JSON numbers in one body; for example 12, 5, 1, 0 gives
        // question_id 12, wall_amount 5, praise_num 1 and charge_amount 0, in whatever key order
        // the JSONObject writes.
        body.put("charge_amount", chargeAmount);
        return request(helper, "/expert_qa_praise_pay", POST, new TextBodyParams(body.toJSONString(), null), ResultV2DO.class);
    }

    /**
     * Takes the out_trade_no from the order that praisePay returned, to ask about that payment.
     */
    public HttpResult checkPayStatus(HttpHelper helper, String outTradeNo) {
        Map<String, String> params = new HashMap<>();
        params.put("out_trade_no", outTradeNo);
        return request(helper, "/expert_qa_pay_status", GET, new HttpParams(params), ResultV2DO.class);
    }

    /** The user's searched keywords, newest first. */
    public synchronized List<ExpertQASearchHistoryDO> querySearchHistory(long userId) {
        // Keeps the stored order, so the user's newest search stays first; an empty list comes
        // back when nothing is stored or the user has no entries.
        List<ExpertQASearchHistoryDO> mine = new ArrayList<>();
        for (ExpertQASearchHistoryDO history : loadAll()) {
            if (history.getUserId() == userId) {
                mine.add(history);
            }
        }
        return mine;
    }

    /** Puts the keyword first in its user's history, in place of an earlier search of the same keyword. */
    public synchronized void saveSearchHistory(ExpertQASearchHistoryDO history) {
        List<ExpertQASearchHistoryDO> kept = new ArrayList<>();
        kept.add(history);
        for (ExpertQASearchHistoryDO old : loadAll()) {
            // Drops only an older entry with the same user and keyword; the rest keep their order
            // behind the new one. Example: stored [u1 milk, u2 milk, u1 iron], saving u1 milk
            // gives [u1 milk (new), u2 milk, u1 iron].
            if (old.getUserId() != history.getUserId() || !old.keyword.equals(history.keyword)) {
                kept.add(old);
            }
        }
        // The whole list is rewritten each time; apply updates the preferences in memory at once
        // and writes the file in the background.
        prefs().edit().putString(HISTORY_KEY, JSON.toJSONString(kept)).apply();
    }

    public synchronized void clearSearchHistory() {
        // Removes the key itself, so every user's history goes, not only one user's.
        prefs().edit().remove(HISTORY_KEY).apply();
    }

    private List<ExpertQASearchHistoryDO> loadAll() {
        String text = prefs().getString(HISTORY_KEY, null);
        // A missing key means no history yet and yields a fresh empty list.
        return text == null ? new ArrayList<ExpertQASearchHistoryDO>() : JSON.parseArray(text, ExpertQASearchHistoryDO.class);
    }

    private SharedPreferences prefs() {
        // Looked up on each call through the app context, so the manager needs no Context of its
        // own.
        return ToolInjector.getContext().getSharedPreferences(HISTORY_FILE, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("rawtypes")
    private HttpResult request(HttpHelper helper, String path, int method, HttpParams params, Class<?> type) {
        try {
            return requestWithinParseJson(helper, HostConfig.applyHostSetting(HOST + path), method, params, type);
        } catch (Exception e) {
            // Any exception, whether from building the URL, the request or parsing, is printed and
            // turned into null, so every public request method may return null.
            e.printStackTrace();
            return null;
        }
    }
}
