/*
 * Provides a JavaScript `request` method that splits the mapped URL into a client URL and a
 * relative URL, builds an HTTP call with the SDK client, and answers with a map of the status code
 * and body text. When `option` is empty, everything from the first "?" onward becomes the relative
 * URL. A non-empty `option` is used as the relative URL as given, and the whole mapped URL goes to
 * the client. Headers and body are handled as in `AMYNetworkingModule`: the exact content type
 * "form" sends the body entries as typed parameters, and any other value sends the body's "string"
 * entry. Exceptions, and unsupported parameter types, end through `promiseFail`.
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

@ReactModule(name = AMYReactModule.TAG)
@Deprecated
public class AMYReactModule extends BaseVelmefenReactModule {

    public static final String TAG = "AMYReactModule";
    /**
     * Body key whose value becomes the raw request body in non-form mode; other body keys are then
     * ignored.
     */
    private static final String REQUEST_BODY_KEY_STRING = "string";

    /**
     * Keys of the result map: "code" holds the response status and "result" holds the body text.
     */
    private static final String REQUEST_BODY_KEY_RESULT = "result";
    private static final String REQUEST_BODY_KEY_CODE = "code";


    public AMYReactModule(int instanceId, ReactApplicationContext context) {
        super(instanceId, context);
    }

    @ReactMethod
    public void request(String url, String option, String method, ReadableMap headers,
                        ReadableMap body, Promise promise) {
        try {
            // Mapping runs before the split, so both the client URL and the relative part come
            // from the mapped URL.
            url = HostConfig.applyHostMapping(url);
            if (StringUtils.isEmpty(option)) {
                // When the URL has no "?", the whole URL is used as the host and the relative URL
                // stays empty.
                int index = url.indexOf("?");
                if (index < 0) {
                    index = url.length();
                }
                String leftUrl = url.substring(index, url.length());
                url = url.substring(0, index);
                LogUtil.i(TAG, "host is :" + url + ",relativeUrl is " + leftUrl);
                option = leftUrl;
            }
            // `getInstance` receives only the part before "?" when the URL was split, or the whole
            // mapped URL when `option` was supplied.
            HttpRequest httpRequest = MountainClient.getInstance(url).newRequest().setMethod(method);
            // A URL without "?" leaves `option` empty after the split, so no relative URL is set.
            if (!StringUtils.isEmpty(option)) {
                httpRequest.setRelativeUrl(option);
            }

            // The null checks below cover a null map from either conversion; an empty map skips
            // its loop.
            Map<String, Object> mHeaders = CacheKeyUtils.toObjectMap(headers);
            Map<String, Object> mBody = CacheKeyUtils.toObjectMap(body);

            String content_type = null;
            if (mHeaders != null && mHeaders.size() > 0) {
                Set<Map.Entry<String, Object>> entries = mHeaders.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    // requesHeader
                    if (entry.getValue() == null) {
                        // A null value still adds the header, with an empty string.
                        httpRequest.addHeader(entry.getKey(), "");
                    } else {
                        // The cast requires string header values; any other type throws and fails
                        // the call in the catch.
                        httpRequest.addHeader(entry.getKey(), (String) entry.getValue());
                    }
                    // The content-type header value is remembered; all headers are still sent.
                    if (StringUtils.equalsIgnoreCase(entry.getKey(), "content-type")) {
                        content_type = (String) entry.getValue();
                    }
                }


            }

            // The match is exact and case-sensitive; any other content type, including null, uses
            // the raw-body branch.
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
                            // An unrecognised value type rejects the promise and returns.
                            LogUtil.d(TAG, "不识别的参数");
                            promiseFail(promise);
                            return;
                        }
                    }
                }
            } else {
                // postString
                if (mBody != null && mBody.size() > 0) {
                    // A missing "string" key sets a null body; a non-string value throws and fails
                    // the call.
                    String string = (String) mBody.get(REQUEST_BODY_KEY_STRING);
                    httpRequest.setBody(string);
                }
            }

            // The result is read only after `execute` returns; any exception skips the success
            // path.
            final ApiResponse response = httpRequest.build().execute();
            final WritableNativeMap writableNativeMap = new WritableNativeMap();
            writableNativeMap.putInt(REQUEST_BODY_KEY_CODE, response.getCode());
            writableNativeMap.putString(REQUEST_BODY_KEY_RESULT, response.getBody());
            promiseSuccess(promise, writableNativeMap);

        } catch (Exception e) {
            // The exception is only printed, so the promise failure carries no cause.
            e.printStackTrace();
            promiseFail(promise);
        }
    }


    @Override
    public String getName() {
        // Must match the `@ReactModule` name, which JavaScript uses to find the module.
        return TAG;
    }


}
