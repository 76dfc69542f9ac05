package com.oblatia.seeyoubaby.circle.bean

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to adding a baby: the new baby's ids, nickname and birthday (in
 * milliseconds), and whether it is the user's first baby; baby_id is -1 when no baby was added.
 */
class AddBabyResultEntity(
    val baby_id: Int = -1,
    val common_baby_id: Int = 0,
    val baby_name: String = "",
    val birthday: Long = 0L,
    @SerializedName("is_first_baby")
    val isFirstBaby: Boolean = false,
)
