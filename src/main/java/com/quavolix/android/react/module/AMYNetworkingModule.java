/*
 * Exposes one JavaScript-callable `request` method that builds an HTTP call with the SDK client
 * and answers through the promise with a map of the status code and body text. The URL first goes
 * through host mapping and is handed whole to `createInstance`. Headers are copied onto the
 * request as strings. The content-type header value then chooses how the body is sent: the exact
 * value "form" sends each body entry as a typed parameter, and any other value sends only the
 * body's "string" entry as the raw body. Any exception, or a parameter of an unsupported type,
 * ends the call through `promiseFail`.
 */
package com.quavolix.android.react.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.quavolix.android.react.util.CacheKeyUtils;
import com.oblatia.framework.ui.interceptor.HostConfig;
import com.oblatia.sdk.common.http.mountain.ApiResponse;
import com.oblatia.sdk.common.http.mountain.HttpRequest;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;
import java.util.Set;

@ReactModule(name = AMYNetworkingModule.TAG)
@Deprecated
public class AMYNetworkingModule extends BaseVelmefenReactModule {

    public static final String TAG = "AMYNetworkingModule";
    /**
     * Body key whose value becomes the raw request body when the content type is not "form"; every
     * other body key is ignored in that mode.
     */
    private static final String REQUEST_BODY_KEY_STRING = "string";

    /**
     * Keys of the map handed to `promiseSuccess`: "code" holds the response status and "result"
     * holds the response body text.
     */
    private static final String REQUEST_BODY_KEY_RESULT = "result";
    private static final String REQUEST_BODY_KEY_CODE = "code";


    public AMYNetworkingModule(int instanceId, ReactApplicationContext context) {
        super(instanceId, context);
    }

    @ReactMethod
    public void request(String url, String method, ReadableMap headers,
                        ReadableMap body, Promise promise) {
        try {

            // The whole mapped URL, query included, goes to `createInstance` with a null second
            // argument, so no relative URL is set on this request.
            HttpRequest httpRequest = MountainClient.createInstance(HostConfig.applyHostMapping(url), null).newRequest().setMethod(method);

            // The null checks below cover a null map from either conversion, and an empty map
            // skips its loop.
            Map<String, Object> mHeaders = CacheKeyUtils.toObjectMap(headers);
            Map<String, Object> mBody = CacheKeyUtils.toObjectMap(body);

            String content_type = null;
            if (mHeaders != null && mHeaders.size() > 0) {
                Set<Map.Entry<String, Object>> entries = mHeaders.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    // requesHeader
                    if (entry.getValue() == null) {
                        // A null header value is sent as an empty string, so the header name is
                        // still present on the request.
                        httpRequest.addHeader(entry.getKey(), "");
                    } else {
                        // The cast requires string header values; a number or boolean throws
                        // `ClassCastException`, which the catch below turns into a failed call.
                        httpRequest.addHeader(entry.getKey(), (String) entry.getValue());
                    }
                    // A content-type header also sets the body mode; the loop continues so headers
                    // listed after it are still added to the request.
                    if (StringUtils.equalsIgnoreCase(entry.getKey(), "content-type")) {
                        content_type = (String) entry.getValue();
                    }
                }


            }

            // The match is exact and case-sensitive, so "Form" or a full form MIME type falls
            // through to the raw-body branch.
            if (StringUtils.equals(content_type, "form")) {
                // requesParams
                if (mBody != null && mBody.size() > 0) {
                    Set<Map.Entry<String, Object>> entries = mBody.entrySet();
                    for (Map.Entry<String, Object> entry : entries) {
                        if (entry.getValue() == null) {
                            httpRequest.addParam(entry.getKey(), null);
                        } else if (entry.getValue().getClass() == Integer.class) {
                            httpRequest.addParam(entry.getKey(), (int) entry.getValue());
                        } else if (entry.getValue().getClass() == Long.class) {
                            httpRequest.addParam(entry.getKey(), (long) entry.getValue());
                        } else if (entry.getValue().getClass() == Float.class) {
                            httpRequest.addParam(entry.getKey(), (float) entry.getValue());
                        } else if (entry.getValue().getClass() == Boolean.class) {
                            httpRequest.addParam(entry.getKey(), (boolean) entry.getValue());
                        } else if (entry.getValue().getClass() == String.class) {
                            httpRequest.addParam(entry.getKey(), (String) entry.getValue());
                        } else if (entry.getValue().getClass() == Double.class) {
                            httpRequest.addParam(entry.getKey(), (double) entry.getValue());
                        } else {
                            // An unrecognised value type ends the call with an error result.
                            LogUtil.d(TAG, "不识别的参数");
                            promiseFail(promise);
                            return;
                        }
                    }
                }
            } else {
                // postString
                if (mBody != null && mBody.size() > 0) {
                    // A body without a "string" key gives null here, and that null is set as the
                    // body; a non-string value throws and fails the call.
                    String string = (String) mBody.get(REQUEST_BODY_KEY_STRING);
                    httpRequest.setBody(string);
                }
            }

            // The code and body are read only after `execute` returns; any exception from building
            // or sending skips the success path and lands in the catch.
            final ApiResponse response = httpRequest.build().execute();
            final WritableNativeMap writableNativeMap = new WritableNativeMap();
            writableNativeMap.putInt(REQUEST_BODY_KEY_CODE, response.getCode());
            writableNativeMap.putString(REQUEST_BODY_KEY_RESULT, response.getBody());
            promiseSuccess(promise, writableNativeMap);

        } catch (Exception e) {
            // `promiseFail` is called without the exception, so the JavaScript side receives no
            // detail about the cause.
            e.printStackTrace();
            promiseFail(promise);
        }
    }


    @Override
    public String getName() {
        // Must equal the `@ReactModule` name, since JavaScript looks the module up by this string.
        return TAG;
    }


}
