/*
 * Asks the server for the hospital bag data of one type and parses the answer into one
 * ExpectantPackageMyDataRemoteDO.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.ExpectantPackageMyDataRemoteDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * The hospital bag's "my data" request: the user's list of one type.
 */
public class ExpectantPackageMyDataManager extends ToolBaseManager {

    @Inject
    public ExpectantPackageMyDataManager() {
    }

    /**
     * The type goes out as its decimal text under "type". Any exception while building or sending
     * the request is printed and becomes null, so callers must check for null as well as for an
     * unsuccessful result.
     */
    public HttpResult<ExpectantPackageMyDataRemoteDO> requestMyData(HttpHelper httpHelper, int type) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("type", String.valueOf(type));
            return requestWithinParseJson(httpHelper, PregnancyToolAPI.EXPECTANT_PACKAGE_MY_DATA.getUrl(),
                    PregnancyToolAPI.EXPECTANT_PACKAGE_MY_DATA.getMethod(), new HttpParams(params), ExpectantPackageMyDataRemoteDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
