package com.oblatia.pregnancy.plugin.utils;

import com.alibaba.fastjson.JSONArray;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

/**
 * HTTP 返回结果工具类。
 *
 */
public class HttpResultUtils {

    /**
     * 解包V2结果为纯字符串。
     * <p>
     * 从V2协议包装结构 ResultV2DO 中提取 data 字符串，
     * 用于后续自行解析 JSON。
     * </p>
     *
     * @param result HTTP返回结果，包装类型为 ResultV2DO
     * @return 包含解包后字符串的 HttpResult，失败返回 null
     */
    public static HttpResult unwrapResult(HttpResult<ResultV2DO> result) {
        // Null on a transport failure, a missing body, or a business code other than 0. Callers
        // must check for null, not isSuccess().
        HttpResult ret = null;
        if (result != null && result.isSuccess() &&
                result.getResult() != null && result.getResult().getCode() == 0) {
            ret = new HttpResult();
            ret.setSuccess(true);
            ret.setResult(result.getResult().getData());
        }
        return ret;
    }

    /**
     * 解包V2结果为泛型对象。
     * <p>
     * 从V2协议包装结构 ResultV2DO 中提取 data 字符串，
     * 并使用 FastJSON 将其解析为指定类型的对象。
     * </p>
     *
     * @param result HTTP返回结果，包装类型为 ResultV2DO
     * @param clazz  目标对象的 Class 类型
     * @param <T>    目标对象类型
     * @return 包含解析后对象的 HttpResult，失败返回 null
     * @throws Exception JSON解析异常
     */
    public static <T> HttpResult<T> unwrapObject(HttpResult<ResultV2DO> result,
                                                   Class<T> clazz) throws Exception {
        HttpResult ret = null;
        if (result != null && result.isSuccess() &&
                result.getResult() != null && result.getResult().getCode() == 0) {
            // A parse failure is thrown to the caller and no partial result is returned.
            ret = new HttpResult();
            ret.setSuccess(true);
            ret.setResult(JSONArray.parseObject(
                    result.getResult().getData(), clazz));
        }
        return ret;
    }

    /**
     * 解包V2结果为泛型列表。
     * <p>
     * 从V2协议包装结构 ResultV2DO 中提取 data 字符串，
     * 并使用 FastJSON 将其解析为指定类型的对象列表。
     * </p>
     *
     * @param result HTTP返回结果，包装类型为 ResultV2DO
     * @param clazz  列表元素的 Class 类型
     * @param <T>    列表元素类型
     * @return 包含解析后列表的 HttpResult，失败返回 null
     * @throws Exception JSON解析异常
     */
    public static <T> HttpResult<List<T>> unwrapList(HttpResult<ResultV2DO> result,
                                                      Class<T> clazz) throws Exception {
        HttpResult ret = null;
        if (result != null && result.isSuccess() &&
                result.getResult() != null && result.getResult().getCode() == 0) {
            // If data is a null or empty string, FastJSON returns null, so the result is
            // successful but its value is null.
            ret = new HttpResult();
            ret.setSuccess(true);
            ret.setResult(JSONArray.parseArray(result.getResult().getData(), clazz));
        }
        return ret;
    }

    /**
     * 判断 HttpResult 是否成功且数据非空。
     *
     * @param result HTTP返回结果
     * @return true 表示请求成功且结果不为 null
     */
    public static boolean isSuccessful(HttpResult result) {
        // Unlike the unwrap helpers, this does not check the V2 code.
        return result != null && result.isSuccess() && result.getResult() != null;
    }
}
