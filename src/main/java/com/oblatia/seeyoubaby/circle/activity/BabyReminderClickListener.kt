/*
 * Handles a tap on the reminder control through an AspectJ around advice. When the advice
 * proceeds, it asks the activity to toggle the reminder and then records a statistics event. The
 * static join point is created once, when the class is initialised. onClick packages the listener,
 * view and runtime join point into a closure for the aspect.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.view.View
import com.oblatia.framework.app.AppContext
import com.oblatia.seeyoubaby.circle.bean.BabyCircleDetailEntity
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

internal class BabyReminderClickListener(
    val activity: BBJBabyDetailActivity,
    private val entity: BabyCircleDetailEntity,
    private val position: Int
) : View.OnClickListener {

    companion object {
        /**
         * Filled by the companion's init block before any instance exists, and shared by all
         * instances.
         */
        private var clickJoinPoint: JoinPoint.StaticPart? = null

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            // Signature of a void onClick(View) attributed to this class, exposed to the aspect
            // through the join point.
            val factory = Factory("BBJBabyDetailActivity.kt", BabyReminderClickListener::class.java)
            clickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11",
                    "onClick",
                    "com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity\$showFooter\$\$inlined\$let\$lambda\$10",
                    "android.view.View",
                    "it",
                    "",
                    "void"
                ),
                653
            )
        }

        // Click body, run by the click aspect through the closure
        @JvmStatic
        fun runClickAction(listener: BabyReminderClickListener, view: View, joinPoint: JoinPoint) {
            // This listener keeps no reminder state; each click that the advice lets through calls
            // toggleReminder exactly once.
            listener.activity.toggleReminder()
            // Recorded after the toggle, so an exception thrown in toggleReminder skips the event.
            StatisticsUtil.recordEvent(AppContext.getContext(), "bbqjl_bbtx")
        }
    }

    override fun onClick(view: View) {
        // Runtime join point with this listener as this and target, and the clicked view as the
        // only argument.
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, view)
        AspectJFixAspect.getInstance().aroundOnClick(
            BabyReminderClickClosure(arrayOf<Any>(this, view, joinPoint)).linkClosureAndJoinPoint(
                0x11010
            )
        )
    }
}
