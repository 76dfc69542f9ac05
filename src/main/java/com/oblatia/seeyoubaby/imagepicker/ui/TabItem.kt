/*
 * Holds one tab's title and its selected and unselected icon values, and hands them back unchanged
 * through the TabEntity getters that a tab layout reads.
 */
package com.oblatia.seeyoubaby.imagepicker.ui

import com.oblatia.seeyoubaby.common.tablayout.TabEntity

internal class TabItem(
    var title: String,
    var selectedIcon: Int,
               var unSelectedIcon: Int
):TabEntity {
    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon
}
