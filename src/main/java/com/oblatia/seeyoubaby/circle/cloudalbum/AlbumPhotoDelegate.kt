/*
 * Binds AlbumPhoto items in a multi-type adapter by loading the image with rounded corners and,
 * for video entries, showing either the formatted duration or a video icon. Items of any other
 * type are ignored, so this delegate relies on the adapter matching each item's type to this
 * layout id.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import android.support.v7.widget.RecyclerView
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.GlideUtil

internal class AlbumPhotoDelegate(adapter: RecyclerView.Adapter<BaseViewHolder>) : AMultiAdapterDelegate<MultiItemEntity>(adapter) {

    override fun getLayoutId() = R.layout.bbj_item_circle_cloud_album_photo

    override fun getItemType() = R.layout.bbj_item_circle_cloud_album_photo

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?) {
        if (item !is AlbumPhoto) return
        val imageView = holder.getView<ImageView>(R.id.image)
        GlideUtil.loadUrlWithRoundedCorners(holder.itemView.context, imageView, item.imageUrl, BabyConstants.THIRD_WIDTH_COLUMN)
        val durationText = holder.getView<TextView>(R.id.duration)
        val videoIcon = holder.getView<ImageView>(R.id.videoIcon)
        if (item.hasVideo()) {
            // With zero seconds the duration text is blanked and the icon is shown instead;
            // otherwise formatElapsedTime gives minutes and seconds, so 75 becomes 01:15 and the
            // icon is hidden.
            val hideDurationView = item.videoDuration == 0L
            durationText.text = if (hideDurationView) "" else DateUtils.formatElapsedTime(item.videoDuration)
            videoIcon.visibility = if (hideDurationView) View.VISIBLE else View.INVISIBLE
        } else {
            // Both views are reset because recycled holders may still show a previous video's
            // state.
            durationText.text = ""
            videoIcon.visibility = View.INVISIBLE
        }
        durationText.visibility = if (item.hasVideo()) View.VISIBLE else View.INVISIBLE
    }
}
