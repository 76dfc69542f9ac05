package com.oblatia.seeyoubaby.circle.activity.tool

import com.oblatia.framework.http.host.HostConfig
import com.oblatia.sdk.common.http.mountain.ApiCall
import com.oblatia.sdk.common.http.mountain.ApiCallback
import com.oblatia.sdk.common.http.mountain.ApiResponse
import com.oblatia.sdk.common.http.mountain.MountainClient
import com.oblatia.sdk.core.LogUtil
import com.oblatia.seeyoubaby.circle.bean.ToolBeanInfo

/**
 * Loads a baby's tool set (the request of `BabyCircleApi.getToolsSet`: show type "3" in the host app,
 * "1" here, and the baby's id). The tool set of the baby that `ToolSetCache` was opened for is kept
 * there; the callback gets the `ToolBeanInfo`, or null when the request failed. The baby API's host
 * goes through the host setting, as `ApiBase.getUrl` does for the module's other requests.
 */
class ToolSetPresenter : IBasePresenter() {

    fun loadToolSets(showType: String, babyId: String, callback: (Any?) -> Unit) {
        MountainClient.getInstance(HostConfig.applyHostSetting(HOST)).newRequest()
            .method("GET").path(PATH).param("show_type", showType).param("baby_id", babyId).build()
            .enqueue(ToolBeanInfo::class.java, object : ApiCallback<ToolBeanInfo> {
                override fun onResponse(call: ApiCall?, response: ApiResponse<ToolBeanInfo>?) {
                    val info = response?.data
                    if (response?.code != 0 || info == null) {
                        callback.invoke(null)
                        return
                    }
                    if (babyId == ToolSetCache.babyId.toString()) {
                        ToolSetCache.toolSets = info.set_list
                    }
                    callback.invoke(info)
                }

                override fun onFailure(call: ApiCall?, t: Throwable?) {
                    LogUtil.d("ToolSetPresenter", "tool set failed: ${t?.message}")
                    callback.invoke(null)
                }
            })
    }

    companion object {
        private const val HOST = "https://api-baby.app.example"
        private const val PATH = "/v2/app/tools/set/"
    }
}
