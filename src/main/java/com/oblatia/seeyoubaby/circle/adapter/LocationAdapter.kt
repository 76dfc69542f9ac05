/*
 * Shows place rows whose layout is chosen by each item's `type`. Types 0 and 3 get the name-only
 * layout; every other type gets the layout with an address. `convert` then calls `bind` on
 * whichever holder class the row has.
 */
package com.oblatia.seeyoubaby.circle.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.adapter.viewholder.LocationItemViewHolder
import com.oblatia.seeyoubaby.circle.adapter.viewholder.LocationTypeViewHolder
import com.oblatia.seeyoubaby.circle.bean.LocationItem

/**
 * The place page's lists: a place with its address (LocationItemViewHolder), the city and "don't show the place"
 * by name alone (LocationTypeViewHolder).
 */
class LocationAdapter(data: List<LocationItem>?) : BaseQuickAdapter<LocationItem, BaseViewHolder>(R.layout.bbj_item_location_address, data) {

    /**
     * An item missing at the position counts as type 1, which gets the address layout.
     */
    override fun getDefItemViewType(position: Int): Int = getItem(position)?.type ?: 1

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // For example, a type 1 or 2 item skips this branch and gets the address row.
        if (viewType == 0 || viewType == 3) {
            return LocationTypeViewHolder(parent.context, inflater.inflate(R.layout.bbj_item_location_type, parent, false))
        }
        return LocationItemViewHolder(parent.context, inflater.inflate(R.layout.bbj_item_location_address, parent, false))
    }

    override fun convert(helper: BaseViewHolder, item: LocationItem) {
        // A holder of neither class is left unbound.
        when (helper) {
            is LocationTypeViewHolder -> helper.bind(item)
            is LocationItemViewHolder -> helper.bind(item)
        }
    }
}
