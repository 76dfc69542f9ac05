package com.oblatia.seeyoubaby.common.http;

import android.support.annotation.Nullable;

import com.oblatia.sdk.common.http.HttpResult;

/** Reads a reply's result, and tells whether it is a success (code 0). */
public class ApiResultUtils {

    /** The reply's result, null when there is no reply or its body is not JSON. */
    @Nullable
    public static ApiResult parse(HttpResult httpResult) {
        try {
            return BabyHttpUtil.parseApiResult(httpResult);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isSuccess(@Nullable ApiResult result) {
        return result != null && result.code == 0;
    }

    public static boolean isSuccessful(@Nullable ApiResult result) {
        return isSuccess(result);
    }
}
