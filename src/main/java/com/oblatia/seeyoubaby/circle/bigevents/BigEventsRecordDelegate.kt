/*
 * Binds one BigEvent row in the big-events list.
 */
package com.oblatia.seeyoubaby.circle.bigevents

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.GlideUtil

internal class BigEventsRecordDelegate(adapter: RecyclerView.Adapter<BaseViewHolder>) : AMultiAdapterDelegate<MultiItemEntity>(adapter) {
    override fun getLayoutId(): Int = R.layout.bbj_item_circle_big_events_record

    /**
     * The item type is the same as the layout id. Items of any other type are never passed here.
     */
    override fun getItemType(): Int = R.layout.bbj_item_circle_big_events_record

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?) {
        if (item !is BigEvent) return

        val imageView = holder.getView<ImageView>(R.id.image)
        val imageParent = holder.getView<View>(R.id.imageParent)
        // The third-column width is passed to the image loader as the target size.
        val width = BabyConstants.THIRD_WIDTH_COLUMN
        // Only the first media entry is shown. An empty media list hides the whole image
        // container, so there is no stale image from a recycled row.
        val media = item.mediaList.firstOrNull()
        imageParent.visibility = if (media == null) {
            View.GONE
        } else {
            GlideUtil.loadUrlWithRoundedCornersLarge(holder.itemView.context, imageView, media.url, width)
            View.VISIBLE
        }

        val playIcon = holder.getView<ImageView>(R.id.playIcon)
        // A safe call returns null when there is no media, and null is not equal to true. So the
        // play icon is shown only when the first media exists and is a video.
        playIcon.visibility = if (media?.isVideo == true) View.VISIBLE else View.GONE

        val contentText = holder.getView<TextView>(R.id.contentText)
        // The content and time text are set on every bind, so recycled rows always show the
        // current event.
        contentText.text = item.content

        val timeText = holder.getView<TextView>(R.id.timeText)
        timeText.text = item.time
    }
}
