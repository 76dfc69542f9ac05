package com.oblatia.seeyoubaby.circle.bean

/**
 * 权限信息
 */
data class BabyDetailRole(
        val invite_follow: Boolean,
        val alter_baby: Boolean,
        val delete_baby: Boolean,
        val alter_security: Boolean
)
