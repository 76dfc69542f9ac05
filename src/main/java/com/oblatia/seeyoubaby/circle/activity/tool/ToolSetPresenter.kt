package com.oblatia.seeyoubaby.circle.activity.tool

import com.google.gson.Gson
import com.oblatia.framework.http.host.HostConfig
import com.oblatia.sdk.common.http.mountain.ApiResponse
import com.oblatia.sdk.common.http.mountain.Call
import com.oblatia.sdk.common.http.mountain.Callback
import com.oblatia.sdk.common.http.mountain.HttpResponse2
import com.oblatia.sdk.common.http.mountain.MountainClient
import com.oblatia.sdk.core.LogUtil
import com.oblatia.seeyoubaby.circle.api.BabyCircleApi
import com.oblatia.seeyoubaby.circle.bean.ToolBeanInfo
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Loads a baby's tool set through `BabyCircleApi.getToolsSet` (show type "3" in the host app, "1"
 * here, and the baby's id). The tool set of the baby that `ToolSetCache` was opened for is kept
 * there; the callback gets the `ToolBeanInfo`, or null when the request failed. The baby API's host
 * goes through the host setting, as `ApiBase.getUrl` does for the module's other requests.
 */
class ToolSetPresenter : IBasePresenter() {

    fun loadToolSets(showType: String, babyId: String, callback: (Any?) -> Unit) {
        enqueue(api().getToolsSet(showType, babyId), babyId, "tool set failed", callback)
    }

    /**
     * Sends a baby's new tool set (the tools' `uni` in order) through `BabyCircleApi.postToolsSet`; the callback
     * gets the set the server then holds, or null when it was refused or failed. The cache takes it as the load does.
     */
    fun saveToolSets(showType: String, babyId: String, unis: List<String>, callback: (ToolBeanInfo?) -> Unit) {
        val json = JSONObject().put("baby_id", babyId).put("show_type", showType).put("set_list", JSONArray(unis))
        enqueue(api().postToolsSet(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())),
            babyId, "tool set save failed", callback)
    }

    private fun api() = MountainClient.getInstance(HostConfig.applyHostSetting(HOST)).create(BabyCircleApi::class.java)

    /** Reads the answer as the baby's tool set, kept in the cache when it is the page's baby; null when it failed. */
    private fun enqueue(call: Call<ApiResponse<Any>>, babyId: String, failure: String, callback: (ToolBeanInfo?) -> Unit) {
        call.enqueue(object : Callback<ApiResponse<Any>> {
            override fun onResponse(call: Call<ApiResponse<Any>>?, response: HttpResponse2<ApiResponse<Any>>?) {
                val body = response?.body()
                if (body?.code != 0 || body.data == null) {
                    callback.invoke(null)
                    return
                }
                // The interface leaves the payload untyped; it is read as the tool set here.
                val gson = Gson()
                val info = gson.fromJson(gson.toJsonTree(body.data), ToolBeanInfo::class.java)
                if (babyId == ToolSetCache.babyId.toString()) {
                    ToolSetCache.toolSets = info.set_list
                }
                callback.invoke(info)
            }

            override fun onFailure(call: Call<ApiResponse<Any>>?, t: Throwable?) {
                LogUtil.d("ToolSetPresenter", "$failure: ${t?.message}")
                callback.invoke(null)
            }
        })
    }

    companion object {
        private const val HOST = "https://api-baby.app.example"
    }
}
