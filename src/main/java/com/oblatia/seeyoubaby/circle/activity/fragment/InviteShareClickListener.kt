/*
 * Handles the share button of the baby circle invite prompt. onClick turns the click into a join
 * point for AspectJFixAspect's around-click advice, and the advice closure runs
 * onInviteShareClick.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import android.view.View
import com.oblatia.framework.app.AppContext
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * Aspect 点击事件：BabyCircleFragment — onClick
 *
 * Joinpoint Signature:  BabyCircleFragment$initInviteView$4.onClick(android.view.View it)
 */
internal class InviteShareClickListener(
    private val fragment: BabyCircleFragment,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val clickJoinPoint = Factory.makeJP(joinPoint, this, this, view)
        AspectJFixAspect.aspectOf().aroundOnClick(InviteShareClickClosure(arrayOf(this, view, clickJoinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        /**
         * Created once when the companion loads; every click reuses this static part.
         */
        private var joinPoint: JoinPoint.StaticPart = joinPoint()

        // Original click body, invoked through the AspectJ closure
        @JvmStatic
        fun onInviteShareClick(listener: InviteShareClickListener, view: View?, clickJoinPoint: JoinPoint) {
            // The statistics event is recorded before the invite starts, so it is logged even if
            // startInvite throws.
            StatisticsUtil.recordEvent(AppContext.getContext(), "home_yqqy")
            // Starting the invite itself is left to the fragment's static startInvite.
            BabyCircleFragment.startInvite(listener.fragment)
        }

        private fun joinPoint(): JoinPoint.StaticPart {
            val baseLoggerFactory = Factory("BabyCircleFragment.kt", InviteShareClickListener::class.java)
            return baseLoggerFactory.makeSJP("method-execution", baseLoggerFactory.makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.circle.activity.fragment.BabyCircleFragment\$initInviteView\$4", "android.view.View", "it", "", "void"), 1077)
        }
    }

}
