package com.oblatia.dilutions.uri;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;

public class UriBuilder {

    /**
     * uri协议 + jsonobj 生成 Uri。
     *
     * @return "scheme:///path?params=json"
     */
    public static String buildUri(String sheme, String path, JSONObject params) {
        // A null object becomes an empty string, which encodeParams turns into no query value.
        String json = "";
        if (params != null) {
            json = params.toString();
        }
        return buildUri(sheme, path, json);
    }

    /**
     * sheme(协议) + path(页面标识) + params(参) 生成 Uri。Uri格式：
     * "scheme:///path?params=json"
     *
     * @return "scheme:///path?params=json"
     */
    public static String buildUri(String sheme, String path, String params) {
        if (!isEmpty(path) && path.startsWith("/")) {
            path = path.substring(1, path.length());
        }
        if (!isEmpty(sheme) && sheme.endsWith("://")) {
            sheme = sheme.substring(0, sheme.length() - 3);
        }
        String uri = sheme + ":///" + path + "?" + encodeParams(params);
        return uri;
    }

    /**
     * 是否为空: null ; "" ; "null" ; "[]"
     */
    public static boolean isEmpty(String str) {

        // Besides null and "", the literal strings "null" and "[]" count as empty. So do
        // whitespace-only text and "null" surrounded by spaces, for example "  null ".
        if (str == null) {
            return true;
        }

        try {
            if (str != null) {
                if (str.equals("") || str.equals("null") || str.equals("[]")) {
                    return true;
                } else {
                    return str.trim().equals("") || str.trim().equals("null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Produces the same params=... fragment that buildUri appends for a JSONObject, or "" when the
     * object is null.
     */
    private static String paramsToString(JSONObject params) {
        String json = "";
        if (params == null) {
            return json;
        }
        json = params.toString();
        json = encodeParams(json);
        return json;
    }

    private static String encodeParams(String params) {
        // TextUtils.isEmpty is true for null or "", so no params= key is emitted in those cases.
        if (TextUtils.isEmpty(params)) return "";
        return "params=" + base64Encode(params);
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String base64Encode(String data) {
        // Encodes the string's bytes in the platform default charset. URL_SAFE uses - and _ in
        // place of + and /. The Android encoder inserts line breaks, so the newlines are removed
        // to keep the value on one URL line.
        byte[] bytes = Base64.encode(data.getBytes(), Base64.URL_SAFE);
        String resultString = null;
        try {
            // UTF-8 is a charset every Java platform must support, and Base64 output is ASCII, so
            // the catch is not expected to run.
            resultString = new String(bytes, "UTF-8");
            resultString = resultString.replaceAll("\n", "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return resultString;
    }
}
