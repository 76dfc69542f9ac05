package com.oblatia.seeyoubaby.circle.activity.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.oblatia.framework.app.AppContext
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.event.BabyAddedEvent
import com.oblatia.seeyoubaby.circle.activity.event.BabyListShowEvent
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs
import de.greenrobot.event.EventBus

/**
 * The home screen's record tab (what CircleServiceImpl.getCircleContainerFragment hands out): it
 * holds the baby record timeline, BabyCircleFragment, as its child, or the baby list
 * (BabyListFragmentForOblatia) while no baby has been visited, and when the timeline asks for the
 * list (BabyListShowEvent); a baby picked or added in the list (BabyAddedEvent) brings the timeline
 * back. It passes the tab's shown and hidden changes on to the child, since a child fragment is
 * not told of its parent being hidden.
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
            // No baby visited: the prefs' default -1 (what clearLastVisitedBaby writes too), or 0.
            val visited = BabyCirclePrefs.getInstance(AppContext.getContext()).lastVisitedBabyId
            val child: Fragment = if (visited <= 0) BabyListFragmentForOblatia() else BabyCircleFragment()
            show(child)
        }
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    fun onEventMainThread(event: BabyListShowEvent) {
        if (childFragmentManager.findFragmentById(R.id.bbj_circle_container) !is BabyListFragment) {
            show(BabyListFragmentForOblatia())
        }
    }

    fun onEventMainThread(event: BabyAddedEvent) {
        show(BabyCircleFragment())
    }

    private fun show(fragment: Fragment) {
        childFragmentManager.beginTransaction()
                .replace(R.id.bbj_circle_container, fragment)
                .commitAllowingStateLoss()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        childFragmentManager.findFragmentById(R.id.bbj_circle_container)?.onHiddenChanged(hidden)
    }
}
