package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * The can-do detail's request: one activity's detail, by its id.
 */
public class CanDoDetailManager extends ToolBaseManager {

    @Inject
    public CanDoDetailManager() {
    }

    /** The detail, unparsed ({"data": {...}}), or null when the request fails. */
    public HttpResult getCanDoDetail(HttpHelper httpHelper, String id) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", id);
            return requestWithoutParse(httpHelper, PregnancyToolAPI.CAN_DO_DETAIL.getUrl(),
                    PregnancyToolAPI.CAN_DO_DETAIL.getMethod(), new HttpParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
