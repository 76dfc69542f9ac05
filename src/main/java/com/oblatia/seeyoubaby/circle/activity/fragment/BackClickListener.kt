/*
 * Handles the back control of the baby circle fragment. onClick wraps the click in a join point
 * and passes it to AspectJFixAspect's around-click advice, whose closure then calls onBackClick to
 * do the work.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import android.view.View
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * Aspect 点击事件：BabyCircleFragment — onClick
 *
 * Joinpoint Signature:  BabyCircleFragment$initTitle$3.onClick(android.view.View it)
 */
internal class BackClickListener(
    private val fragment: BabyCircleFragment,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The listener is both this and target, and the clicked view is the only argument.
        val clickJoinPoint = Factory.makeJP(joinPoint, this, this, view)
        AspectJFixAspect.aspectOf().aroundOnClick(BabyCircleFragmentWClickAdvice(arrayOf(this, view, clickJoinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        private var joinPoint: JoinPoint.StaticPart = joinPoint()

        // Original click body, invoked through the AspectJ closure
        @JvmStatic
        fun onBackClick(listener: BackClickListener, view: View?, clickJoinPoint: JoinPoint) {
            // When opened from home, the host activity handles the back press; otherwise the baby
            // list opens, as it does in TitleClickListener.
            if (listener.fragment.isFromHome) {
                // Does nothing while the fragment has no activity.
                listener.fragment.activity?.onBackPressed()
            } else {
                listener.fragment.handleBabyListClick()
            }
        }

        private fun joinPoint(): JoinPoint.StaticPart {
            val baseLoggerFactory = Factory("BabyCircleFragment.kt", BackClickListener::class.java)
            return baseLoggerFactory.makeSJP("method-execution", baseLoggerFactory.makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.circle.activity.fragment.BabyCircleFragment\$initTitle\$3", "android.view.View", "it", "", "void"), 1709)
        }
    }

}
