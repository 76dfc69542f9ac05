package com.oblatia.seeyoubaby.circle.activity.fragment

/** Hears the row picked in a BabyPopupListFragment: its position and item (null when none is selected). */
interface PopupSelectListener {
    fun onItemSelected(position: Int, item: BabyPopupListInfo?)
}
