/*
 * Reads the JSON body of an HttpResult, taken from its result's toString(), with fastjson.
 * isSuccessful answers whether a call succeeded, and the other two methods pull out the code and
 * message.
 */
package com.oblatia.seeyoubaby.common.http;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.LogUtil;

public class BabyHttpUtil {

    public static boolean isSuccessful(HttpResult httpResult) {
        if (httpResult == null) {
            return false;
        }

        if (httpResult.getResult() == null) {
            return false;
        }

        if (!httpResult.isSuccess()) {
            return false;
        }

        String jsonString = httpResult.getResult().toString();
        // Logs the whole raw body before it is parsed.
        LogUtil.log("BabyHttpUtil", "服务器返回的请求结果：" + jsonString);

        try {
            JSONObject jsonObject = JSON.parseObject(jsonString);

            // 没有code字段，直接返回false
            if (!jsonObject.containsKey("code")) {
                return false;
            }

            // Success needs a non-null result, isSuccess() true and a "code" key equal to 0;
            // {"code":1}, a body with no code, or any parse exception gives false.
            return jsonObject.getIntValue("code") == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Nullable
    public static ApiResult parseApiResult(HttpResult httpResult) {
        if (httpResult == null) {
            return null;
        }

        if (httpResult.getResult() == null) {
            return null;
        }

        // There is no try here, so a body that fastjson cannot parse throws to the caller, and a
        // missing code reads as 0 through getIntValue, unlike isSuccessful.
        JSONObject jsonObject = JSON.parseObject(httpResult.getResult().toString());
        int code = jsonObject.getIntValue("code");
        String message = jsonObject.getString("message");

        return new ApiResult(code, message);
    }

    public static String[] parseResultArray(HttpResult httpResult) {
        if (httpResult == null) {
            return null;
        }

        if (httpResult.getResult() == null) {
            return null;
        }

        JSONObject jsonObject = JSON.parseObject(httpResult.getResult().toString());
        int code = jsonObject.getIntValue("code");
        String message = jsonObject.getString("message");

        // {"code":0,"message":"ok"} yields ["0","ok"]; an absent message leaves the second slot
        // null.
        return new String[]{String.valueOf(code), message};
    }
}
