/*
 * Takes a route away from normal handling and re-opens it through UiInterpreter with the same
 * scheme, path and parsed query. When the query carries the flag key tested below, that flag alone
 * decides. Otherwise the static enabled switch decides, and the record check-up path is let
 * through when the pregnancy stub reports role mode 3. Any exception while parsing or checking is
 * logged, and the route is left alone.
 */
package com.oblatia.pregnancy.ybbtools.outside;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.callback.AbstractInterceptor;
import com.oblatia.dilutions.navigation.RouteInfo;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub;
import com.oblatia.sdk.core.LogUtil;

public class RecordRouteInterceptor extends AbstractInterceptor {

    public static final String CHANJIAN_PATH = "/record/chanjian";

    // 是否开启拦截
    public static boolean enabled = false;

    @Override
    public boolean interceptor(RouteInfo routeInfo) {
        Uri uri = routeInfo.getUri();
        JSONObject params = null;
        try {
            params = UriParams.parseParams(uri.toString());
            if (params != null && params.containsKey("")) {
                // A true flag returns false and leaves the route alone; any other value reroutes
                // it, even while enabled is off.
                if (params.getBoolean("")) {
                    return false;
                }
                
                return dispatch(uri, params);
            }
            
            // enabled is static and false by default, so a route without the flag key is rerouted
            // only after some caller switches it on.
            if (enabled) {
                // 身份模式为 3 时不拦截产检路由
                if (CHANJIAN_PATH.equals(uri.getPath())) {
                    // The role mode is fetched through the protocol stub only for the check-up
                    // path, so other paths never make this call.
                    int roleMode = ProtocolInterpreter.getDefault().create(YbbPregnancyTool2PregnancyStub.class).getRoleMode();
                    if (roleMode == 3) {
                        return false;
                    }
                }
                return dispatch(uri, params);
            }
        } catch (Exception e) {
            LogUtil.error("", e);
            e.printStackTrace();
        }
        return false;
    }

    private boolean dispatch(Uri uri, JSONObject params) {
        String path = "" + uri.getPath();
        UiInterpreter.getInstance().open(uri.getScheme(), path, params);
        // Returning true is the only outcome after the route has been handed to UiInterpreter;
        // every other path ends in false.
        return true;
    }
}
