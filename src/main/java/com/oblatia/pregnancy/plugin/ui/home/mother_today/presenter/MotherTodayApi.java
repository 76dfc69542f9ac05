/*
 * Declares the one GET request for a day's parenting data; every query value is a string, so
 * callers must convert numbers and flags first.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother_today.presenter;

import com.oblatia.sdk.common.http.mountain.ApiResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.Query;

/**
 * 孕妈今日-http请求api
 */

public interface MotherTodayApi {
    /**
     * Returns a call for a raw ApiResponse; the caller reads the body text itself.
     */
    @GET("v2/parenting_bbj")
    Call<ApiResponse> getParentingData(
            @Query("parenting_info") String parenting_info,
            @Query("parenting_year") String parenting_year,
            @Query("month_of_year") String month_of_year,
            @Query("day_of_month") String day_of_month,
            @Query("mode") String mode,
            @Query("baby_id") String baby_id,
            @Query("is_mom") String is_mom
    );
}
