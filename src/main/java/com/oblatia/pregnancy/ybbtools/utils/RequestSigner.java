/*
 * Builds signed request parameters. Each builder fills a TreeMap, joins it into a key=value query
 * string in key order with toQueryString, signs that string with signString and stores the result
 * under "sig". The signature therefore covers every other parameter, and the app key and secret
 * come from the shared ShareConfig instance.
 */
package com.oblatia.pregnancy.ybbtools.utils;

import android.content.Context;

import com.oblatia.framework.http.crypto.Hmac;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.pregnancy.ybbtools.base.ShareConfig;
import com.oblatia.sdk.core.Base64Util;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.HashUtils;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class RequestSigner {
    public static Map buildSignedParams(Context context, String accessToken, TreeMap extraParams) {
        // A TreeMap sorts its keys, so the signed string has the same order whatever the insertion
        // order.
        TreeMap params = new TreeMap();
        params.put("app_key", ShareConfig.getInstance().getShareKey());
        params.put("device_id", DensityUtil.getDeviceId(context));
        params.put("client_os_type", "2");
        params.put("pack_id", AppVersionUtil.getPackageInfo2(context).packageName);
        params.put("access_token", accessToken);
        if (extraParams != null) {
            // Extra entries are added last and overwrite base keys of the same name, such as
            // access_token.
            params.putAll(extraParams);
        }
        params.put("sig", signString(toQueryString(params)));
        return params;
    }

    public static String signString(String str) {
        try {
            // Base64-encodes the string's bytes, HMAC-signs that with the share secret, hashes the
            // signature and lowercases it. Any exception is printed and yields an empty signature.
            return HashUtils.hash(Hmac.sign(Base64Util.encode(str.getBytes(), 2), ShareConfig.getInstance().getShareSecret())).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Map buildClientCredentialParams(Context context) {
        Map params = new TreeMap();
        params.put("client_id", ShareConfig.getInstance().getShareKey());
        params.put("device_id", DensityUtil.getDeviceId(context));
        params.put("grant_type", "client_credentials");
        params.put("nonce", randomString(10));
        // Milliseconds since the epoch as a decimal string; together with the 10-character nonce
        // it makes each credential request's signed string differ.
        params.put("timestamp", String.valueOf(Calendar.getInstance().getTimeInMillis()));
        params.put("sig", signString(toQueryString(params)));
        return params;
    }

    /**
     * Values are not URL-encoded and are cast to String, so a non-String key or value throws
     * ClassCastException. For {a=1, b=2} the result is "a=1&b=2", and an empty map gives "".
     */
    public static String toQueryString(Map map) {
        Iterator it = map.entrySet().iterator();
        StringBuilder stringBuilder = new StringBuilder();
        int first = 1;
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (first != 0) {
                stringBuilder.append((String) entry.getKey()).append("=").append((String) entry.getValue());
                first = 0;
            } else {
                stringBuilder.append("&").append((String) entry.getKey()).append("=").append((String) entry.getValue());
            }
        }
        return stringBuilder.toString();
    }

    public static String randomString(int i) {
        if (i == 0) {
            return "";
        }
        if (i < 0) {
            throw new IllegalArgumentException("Requested random string length " + i + " is less than 0.");
        }
        Random random = new SecureRandom();
        char[] chars = new char[i];
        // Fills the array from the end with letters and digits, keeping surrogate pairs intact
        while (i-- != 0) {
            // nextInt(91)+32 spans 32 to 122, printable ASCII up to 'z', and among these only
            // digits and letters are accepted.
            char ch = (char) (random.nextInt(91) + 32);
            if (Character.isLetter(ch) || Character.isDigit(ch)) {
                if (ch >= '\udc00' && ch <= '\udfff') {
                    if (i == 0) {
                        i++;
                    } else {
                        chars[i] = ch;
                        i--;
                        chars[i] = (char) (random.nextInt(128) + 55296);
                    }
                } else if (ch >= '\ud800' && ch <= '\udb7f') {
                    if (i == 0) {
                        i++;
                    } else {
                        chars[i] = (char) (random.nextInt(128) + 56320);
                        i--;
                        chars[i] = ch;
                    }
                } else if (ch >= '\udb80' && ch <= '\udbff') {
                    i++;
                } else {
                    chars[i] = ch;
                }
            } else {
                // A rejected character undoes the loop's decrement so the same slot is drawn
                // again; for example, a space (32) is redrawn.
                i++;
            }
        }
        return new String(chars);
    }
}
