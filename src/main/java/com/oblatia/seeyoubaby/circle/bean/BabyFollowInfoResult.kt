/*
 * Pairs optional follow info with a message, defaulting to null and empty.
 */
package com.oblatia.seeyoubaby.circle.bean

class BabyFollowInfoResult (
    val info: BabyFollowInfo? = null,
    val message: String = ""
)
