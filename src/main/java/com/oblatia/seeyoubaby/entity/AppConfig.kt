/*
 * Gson-mapped configuration holding a push-reminder setting and a timestamp.
 */
package com.oblatia.seeyoubaby.entity

import com.google.gson.annotations.SerializedName

data class AppConfig(

        @SerializedName("")
        var openPushRemind: Int,

        var timestamp: Long
)
