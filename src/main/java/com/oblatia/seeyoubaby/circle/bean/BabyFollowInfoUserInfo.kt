/*
 * Holds a follower's public profile, reading userId from the user_id key.
 */
package com.oblatia.seeyoubaby.circle.bean

import com.google.gson.annotations.SerializedName

data class BabyFollowInfoUserInfo(
    @SerializedName("user_id")
    val userId: Int,
    val header: String,
    val nickname: String,
)
