package com.oblatia.seeyoubaby.circle.bean

import com.google.gson.annotations.SerializedName

/**
 * The baby's followers for one record, each with whether it may see the record (the record's
 * followers answer), or an empty list with the server's message when it refused.
 */
class RecordFollowersResult(
    @SerializedName("followers")
    val followers: List<BabyFollowInfoFollower>,
    @SerializedName("message")
    val message: String = ""
)
