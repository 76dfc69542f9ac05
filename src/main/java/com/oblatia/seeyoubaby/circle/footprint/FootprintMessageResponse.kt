package com.oblatia.seeyoubaby.circle.footprint

import com.google.gson.annotations.SerializedName
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoUserInfo

/** The relatives who follow the baby, as the footprint message answers them. */
class FootprintMessageResponse(
    @SerializedName("messages")
    val messages: List<BabyFollowInfoUserInfo>
)
