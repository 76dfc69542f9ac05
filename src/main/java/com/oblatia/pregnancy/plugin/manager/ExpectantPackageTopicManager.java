package com.oblatia.pregnancy.plugin.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The hospital bag's topics from the community, paged by a cursor, and their total as the last
 * page told it.
 */
@Singleton
public class ExpectantPackageTopicManager extends ToolBaseManager {

    private int topicCount;

    @Inject
    public ExpectantPackageTopicManager() {
    }

    /**
     * The topics before or after the cursor ("prev" / "next"), unparsed ({"data": {"topics", "total"}}),
     * or null when the request fails.
     */
    public HttpResult requestTopics(HttpHelper httpHelper, String direction, String cursor) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("direction", direction);
            if (cursor != null) {
                params.put("cursor", cursor);
            }
            HttpResult result = requestWithoutParse(httpHelper, PregnancyToolAPI.EXPECTANT_PACKAGE_TOPICS.getUrl(),
                    PregnancyToolAPI.EXPECTANT_PACKAGE_TOPICS.getMethod(), new HttpParams(params));
            if (result != null && result.isSuccess() && result.getResult() != null) {
                JSONObject data = JSON.parseObject(result.getResult().toString()).getJSONObject("data");
                if (data != null && data.containsKey("total")) {
                    topicCount = data.getIntValue("total");
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The topics' total, 0 before the first page. */
    public int getTopicCount() {
        return topicCount;
    }
}
