/*
 * Handles the safety footer item on the baby detail screen. The click travels, with a join point
 * built from the companion's static part, through AspectJFixAspect's aroundOnClick.
 * onSafetyClicked then logs a statistics event and asks the activity to show its safety
 * information.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.view.View
import com.oblatia.seeyoubaby.circle.bean.BabyCircleDetailEntity
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/** [com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity.showFooter]方法中的点击事件 */
internal class SafetyClickListener(private val activity: BBJBabyDetailActivity, private val entity: BabyCircleDetailEntity, private val index: Int) : View.OnClickListener {
    override fun onClick(it: View?) {
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, it)
        // 点击事件交给切面处理，切面再回调 onSafetyClicked
        AspectJFixAspect.aspectOf().aroundOnClick(SafetyClickClosure(arrayOf<Any?>(this, it, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        private var clickJoinPoint: JoinPoint.StaticPart? = null

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            val factory = Factory("BBJBabyDetailActivity.kt", SafetyClickListener::class.java)
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity\$showFooter\$\$inlined\$let\$lambda\$9", "android.view.View", "it", "", "void"), 641)
        }

        @JvmStatic
        fun onSafetyClicked(thisObject: SafetyClickListener, view: View?, joinPoint: JoinPoint) {
            // The event is recorded first, against the activity's own context, so it is already
            // logged when showSafetyInfo runs, even if that call throws.
            StatisticsUtil.recordEvent(thisObject.activity.context, "bbqjl_aqbz")
            thisObject.activity.showSafetyInfo()
        }
    }
}
