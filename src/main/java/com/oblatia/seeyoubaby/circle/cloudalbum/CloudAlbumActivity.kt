/*
 * Shows the baby's cloud album as two swipeable pages, by day and by month, with the tab bar bound
 * to the pager. Both pages get the same baby id and the all-records type. toggleTabBarVisible lets
 * a page show or hide the tabs.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity

/**
 * 云相册：宝宝记录里的照片和视频，按天、按月两页（路由 /seeyoubaby/cloudphotos，带 baby_id）；
 * 相册为空时不显示页签
 */
class CloudAlbumActivity : BabyBaseActivity() {

    @ActivityProtocolExtra("baby_id")
    var babyId = 0

    private lateinit var tabBar: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_circle_cloud_album)
        findViewById(R.id.iv_common_titlebar_cancel).setOnClickListener { finish() }
        val pager = findViewById(R.id.viewPager) as ViewPager
        // FragmentPagerAdapter keeps each page's fragment once it is made, so getItem runs only
        // when the fragment manager does not already hold that page.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount() = 2

            override fun getItem(position: Int): Fragment = if (position == 0) {
                AlbumDaysFragment.newInstance(babyId, AlbumDaysFragment.TYPE_ALL)
            } else {
                AlbumMonthsFragment.newInstance(babyId, AlbumDaysFragment.TYPE_ALL)
            }

            override fun getPageTitle(position: Int): CharSequence =
                    getString(if (position == 0) R.string.bbj_cloud_album_tab_days else R.string.bbj_cloud_album_tab_months)
        }
        val tabs = findViewById(R.id.tabBar) as TabLayout
        tabs.setupWithViewPager(pager)
        tabBar = tabs
    }

    /**
     * Callable only after onCreate has run, since tabBar is lateinit.
     */
    fun toggleTabBarVisible(visible: Boolean) {
        tabBar.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
