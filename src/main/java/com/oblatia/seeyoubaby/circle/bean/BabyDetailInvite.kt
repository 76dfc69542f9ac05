/*
 * Carries the share title, content, URL and picture; all four are non-null.
 */
package com.oblatia.seeyoubaby.circle.bean

data class BabyDetailInvite(
        val share_title: String,
        val share_content: String,
        val share_url: String,
        val share_pic: String)
