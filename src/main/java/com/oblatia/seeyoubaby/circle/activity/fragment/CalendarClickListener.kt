/*
 * Opens the record calendar from the baby circle title bar. onClick wraps the click in a join
 * point for AspectJFixAspect's around-click advice, and onCalendarClick, reached through the
 * advice closure, does the work. The static part is built once, when the companion loads, so every
 * click shares it.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import android.content.Intent
import android.view.View
import com.oblatia.framework.app.AppContext
import com.oblatia.seeyoubaby.circle.search.calendar.RecordCalendarActivity
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * Aspect 点击事件：BabyCircleFragment — onClick
 *
 * Joinpoint Signature:  BabyCircleFragment$initTitle$2.onClick(android.view.View it)
 */
internal class CalendarClickListener(
    private val fragment: BabyCircleFragment,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val clickJoinPoint = Factory.makeJP(joinPoint, this, this, view)
        AspectJFixAspect.aspectOf().aroundOnClick(BabyCircleFragmentVClickAdvice(arrayOf(this, view, clickJoinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        private var joinPoint: JoinPoint.StaticPart = joinPoint()

        // Original click body, invoked through the AspectJ closure
        @JvmStatic
        fun onCalendarClick(listener: CalendarClickListener, view: View?, clickJoinPoint: JoinPoint) {
            // This is null when the fragment has no adapter or when getRecordMetadata returns
            // null; the click is then ignored and no event is recorded.
            val recordMetadata = listener.fragment.babyCircleAdapter?.getRecordMetadata()
            if (recordMetadata != null) {
                // The event is recorded only when the calendar will actually open.
                StatisticsUtil.recordEvent(AppContext.getContext(), "home_ss")
                val intent = Intent(listener.fragment.activity, RecordCalendarActivity::class.java)
                // The calendar screen gets both the record metadata and the current baby id under
                // these extra keys.
                intent.putExtra("com.oblatia.seeyoubaby.circle.search.extra.RECORD_METADATA", recordMetadata)
                intent.putExtra("com.oblatia.seeyoubaby.circle.extra.BABY_ID", listener.fragment.babyId)
                listener.fragment.startActivity(intent)
            }
        }

        private fun joinPoint(): JoinPoint.StaticPart {
            val baseLoggerFactory = Factory("BabyCircleFragment.kt", CalendarClickListener::class.java)
            return baseLoggerFactory.makeSJP("method-execution", baseLoggerFactory.makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.circle.activity.fragment.BabyCircleFragment\$initTitle\$2", "android.view.View", "it", "", "void"), 1693)
        }
    }

}
