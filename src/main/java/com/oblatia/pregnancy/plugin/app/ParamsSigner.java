package com.oblatia.pregnancy.plugin.app;

import android.content.Context;
import android.net.Uri;

import com.oblatia.framework.http.ContextHttpConfig;
import com.oblatia.sdk.core.HashUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * The request parameters of the tools' form requests (the user's token, mode and theme, as for the
 * json ones), and the signed form body they send.
 */
public class ParamsSigner extends ContextHttpConfig {

    public ParamsSigner(Context context) {
        super(context);
    }

    /**
     * The parameters as a form body, in key order, with "sign": the MD5 of the body before it.
     */
    public static String sign(Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        String signature = HashUtils.md5(body.toString());
        return body.append(body.length() > 0 ? "&" : "").append("sign=").append(signature).toString();
    }
}
