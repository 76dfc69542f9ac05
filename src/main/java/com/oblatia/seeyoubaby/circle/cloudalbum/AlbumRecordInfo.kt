/*
 * Gson model of a record's text, like and comment counts, and permission flags, linked to
 * AlbumPhoto through recordId. The counts, lookLimit and mark are mutable, so they can change on
 * the shared instance without rebuilding it.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import com.google.gson.annotations.SerializedName

data class AlbumRecordInfo(
        @SerializedName("record_id")
        val recordId: Int,
        @SerializedName("content")
        val content: String,
        @SerializedName("like_num")
        var likeCount: Int,
        @SerializedName("comment_num")
        var commentCount: Int,
        @SerializedName("look_limit")
        var lookLimit: Int,
        @SerializedName("mark")
        var mark: Int,
        @SerializedName("can_edit")
        val isCanEdit: Boolean,
        @SerializedName("guid")
        val guid: String,
        @SerializedName("can_share")
        val isCanShare: Boolean,
        @SerializedName("comment_limit")
        val commentLimit: Boolean
)
