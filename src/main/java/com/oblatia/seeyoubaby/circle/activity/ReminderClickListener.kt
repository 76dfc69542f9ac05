/*
 * Shows the baby reminder dialog from the detail screen's footer and logs a statistics event for
 * it. A click is wrapped, with a join point from the companion's static part, into a closure for
 * AspectJFixAspect's aroundOnClick. onReminderClicked then opens the dialog on the owning
 * activity.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.view.View
import com.oblatia.framework.app.AppContext
import com.oblatia.seeyoubaby.circle.bean.BabyCircleDetailEntity
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/** [com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity.showFooter]方法中的点击事件 */
internal class ReminderClickListener(private val activity: BBJBabyDetailActivity, private val entity: BabyCircleDetailEntity, private val index: Int) : View.OnClickListener {

    override fun onClick(it: View) {
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, it)
        // 点击事件交给切面处理，切面再回调 onReminderClicked
        AspectJFixAspect.aspectOf().aroundOnClick(ReminderClickClosure(arrayOf<Any?>(this, it, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        private var clickJoinPoint: JoinPoint.StaticPart? = null

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            val factory = Factory("BBJBabyDetailActivity.kt", ReminderClickListener::class.java)
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity\$showFooter\$\$inlined\$let\$lambda\$7", "android.view.View", "it", "", "void"), 631)
        }

        @JvmStatic
        fun onReminderClicked(thisObject: ReminderClickListener, view: View, joinPoint: JoinPoint) {
            // The dialog is shown before the event is recorded. The event uses the application
            // context from AppContext rather than the activity, unlike the safety item's listener.
            thisObject.activity.showReminderDialog()
            StatisticsUtil.recordEvent(AppContext.getContext(), "bbqjl_bbtx")
        }
    }
}
