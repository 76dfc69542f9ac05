/*
 * Backs a view pager with a caller-supplied mutable list of fragments: each page position is used
 * directly as the list index, and the page count is the list's current size.
 */
package com.oblatia.seeyoubaby.imagepicker.ui

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

internal class FragmentsPagerAdapter(
    fm: FragmentManager,
    var fragments: MutableList<Fragment>
):
    FragmentPagerAdapter(fm){
    override fun getItem(position: Int): Fragment {
       return fragments.get(position)
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
