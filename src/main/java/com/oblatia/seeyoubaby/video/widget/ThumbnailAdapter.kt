/*
 * Supplies the slider's strip: one empty leading item, thumbnailCount frame items and one empty
 * trailing item, each an ImageView filling the strip's height. Frames arrive by index through
 * setThumbnail in any order and are kept in a map until cleared.
 */
package com.oblatia.seeyoubaby.video.widget

import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView

/**
 * The frames under [VideoSlider]: thumbnailCount frames of thumbnailWidth, between two empty edges of
 * edgeWidth, so that the first and last frame can be scrolled under the handles.
 */
class ThumbnailAdapter(private val edgeWidth: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var thumbnailWidth = 0
    private var thumbnailCount = 0
    /**
     * Keyed by frame index; an index not yet set binds as no picture.
     */
    private val thumbnails = HashMap<Int, Bitmap?>()

    fun clear() {
        thumbnails.clear()
        notifyDataSetChanged()
    }

    fun setThumbnailWidth(width: Int) {
        thumbnailWidth = width
        notifyDataSetChanged()
    }

    fun setThumbnailCount(count: Int) {
        thumbnailCount = count
        notifyDataSetChanged()
    }

    fun setThumbnail(i: Int, bitmap: Bitmap?) {
        thumbnails[i] = bitmap
        // Frame i sits at adapter position i + 1, behind the leading edge item, so frame 0 redraws
        // position 1.
        notifyItemChanged(i + 1)
    }

    /**
     * There are two edge items in every case: with no frames, the strip still holds both empty
     * edges.
     */
    override fun getItemCount(): Int = thumbnailCount + 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ImageView(parent.context)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val edge = position == 0 || position == itemCount - 1
        holder.itemView.layoutParams = RecyclerView.LayoutParams(
            if (edge) edgeWidth else thumbnailWidth, ViewGroup.LayoutParams.MATCH_PARENT
        )
        (holder.itemView as ImageView).setImageBitmap(if (edge) null else thumbnails[position - 1])
    }
}
