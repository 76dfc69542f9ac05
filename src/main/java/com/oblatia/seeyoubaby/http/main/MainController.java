package com.oblatia.seeyoubaby.http.main;

import android.content.Context;

import com.google.gson.Gson;
import com.oblatia.app.common.door.controller.DoorManager;
import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.HttpParamsEncoder;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.common.http.ApiEndpoint;
import com.oblatia.seeyoubaby.entity.AppConfig;
import com.oblatia.seeyoubaby.http.manager.MineFManager;
import com.oblatia.seeyoubaby.prefs.AccountChecker;

import org.json.JSONObject;

/**
 * The app's main requests. fetchAppConfig reads the app config (the push-reminder period and its
 * timestamp) from the app-config endpoint; a logged-out user sends the stored timestamp as the
 * "timestamp" header, as MainManager.requestWithTimestamp does.
 */
public class MainController {
    private static final String TAG = "MainController";
    private static MainController instance;

    public static synchronized MainController getInstance() {
        if (instance == null) {
            instance = new MainController();
        }
        return instance;
    }

    /** Runs on the calling thread (the app init's worker); null when the request or the reply fails. */
    public AppConfig fetchAppConfig(long timestamp) {
        try {
            Context context = AppContext.getContext();
            ProtocolParams protocol = BizProtocolFactory.create(context, new BizProtocolFactory(context).getProvider());
            if (!AccountChecker.getInstance().isLoggedIn(context)) {
                protocol.addHead("timestamp", String.valueOf(timestamp));
            }
            String url = ApiEndpoint.appConfig.getUrl();
            int method = ApiEndpoint.appConfig.getMethod();
            HttpParams params = HttpParamsEncoder.buildParams(url, null, protocol);
            HttpParamsProvider provider = HttpParamsEncoder.buildProtocol(params, protocol, method);
            HttpResult result = FrameworkManager.requestWithoutParse(new HttpHelper(), url, method, provider, params);
            if (result == null || !result.isSuccess() || result.getResult() == null) {
                return null;
            }
            JSONObject body = new JSONObject(result.getResult().toString());
            JSONObject data = body.optJSONObject("data");
            return new Gson().fromJson((data != null ? data : body).toString(), AppConfig.class);
        } catch (Exception e) {
            LogUtil.d(TAG, "app config: " + e);
            return null;
        }
    }

    /** Sends the user's settings (AccountStub.putUserSet) to the settings endpoint; the server's reply as it is. */
    public HttpResult parseHttpResult(JSONObject jsonObject, Context context) {
        return new MineFManager().postJsonRequest(jsonObject, context);
    }

    /** Reads the user's saved settings back from the settings endpoint (AccountStub.getUserSet). */
    public void fetchMineInfo(Context context) {
        new MineFManager().requestDefault(context);
    }

    /** A tapped push asks the door (remote switch) config again (AccountStub.clickPush). */
    public void requestMainDoor(boolean isHaiWai) {
        DoorManager.getInstance(AppContext.getContext()).requestDoor();
    }
}
