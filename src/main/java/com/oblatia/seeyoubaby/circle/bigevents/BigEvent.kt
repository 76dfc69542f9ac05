package com.oblatia.seeyoubaby.circle.bigevents

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.oblatia.seeyoubaby.circle.R

/**
 * One record marked as a big event: its day, text and first media, with the date and age text
 * and the year the list shows it under.
 */
class BigEvent(
    @SerializedName("record_date")
    val recordDate: String,
    @SerializedName("content")
    val content: String?,
    @SerializedName("media")
    val mediaList: List<Media>
) : MultiItemEntity {
    var time: String = ""
    var yearText: String = ""

    override fun getItemType(): Int = R.layout.bbj_item_circle_big_events_record

    /** A picture or video of the event. */
    class Media(
        @SerializedName("url")
        val url: String,
        @SerializedName("is_video")
        val isVideo: Boolean
    )
}
