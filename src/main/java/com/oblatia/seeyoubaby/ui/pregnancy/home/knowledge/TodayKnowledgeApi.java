/*
 * Declares the today's-knowledge request: a GET to /v3/todayKnowledge whose gestation_info,
 * parenting_info, phase_info and mode query values come from the method arguments, with the
 * TodayKnowledge answer wrapped in LingganDataWrapper.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.knowledge;

import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.Query;
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.TodayKnowledge;

/**
 * 今日知识接口
 */
public interface TodayKnowledgeApi {

    @GET("/v3/todayKnowledge")
    Call<LingganDataWrapper<TodayKnowledge>> getTodayKnowledge(@Query("gestation_info") int gestationInfo, @Query("parenting_info") int parentingInfo, @Query("phase_info") String phaseInfo,
                                                        @Query("mode") int mode);
}
