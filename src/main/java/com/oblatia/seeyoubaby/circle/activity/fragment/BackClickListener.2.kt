package com.oblatia.seeyoubaby.circle.activity.fragment

import android.view.View

internal class BackClickListener(
    private val fragment: BabyListFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        handleBackClick(view)
    }

    private fun handleBackClick(view: View) {
        // 返回
        fragment.activity?.onBackPressed()
    }
}
