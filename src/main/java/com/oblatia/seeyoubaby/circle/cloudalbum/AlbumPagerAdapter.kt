package com.oblatia.seeyoubaby.circle.cloudalbum

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter

/** The viewer's pages, one per medium: a video plays in its own page, a picture shows in the image page. */
class AlbumPagerAdapter(manager: FragmentManager, private var items: List<AlbumPhoto>?) :
        FragmentStatePagerAdapter(manager) {

    fun setItems(items: List<AlbumPhoto>?) {
        this.items = items
    }

    override fun getCount() = items?.size ?: 0

    override fun getItem(position: Int): Fragment {
        val item = items!![position]
        return if (item.hasVideo()) VideoViewerFragment.newInstance(item) else ImageViewerFragment.newInstance(item)
    }

    /** The photos may change (AlbumRefreshEvent): the pages are made again. */
    override fun getItemPosition(item: Any) = PagerAdapter.POSITION_NONE
}
