/*
 * Hosts a SearchHomeResultFragment as the screen's single fragment, and hands it the opening
 * intent's extras as its arguments.
 */
package com.oblatia.seeyoubaby.circle.search.home

import android.support.v4.app.Fragment
import com.oblatia.seeyoubaby.common.ui.SingleFragmentActivity

/**
 * 标签、地点的记录：记录上的标签点开的页面，显示 SearchHomeResultFragment；打开它的 Intent 带着搜索条件、记录信息和标题
 */
class SearchHomeResultActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment {
        val page = SearchHomeResultFragment()
        page.arguments = intent.extras
        return page
    }
}
