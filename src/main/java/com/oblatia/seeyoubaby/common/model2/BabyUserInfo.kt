/*
 * Gson model of a user profile; each property takes the JSON key in its SerializedName, so points
 * and love fill coinCount and loveCount, and red_hot defaults to false in constructor calls.
 */
package com.oblatia.seeyoubaby.common.model2

import com.google.gson.annotations.SerializedName

data class BabyUserInfo(
    @SerializedName("user_id")
    var user_id: Long,
    @SerializedName("nickname")
    var nickname: String,
    @SerializedName("header")
    var header: String,
    @SerializedName("points")
    var coinCount: Int,
    @SerializedName("love")
    var loveCount: Float,
    @SerializedName("phone")
    var phone: String,
    @SerializedName("reset_phone_toast")
    var reset_phone_toast: String,
    @SerializedName("unset_nickname")
    var unset_nickname: Boolean ,
    @SerializedName("red_hot")
    var red_hot: Boolean = false
) {
}
