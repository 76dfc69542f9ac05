package com.oblatia.seeyoubaby.circle.activity.event

/**
 * 戳一戳结果事件
 */
data class CirclePokeResultEvent(
    val isSuccess: Boolean = true,
    val babyId: String = "",
    val userId: String = ""
)
