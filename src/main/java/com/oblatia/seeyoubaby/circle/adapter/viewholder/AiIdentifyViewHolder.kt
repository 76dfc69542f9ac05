/*
 * A grid cell holder for a selectable image with a thumbnail, check mark, cloud icon and overlay.
 * Clicks on the thumbnail or the check mark go to WovenClick.run with a closure, and the static
 * handleClick sends them back to the instance method.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.framework.ui.views.CheckableView
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.adapter.ImageAdapterListener
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint

class AiIdentifyViewHolder(view: View?) : BaseViewHolder(view), View.OnClickListener {

    var selectedItem: SelectedItem? = null
    var itemListener: ImageAdapterListener? = null
    var checkedChangeListener: CheckableView.OnCheckedChangeListener? = null

    /**
     * The !! throws at construction if the item layout lacks any of these ids.
     */
    var thumbnail: ImageView = itemView.findViewById<ImageView>(R.id.thumbnail)!!
    var checkedView: ImageView = itemView.findViewById<ImageView>(R.id.checked)!!
    var cloudView: ImageView = itemView.findViewById<ImageView>(R.id.cloud)!!
    var overlayView: View = itemView.findViewById<View>(R.id.overlay)!!

    init {
        thumbnail.setOnClickListener(this)
        checkedView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        WovenClick.run(this, v) { AlertHolderClosure(it) }
    }

    companion object {
        @JvmStatic
        fun handleClick(holder: AiIdentifyViewHolder, v: View, joinPoint: JoinPoint) {
            holder.handleClick(v)
        }
    }

    /**
     * Ignored until selectedItem is bound.
     */
    private fun handleClick(v: View) {
        if (selectedItem == null) {
            return
        }

        when (v) {
            checkedView -> {
                // Flips the item's checked state, mirrors it in the view's selected state, and
                // then reports the new value.
                selectedItem!!.checked = selectedItem!!.checked.not()
                checkedView.isSelected = selectedItem!!.checked
                checkedChangeListener?.onCheckedChanged(checkedView.isSelected)
            }
            thumbnail -> {
                // The adapter position is read at click time, so it reflects any reordering since
                // binding.
                itemListener?.onItemClick(selectedItem!!, adapterPosition, itemView)
            }
        }
    }
}
