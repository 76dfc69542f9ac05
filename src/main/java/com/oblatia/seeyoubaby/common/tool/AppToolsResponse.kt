/*
 * Gson model: JSON "tools" fills menus and "my_tools" fills my_tools.
 */
package com.oblatia.seeyoubaby.common.tool

import com.google.gson.annotations.SerializedName

data class AppToolsResponse(
        @SerializedName("tools")
        var menus: List<ToolMenu>,
        @SerializedName("my_tools")
        var my_tools: List<ToolMenu>
)
