/*
 * Exposes two promise-based methods to JavaScript that open a route through UiInterpreter on the
 * UI thread and resolve the promise from the JSON string the bridge hands back. runStringURI opens
 * a ready URI string, while runURI first builds one from a scheme, a path and a data map
 * serialized to JSON. Both register a ResultCallback under the module's hash code and pass the
 * current VelmefenReactActivity in the parameter map. A JSON array result becomes a WritableArray
 * and any other result is parsed as an object into a WritableMap.
 */
package com.quavolix.android.react.module;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.quavolix.android.react.json.JsonConverter;
import com.oblatia.dilutions.uri.UriBuilder;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.ui.common.ResultCallback;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

@ReactModule(name = AMYURIParserModule.REACT_CLASS)
public class AMYURIParserModule extends BaseVelmefenReactModule {

    /**
     * The same constant serves as the module name reported to React Native and as the log tag in
     * runStringURI.
     */
    protected static final String REACT_CLASS = "AMYURIParserModule";

    public AMYURIParserModule(int hashCode, ReactApplicationContext reactContext) {
        super(hashCode, reactContext);
    }


    @Override
    public String getName() {
        return REACT_CLASS;
    }


    @ReactMethod
    public void runStringURI(final String uri, final Promise promise) {
        LogUtil.log(REACT_CLASS, "runAction");

        // Checked before dispatching because uiThread drops the runnable when no
        // VelmefenReactActivity is current, which would leave the promise unsettled; the view
        // check also requires the ReactView matching this module's hash code to still be present.
        if (getVelmefenActivity() == null || getReactView() == null) {
            promiseFail(promise);
            return;
        }

        uiThread(new Runnable() {
            @Override
            public void run() {
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void onResult(Object o) {
                        // A null result settles nothing here. The result is cast to String, so a
                        // non-string value throws ClassCastException and the catch turns it into a
                        // rejection; a leading '[' picks array parsing, e.g. '[1,2]' gives a
                        // WritableArray and '{"a":1}' a WritableMap.
                        if (o != null)
                            try {
                                if (((String) o).startsWith("["))
                                    promiseSuccess(promise, JsonConverter.toWritableArray(JSON.parseArray((String) o)));
                                else
                                    promiseSuccess(promise, JsonConverter.toWritableMap(JSON.parseObject((String) o)));
                            } catch (Exception e) {
                                e.printStackTrace();
                                promiseFail(promise, e);
                            }
                    }
                };

                try {
                    // The callback is registered under mHashCode before open runs, so it is
                    // already in place for any result delivered during or after open.
                    OblaTiaJSBridgeUtil.getInstance().registerCallBack(mHashCode, callback);
                    HashMap paramMap = new HashMap();
                    // The activity travels to the interpreter under the key activity, and the
                    // second argument to open is passed as null.
                    paramMap.put("activity", getVelmefenActivity());
                    // Exceptions from open are logged and reject the promise.
                    UiInterpreter.getInstance().open(uri, (HashMap) null, paramMap);
                } catch (Exception e) {
                    e.printStackTrace();
                    promiseFail(promise, e);
                }
            }
        });
    }

    @ReactMethod
    public void runURI(String scheme, String url, ReadableMap data, ReadableMap ext, final Promise promise) {
        LogUtil.log("AMYURIPARSER", "runAction");
        if (getVelmefenActivity() == null || getReactView() == null) {
            promiseFail(promise);
            return;
        }

        // Only one leading slash is removed, e.g. '/shop/item' becomes 'shop/item' and '//x'
        // becomes '/x'.
        if (StringUtils.startsWith(url, "/")) {
            url = url.substring(1, url.length());
        }
        // Absent data is serialized as the empty JSON object '{}', so buildUri always receives a
        // params string; present data is first turned into a HashMap through
        // ReadableNativeMap.toHashMap.
        Map map = data == null ? null : ((ReadableNativeMap) data).toHashMap();
        String params;
        if (map == null) {
            params = JSON.toJSONString(new HashMap<>());
        } else {
            params = JSON.toJSONString(map);
        }

        // Final copies let the anonymous Runnable capture them, since url itself was reassigned
        // above.
        final String finalUrl = url;
        final String finalParams = params;

        uiThread(new Runnable() {
            @Override
            public void run() {
                // Same handling as in runStringURI: null is ignored, a leading '[' selects array
                // parsing, other strings parse as an object, and any exception rejects the
                // promise.
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void onResult(Object o) {
                        if (o != null)
                            try {
                                if (((String) o).startsWith("["))
                                    promiseSuccess(promise, JsonConverter.toWritableArray(JSON.parseArray((String) o)));
                                else
                                    promiseSuccess(promise, JsonConverter.toWritableMap(JSON.parseObject((String) o)));

                            } catch (Exception e) {
                                e.printStackTrace();
                                promiseFail(promise, e);
                            }
                    }
                };

                try {
                    OblaTiaJSBridgeUtil.getInstance().registerCallBack(mHashCode, callback);
                    HashMap paramMap = new HashMap();
                    paramMap.put("activity", getVelmefenActivity());
                    // UriBuilder combines the scheme, trimmed path and JSON params, the result is
                    // round-tripped through Uri.parse and then opened; failures in building or
                    // opening land in the catch below.
                    UiInterpreter.getInstance().open(Uri.parse(UriBuilder.buildUri(scheme, finalUrl, finalParams)).toString(), (HashMap) null,
                            paramMap);
                } catch (Exception e) {
                    e.printStackTrace();
                    promiseFail(promise, e);
                }
            }
        });
    }
}
