/*
 * Holds one follower record; every field but canPoke is nullable, user_info nests the profile, and
 * relation_name and canPoke can be reassigned.
 */
package com.oblatia.seeyoubaby.circle.bean

import com.google.gson.annotations.SerializedName

data class BabyDetailFollower(
        val come_number: Int?,
        val come_time: String?,
        val relation: Int?,
        var relation_name: String?,
        val role: Int?,
        val user_id: Int?,
        val user_info: BabyDetailUserInfo?,
        /**
         * 是否能戳一戳
         */
        @SerializedName("can_poke")
        var canPoke: Boolean
)
