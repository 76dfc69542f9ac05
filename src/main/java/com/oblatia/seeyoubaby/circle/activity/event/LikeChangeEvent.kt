package com.oblatia.seeyoubaby.circle.activity.event

import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeLikes

/**
 * @describe： 点赞改动
 */
class LikeChangeEvent(
    val recordId: Int,
    val userId: Long = 0,
    val newLike: BabyCircleHomeLikes? = null
)
