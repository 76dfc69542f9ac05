/*
 * Static null-safe checks on HTTP results that return true only when the result, its wrapper, the
 * wrapper's success flag and its payload all hold.
 */
package com.velmefen.seeyou.ui.activity.community.helper;

import com.oblatia.framework.http.LingganDataListWrapper;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 网络请求，数据解析的公共方法
 *
 */
public class HttpResults {
    private HttpResults(){}

    /**
     * 依次验证HttpResult、LingganDataWrapper是否获取到数据，验证通过返回true
     */
    public static <T> boolean isDataSuccess(HttpResult<LingganDataWrapper<T>> httpResult) {
        return !(httpResult == null || httpResult.getResult() == null || !httpResult.getResult().isSuccess()
                || httpResult.getResult().data == null);
    }

    /**
     * Same chain as isDataSuccess, except the payload checked is dataList, so an empty but
     * non-null list still passes.
     */
    public static <T> boolean isDataListSuccess(HttpResult<LingganDataListWrapper<T>> httpResult) {
        return !(httpResult == null || httpResult.getResult() == null
                || !httpResult.getResult().isSuccess() || httpResult.getResult().dataList == null);
    }
}
