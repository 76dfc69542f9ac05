/*
 * Sends the union-login request. getHttpBizProtocol hands the manager's single protocol object to
 * populateProtocol, so each request refreshes and reuses the same instance. requestUnionLogin
 * posts a JSON body to the LOGIN_APP endpoint.
 */
package com.velmefen.seeyou.account.unionlogin.net;

import android.content.Context;

import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;

import org.json.JSONObject;

public class TravelerLoginManager extends com.oblatia.framework.ui.base.VelmefenManager {

    private Context context;
    private TravelerHttpProtocolHelper travelerHttpProtocolHelper;

    public TravelerLoginManager(Context context) {
        this.context = context;
        travelerHttpProtocolHelper = new TravelerHttpProtocolHelper(this.context);
    }

    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return TravelerHttpProtocolHelper.populateProtocol(context, travelerHttpProtocolHelper.getProtocol());
    }


    public HttpResult requestUnionLogin(HttpHelper httpHelper, String sign, String authToken) {
        HttpResult result = new HttpResult();
        try {
            String url = TravelerLoginAPI.LOGIN_APP.getUrl();
            int method = TravelerLoginAPI.LOGIN_APP.getMethod();

            JSONObject jo = new JSONObject();
            // Concatenation turns a null sign into the text "null", and a null authToken likewise
            // yields "XDS null".
            jo.put("sign", sign + "");
            jo.put("auth", "XDS " + authToken);
            TextBodyParams params = new TextBodyParams(jo.toString(), null);
            result = requestWithoutParse(httpHelper, url, method, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
