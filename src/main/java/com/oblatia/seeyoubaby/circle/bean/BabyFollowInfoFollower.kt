/*
 * Describes one follower of a baby: relation and role codes, a nested user profile, and that
 * follower's share, invite, poke and view permissions.
 */
package com.oblatia.seeyoubaby.circle.bean

import com.google.gson.annotations.SerializedName

/**
 * Snake_case fields match their JSON keys by name, while canPoke and isCanSee are renamed through
 * SerializedName, and only isCanSee is mutable.
 */
data class BabyFollowInfoFollower(
    val baby_id: Int,
    val come_number: Int,
    val come_time: String,
    val id: Int,
    val relation: Int,//　关注者关系
    val relation_name: String,
    val role: Int,//　关注者角色
    val status: Int,
    val user_id: Int,
    val user_info: BabyFollowInfoUserInfo,
    val can_record: Boolean,
    val can_share: Boolean,//是否可以分享
    val can_invite: Boolean,//邀请
    val can_view_before: Boolean,//查看本人之前的记录
    @SerializedName("can_poke")
    val canPoke: Boolean,//戳戳
    @SerializedName("can_view")
    var isCanSee: Boolean//可以查看（开通宝宝圈）
)
