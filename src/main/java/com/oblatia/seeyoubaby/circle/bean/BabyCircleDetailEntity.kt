/*
 * Holds the baby circle detail payload, which Gson maps by field name except bloodTypes, read from
 * the blood_types key.
 */
package com.oblatia.seeyoubaby.circle.bean

import com.google.gson.annotations.SerializedName
import com.oblatia.seeyoubaby.common.tool.ToolMenu

/**
 * followers and menus are var, so their lists can be replaced after parsing.
 */
data class BabyCircleDetailEntity constructor(
    val babyInfo: BabyDetailBabyInfo?,// 宝宝基本信息
    var followers: MutableList<BabyDetailFollower>?,// 成员信息
    var menus: MutableList<ToolMenu>, // 工具列表
    val invite: BabyDetailInvite?,// 邀请功能
    val relation: BabyDetailRelation?,
    @SerializedName("blood_types")
    val bloodTypes: MutableList<BloodType>, // 血型列表
    val role: BabyDetailRole?,
    val has_prenatal_record: Boolean?,// 是否拥有产检纪录
)
