/*
 * Holds one baby's profile as Gson parses it: birthTime comes from the moment key, bloodType from
 * blood_type, the rest by field name.
 */
package com.oblatia.seeyoubaby.circle.bean

import com.google.gson.annotations.SerializedName

/**
 * Fields declared val, such as id, user_id and status, stay fixed after parsing.
 */
data class BabyDetailBabyInfo constructor(
    var birthday: String,
    val cover: String, // 封面
    val header: String,
    val id: Int, // 宝宝id
    var nickname: String, // 宝宝昵称
    var sex: Int,
    val status: Int,
    val user_id: Int, // 用户id
    @SerializedName("moment")
    var birthTime: String,
    @SerializedName("blood_type")
    var bloodType: Int,
    var height: Float,
    var weight: Float,
    var due: String,
    var is_birth: Boolean,// 是否出生
    var baby_account: String, // 宝宝账户
    var allergen: MutableList<String>,// 过敏原
    var likes: MutableList<String>,
    var remark: String,
)
