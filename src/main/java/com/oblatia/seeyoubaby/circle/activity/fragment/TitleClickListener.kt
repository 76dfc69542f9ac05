/*
 * Handles a click on the baby circle title. onClick wraps the click in a join point for
 * AspectJFixAspect's around-click advice, and the advice closure runs onTitleClick.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import android.view.View
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * Aspect 点击事件：BabyCircleFragment — onClick
 *
 * Joinpoint Signature:  BabyCircleFragment$initTitle$1.onClick(android.view.View it)
 */
internal class TitleClickListener(
    private val fragment: BabyCircleFragment,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The listener is both this and target, and the clicked view is the only argument.
        val clickJoinPoint = Factory.makeJP(joinPoint, this, this, view)
        AspectJFixAspect.aspectOf().aroundOnClick(BabyCircleFragmentUClickAdvice(arrayOf(this, view, clickJoinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        private var joinPoint: JoinPoint.StaticPart = joinPoint()

        // Original click body, invoked through the AspectJ closure
        @JvmStatic
        fun onTitleClick(listener: TitleClickListener, view: View?, clickJoinPoint: JoinPoint) {
            // Opens the baby list every time; BackClickListener reaches the same handler only when
            // the fragment was not opened from home.
            listener.fragment.handleBabyListClick()
        }

        private fun joinPoint(): JoinPoint.StaticPart {
            // The static part names BabyCircleFragment.kt and BabyCircleFragment$initTitle$1 and
            // is built once per class load.
            val baseLoggerFactory = Factory("BabyCircleFragment.kt", TitleClickListener::class.java)
            return baseLoggerFactory.makeSJP("method-execution", baseLoggerFactory.makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.circle.activity.fragment.BabyCircleFragment\$initTitle\$1", "android.view.View", "it", "", "void"), 1687)
        }
    }

}
