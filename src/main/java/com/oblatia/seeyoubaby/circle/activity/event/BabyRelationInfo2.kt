package com.oblatia.seeyoubaby.circle.activity.event

/**
 * 邀请信息
 */
class BabyRelationInfo2(
    val babyId: String,
    val userId: String,
    val relationName: String,
    val canInvite: Boolean
)
