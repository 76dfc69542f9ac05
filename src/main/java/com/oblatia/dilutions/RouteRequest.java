/*
 * Gathers a route's entry, path, source code, URI and typed parameters, then turns them into an
 * Intent and a RouteInfo. Each parameter is stored twice: with its type in params, which decides
 * the Intent extra overload, and as plain JSON in paramsJson for one serialised extra. initRoute
 * must set the route before build or buildIntent, because both read fields of route.
 */
package com.oblatia.dilutions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.dilutions.navigation.RouteInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RouteRequest {
    private Context context;
    private int from;
    private String path;
    private RouteEntry route;
    Uri uri;
    private Object target;
    private RouteInfo call;


    /**
     * One Intent is reused, so every buildIntent call adds extras to the same object.
     */
    Intent intent = new Intent();
    Map<String, Param> params = new HashMap<>();
    JSONObject paramsJson = new JSONObject();
    JSONObject requestJson = new JSONObject();

    RouteRequest(Context context) {
        this.context = context;
    }

    public String getPath() {
        return path;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getFrom() {
        return from;
    }

    /**
     * A repeated key replaces both the typed entry and the JSON entry. clazz is not checked
     * against v here; applyParams casts by clazz, so a mismatch there throws ClassCastException
     * unless the type falls through to the Serializable branch.
     */
    public void putParam(String k, Object v, Class<?> clazz) throws Exception {
        Param param = new Param();
        param.type = clazz;
        param.value = v;
        paramsJson.put(k, v);
        params.put(k, param);
    }

    /**
     * Only when from is 1 are the target class and FLAG_ACTIVITY_NEW_TASK set, using the request's
     * stored context. The flag is needed when starting an activity from a non-activity context.
     */
    public void initRoute(int from, Context context, String path, RouteEntry route) {
        if (from == 1) {
            intent.setClass(this.context, route.targetClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        this.route = route;
        this.path = path;

    }

    public void initRoute(int from, String path, RouteEntry route) {
        initRoute(from, this.context, path, route);
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    /**
     * Repeated calls reuse the same RouteInfo and refresh its fields.
     */
    public RouteInfo build() {
        if (call == null) {
            call = new RouteInfo();
        }
        call.setIntent(buildIntent());
        call.setData(target);
        call.setUri(uri);
        call.setExtra(route.extra);

        return call;
    }

    /**
     * Wraps the JSON params as {"params":{...}}; for example putParam("id", 5, int.class) gives an
     * "id" extra of 5 and "uri-call-param" of {"params":{"id":5}}. With no URI, "uri-call-all"
     * gets fixed text instead.
     */
    public Intent buildIntent() {
        requestJson.put("params", paramsJson);
        applyParams(intent);
        intent.putExtra("uri-call-clazz", route.targetClass);
        intent.putExtra("uri-call-path", path);
        intent.putExtra("uri-call-param", requestJson.toString());
        intent.putExtra("uri-from", from);
        intent.putExtra("uri-call-all", uri == null ? "from clazz protocol" : uri.toString());
        return intent;

    }

    public Intent applyParams(Intent intent) {
        for (Map.Entry<String, Param> entry : params.entrySet()) {
            String k = entry.getKey();
            Param param = entry.getValue();
            Object value = param.value;

            Class<?> clazz = param.type;
            // Classes are compared by identity, and primitive classes are listed because callers
            // may pass int.class with a boxed value. Any other class, including subclasses, goes
            // to the Serializable branch.
            if (clazz == String.class) {
                intent.putExtra(k, (String) value);
            } else if (clazz == Integer.class || clazz == int.class) {
                intent.putExtra(k, (Integer) value);

            } else if (clazz == Long.class || clazz == long.class) {
                intent.putExtra(k, (Long) value);

            } else if (clazz == Double.class || clazz == double.class) {
                intent.putExtra(k, (Double) value);

            } else if (clazz == Boolean.class || clazz == boolean.class) {
                intent.putExtra(k, (Boolean) value);
            } else if (clazz == Float.class || clazz == float.class) {
                intent.putExtra(k, (Float) value);
            } else {
                // A value that is not Serializable fails the cast here; the exception is printed
                // and that key is skipped while the rest are still applied.
                try {
                    intent.putExtra(k, (Serializable) value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }


        return intent;
    }

    /**
     * Pairs a parameter value with the class that chooses its extra type.
     */
    class Param {

        public Object value;
        public Class<?> type;
    }
}
