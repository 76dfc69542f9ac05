/*
 * One month summary of the cloud album, read by Gson from the server's month entry: a cover photo,
 * photo and video counts, and the year-month key.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.oblatia.seeyoubaby.circle.R

data class AlbumMonth(@SerializedName("album") var photo: AlbumPhoto,
                      @SerializedName("pic_count") val imageCount: Int,
                      @SerializedName("video_count") val videoCount: Int,
                      @SerializedName("month") var yearMonth: String = "",
                      var yearMonthText: String = "",
                      var yearText: String = "",
                      var monthText: String = "",
                      var ageText: String = "") : MultiItemEntity {
    /**
     * Matches AlbumMonthAdapter's type, so month rows are bound by that delegate.
     */
    override fun getItemType(): Int {
        return R.layout.bbj_item_circle_cloud_album_month
    }
}
