/*
 * Reads and merges JSON parameters carried base64-encoded in a URI's "params" query value.
 */
package com.oblatia.period.base.uri;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.dilutions.uri.UriBuilder;
import com.oblatia.dilutions.uri.UriParams;

import java.util.HashMap;

public class UriParamHelper {
    public static String appendParams(String uriString, HashMap<String, Object> hashMap) {
        // The input is returned unchanged when the URI is empty or there is nothing to add.
        if (!TextUtils.isEmpty(uriString) && hashMap != null && !hashMap.isEmpty()) {
            Uri uri = Uri.parse(uriString);
            String paramString = uri.getQueryParameter("params");
            JSONObject params = TextUtils.isEmpty(paramString) ? null : JSONObject.parseObject(UriParams.base64Decode(paramString));
            if (params == null) {
                params = new JSONObject();
            }

            // putAll overwrites, so a key already in params takes the map's value.
            params.putAll(hashMap);

            // Rebuilt from only the scheme, path and merged params; other query values of the
            // input are not passed on.
            uriString = UriBuilder.buildUri(uri.getScheme(), uri.getPath(),params);
        }
        return uriString;
    }

    public static JSONObject parseParams(String uri){
        if (!TextUtils.isEmpty(uri)) {
            Uri parsedUri = Uri.parse(uri);
            String decodeParam = UriParams.base64Decode(parsedUri.getQueryParameter("params"));
            JSONObject params = JSONObject.parseObject(decodeParam);
            return params;
        }else {
            // Empty input gives null rather than an empty object.
            return null;
        }
    }
}
