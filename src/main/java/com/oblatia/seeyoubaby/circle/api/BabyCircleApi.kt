/*
 * Declares baby-circle HTTP endpoints as annotated interface methods; all three return
 * Call<ApiResponse<Any>>, leaving callers to type the payload.
 */
package com.oblatia.seeyoubaby.circle.api

import com.oblatia.sdk.common.http.mountain.ApiResponse
import com.oblatia.sdk.common.http.mountain.Call
import com.oblatia.sdk.common.http.mountain.http.Body
import com.oblatia.sdk.common.http.mountain.http.GET
import com.oblatia.sdk.common.http.mountain.http.POST
import com.oblatia.sdk.common.http.mountain.http.Query

import okhttp3.RequestBody

interface BabyCircleApi {
    @GET("/baby/list")
    fun getBabyList(@Query("first_fuse") firstFuse: Int, @Query("page") page: Int): Call<ApiResponse<Any>>

    /**
     * Reads the tool set for one baby, with show_type and baby_id sent as query strings.
     */
    @GET("/v2/app/tools/set/")
    fun getToolsSet(@Query("show_type") showType: String, @Query("baby_id") babyId: String): Call<ApiResponse<Any>>

    /**
     * Shares the GET path above but sends a caller-built RequestBody as the POST body.
     */
    @POST("/v2/app/tools/set/")
    fun postToolsSet(@Body body: RequestBody): Call<ApiResponse<Any>>
}
