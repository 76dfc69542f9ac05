/*
 * Holds a baby-follow record: the follower's details, the server time and flags for admin, owner,
 * creator, role-editing and follower-deletion rights.
 */
package com.oblatia.seeyoubaby.circle.bean

data class BabyFollowInfo(
    val server_time: String,
    val edit_role: Boolean,//是否可以操作关注角色
    val is_admin: Boolean,//是否是管理员
    val edit_check_msg: String,
    val follower: BabyFollowInfoFollower, //关注者详情
    val is_owner: Boolean,
    val has_prenatal_record: Boolean,//是否可以添加孕期记录
    val is_baby_creator: Boolean,//是否是创建者
    val can_delete_follower: Boolean,//是否可以删除关注者

)
