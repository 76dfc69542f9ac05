/*
 * Handles the close control of the baby circle invite prompt. A click becomes a join point for
 * AspectJFixAspect's around-click advice, and the advice closure runs onInviteCloseClick.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import android.view.View
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * Aspect 点击事件：BabyCircleFragment — onClick
 *
 * Joinpoint Signature:  BabyCircleFragment$initInviteView$2.onClick(android.view.View it)
 */
internal class InviteCloseClickListener(
    private val fragment: BabyCircleFragment,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The runtime join point pairs the shared static part with this listener as this and
        // target, and with the clicked view as its argument.
        val clickJoinPoint = Factory.makeJP(joinPoint, this, this, view)
        AspectJFixAspect.aspectOf().aroundOnClick(InviteCloseClickClosure(arrayOf(this, view, clickJoinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        private var joinPoint: JoinPoint.StaticPart = joinPoint()

        // Original click body, invoked through the AspectJ closure
        @JvmStatic
        fun onInviteCloseClick(listener: InviteCloseClickListener, view: View?, clickJoinPoint: JoinPoint) {
            // Only delegates; closing the prompt is left to the fragment's static closeInvite.
            BabyCircleFragment.closeInvite(listener.fragment)
        }

        private fun joinPoint(): JoinPoint.StaticPart {
            // Names BabyCircleFragment.kt and BabyCircleFragment$initInviteView$2 as the origin,
            // not this listener's own file.
            val baseLoggerFactory = Factory("BabyCircleFragment.kt", InviteCloseClickListener::class.java)
            return baseLoggerFactory.makeSJP("method-execution", baseLoggerFactory.makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.circle.activity.fragment.BabyCircleFragment\$initInviteView\$2", "android.view.View", "it", "", "void"), 1055)
        }
    }

}
