/*
 * Keeps the user's A/B experiment assignments and answers lookups by experiment name. The server's
 * JSON, a map from experiment name to alias record, is saved to ABTestPrefs and parsed into a
 * cached bean. The first read parses the saved text lazily. A separate comma-joined list of
 * locally added experiment names is kept in prefs and memoized in a string.
 */
package com.oblatia.app.common.abtest;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.HttpParamsEncoder;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;

/**
 * ABTest 管理类
 */
public class ABTestManager2 {
    /**
     * volatile so a bean written by saveServerConfig on one thread is seen by getABTestBean on
     * another.
     */
    private static volatile ABTestBean cachedBean;

    /**
     * Memo of the joined local experiment list; empty means not loaded yet.
     */
    private static String localExpJson = "";


    /**
     * Clears stored data through clearAndCommit at startup, before any bean is read.
     */
    public static void init(@NonNull Context context) {
        ABTestPrefs.getInstance(context).clearAndCommit();
    }

    /**
     * 获取 ABTestBean
     */
    public static synchronized ABTestBean getABTestBean(@NonNull Context context) {
        // Once a bean is cached, the saved text is not read again unless parseAndStore replaces or
        // clears the bean.
        if (cachedBean != null) {
            return cachedBean;
        }
        String json = ABTestPrefs.getInstance(context).getBeanJson();
        if (TextUtils.isEmpty(json)) {
            // null means nothing is saved; the lookups below treat that like an unknown
            // experiment.
            return null;
        } else {
            parseAndStore(context, json);
            return cachedBean;
        }
    }

    /**
     * 保存服务端接口返回的 json 数据文本
     */
    public static void saveServerConfig(@NonNull Context context, String json) {
        ABTestPrefs.getInstance(context).setBeanJson(json);
        parseAndStore(context, json);
    }

    /**
     * Asks the A/B server (INIT_SERVER) which experiments the user is in, and keeps the answer's data as
     * saveServerConfig does. Runs off the main thread; a failed request keeps what is stored.
     */
    public static void fetchServerConfig(@NonNull Context context) {
        try {
            ProtocolParams protocol = BizProtocolFactory.create(context, new BizProtocolFactory(context).getProvider());
            String url = ABTestEndpoint.INIT_SERVER.getUrl();
            int method = ABTestEndpoint.INIT_SERVER.getMethod();
            HttpParams params = HttpParamsEncoder.buildParams(url, null, protocol);
            HttpResult result = FrameworkManager.requestWithoutParse(new HttpHelper(), url, method,
                    HttpParamsEncoder.buildProtocol(params, protocol, method), params);
            if (result != null && result.isSuccess() && result.getResult() != null) {
                // Only the "data" object of the reply is kept; a reply without it is saved as an
                // empty string, which clears the cached bean.
                JSONObject data = new JSONObject(result.getResult().toString()).optJSONObject("data");
                saveServerConfig(context, data != null ? data.toString() : "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void parseAndStore(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            // An empty text clears the cache, so the next getABTestBean reads prefs again.
            cachedBean = null;
        } else {
            try {
                // The bean is assigned after parsing, so lookups see either the previous bean or
                // the full map.
                ABTestBean bean = new ABTestBean();
                Gson gson = new Gson();
                HashMap<String, ABTestBean.ABTestAlias> map = gson.fromJson(json, new TypeToken<HashMap<String, ABTestBean.ABTestAlias>>(){}.getType());
                bean.alias = map;
                cachedBean = bean;
            } catch (Exception e) {
                // On a parse failure an empty bean with no alias map is cached, so lookups return
                // their defaults and the bad text is not parsed again on each read.
                cachedBean = new ABTestBean();
                e.printStackTrace();
            }
        }
    }

    public static ABTestBean.ABTestAlias getAlias(Context context,String exp){
        ABTestBean abTestBean = getABTestBean(context);
        if (abTestBean != null && abTestBean.alias != null) {
            return abTestBean.alias.get(exp);
        }
        return null;
    }

    public static boolean hasAlias(Context context,String exp){
        ABTestBean abTestBean = getABTestBean(context);
        if (abTestBean != null && abTestBean.alias != null) {
            return abTestBean.alias.containsKey(exp);
        }
        return false;
    }

    public static int getExpStatus(Context context, String exp) {
        int expStatus = 0;
        ABTestBean abTestBean = getABTestBean(context);
        // An experiment that is absent, or present with a null value, reports status 0.
        if (abTestBean != null && abTestBean.alias != null && abTestBean.alias.containsKey(exp)) {
            ABTestBean.ABTestAlias expObj = abTestBean.alias.get(exp);
            if (expObj == null) {
                return 0;
            }
            return expObj.getABTestExpStatus();
        }
        return expStatus;
    }

    public static void addLocalExps(String exps){
        // Each comma-separated name is merged into the stored set, which drops duplicates; adding
        // "a,b" to a stored "b" gives the set a, b, joined in the set's iteration order rather
        // than input order.
        String[] expArray = exps.split(",");
        HashSet<String> localExps = ABTestPrefs.getInstance(AppContext.getContext()).getLocalExps();
        if (localExps != null && expArray != null) {
            for (String string:expArray) {
                if (!localExps.contains(string)) {
                    localExps.add(string);
                }
            }
        }
        // The memo is refreshed from the value just saved, so getLocalExps returns it without
        // another read.
        localExpJson = ABTestPrefs.getInstance(AppContext.getContext()).saveLocalExps(localExps);
    }

    public static String getLocalExps(){
        if (!StringUtils.isEmpty(localExpJson)) {
            return localExpJson;
        }
        HashSet<String> localExps = ABTestPrefs.getInstance(AppContext.getContext()).getLocalExps();
        // An empty set is not memoized, so each call reads prefs again until something is stored.
        if (localExps != null && localExps.size() != 0) {
            localExpJson = ABTestPrefs.getInstance(AppContext.getContext()).joinExps(localExps);
            return localExpJson;
        } else {
            return "";
        }
    }
}
