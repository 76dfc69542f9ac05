/*
 * Sends a single HTTP request described by an ApiBase, either synchronously or on the shared
 * TaskManager pool, and passes the raw unparsed result to an optional callback. The async variants
 * wrap postRequest with a null ProtocolParams, so a default one is built from the context on every
 * call.
 */
package com.oblatia.framework.statistics;

import android.content.Context;

import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.ContextHttpConfig;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.framework.http.host.ApiBase;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PostHelper {

    private static final String TAG_POST_HELPER = "PostHelper";

    /**
     * Turns the attributes into request params by method. Method 0 converts every key and value
     * into a string map, method 1 sends the map as a text body, and any other method or null
     * attributes sends no params. Any exception is printed and swallowed, a null attribute value
     * under method 0 for example, and the callback is then not called.
     */
    public static void postRequest(Context context, ProtocolParams mProtocolParams, ApiBase temp, HashMap attributes, final RequestCallback callback) {
        HttpHelper httpHelper = new HttpHelper();
        try {
            if (mProtocolParams == null) {
                mProtocolParams = createHttpClient(context);
            }
            HttpParams mParams = null;
            int method = temp.getMethod();
            if (attributes != null) {
                if (method == 0) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    Set<Map.Entry<String, Object>> entrySet = attributes.entrySet();
                    for (Map.Entry<String, Object> mapentry : entrySet) {
                        params.put(mapentry.getKey().toString(), mapentry.getValue().toString());
                    }
                    mParams = new HttpParams(params);
                } else if (method == 1) {
                    mParams = new TextBodyParams(attributes);
                }
            }
            HttpResult result = FrameworkManager.requestWithoutParse(httpHelper, temp.getUrl(), method, mProtocolParams, mParams);
            if (callback != null) {
                callback.onResult(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget: no callback is passed, so the result is discarded.
     */
    public static void requestAsync(final Context context, final ApiBase temp, final HashMap attributes) {
        TaskManager.getInstance().submit("request", new HttpTaskBase() {

            @Override
            public void run() {
                PostHelper.postRequest(context, null, temp, attributes, null);
            }
        });
    }

    public static void requestAsyncWithCallback(final Context context, final ApiBase temp, final HashMap attributes, final RequestCallback callback) {
        TaskManager.getInstance().submit("request", new HttpTaskBase() {

            @Override
            public void run() {
                PostHelper.postRequest(context, null, temp, attributes, callback);
            }
        });
    }

    /**
     * Builds request settings from the context's config; postRequest uses it whenever the caller
     * supplies none.
     */
    public static ProtocolParams createHttpClient(Context context) {
        ContextHttpConfig.ContextConfig contextConfig = new ContextHttpConfig.ContextConfig(context);
        return ContextHttpConfig.create(context, contextConfig);
    }

    public interface RequestCallback {
        void onResult(Object result);
    }
}
