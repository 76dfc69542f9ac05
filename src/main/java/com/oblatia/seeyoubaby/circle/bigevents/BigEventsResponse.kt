/*
 * Gson maps the JSON keys records, baby, server_time and relation to these fields. serverTime has
 * no matching field in BigEventsData.
 */
package com.oblatia.seeyoubaby.circle.bigevents

import com.google.gson.annotations.SerializedName
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRelation
import com.oblatia.seeyoubaby.circle.bean.BabyDetailBabyInfo

class BigEventsResponse(@SerializedName("records") val records: List<BigEvent>,
                        @SerializedName("baby") val baby: BabyDetailBabyInfo,
                        @SerializedName("server_time") val serverTime: String,
                        @SerializedName("relation") val relation: BabyCircleHomeRelation)
