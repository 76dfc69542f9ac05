/*
 * Handles a tap on the rename control through an AspectJ around advice. When the advice proceeds,
 * it opens a ChangeBabynameFragment popup that starts with the current name and reports
 * submissions to ChangeBabynameCallback. The static join point is built once, when the class is
 * initialised. onClick wraps the listener, view and runtime join point in a closure for the
 * aspect.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.view.View
import com.oblatia.seeyoubaby.circle.activity.fragment.ChangeBabynameFragment
import com.oblatia.seeyoubaby.circle.bean.BabyCircleDetailEntity
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

internal class ChangeBabynameClickListener(
    val activity: BBJBabyDetailActivity,
    private val entity: BabyCircleDetailEntity,
    private val position: Int
) : View.OnClickListener {

    companion object {
        /**
         * Set once from the companion's init block and shared by all instances, so it is assigned
         * before any click.
         */
        private var clickJoinPoint: JoinPoint.StaticPart? = null

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            // Describes a void onClick(View) attributed to this class, which the aspect sees
            // through the join point.
            val factory = Factory("BBJBabyDetailActivity.kt", ChangeBabynameClickListener::class.java)
            clickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11",
                    "onClick",
                    "com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity\$showFooter\$\$inlined\$let\$lambda\$5",
                    "android.view.View",
                    "it",
                    "",
                    "void"
                ),
                574
            )
        }

        // Click body, run by the click aspect through the closure
        @JvmStatic
        fun runClickAction(listener: ChangeBabynameClickListener, view: View, joinPoint: JoinPoint) {
            // A new fragment is created on each allowed click, so state from an earlier popup is
            // not reused.
            val fragment = ChangeBabynameFragment()
            // Seeds the popup with the current name. The callback later compares the submitted
            // value against this same babyName property to skip unchanged names.
            fragment.currentText = listener.activity.babyName
            // The callback must be assigned before show, so that a submission is never delivered
            // without a listener.
            fragment.listener = ChangeBabynameCallback(listener)
            // The tag identifies this popup in the activity's support fragment manager.
            fragment.show(listener.activity.supportFragmentManager, "showChangeBabyname")
        }
    }

    override fun onClick(view: View) {
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, view)
        // The popup opens only if the around advice proceeds with this closure.
        AspectJFixAspect.getInstance().aroundOnClick(
            ChangeBabynameClickClosure(arrayOf<Any>(this, view, joinPoint)).linkClosureAndJoinPoint(
                0x11010
            )
        )
    }
}
