/*
 * Helpers for reading route parameters from an Android Bundle or Intent and for decoding the
 * Base64 params value of a route URI. The Bundle holds, under the key "uri-call-param", a JSON
 * object whose "params" member is itself JSON text. The getters parse both layers and fall back to
 * "" or a given default on any problem. The class also maps primitive type names to default values
 * and Class objects, and offers lenient string checks.
 */
package com.oblatia.dilutions.uri;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class UriParams {
    /**
     * Public and mutable. base64Decode reads it on each call to turn decoded bytes into text.
     */
    public static String charset = "UTF-8";

    /**
     * 获取类型的默认值 Boolean,Short,Int,Float,Double,LONG : 相对应得默认值 Char,Byte,String,其他
     * : null
     */
    public static Object defaultValueOf(String classType) {

        // Names are compared exactly, so "Int" or "java.lang.Integer" fall through to null. char
        // and byte also yield null, while boolean gives false and short, float and double give a
        // boxed zero.
        if ("boolean".equals(classType)) {
            return false;
        }

        if ("char".equals(classType)) {
            return null;
        }

        if ("short".equals(classType)) {
            return (short) 0;
        }

        if ("int".equals(classType)) {
            return 0;
        }

        if ("float".equals(classType)) {
            return (float) 0;
        }

        if ("double".equals(classType)) {
            return (double) 0;
        }

        if ("long".equals(classType)) {
            return 0;
        }

        if ("byte".equals(classType)) {
            return null;
        }

        return null;
    }

    /**
     * Primitive names map to their primitive Class objects, which Class.forName cannot resolve.
     * Any other name must be fully qualified, such as "java.lang.String", or forName throws.
     */
    public static Class<?> classForName(String classType) throws Exception {
        if ("boolean".equals(classType)) {
            return boolean.class;
        }

        if ("char".equals(classType)) {
            return char.class;
        }

        if ("short".equals(classType)) {
            return short.class;
        }

        if ("int".equals(classType)) {
            return int.class;
        }

        if ("float".equals(classType)) {
            return float.class;
        }

        if ("double".equals(classType)) {
            return double.class;
        }

        if ("long".equals(classType)) {
            return long.class;
        }

        return Class.forName(classType);
    }

    /**
     * Maps null to "" so callers get a non-null value. Strings and other objects come back as they
     * are.
     */
    public static Object normalize(Object object) {

        if (object == null) {
            return "";
        }

        if (object instanceof String) {
            return String.valueOf(object);
        }

        return object;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String base64Decode(String data) {
        // Rewrites standard Base64 characters to the URL-safe alphabet and drops '=' padding, so
        // input in either alphabet, padded or not, goes through the URL_SAFE decoder. For example,
        // "ab+/" becomes "ab-_".
        data = data.replace("/", "_").replace("+", "-").replace("=", "");
        // Base64.decode throws IllegalArgumentException on malformed input, and this method does
        // not catch it.
        byte[] bytes = Base64.decode(data, Base64.URL_SAFE);
        String resultString = null;
        try {
            resultString = new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resultString;
    }


    /**
     * string 是否为null or "" or "null" or "[]".
     */
    public static boolean isBlank(final String input) {
        // Applies the same rules as UriBuilder.isEmpty: null, "", "null", "[]", whitespace-only
        // text and space-padded "null" all count as blank.
        if (null == input) {
            return true;
        }

        try {
            if (null != input && !input.equals("") && !input.equals("null") && !input.equals("[]")) {
                return input.trim().equals("") || input.trim().equals("null");
            } else {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

    }

    /**
     * Treats null as "", so null equals "" and two nulls are equal. The comparison is
     * case-sensitive.
     */
    public static boolean equalsSafe(String str1, String str2) {
        try {
            str1 = str1 == null ? "" : str1;
            str2 = str2 == null ? "" : str2;
            return str1.equals(str2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Name of the inner member that holds the parameter JSON, and also the query key that
     * parseParams splits the URI on.
     */
    public static final String PARAMS_KEY = "params";

    /**
     * A null Intent, or one without extras, reports no params.
     */
    public static boolean hasParams(Intent intent) {
        if (intent == null) {
            return false;
        }

        Bundle bundle = intent.getExtras();

        return hasParams(bundle);
    }

    public static boolean hasParams(Bundle bundle) {
        if (bundle == null) {
            return false;
        }

        // Only checks that the outer JSON string is present and not blank. It neither parses that
        // string nor looks for its params member.
        String json = bundle.getString("uri-call-param");

        if (isBlank(json)) {
            return false;
        }

        return true;
    }

    /**
     * Parses two layers: first the outer object's params string, then that string as an object,
     * and returns the value under key as text. getString and get throw when a member is missing,
     * so a missing params or key ends in the catch and yields "". A null bundle does the same.
     */
    public static String getParam(String key, Bundle bundle) {
        try {
            String json = bundle.getString("uri-call-param");

            if (isBlank(json)) {
                return "";
            }

            JSONObject jsonObject = new JSONObject(json);

            String param = jsonObject.getString(PARAMS_KEY);

            if (isBlank(param)) {
                return "";
            }

            JSONObject paramObject = new JSONObject(param);

            Object value = paramObject.get(key);

            if (value == null) {
                return "";
            }

            if (value instanceof Integer) {
                return value + "";
            }

            return value.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same two-layer lookup as getParam(String, Bundle), but optString and opt give empty or null
     * instead of throwing. A missing member therefore returns def directly, and parse errors or a
     * null bundle also give def.
     */
    private static String getParamOr(String key, String def, Bundle bundle) {
        try {
            String json = bundle.getString("uri-call-param");
            if (isBlank(json)) {
                return def;
            }

            JSONObject jsonObject = new JSONObject(json);
            String param = jsonObject.optString(PARAMS_KEY);
            if (isBlank(param)) {
                return def;
            }

            JSONObject paramObject = new JSONObject(param);
            Object value = paramObject.opt(key);
            if (value == null) {
                return def;
            }

            if (value instanceof Integer) {
                return value + "";
            }

            return value.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    /**
     * Returns the inner params JSON text without parsing it. It returns "" when the outer JSON is
     * blank, malformed or lacks params, or when the bundle is null.
     */
    public static String getParamsJson(Bundle bundle) {
        try {
            String json = bundle.getString("uri-call-param");

            if (isBlank(json)) {
                return "";
            }

            JSONObject jsonObject = new JSONObject(json);

            String param = jsonObject.getString(PARAMS_KEY);

            return param;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the lenient lookup with "" as default. getExtras() may return null, which getParamOr
     * turns into "".
     */
    public static String getParam(String key, Intent intent) {
        return getParamOr(key, "", intent.getExtras());
    }

    public static com.alibaba.fastjson.JSONObject parseParams(String uri) throws Exception {
        String[] params = uri.split(PARAMS_KEY + "=");
        if (params != null && params.length > 1) {
            return com.alibaba.fastjson.JSONObject.parseObject(base64Decode(params[1]));
        }
        return null;
    }
}
