package com.oblatia.seeyoubaby.circle.activity.event

import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeComments

/**
 * @describe： 评论改动
 */
class CommentChangeEvent(
    val recordId: Int,
    val commentId: Int = 0,
    val newComment: BabyCircleHomeComments? = null
)
