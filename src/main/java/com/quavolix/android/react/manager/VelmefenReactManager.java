/*
 * Converts HTTP responses and plain values into the React Native result shape, a WritableNativeMap
 * with "data", "code" and "message" keys, and turns JS-side maps back into string maps.
 * toWritableMap and buildJsonResult parse response text with fastjson and pass the parsed tree to
 * JsonConverter. The build*Result helpers wrap one typed value, and the success* and errorResult
 * shortcuts call them with CODE_SUCCESS or CODE_ERROR. Instances also supply the HTTP protocol
 * through a ContextHttpConfig that the constructor builds from the Context, so getHttpBizProtocol
 * depends on that constructor having run.
 */
package com.quavolix.android.react.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.quavolix.android.react.json.JsonConverter;
import com.oblatia.framework.http.ContextHttpConfig;
import com.oblatia.framework.http.HttpParamsEncoder;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

public class VelmefenReactManager extends VelmefenManager {

    /**
     * Value placed under "code" by every success* shortcut; CODE_ERROR is what errorResult
     * reports.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR = 800;

    public String defaultPrimary = "300";
    public String defaultSecondary = "400";

    private Context context;

    /**
     * Built once per instance from the context; getHttpBizProtocol passes its protocol config to
     * ContextHttpConfig.createHttpProtocol on every call.
     */
    protected ContextHttpConfig protocolFactory;

