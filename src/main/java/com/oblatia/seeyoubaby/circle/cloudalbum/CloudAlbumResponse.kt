/*
 * Gson body of the cloud album query: record infos, per-day records and baby info, plus the server
 * time; unlike the months response, both lists are declared non-null.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import com.google.gson.annotations.SerializedName
import com.oblatia.seeyoubaby.circle.activity.detail.BabyInfoModel

class CloudAlbumResponse(@SerializedName("infos") val infos: List<AlbumRecordInfo>,
                         @SerializedName("records") val records: List<AlbumDay>,
                         @SerializedName("baby") val baby: BabyInfoModel,
                         @SerializedName("server_time") val serverTime: String)
