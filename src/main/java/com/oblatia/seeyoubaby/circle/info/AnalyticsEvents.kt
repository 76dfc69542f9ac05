/*
 * Builds a fresh parameter map per call and sends it as an analytics event through GaController,
 * obtained with the application context. reportErrorStatistics posts to its own "/bbj_scsb" path
 * with a step, code, message and a save-state type. The other three reporters share the "/event"
 * path; they name the event in an "event" key and always send action 2. No state is kept between
 * calls, so the reporters can be called in any order.
 */
package com.oblatia.seeyoubaby.circle.info

import com.oblatia.framework.app.AppContext
import com.oblatia.framework.statistics.GaController
import com.oblatia.sdk.core.NetworkUtils

/**
 * 统计事件上报专用类
 *
 */
object AnalyticsEvents {
    const val STEP_1 = 1
    const val STEP_2 = 2
    const val STEP_3 = 3
    const val STEP_4 = 4

    /**
     * 错误码定义
     */
    const val ERROR_CODE_NEG_10000 = -10000
    const val ERROR_CODE_NEG_10001 = -10001
    const val ERROR_CODE_NEG_10002 = -10002
    const val ERROR_CODE_NEG_10003 = -10003

    const val ERROR_CODE_NEG_10050 = -10050
    const val ERROR_CODE_NEG_10051 = -10051
    const val ERROR_CODE_NEG_10052 = -10052
    const val ERROR_CODE_NEG_10053 = -10053

    const val ERROR_CODE_NEG_10100 = -10100
    const val ERROR_CODE_NEG_10101 = -10101

    /**
     * 保存宝宝信息失败上报
     *
     * @param step 失败的步骤
     * @param errorCode 失败的错误码
     * @param errorMsg 失败原因
     * @param saveSuccess 宝宝信息是否保存过
     */
    fun reportErrorStatistics(step: Int, errorCode: String, errorMsg: String, saveSuccess: Boolean) {
        // A new map on each call, so concurrent reports never share parameters.
        val params = HashMap<String, Any>()
        params["errorStep"] = step
        params["errorCode"] = errorCode
        params["errorMsg"] = errorMsg
        // Type 2 means the baby info had already been saved, 1 that it had not.
        params["type"] = if (saveSuccess) 2 else 1
        GaController.getInstance(AppContext.getContext()).sendEvent("/bbj_scsb", params)
    }

    /**
     * 建议反馈上报
     */
    fun reportFeedbackEvent() {
        val params = HashMap<String, Any>()
        params["event"] = "bbj_fb"
        params["action"] = 2
        GaController.getInstance(AppContext.getContext()).sendEvent("/event", params)
    }

    /**
     * 上传失败事件上报
     *
     * @param step 失败的步骤
     * @param code 失败原因代码
     */
    fun reportFailureEvent(step: Int, code: String, errMsg: String) {
        // Network state is read at report time, so the event records whether the device was online
        // when the failure was reported, as 1 or 0.
        val isNetWorkConnected = NetworkUtils.isNetworkConnected(AppContext.getContext())
        val params = HashMap<String, Any>()
        params["event"] = "bbj_scsb"
        params["action"] = 2
        params["errorCode"] = code
        params["errorMsg"] = errMsg
        params["hasNetwork"] = if (isNetWorkConnected) 1 else 0
        params["errorStep"] = step
        GaController.getInstance(AppContext.getContext()).sendEvent("/event", params)
    }

    /**
     * 上传成功上报
     */
    fun reportSuccessEvent() {
        val params = HashMap<String, Any>()
        params["event"] = "bbj_sccg"
        params["action"] = 2
        GaController.getInstance(AppContext.getContext()).sendEvent("/event", params)
    }

}
