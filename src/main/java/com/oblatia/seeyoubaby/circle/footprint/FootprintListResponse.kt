package com.oblatia.seeyoubaby.circle.footprint

import com.google.gson.annotations.SerializedName

/** One page of the baby's footprints (who visited), with the time range of the next page when the server gives one. */
class FootprintListResponse(
    @SerializedName("list")
    val list: List<Footprint>,
    @SerializedName("prev")
    val prev: String?,
    @SerializedName("next")
    val next: String?
)
