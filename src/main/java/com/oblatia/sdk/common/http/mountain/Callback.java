/*
 * Two hooks for a Call's outcome: onResponse gets its HttpResponse2 and may throw JSONException,
 * and onFailure gets a Throwable.
 */
package com.oblatia.sdk.common.http.mountain;

import org.json.JSONException;

public interface Callback<T> {
    /**
     * 接口请求成功的回调
     */
    void onResponse(Call<T> call, HttpResponse2<T> response) throws JSONException;

    /**
     * 接口请求失败的回调
     */
    void onFailure(Call<T> call, Throwable t);
}