    public VelmefenReactManager(Context context) {
        this.context = context;
        protocolFactory = new ContextHttpConfig(this.context);
    }

    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return ContextHttpConfig.createHttpProtocol(context, protocolFactory.getProtocolConfig());
    }

    /**
     * Delegates straight to HttpParamsEncoder.buildProtocol; style is passed through without any
     * check.
     */
    public HttpParamsProvider buildProtocol(HttpParams paramsVelmefen, HttpParamsProvider protocolVelmefen, int style) {
        return HttpParamsEncoder.buildProtocol(paramsVelmefen, protocolVelmefen, style);
    }

    /**
     * Chooses the type of "data" from the first character of the trimmed result. "[" is parsed as
     * a JSON array, "{" as a JSON object, and anything else goes to the primitive branch; a null
     * result becomes an explicit null "data". "code" and "message" are copied from the HttpResult
     * in every case. Precondition: a non-null result must be a String, because it is cast before
     * any type check. Example: " [1,2] " trims to "[1,2]" and becomes a two-element array under
     * "data".
     */
    public static WritableNativeMap toWritableMap(HttpResult httpResult) {
        WritableNativeMap writableNativeMap = new WritableNativeMap();

        String result = "";
        if (httpResult.getResult() != null) {
            result = ((String) httpResult.getResult()).trim();
            if (StringUtils.isEmpty(result))
                result = "";

            if (result.startsWith("[")) {
                LogUtil.log("json", "parseArray end");
                JSONArray jsonArray = JSON.parseArray(result);
                LogUtil.log("json", "parseArray start");
                LogUtil.log("json", "putArray start");
                writableNativeMap.putArray("data", JsonConverter.toWritableArray(jsonArray));
                LogUtil.log("json", "putArray end");
            } else if (result.startsWith("{")) {
                LogUtil.log("json", "parseObject start");
                JSONObject jsonObject = JSON.parseObject(result);
                LogUtil.log("json", "parseObject start");
                LogUtil.log("json", "putMap start");
                writableNativeMap.putMap("data", JsonConverter.toWritableMap(jsonObject));
                LogUtil.log("json", "putMap end");
            } else {
                LogUtil.log("json", "putdata start");
                if (httpResult.getResult().getClass() == int.class) {
                    writableNativeMap.putInt("data", (Integer) httpResult.getResult());
                } else if (httpResult.getResult().getClass() == boolean.class) {
                    writableNativeMap.putBoolean("data", (Boolean) httpResult.getResult());
                } else if (httpResult.getResult().getClass() == double.class || httpResult.getResult().getClass() == float.class) {
                    writableNativeMap.putDouble("data", (Double) httpResult.getResult());
                } else {
                    writableNativeMap.putString("data", result);
                }
                LogUtil.log("json", "putdata end");
            }
        } else {
            // Keeps "data" present in every map this method returns, even when there is no result.
            writableNativeMap.putNull("data");
        }
        writableNativeMap.putInt("code", httpResult.getCode());
        writableNativeMap.putString("message", httpResult.getErrorMessage());
        return writableNativeMap;
    }

    /**
     * 封装整形返回数据
     *
     * @param code    返回码
     * @param msg     返回消息
     * @param content 返回数据
     */
    public static WritableNativeMap buildIntResult(int code, String msg, int content) {
        // Same three-key layout as toWritableMap: "data" holds the value, and "code" and "message"
        // come from the arguments.
        WritableNativeMap writableNativeMap = new WritableNativeMap();
        writableNativeMap.putInt("data", content);
        writableNativeMap.putInt("code", code);
        writableNativeMap.putString("message", msg);
        return writableNativeMap;
    }

    /**
     * 封装字符串返回数据
     *
     * @param code    返回码
     * @param msg     返回消息
     * @param content 返回数据
     */
    public static WritableNativeMap buildStringResult(int code, String msg, String content) {
        WritableNativeMap writableNativeMap = new WritableNativeMap();
        writableNativeMap.putString("data", content);
        writableNativeMap.putInt("code", code);
        writableNativeMap.putString("message", msg);
        return writableNativeMap;
    }

    /**
     * 封装布尔返回数据
     *
     * @param code    返回码
     * @param msg     返回消息
     * @param content 返回数据
     */
    public static WritableNativeMap buildBooleanResult(int code, String msg, boolean content) {
        WritableNativeMap writableNativeMap = new WritableNativeMap();
        writableNativeMap.putBoolean("data", content);
        writableNativeMap.putInt("code", code);
        writableNativeMap.putString("message", msg);
        return writableNativeMap;
    }

    /**
     * 封装浮点返回数据
     *
     * @param code    返回码
     * @param msg     返回消息
     * @param content 返回数据
     */
    public static WritableNativeMap buildDoubleResult(int code, String msg, double content) {
        WritableNativeMap writableNativeMap = new WritableNativeMap();
        writableNativeMap.putDouble("data", content);
        writableNativeMap.putInt("code", code);
        writableNativeMap.putString("message", msg);
        return writableNativeMap;
    }

    /**
     * 封装对象返回数据
     *
     * @param code    返回码
     * @param msg     返回消息
     * @param content 返回数据
     */
    public static WritableNativeMap buildMapResult(int code, String msg, WritableNativeMap content) {
        WritableNativeMap writableNativeMap = new WritableNativeMap();
        writableNativeMap.putMap("data", content);
        writableNativeMap.putInt("code", code);
        writableNativeMap.putString("message", msg);
        return writableNativeMap;
    }

    /**
     * 封装数组返回数据
     *
     * @param code    返回码
     * @param msg     返回消息
     * @param content 返回数据
     */
    public static WritableNativeMap buildArrayResult(int code, String msg, WritableNativeArray content) {
        WritableNativeMap writableNativeMap = new WritableNativeMap();
        writableNativeMap.putArray("data", content);
        writableNativeMap.putInt("code", code);
        writableNativeMap.putString("message", msg);
        return writableNativeMap;
    }


    /**
     * Shortcut for buildArrayResult with CODE_SUCCESS and the fixed message "AMY_SUCCESS"; the
     * other success* helpers follow the same pattern with their own build*Result.
     */
    public static WritableNativeMap successArray(WritableNativeArray data) {
        return buildArrayResult(CODE_SUCCESS, "AMY_SUCCESS", data);
    }

    public static WritableNativeMap successMap(WritableNativeMap data) {
        return buildMapResult(CODE_SUCCESS, "AMY_SUCCESS", data);
    }

    /**
     * Flattens a JS-side map into one string per key. Null stays null, booleans become "true" or
     * "false", strings are copied, and numbers lose a zero fractional part. Nested maps and arrays
     * reach the default case and throw IllegalArgumentException. Returns null for null input.
     * Precondition: the map must be a ReadableNativeMap, because it is cast without a check.
     */
    public static HashMap<String, String> toStringMap(ReadableMap readableMap) {

        if (readableMap == null) {
            return null;
        }
        ReadableNativeMap readableNativeMap = (ReadableNativeMap) readableMap;
        ReadableMapKeySetIterator iterator = readableNativeMap.keySetIterator();
        HashMap<String, String> stringMap = new HashMap();
        ReadableType readableType;
        String elementKey;
        while (iterator.hasNextKey()) {
            elementKey = iterator.nextKey();
            readableType = readableNativeMap.getType(elementKey);
            switch (readableType) {
                case Null:
                    stringMap.put(elementKey, null);
                    break;
                case Boolean:
                    stringMap.put(elementKey, String.valueOf(readableNativeMap.getBoolean(elementKey)));
                    break;
                case Number:
                    // Can be int or double.
                    Double temp = readableNativeMap.getDouble(elementKey);
                    // Double.toString puts a "." in every finite value, so the digits after it
                    // decide the output. 3.0 gives "0", which parses to zero, so the value is
                    // reread with getInt and becomes "3". 2.5 gives "5", so "2.5" is kept.
                    // Exponent forms such as 1.0E10 give "0E10", which makes Integer.valueOf
                    // throw, and the catch stores "1.0E10".
                    try {
                        String tempInfo = temp.toString();
                        if (tempInfo.contains(".")) {
                            String temparray[] = tempInfo.split("\\.");
                            int number2 = Integer.valueOf(temparray[1]);
                            if (number2 == 0) {
                                stringMap.put(elementKey, String.valueOf(readableNativeMap.getInt(elementKey)));
                            } else {
                                stringMap.put(elementKey, String.valueOf(temp));
                            }
                        } else {
                            stringMap.put(elementKey, String.valueOf(temp));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        stringMap.put(elementKey, String.valueOf(temp));
                    }

                    break;
                case String:
                    stringMap.put(elementKey, readableNativeMap.getString(elementKey));
                    break;
                default:
                    throw new IllegalArgumentException("Could not convert object with key: " + elementKey + ".");
            }

        }
        return stringMap;
    }

    public static WritableNativeMap successString(String data) {
        return buildStringResult(CODE_SUCCESS, "AMY_SUCCESS", data);
    }

    public static WritableNativeMap successDouble(double data) {
        return buildDoubleResult(CODE_SUCCESS, "AMY_SUCCESS", data);
    }

    public static WritableNativeMap successBoolean(boolean data) {
        return buildBooleanResult(CODE_SUCCESS, "AMY_SUCCESS", data);
    }

    /**
     * Puts the literal text "{}" under "data" as a string, not as an empty map.
     */
    public static WritableNativeMap successEmpty() {
        return buildStringResult(CODE_SUCCESS, "AMY_SUCCESS", "{}");
    }

    /**
     * Returns CODE_ERROR with an empty message and the string "{}" as data.
     */
    public static WritableNativeMap errorResult(Throwable throwable) {

        return buildStringResult(CODE_ERROR, "", "{}");
    }

    /**
     * 封装Json返回数据
     *
     * @param code    返回码
     * @param msg     返回消息
     * @param content 返回数据
     */
    public static WritableNativeMap buildJsonResult(int code, String msg, String content) {
        // Unlike toWritableMap, empty content is replaced by "{}", so "data" becomes an empty map.
        // Any trimmed text not starting with "[" goes to JSON.parseObject instead of being stored
        // as a string.
        WritableNativeMap writableNativeMap = new WritableNativeMap();
        if (StringUtils.isEmpty(content)) {
            content = "{}";
        }
        content = content.trim();
        if (content.startsWith("[")) {
            JSONArray jsonArray = JSON.parseArray(content);
            writableNativeMap.putArray("data", JsonConverter.toWritableArray(jsonArray));
        } else {
            JSONObject object = JSON.parseObject(content);
            writableNativeMap.putMap("data", JsonConverter.toWritableMap(object));
        }
        writableNativeMap.putInt("code", code);
        writableNativeMap.putString("message", msg);
        return writableNativeMap;
    }

    /**
     * Returns null for a null HttpResult. A non-null result is parsed as a JSON object and
     * returned directly, without the code and message wrapper that toWritableMap adds. Text that
     * trims to empty becomes an empty map. Only a null result falls through to toWritableMap,
     * which then yields null data plus code and message.
     */
    public WritableNativeMap convertResult(HttpResult httpResult) {
        if (httpResult == null)
            return null;
        String result = "";

        if (httpResult.getResult() != null) {
            result = ((String) httpResult.getResult()).trim();
            if (StringUtils.isEmpty(result))
                result = "{}";
            JSONObject object = JSON.parseObject(result);
            return JsonConverter.toWritableMap(object);
        } else {
            return toWritableMap(httpResult);
        }
    }


}
