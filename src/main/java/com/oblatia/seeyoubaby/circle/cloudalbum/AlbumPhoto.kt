/*
 * Gson-mapped album photo or video entry that also carries display text, a group position and an
 * optional record info. It reports its layout id as its adapter item type, so AlbumPhotoDelegate
 * renders it.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.oblatia.seeyoubaby.circle.R

data class AlbumPhoto(
        @SerializedName("id")
        val albumId: Int,
        @SerializedName("baby_id")
        val babyId: Int,
        @SerializedName("user_id")
        val userId: Int,
        @SerializedName("record_id")
        val recordId: Int,
        /**
         * 图片地址
         */
        @SerializedName("picture")
        val imageUrl: String,
        /**
         * 视频地址
         */
        @SerializedName("video")
        val videoUrl: String,
        @SerializedName("record_date")
        val recordDate: String,
        @SerializedName("create_at")
        val createdAt: String,
        /**
         * 视频时长，单位秒
         */
        @SerializedName("video_time")
        val videoDuration: Long,

        var timeText: String = "",
        var ageText: String = "",
        /**
         * 组数据中的位置
         */
        var listPosition: Int = -1,

        var info: AlbumRecordInfo?
) : MultiItemEntity {
    /**
     * The layout id doubles as the item type and must equal AlbumPhotoDelegate's getItemType for
     * the adapter to send this item there.
     */
    override fun getItemType() = R.layout.bbj_item_circle_cloud_album_photo

    fun hasVideo() = videoUrl.isNotEmpty()

    /**
     * The hasVideo check is needed because any URL starts with an empty prefix, so a photo without
     * a video would otherwise count as a thumbnail.
     */
    fun isVideoThumbnail() = imageUrl.startsWith(videoUrl) && this.hasVideo()

    fun getUniqueKey() =  "albumPhoto-${albumId}"

}
