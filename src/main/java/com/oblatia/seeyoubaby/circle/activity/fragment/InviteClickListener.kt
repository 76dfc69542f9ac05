/*
 * Handles the main button of the invite prompt on the baby circle fragment. onClick wraps the
 * click in a join point and hands it to AspectJFixAspect's around-click advice, whose closure runs
 * onInviteClick.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import android.view.View
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * Aspect 点击事件：BabyCircleFragment — onClick
 *
 * Joinpoint Signature:  BabyCircleFragment$initInviteView$1.onClick(android.view.View it)
 */
internal class InviteClickListener(
    private val fragment: BabyCircleFragment,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val clickJoinPoint = Factory.makeJP(joinPoint, this, this, view)
        AspectJFixAspect.aspectOf().aroundOnClick(InviteClickClosure(arrayOf(this, view, clickJoinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        /**
         * Built once when the companion loads, so every click shares one static part that names
         * BabyCircleFragment$initInviteView$1 as the declaring type of onClick.
         */
        private var joinPoint: JoinPoint.StaticPart = joinPoint()

        // Original click body, invoked through the AspectJ closure
        @JvmStatic
        fun onInviteClick(listener: InviteClickListener, view: View?, clickJoinPoint: JoinPoint) {
            // All behaviour lives in the fragment's static show helper, which is given the owning
            // fragment.
            BabyCircleFragment.show(listener.fragment)
        }

        private fun joinPoint(): JoinPoint.StaticPart {
            val baseLoggerFactory = Factory("BabyCircleFragment.kt", InviteClickListener::class.java)
            return baseLoggerFactory.makeSJP("method-execution", baseLoggerFactory.makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.circle.activity.fragment.BabyCircleFragment\$initInviteView\$1", "android.view.View", "it", "", "void"), 1052)
        }
    }

}
