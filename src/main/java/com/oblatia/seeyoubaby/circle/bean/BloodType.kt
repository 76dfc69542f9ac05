package com.oblatia.seeyoubaby.circle.bean

import com.google.gson.annotations.SerializedName

/**
 * One blood type the baby detail offers (BabyCircleDetailEntity's "blood_types"): the code that
 * BabyDetailBabyInfo.bloodType and the blood type update send, and its name.
 */
data class BloodType(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String?
)
