/*
 * Serves a caller-supplied list of fragments to a ViewPager by index. Because destroyItem does
 * nothing, every page stays attached after it is created, even when it is scrolled away.
 */
package com.oblatia.ecomain.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

class PomoloDiscoverVPAdapter(fragments: List<Fragment>,fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * getItem and getCount read this list on each call, so any requested position must stay below
     * its size.
     */
    var fragments:List<Fragment> = fragments

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    // 不销毁Fragment，保留已创建的页面
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }

}
