/*
 * Turns an HttpResult into public status fields at construction: success, code, data, errorMessage
 * and exceptionMessage. Only a transport success whose JSON body has code 0 sets success and data,
 * and subclasses read data afterwards to parse typed payloads.
 */
package com.oblatia.period.base.response;

import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.LogUtil;

import org.json.JSONObject;

public class BaseResponse {
    public HttpResult result;

    public String exceptionMessage;

    public String errorMessage;

    public String data;

    public boolean success = false;

    public int code = -1;

    public long cacheTime;

    private String rawJson;

    public BaseResponse(HttpResult httpResult, long cacheTime) {
        this.cacheTime = cacheTime;
        this.result = httpResult;
        parseResult();
    }
    private void parseResult() {
        if (this.result != null) {
            try {
                // A body such as {"code":0,"data":...} sets success; a non-zero code reads message
                // instead, and a missing message throws and lands in exceptionMessage.
                if (result.isSuccess()) {
                    if (result.getResult() != null) {
                        rawJson = result.getResult().toString();
                        JSONObject json = new JSONObject(rawJson);
                        code = json.getInt("code");
                        if (code == 0) {
                            data = json.optString("data");
                            success = true;
                        } else {
                            // 失败
                            errorMessage = json.getString("message");
                        }
                    }
                }else{
                    code = result.getCode();
                    // Zero is reserved for success, so a failed transport result reporting 0
                    // becomes -1.
                    if (code == 0) {
                        code = -1;
                    }
                    errorMessage = result.getErrorMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                exceptionMessage = e.getMessage();
            }
        }else{
            exceptionMessage = "发起请求失败";
            code = -1;
        }

        // Only exception and null-result messages are logged; server error messages are not.
        if(exceptionMessage!=null && exceptionMessage.length()>0) {
            LogUtil.e(getClass().getName(), "errorLog: " + exceptionMessage);
        }
    }
}
