/*
 * Decides whether an HTTP result carries one of the business codes in nonToastCodes, for which no
 * toast should be shown. isNonToastResult chooses where the code lives by path: versioned paths
 * put it in the body of a successful response, others in the error message of a failed one. Both
 * checks parse that text as JSON and return false when it is missing, unparsable or has no "code"
 * field.
 */
package com.oblatia.seeyoubaby.account.services;

import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

public class HttpNotToastCodeUtil {

    private final String TAG = "HttpNotToastCodeUtil";
    /**
     * Codes listed here are the only ones treated as silent; each is unboxed when compared with
     * the incoming int.
     */
    Integer[] nonToastCodes = {10000110, 10000111};

    private static class InstanceHolder {
        private static final HttpNotToastCodeUtil INSTANCE = new HttpNotToastCodeUtil();
    }

    public static HttpNotToastCodeUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public boolean isNonToastCode(int errCode) {
        for (Integer code : nonToastCodes) {
            if (errCode == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only successful results with a body are inspected: {"code":10000110} gives true, while
     * {"code":0} or a body without "code" gives false.
     */
    public boolean isNonToastCodeInBody(HttpResult result) {
        if (result != null && result.getResult() != null
                && result.isSuccess()) {
            try {
                JSONObject bodyObject = new JSONObject(result.getResult().toString());
                if (bodyObject.has("code")) {
                    int errCode = bodyObject.optInt("code");
                    if (isNonToastCode(errCode)) {
                        LogUtil.warn(TAG, "error code :" + errCode);
                        return true;
                    }
                }
            } catch (Exception e) {
                LogUtil.error(e.getLocalizedMessage());
            }
        }
        return false;
    }

    public boolean isNonToastCodeInError(HttpResult result) {
        // Only failed results are inspected, and an empty error message short-circuits to false
        // before any parsing.
        if (result != null && !result.isSuccess()) {
            result.getFailedStatusCode();
            String strError = result.getErrorMsg();
            if (StringUtils.isNotEmpty(strError)) {
                try {
                    JSONObject jsonObject = new JSONObject(strError);
                    if (jsonObject.has("code")) {
                        if (isNonToastCode(jsonObject.optInt("code"))) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error(e.getLocalizedMessage());
                }
            }
        }
        return false;
    }


    public boolean isNonToastResult(String path,HttpResult result){
        // The path must be non-null; "/v2/user" checks the body, "/user" checks the error text,
        // and any path containing "/v3" also counts as versioned.
        if(path.contains("/v2") || path.contains("/v3")){
            return isNonToastCodeInBody(result);
        }else{
            return isNonToastCodeInError(result);
        }
    }
}
