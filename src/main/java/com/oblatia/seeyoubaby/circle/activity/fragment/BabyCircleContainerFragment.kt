package com.oblatia.seeyoubaby.circle.activity.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.oblatia.seeyoubaby.circle.R

/**
 * The home screen's record tab (what CircleServiceImpl.getCircleContainerFragment hands out): it
 * holds the baby record timeline, BabyCircleFragment, as its child and passes the tab's shown and
 * hidden changes on to it, since a child fragment is not told of its parent being hidden.
 */
class BabyCircleContainerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val content = FrameLayout(inflater.context)
        content.id = R.id.bbj_circle_container
        return content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.bbj_circle_container) == null) {
            childFragmentManager.beginTransaction()
                    .add(R.id.bbj_circle_container, BabyCircleFragment())
                    .commitAllowingStateLoss()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        circleFragment()?.onHiddenChanged(hidden)
    }

    private fun circleFragment(): BabyCircleFragment? {
        return childFragmentManager.findFragmentById(R.id.bbj_circle_container) as? BabyCircleFragment
    }
}
