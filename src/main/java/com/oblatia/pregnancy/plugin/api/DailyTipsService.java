/*
 * Declares the two GET endpoints for daily tips. Their paths resolve against the base address of
 * the client that builds this interface. Each argument is sent as a query parameter under the name
 * in its @Query. Each method returns a Call whose body is a wrapped list of entities.
 */
package com.oblatia.pregnancy.plugin.api;

import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.pregnancy.plugin.ui.tools.tips.HomeDailyTipsRelatedEntity;
import com.oblatia.pregnancy.plugin.ui.tools.tips.HomeDailyTipsTscEntity;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.Query;

import java.util.List;

public interface DailyTipsService {

    /**
     * 获取每日贴士 tsc 列表
     */
    @GET("v2/tips_tsc_list")
    Call<LingganDataWrapper<List<HomeDailyTipsTscEntity>>> loadTscList(@Query("mode") int mode, @Query("gestation_day") int gestationDay, @Query("page_size") int pageSize, @Query("is_first") int isFirst);
    /**
     * 获取相关贴士列表
     */
    @GET("v2/tips_related_list")
    Call<LingganDataWrapper<List<HomeDailyTipsRelatedEntity>>> loadRelatedList(@Query("tips_id") String tipsId, @Query("mode") String mode);
}
