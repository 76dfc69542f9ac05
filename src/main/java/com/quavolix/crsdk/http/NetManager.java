/*
 * Wraps every request in a Job whose call runs on the TaskManager queue. run turns the outcome
 * into one callback on the main thread. A returned Response goes to onSuccess. An HttpFailure
 * passes its status and message to onFailure. Any other exception passes -1 and its message.
 * startRequest parses the body into the envelope, the old requests parse it into the data and wrap
 * it with success, and the raw ones pass the body string on unparsed.
 */
package com.quavolix.crsdk.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.manager.CRThirdManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.UrlUtil;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.MapParams;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's requests to the ad server, each run off the main thread with the app's request
 * parameters, the answer handed to the callback on the main thread. An answer is either the
 * server's envelope ({"code", "message", "data"}, code 0 for success) or, for the old endpoints,
 * the data itself, which a successful HTTP answer wraps as code 0. Request method codes: 2 sends
 * the parameters as a JSON body, any other code as parameters.
 */
public class NetManager {
    /**
     * Every request is submitted under this one queue name.
     */
    private static final String QUEUE = "ad_sdk_net";
    private static NetManager sInstance;
    /**
     * Callbacks are posted here so they always run on the main thread, whatever thread the task
     * used.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The instance is created lazily under the class lock, so first calls made at the same time
     * get the same instance.
     */
    public static synchronized NetManager Instance() {
        if (sInstance == null) {
            sInstance = new NetManager();
        }
        return sInstance;
    }

    /**
     * Its only work is to call CRThirdManager.Instance() before any tracking request is made.
     */
    public void initialize() {
        CRThirdManager.Instance();
    }

    public <T> void startRequest(final API api, int rqeuestMethod, Map<String, String> httpParams,
                                 final TypeReference<Response<T>> typeReference, final NetCallBack<T> callBack) {
        // The params are built on the caller's thread. For method 2 the map is turned into JSON
        // now, before the job is queued.
        final HttpParams params = toParams(rqeuestMethod, httpParams);
        run(new Job<T>(callBack) {
            @Override
            Response<T> call() throws Exception {
                HttpResult result = CRController.getInstance().getCRManager()
                        .requestWithoutParse(new HttpHelper(), UrlUtil.convertUrl(api), api.getMethod(), params);
                // A null or unsuccessful result throws HttpFailure here, so parsing never sees a
                // failed answer.
                check(result);
                String body = body(result);
                // A null body gives a new Response with code -1. onSuccess still fires, but
                // isSuccess is false. Otherwise the server's own code decides.
                return body == null ? new Response<T>() : JSON.parseObject(body, typeReference);
            }
        });
    }

    /**
     * For the old endpoints the body is the data itself. startOld parses it into T and wraps it as
     * code 0.
     */
    public <T> void startOldRequest(API api, int rqeuestMethod, HashMap<String, String> httpParams,
                                    TypeReference<T> typeReference, NetCallBack<T> callBack) {
        startOld(api, toParams(rqeuestMethod, httpParams), typeReference, callBack);
    }

    /**
     * The string is sent as the body as it stands, so rqeuestMethod plays no part in how it is
     * sent.
     */
    public <T> void startOldJsonRequest(API api, int rqeuestMethod, String params, TypeReference<T> typeReference, NetCallBack<T> callBack) {
        startOld(api, new TextBodyParams(params), typeReference, callBack);
    }

    /**
     * The body's string is handed over as T without parsing.
     */
    public <T> void startWithoutParse(final API api, final HttpParams httpParams, final NetCallBack<T> callBack) {
        runRaw(new Call() {
            @Override
            public HttpResult call() throws Exception {
                return CRController.getInstance().getCRManager()
                        .requestWithoutParse(new HttpHelper(), UrlUtil.convertUrl(api), api.getMethod(), httpParams);
            }
        }, callBack);
    }

    /** A url of the ad server (or one the app's parameters fit), asked with the app's parameters. */
    public void requestWithoutParse(final String url, final NetCallBack<String> callBack) {
        runRaw(new Call() {
            @Override
            public HttpResult call() throws Exception {
                // Sends method 0 with no params, so only what the manager adds itself goes with
                // the url.
                return CRController.getInstance().getCRManager().requestWithoutParse(new HttpHelper(), url, 0, null);
            }
        }, callBack);
    }

    /** A third party's tracking url, asked as it is. */
    public void requestThirdWithoutParse(final String url, final NetCallBack<String> callBack) {
        runRaw(new Call() {
            @Override
            public HttpResult call() {
                // Goes through CRThirdManager rather than the ad server manager. A null result
                // still reaches onFailure with -1 and an empty message, through check.
                return CRThirdManager.Instance().callTrackUrl(new HttpHelper(), url);
            }
        }, callBack);
    }

