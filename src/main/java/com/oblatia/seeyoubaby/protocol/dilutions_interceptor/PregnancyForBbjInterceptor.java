/*
 * Reroutes the /tools/eduAssistant path to the same path under /ybb. It reopens the route through
 * UiInterpreter with the original scheme and parsed query parameters. Any other path is left alone
 * and reported as not handled.
 */
package com.oblatia.seeyoubaby.protocol.dilutions_interceptor;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.callback.AbstractInterceptor;
import com.oblatia.dilutions.navigation.RouteInfo;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.sdk.core.LogUtil;

public class PregnancyForBbjInterceptor extends AbstractInterceptor {
    private final static String TAG = "PregnancyForBbjInterceptor";

    private final static String PROTOCOL_EDU_ASSISTANT = "/tools/eduAssistant";
    private final static String PROTOCOL_RECORD_CHANJIAN = "/record/chanjian";

    /**
     * Gate for the rewrite; it starts true and nothing in this class changes it.
     */
    private boolean useYbbEduAssistant = true;

    public boolean isUseYbbEduAssistant() {
        return useYbbEduAssistant;
    }

    /**
     * Returns true only after the route has been reopened under the new path. A parse or open
     * failure is logged and yields false.
     */
    @Override
    public boolean interceptor(RouteInfo routeInfo) {
        Uri uri = routeInfo.getUri();
        try {
            // Parameters are parsed before the path check, so a URI that fails to parse lands in
            // the catch for every path.
            JSONObject params = UriParams.parseParams(uri.toString());
            if (isUseYbbEduAssistant()){
                if (PROTOCOL_EDU_ASSISTANT.equals(uri.getPath())) {
                    return ybbInterceptor(uri, params);
                }
            }
        } catch (Exception e) {
            LogUtil.error("协议拦截错误", e);
        }
        return false;
    }

    /**
     * 转移成ybb的网址
     */
    private boolean ybbInterceptor(Uri uri, JSONObject params) {
        String path = uri.getPath();
        // Example: /tools/eduAssistant becomes /ybb/tools/eduAssistant, while the scheme and
        // params are passed through unchanged.
        String newPath = "/ybb" + path;
        LogUtil.debug(TAG, "ybbInterceptor url:" + path + ",new path:" + newPath);
        UiInterpreter.getInstance().open(uri.getScheme(), newPath, params);
        return true;
    }

}
