package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * The hospital bag's goods to buy, by type.
 */
public class ExpectantPackageBuyManager extends ToolBaseManager {

    @Inject
    public ExpectantPackageBuyManager() {
    }

    /** The goods, unparsed ({"data": {"has_more", "item_data": [...]}}), or null when the request fails. */
    public HttpResult requestBuyGoods(HttpHelper httpHelper, int type) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("type", String.valueOf(type));
            return requestWithoutParse(httpHelper, PregnancyToolAPI.EXPECTANT_PACKAGE_BUY.getUrl(),
                    PregnancyToolAPI.EXPECTANT_PACKAGE_BUY.getMethod(), new HttpParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
