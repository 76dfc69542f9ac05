package com.oblatia.seeyoubaby.circle.adapter

import android.view.View
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem

/** A tap on a photo of the recognition grid: the photo, its position and its cell (the preview's shared element). */
interface ImageAdapterListener {
    fun onItemClick(item: SelectedItem, pos: Int, itemView: View)
}
