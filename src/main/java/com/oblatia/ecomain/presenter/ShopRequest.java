/*
 * Both entry points lead to send, which makes a GET when body is null and a POST otherwise, on the
 * app's network executor. It parses the BaseModel with Gson using the caller's Type and hands the
 * result to the main-thread executor. Each call reaches answer.on once, either with data and an
 * empty error, or with null data and the server's msg, an exception message, or empty text when
 * the HTTP call failed.
 */
package com.oblatia.ecomain.presenter;

import com.google.gson.Gson;
import com.oblatia.eco.architect.AppExecutors;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.sdk.common.http.HttpResult;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * A GET (or a POST of a body) to the shop's server off the main thread, whose "data" (of the
 * {"status", "data", "msg"} answer, type given) comes back on the main thread: null with the
 * message when it failed.
 */
public class ShopRequest {

    /**
     * Called on the main thread; null data means failure, and error may then be empty or null.
     */
    public interface Answer<T> {
        void on(T data, String error);
    }

    /**
     * A null body is what selects the GET branch in send.
     */
    public static <T> void get(final String path, final Map<String, String> params, final Type type, final Answer<T> answer) {
        send(path, params, null, type, answer);
    }

    /**
     * No params are sent with a POST; the body string goes as given.
     */
    public static <T> void post(final String path, final String body, final Type type, final Answer<T> answer) {
        send(path, null, body, type, answer);
    }

    private static <T> void send(final String path, final Map<String, String> params, final String body, final Type type,
                                 final Answer<T> answer) {
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                T data = null;
                String error = "";
                try {
                    HttpResult result = body == null
                            ? EcoHttpManager.getInstance().requestGet(AppContextHolder.getContext(), path, params)
                            : EcoHttpManager.getInstance().requestPost(AppContextHolder.getContext(), path, null, body);
                    if (result != null && result.isSuccess() && result.getResult() != null) {
                        // type must describe the whole BaseModel<T>, for example new
                        // TypeToken<BaseModel<SaleHomeModel>>(){}.getType(), and not T alone,
                        // because Gson parses the full answer here.
                        BaseModel<T> model = new Gson().fromJson(result.getResult().toString(), type);
                        if (model != null && model.status) {
                            data = model.data;
                        } else if (model != null) {
                            error = model.msg;
                        }
                    }
                } catch (Exception e) {
                    // Network, parse and cast exceptions all become the message, so the callback
                    // still runs.
                    error = e.getMessage();
                }
                final T value = data;
                final String failure = error;
                // Callers touch views in answer.on, so delivery happens on the main thread.
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        answer.on(value, failure);
                    }
                });
            }
        });
    }
}
