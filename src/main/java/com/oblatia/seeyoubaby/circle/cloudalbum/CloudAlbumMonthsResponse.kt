/*
 * Gson body of the months query: baby details, the per-month summaries, which may be null, and the
 * server time as a string.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import com.google.gson.annotations.SerializedName
import com.oblatia.seeyoubaby.circle.bean.BabyDetailBabyInfo

class CloudAlbumMonthsResponse(@SerializedName("baby") val baby: BabyDetailBabyInfo,
                               @SerializedName("months") val months: List<AlbumMonth>?,
                               @SerializedName("server_time") val serverTime: String)