    public void postADGXBStatics(final CRModel model, final ACTION action, final NetCallBack<String> callBack) {
        runRaw(new Call() {
            @Override
            public HttpResult call() {
                return CRThirdManager.Instance().postADGXBStatics(new HttpHelper(), model, action);
            }
        }, callBack);
    }

    public void postADPingFailed(final CRModel model, final String url, final NetCallBack<String> callBack) {
        runRaw(new Call() {
            @Override
            public HttpResult call() {
                return CRThirdManager.Instance().postADPingFailed(new HttpHelper(), model, url);
            }
        }, callBack);
    }

    /** One request whose body goes to the callback as it is. */
    private interface Call {
        HttpResult call() throws Exception;
    }

    /**
     * Shared by the raw requests. success wraps the body string with code 0, so a null body gives
     * onSuccess with null data.
     */
    private <T> void runRaw(final Call request, NetCallBack<T> callBack) {
        run(new Job<T>(callBack) {
            @Override
            Response<T> call() throws Exception {
                HttpResult result = request.call();
                check(result);
                return success((T) body(result));
            }
        });
    }

    /**
     * Works like startRequest, except the parsed body becomes the data rather than the envelope. A
     * null body gives code 0 with null data.
     */
    private <T> void startOld(final API api, final HttpParams params, final TypeReference<T> typeReference, NetCallBack<T> callBack) {
        run(new Job<T>(callBack) {
            @Override
            Response<T> call() throws Exception {
                HttpResult result = CRController.getInstance().getCRManager()
                        .requestWithoutParse(new HttpHelper(), UrlUtil.convertUrl(api), api.getMethod(), params);
                check(result);
                String body = body(result);
                return success(body == null ? null : (T) JSON.parseObject(body, typeReference));
            }
        });
    }

    private static HttpParams toParams(int rqeuestMethod, Map<String, String> httpParams) {
        Map<String, String> map = httpParams != null ? httpParams : new HashMap<String, String>();
        // For example, the map {a=1} with method 2 is sent as the body {"a":"1"}. With any other
        // method it is sent as the parameter a=1. A null map is sent as empty.
        if (rqeuestMethod == 2) {
            return new TextBodyParams(JSON.toJSONString(map));
        }
        return new MapParams(map);
    }

    private static <T> Response<T> success(T data) {
        Response<T> response = new Response<>();
        response.code = 0;
        response.data = data;
        return response;
    }

    private static void check(HttpResult result) throws HttpFailure {
        if (result == null || !result.isSuccess()) {
            // A null result has no status, so it reports -1 with an empty message.
            throw new HttpFailure(result == null ? -1 : result.getStatusCode(), result == null ? "" : result.getErrorMsg());
        }
    }

    private static String body(HttpResult result) {
        // Every caller runs check first, so result is never null here.
        Object body = result.getResult();
        return body == null ? null : body.toString();
    }

    /**
     * Carries the HTTP status out of Job.call, so run can tell an HTTP failure apart from other
     * exceptions.
     */
    private static class HttpFailure extends Exception {
        final int code;

        HttpFailure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Holds one request's work and its callback. call runs on the queue and either returns the
     * Response for onSuccess or throws for onFailure.
     */
    private abstract static class Job<T> {
        final NetCallBack<T> callBack;

        Job(NetCallBack<T> callBack) {
            this.callBack = callBack;
        }

        abstract Response<T> call() throws Exception;
    }

    private <T> void run(final Job<T> job) {
        TaskManager.getInstance().submit(QUEUE, new HttpTaskBase() {
            @Override
            public void run() {
                Response<T> response = null;
                // These defaults stay for a non-HTTP exception: code -1, and an empty message
                // unless one is caught.
                int code = -1;
                String message = "";
                try {
                    response = job.call();
                } catch (HttpFailure failure) {
                    code = failure.code;
                    message = failure.getMessage();
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null".
                    message = String.valueOf(e.getMessage());
                }
                if (job.callBack == null) {
                    // Without a callback the result is dropped, but the request has still been
                    // made.
                    return;
                }
                final Response<T> answer = response;
                final int failCode = code;
                final String failMessage = message;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null answer goes to onFailure, whether call threw or the parse
                        // returned null, which gives -1 and an empty message. Exactly one callback
                        // fires per request.
                        if (answer != null) {
                            job.callBack.onSuccess(answer);
                        } else {
                            job.callBack.onFailure(failCode, failMessage);
                        }
                    }
                });
            }
        });
    }
}
