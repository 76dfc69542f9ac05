/*
 * Handles the "later" choice on the baby circle invite prompt. The click passes through
 * AspectJFixAspect's around-click advice as a join point, and the closure then runs
 * onInviteLaterClick.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import android.view.View
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * Aspect 点击事件：BabyCircleFragment — onClick
 *
 * Joinpoint Signature:  BabyCircleFragment$initInviteView$3.onClick(android.view.View it)
 */
internal class InviteLaterClickListener(
    private val fragment: BabyCircleFragment,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The listener is both this and target, and the clicked view is the only argument.
        val clickJoinPoint = Factory.makeJP(joinPoint, this, this, view)
        AspectJFixAspect.aspectOf().aroundOnClick(InviteLaterClickClosure(arrayOf(this, view, clickJoinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        private var joinPoint: JoinPoint.StaticPart = joinPoint()

        // Original click body, invoked through the AspectJ closure
        @JvmStatic
        fun onInviteLaterClick(listener: InviteLaterClickListener, view: View?, clickJoinPoint: JoinPoint) {
            // First turns the fragment's AI guide display off through its static setter.
            BabyCircleFragment.setAiGuideShowing(listener.fragment, false)
            // Then saves false as the show-invite flag for this baby id in BabyCirclePrefs, so the
            // choice is kept per baby.
            BabyCirclePrefs.getInstance(listener.fragment.getContext()).saveShowInvite(listener.fragment.getBabyId(),
                    false)
        }

        private fun joinPoint(): JoinPoint.StaticPart {
            val baseLoggerFactory = Factory("BabyCircleFragment.kt", InviteLaterClickListener::class.java)
            return baseLoggerFactory.makeSJP("method-execution", baseLoggerFactory.makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.circle.activity.fragment.BabyCircleFragment\$initInviteView\$3", "android.view.View", "it", "", "void"), 1068)
        }
    }

}
