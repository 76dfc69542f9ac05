/*
 * Supplies the load-more footer used by BaseQuickAdapter with its own layout and the ids of the
 * loading, failure and end views inside it, plus one extra id for the end-state text.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.oblatia.seeyoubaby.circle.R

class BabyLoadMoreView: LoadMoreView() {
    override fun getLayoutId(): Int {
        return R.layout.bbj_view_load_more
    }

    override fun getLoadingViewId(): Int {
        return R.id.load_more_loading_view
    }

    override fun getLoadFailViewId(): Int {
        return R.id.load_more_load_fail_view
    }

    override fun getLoadEndViewId(): Int {
        return R.id.load_more_load_end_view
    }

    /**
     * This is not an override of LoadMoreView, so the base class never asks for it; callers must
     * look up this id themselves.
     */
    fun getLoadEndTextViewId(): Int {
        return R.id.load_more_load_end_txt
    }
}
