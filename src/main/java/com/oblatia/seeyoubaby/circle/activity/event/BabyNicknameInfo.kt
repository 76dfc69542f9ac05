package com.oblatia.seeyoubaby.circle.activity.event

/**
 * 宝宝昵称（宝宝ID，宝宝昵称）
 */
class BabyNicknameInfo(
    /** 宝宝ID */
    val babyId: Int,
    /** 昵称 */
    val nickname: String
)
