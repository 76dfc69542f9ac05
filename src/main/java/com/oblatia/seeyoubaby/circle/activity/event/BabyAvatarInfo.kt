package com.oblatia.seeyoubaby.circle.activity.event

/**
 * 宝宝头像（宝宝ID，头像）
 */
class BabyAvatarInfo(
    /** 宝宝ID */
    val babyId: Int,
    /** 头像URL */
    val avatarUrl: String
)
