/*
 * Fills one month cell of the cloud album grid from an AlbumMonth. The cover image loads with
 * rounded corners at a third-of-width column size, and a duration badge appears only when the
 * cover has a video. A caption sums up the photo and video counts. The host multi-type adapter
 * picks this delegate when an item's type equals the month layout id.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import android.support.v7.widget.RecyclerView
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.GlideUtil

internal class AlbumMonthAdapter(adapter: RecyclerView.Adapter<BaseViewHolder>) :
        AMultiAdapterDelegate<MultiItemEntity>(adapter) {

    override fun getLayoutId(): Int {
        return R.layout.bbj_item_circle_cloud_album_month
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?) {
        if (item !is AlbumMonth) return

        val photo = item.photo

        val imageView = holder.getView<ImageView>(R.id.image)
        val widthDp = BabyConstants.THIRD_WIDTH_COLUMN
        GlideUtil.loadUrlWithRoundedCorners(holder.itemView.context, imageView, photo.imageUrl, widthDp)

        val durationText: TextView = holder.getView(R.id.duration)
        if (photo.hasVideo()) {
            // formatElapsedTime reads the value as seconds, so 75 shows as 01:15.
            durationText.setText(DateUtils.formatElapsedTime(photo.videoDuration))
            durationText.visibility = View.VISIBLE
        } else {
            // Clearing the text matters because holders are recycled and could still show an
            // earlier duration; INVISIBLE keeps the badge's space in the layout.
            durationText.setText("")
            durationText.visibility = View.INVISIBLE
        }

        val monthText: TextView = holder.getView(R.id.monthText)
        monthText.setText(item.monthText)

        val ageText: TextView = holder.getView(R.id.ageText)
        ageText.setText(item.ageText)

        val countText: TextView = holder.getView(R.id.countText)
        // With 3 photos and 2 videos both parts are joined by a comma; with photos only, just the
        // photo count shows; in every other case the video count shows, even when it is 0.
        countText.setText(if (item.imageCount > 0 && item.videoCount > 0) item.imageCount.toString() + "张照片，" + item.videoCount + "个小视频" else if (item.imageCount > 0) item.imageCount.toString() + "张照片" else item.videoCount.toString() + "个小视频")
    }

    override fun getItemType(): Int {
        return R.layout.bbj_item_circle_cloud_album_month
    }
}
