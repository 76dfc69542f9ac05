/*
 * Posts user settings to the userSettings endpoint and fetches them from the userSettingsBackup
 * endpoint, both signed with protocol parameters from getProtocol. Each method swallows exceptions
 * and returns an empty HttpResult if the request fails.
 */
package com.oblatia.seeyoubaby.http.manager;

import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.seeyoubaby.common.http.ApiEndpoint;

import org.json.JSONObject;

public class MineFManager extends AccountHttpManager {
    private Context context;

    public MineFManager() {
        super(AppContext.getContext());
        context = AppContext.getContext();
    }

    public HttpResult postJsonRequest(JSONObject jParam, Context context) {
        HttpResult resultXML = new HttpResult();
        try {
            // A null object becomes an empty body, and the same string is used for both the
            // request body and the protocol parameters.
            String body = jParam == null ? "" : jParam.toString();
            ProtocolParams params = getProtocol(context.getApplicationContext(), body, false);
            // resultXML stays the empty HttpResult created above if anything before or during the
            // request throws.
            resultXML = request(ApiEndpoint.userSettings.getUrl(), ApiEndpoint.userSettings.getMethod(),
                    new TextBodyParams(body, null), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultXML;
    }

    public HttpResult requestDefault(Context context) {
        HttpResult resultXML = new HttpResult();
        try {
            // Protocol parameters are computed over an empty body because this request sends no
            // body.
            ProtocolParams params = getProtocol(context.getApplicationContext(), "", false);
            resultXML = request(ApiEndpoint.userSettingsBackup.getUrl(), ApiEndpoint.userSettingsBackup.getMethod(),
                    null, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultXML;
    }
}
