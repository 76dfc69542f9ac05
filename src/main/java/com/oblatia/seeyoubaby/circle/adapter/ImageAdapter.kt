/*
 * Binds the recognition grid over a list of `SelectedItem`. `setData` replaces the whole list and
 * redraws. The two listeners are stored on the adapter and copied into each holder when it is
 * bound, so a new listener reaches a row only when that row is bound again. Each cell shows its
 * checked state, a cloud mark for saved items, and the photo loaded by path.
 */
package com.oblatia.seeyoubaby.circle.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.oblatia.framework.ui.views.CheckableView
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.adapter.viewholder.AiIdentifyViewHolder

/**
 * The photo recognition screen's grid: the photos found, each with its check box, and a cloud mark
 * on those already saved to the cloud album.
 */
class ImageAdapter : RecyclerView.Adapter<AiIdentifyViewHolder>() {
    /**
     * Starts empty; `setData(null)` also leaves it empty.
     */
    private var data: List<SelectedItem> = emptyList()
    private var itemListener: ImageAdapterListener? = null
    private var checkedChangeListener: CheckableView.OnCheckedChangeListener? = null

    fun setData(list: List<SelectedItem>?) {
        data = list ?: emptyList()
        notifyDataSetChanged()
    }

    fun getData(): List<SelectedItem> = data

    /**
     * Returns null for a position outside the list instead of throwing.
     */
    fun getItem(position: Int): SelectedItem? = data.getOrNull(position)

    fun setOnItemClickListener(listener: ImageAdapterListener?) {
        itemListener = listener
    }

    fun setOnCheckedChangeListener(listener: CheckableView.OnCheckedChangeListener?) {
        checkedChangeListener = listener
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AiIdentifyViewHolder {
        return AiIdentifyViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.bbj_item_circle_ai_identify_image, parent, false))
    }

    override fun onBindViewHolder(holder: AiIdentifyViewHolder, position: Int) {
        val item = data[position]
        holder.selectedItem = item
        // The holder reports clicks and check changes through these copies.
        holder.itemListener = itemListener
        holder.checkedChangeListener = checkedChangeListener
        // The checked state is shown through the view's selected state.
        holder.checkedView.isSelected = item.checked
        // The cloud mark is removed from the layout for items that are not saved.
        holder.cloudView.visibility = if (item.isCloudSaved) View.VISIBLE else View.GONE
        // Glide loads the item's path into the cell's thumbnail, using the cell's own context.
        Glide.with(holder.itemView.context).load(item.path).into(holder.thumbnail)
    }
}
