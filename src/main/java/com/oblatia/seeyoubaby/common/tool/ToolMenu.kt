/*
 * Gson model of one tool entry. Some JSON keys differ from property names: title→name,
 * img_url→icon, uri→url, can_use→isEnabled. When the class is built in Kotlin, eventId defaults to
 * -1, and isEnabled is the only mutable field.
 */
package com.oblatia.seeyoubaby.common.tool

import com.google.gson.annotations.SerializedName

data class ToolMenu(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("tool_type")
        val tool_type: Int = 0,
        @SerializedName("title")
        val name: String = "",
        @SerializedName("img_url")
        val icon: String? = null,
        @SerializedName("img_history_url")
        val icon_history: String? = null,
        @SerializedName("uri")
        val url: String = "",
        @SerializedName("can_use")
        var isEnabled: Boolean = false,

        @SerializedName("event_id")
        val eventId: Int = -1,

        @SerializedName("red_hot")
        val red_hot: Boolean = false
)
