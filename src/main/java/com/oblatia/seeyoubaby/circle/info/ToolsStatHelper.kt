/*
 * Sends GA analytics events for tool clicks and for records. A tool URL is parsed into params, and
 * its id comes from tools_id as an Int or numeric String. When tools_id is absent, the nested url
 * value is used instead: tool_type=5 maps to 136 and tool_type=7 to 141. Only supported tools are
 * reported, each as action, tools_id, position and event_time on /bi_tools. The same extraction
 * appears in reportToolClick, parseToolId and isSupportedTool, so any change to the mapping has to
 * be made in all three.
 */
package com.oblatia.seeyoubaby.circle.info

import com.oblatia.dilutions.uri.UriParams
import com.oblatia.framework.app.QuavolixFramework
import com.oblatia.framework.statistics.GaController

/**
 * GA埋点工具类
 */
object ToolsStatHelper {
    /**
     * Action codes written into the event's action field.
     */
    const val ACTION_SHOW = 1
    const val ACTION_CLICK = 2
    // 字段：工具ID
    const val TOOL_ID_28 = 28
    const val TOOL_ID_29 = 29
    /**
     * TOOL_ID_136 and TOOL_ID_141 are also the ids assigned from tool_type matches.
     */
    const val TOOL_ID_136 = 136
    const val TOOL_ID_141 = 141

    /**
     * These are the tools_id values that qualify for reporting. A tool_type match qualifies
     * separately, whatever this list holds.
     */
    private val SUPPORTED_TOOL_IDS = intArrayOf(
        134, 135, 136, 137, 141
    )

    fun reportToolClick(action: Int, toolsUrl: String, position: Int) {
        try {
            // Unsupported URLs return here, so no event is sent.
            if (!isSupportedTool(toolsUrl)) {
                return
            }

            val params = UriParams.parseParams(toolsUrl)
            // The id stays -1 when none can be derived, e.g. a url value with neither tool_type.
            var toolsId = -1
            if (params != null) {
                // 尝试从 tools_id 字段获取
                val toolsIdObj = params["tools_id"]

                // The nested url is consulted only when tools_id is absent. tool_type=5 is checked
                // first, so a url containing both yields 136.
                if (toolsIdObj == null) {
                    val urlValue = params["url"]
                    if (urlValue is String) {
                        // tool_type=5 对应工具ID 136
                        // tool_type=7 对应工具ID 141
                        if (urlValue.contains("tool_type=5")) toolsId = TOOL_ID_136
                        else if (urlValue.contains("tool_type=7")) toolsId = TOOL_ID_141
                    }
                } else if (toolsIdObj is Int) {
                    toolsId = toolsIdObj
                } else if (toolsIdObj is String) {
                    // A non-numeric String throws here and is caught below, so the event is
                    // dropped.
                    toolsId = toolsIdObj.toInt()
                }
            }

            val data: HashMap<String, Any?> = HashMap()
            data["action"] = action
            data["tools_id"] = toolsId
            data["position"] = position
            // event_time is the wall-clock send time in milliseconds.
            data["event_time"] = System.currentTimeMillis()
            GaController.getInstance(QuavolixFramework.getContext())
                .sendEvent("/bi_tools", data)
            com.oblatia.sdk.core.LogUtil.log(
                "bi_tools",
                "ga->action:$action tools_id:$toolsId position:$position"
            )
        } catch (e: Exception) {
            // Any parsing or sending failure is printed and swallowed, so the caller never sees
            // it.
            e.printStackTrace()
        }
    }


    /**
     * Applies the same rules and returns -1 when params are null, nothing matches or tools_id is a
     * non-numeric String; e.g. tools_id "137" gives 137, and an absent tools_id with a url
     * containing tool_type=7 gives 141.
     */
    fun parseToolId(toolsUrl: String): Int {
        val params = UriParams.parseParams(toolsUrl)
        if (params != null) {
            // 尝试从 tools_id 字段获取
            val toolsIdObj = params["tools_id"]

            if (toolsIdObj == null) {
                // 尝试从 url 字段获取
                val urlValue = params["url"]
                if (urlValue is String) {
                    // tool_type=5 对应工具ID 136
                    // tool_type=7 对应工具ID 141
                    if (urlValue.contains("tool_type=5")) return TOOL_ID_136
                    if (urlValue.contains("tool_type=7")) return TOOL_ID_141
                }
            }

            if (toolsIdObj is Int) {
                return toolsIdObj
            } else if (toolsIdObj is String) {
                try {
                    return toolsIdObj.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return -1
    }

    /**
     * 检查工具ID是否需要上报GA
     * 注意：没有 tools_id 时，通过 url 中的 tool_type 判断
     */
    private fun isSupportedTool(toolsUrl: String?): Boolean {
        // A URL passes either through a nested tool_type of 5 or 7 when tools_id is absent, or
        // through a tools_id in SUPPORTED_TOOL_IDS; e.g. tools_id 28 fails and tools_id "141"
        // passes.
        val params = UriParams.parseParams(toolsUrl)
        if (params != null) {
            // 尝试从 tools_id 字段获取
            val toolsIdObj = params["tools_id"]

            if (toolsIdObj == null) {
                // 尝试从 url 字段获取
                val urlValue = params["url"]
                if (urlValue is String) {
                    // tool_type=5 对应工具ID 136
                    // tool_type=7 对应工具ID 141
                    if (urlValue.contains("tool_type=5") || urlValue.contains("tool_type=7")) return true
                }
            }

            if (toolsIdObj is Int) {
                if (SUPPORTED_TOOL_IDS.contains(toolsIdObj)) return true
            } else if (toolsIdObj is String) {
                try {
                    val toolsId = toolsIdObj.toInt()
                    if (SUPPORTED_TOOL_IDS.contains(toolsId)) return true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return false
    }

    fun reportRecord(datas: HashMap<String, Any>) {
        // Sends the caller's map unchanged as a /bi_record event; no fields are added.
        GaController.getInstance(QuavolixFramework.getContext())
            .sendEvent("/bi_record", datas)
    }
}
