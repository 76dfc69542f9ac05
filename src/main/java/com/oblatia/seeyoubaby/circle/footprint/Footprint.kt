/*
 * Gson maps each field from the JSON key named in its annotation, so a renamed property such as
 * followId still reads follower_id. FootprintViewModel uses id and lastDate of the last item as
 * its paging cursor.
 */
package com.oblatia.seeyoubaby.circle.footprint

import com.google.gson.annotations.SerializedName

data class Footprint(
    @SerializedName("id")
    val id:Int,
    @SerializedName("user_id")
    val userId:Int,
    @SerializedName("baby_id")
    val babyId:Int,
    @SerializedName("follower_id")
    val followId:Int,
    @SerializedName("user_header")
    val avatarUrl:String,
    @SerializedName("visit_date")
    val date:String,
    @SerializedName("last_visit_at")
    val lastDate:String,
    @SerializedName("user_relation_name")
    val relationName:String,
    @SerializedName("content")
    val content:String
)
