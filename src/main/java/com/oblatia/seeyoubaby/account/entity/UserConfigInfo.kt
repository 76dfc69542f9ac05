package com.oblatia.seeyoubaby.account.entity

import com.google.gson.annotations.SerializedName

/**
 * 用户个性化数据（个性化推荐、相册设置）
 */
data class UserConfigInfo(
    val open_push: Boolean,
    @SerializedName("open_individuation")
    val isRecommendOn: Boolean,
    @SerializedName("upload_quality")
    val imageSavingQuality: Int,
)
