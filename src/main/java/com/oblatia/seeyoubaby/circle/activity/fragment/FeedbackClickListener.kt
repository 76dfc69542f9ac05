package com.oblatia.seeyoubaby.circle.activity.fragment

import android.view.View
import com.oblatia.framework.common.CommonConfig
import com.oblatia.seeyoubaby.circle.info.AnalyticsEvents
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * Aspect 点击事件：BabyCircleFragment — onClick
 *
 * Joinpoint Signature:  BabyCircleFragment$initTitle$4.onClick(android.view.View it)
 */
internal class FeedbackClickListener(
    private val fragment: BabyCircleFragment,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val clickJoinPoint = Factory.makeJP(joinPoint, this, this, view)
        AspectJFixAspect.aspectOf().aroundOnClick(BabyCircleFragmentXClickAdvice(arrayOf(this, view, clickJoinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        private var joinPoint: JoinPoint.StaticPart = joinPoint()

        // Original click body, invoked through the AspectJ closure
        @JvmStatic
        fun onFeedbackClick(listener: FeedbackClickListener, view: View?, clickJoinPoint: JoinPoint) {
            // In the host app the record button first passes the host's login; both branches run
            // the same three steps (the picker, the click event, the publish event).
            if (CommonConfig.isSeeyouApp()) {
                listener.fragment.requestRecordPermissionThen(Runnable {
                    listener.fragment.pickMedia(false)
                    listener.fragment.reportHomeClick()
                    AnalyticsEvents.reportFeedbackEvent()
                })
            } else {
                listener.fragment.pickMedia(false)
                listener.fragment.reportHomeClick()
                AnalyticsEvents.reportFeedbackEvent()
            }
        }

        private fun joinPoint(): JoinPoint.StaticPart {
            val baseLoggerFactory = Factory("BabyCircleFragment.kt", FeedbackClickListener::class.java)
            // Signature for initTitle$4 at source line 1716.
            return baseLoggerFactory.makeSJP("method-execution", baseLoggerFactory.makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.circle.activity.fragment.BabyCircleFragment\$initTitle\$4", "android.view.View", "it", "", "void"), 1716)
        }
    }

}
