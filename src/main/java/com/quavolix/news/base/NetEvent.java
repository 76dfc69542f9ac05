/*
 * Turns an HttpResult into a typed event carrying success, code, message and parsed data. On
 * transport success the body is read as JSON: code 0 sets success and parses data into cls with
 * fastjson, and any other code keeps the body's message. On transport failure the result's code
 * and error message are copied. Any exception leaves success false and stores its text in
 * errorMessage.
 */
package com.quavolix.news.base;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class NetEvent<T> extends TimedEvent {
    private static String TAG = "BaseNetEvent";
    public boolean success = false;
    public int code = -1;
    public String message;
    public String errorMessage;
    public T data;

    public NetEvent(HttpResult result, Class<T> cls) {
        this(result, cls, 0);
    }

    public NetEvent(HttpResult result, Class<T> cls, long requestTime) {
        super(requestTime);
        if (result != null) {
            try {
                if (result.isSuccess()) {
                    // A successful transport with a null result leaves code at -1, success false
                    // and no message.
                    if (result.getResult() != null) {
                        String resultString = result.getResult().toString();
                        JSONObject json = new JSONObject(resultString);
                        this.code = json.getInt("code");
                        if (this.code == 0) {
                            String dataString = json.optString("data");
                            // Missing or empty data still counts as success and leaves data null;
                            // optString returns an empty string for a missing key.
                            if (!StringUtils.isEmpty(dataString)) {
                                data = JSON.parseObject(dataString, cls);
                            }
                            success = true;
                        } else {
                            this.message = json.getString("message");
                        }
                    }
                } else {
                    this.code = result.getCode();
                    if (this.code == 0) {
                        // A failed transport reporting code 0 becomes -1 so that it cannot be read
                        // as the JSON branch's success code.
                        this.code = -1;
                    }
                    this.message = result.getErrorMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.errorMessage = e.getMessage();
            }
        } else {
            this.errorMessage = "发起请求失败";
            this.code = -1;
        }
    }

}
