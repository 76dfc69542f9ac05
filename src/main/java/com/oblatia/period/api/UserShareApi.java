package com.oblatia.period.api;

import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.QueryMap;

import java.util.HashMap;

/**
 * 用户分享接口
 */
public interface UserShareApi {

    /**
     * 用户分享请求
     */
    @GET("v2/user_share")
    Call<LingganDataWrapper<Object>> fetchUserShare(@QueryMap HashMap<String, Object> params);

}
