/*
 * Nested in BabyDetailFollower.user_info; header and nickname are both non-null.
 */
package com.oblatia.seeyoubaby.circle.bean

data class BabyDetailUserInfo(
        val header: String,
        val nickname: String
)
