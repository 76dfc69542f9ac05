package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.CommonProblemTipDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.Map;

import javax.inject.Inject;

/**
 * A common problem's tips: the articles for a question of the user's mode and stage.
 */
public class CommonProblemTipManager extends ToolBaseManager {

    @Inject
    public CommonProblemTipManager() {
    }

    /** The tips (a list of CommonProblemTipDO), or null when the request fails. */
    public HttpResult requestProblemTips(HttpHelper httpHelper, Map<String, String> params) {
        try {
            return requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.COMMON_PROBLEM_TIPS.getUrl(),
                    PregnancyToolAPI.COMMON_PROBLEM_TIPS.getMethod(), new HttpParams(params), CommonProblemTipDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
