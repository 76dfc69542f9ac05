/*
 * Bundles a nullable baby list item, a follower count and a nullable center address.
 */
package com.oblatia.seeyoubaby.circle.bean

import com.oblatia.seeyoubaby.baseservice.account.BabyListItem

data class BabyFollowerEntity(
    val baby_info: BabyListItem?,
    val follower_count: Int,
    val baby_center_uri: String? // 宝宝中心地址
)
