/*
 * Runs each load as a task on a shared thread pool and then posts one callback to the main looper:
 * loadSuccess with the source's path, or loadFail with a code. The worker turns the parameters
 * into text, picks GET or POST from the source, unwraps the shop envelope and parses its data into
 * the callback's class. Exceptions thrown inside the try, including JSON and parse errors, end as
 * loadFail and do not escape the worker thread.
 */
package com.oblatia.ecobase.data;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.sdk.common.http.HttpResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads one LoadDataSource from the shop's server off the main thread and answers on the main
 * thread. The answer is the shop's result object {"status": true, "data": ..., "msg": ...}: its
 * data goes to loadSuccess, a false status or a failed request to loadFail with the message.
 */
public class DataManager {

    /**
     * ERROR_REQUEST covers a failed or missing answer and any exception; ERROR_STATUS covers only
     * an answer whose status is false or absent.
     */
    public static final int ERROR_REQUEST = -1;
    public static final int ERROR_STATUS = -2;

    /**
     * A cached pool runs loads side by side, so their callbacks may come back in any order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public <T extends Serializable> void ReloadData(final LoadDataSource source, final ReLoadCallBack<T> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String method = source.getMethod();
                // The defaults describe a request failure with an empty message; only the branches
                // below change them.
                int code = ERROR_REQUEST;
                String message = "";
                T data = null;
                boolean success = false;
                try {
                    Map<String, Object> params = source.getParamsMap();
                    Map<String, String> values = new HashMap<>();
                    if (params != null) {
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            // String.valueOf turns 5 into "5" and a null value into the text
                            // "null".
                            values.put(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                    // POST passes a null body, so EcoHttpManager sends these values as a JSON
                    // object; GET puts them in the query.
                    HttpResult result = source.isPost()
                            ? EcoHttpManager.getInstance().requestPost(AppContextHolder.getContext(), method, values, null)
                            : EcoHttpManager.getInstance().requestGet(AppContextHolder.getContext(), method, values);
                    if (result != null && result.isSuccess() && result.getResult() != null) {
                        // The body must be a JSON object; an array or bad text throws and ends as
                        // ERROR_REQUEST.
                        JsonObject root = new JsonParser().parse(result.getResult().toString()).getAsJsonObject();
                        message = root.has("msg") && !root.get("msg").isJsonNull() ? root.get("msg").getAsString() : "";
                        // A missing status counts as false: {"data":{}} alone gives ERROR_STATUS
                        // with whatever msg was read.
                        if (root.has("status") && root.get("status").getAsBoolean()) {
                            data = parse(root.get("data"), callBack.getDataClass());
                            success = true;
                        } else {
                            code = ERROR_STATUS;
                        }
                    } else if (result != null && result.getErrorMsg() != null) {
                        message = result.getErrorMsg();
                    }
                } catch (Exception e) {
                    // A null exception message becomes the text "null".
                    message = String.valueOf(e.getMessage());
                }
                // Copied to final locals so that the main-thread runnable can capture them.
                final boolean ok = success;
                final T answer = data;
                final int errorCode = code;
                final String errorMessage = message;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            // Data may be null here when the answer's data is absent or JSON null.
                            callBack.loadSuccess(method, answer);
                        } else {
                            callBack.loadFail(errorCode, errorMessage);
                        }
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T parse(JsonElement data, Class<T> clazz) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (clazz == String.class) {
            return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        return new Gson().fromJson(data, clazz);
    }
}
