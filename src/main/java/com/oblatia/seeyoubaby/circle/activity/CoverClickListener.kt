/*
 * Lets the user pick a new cover on the baby detail screen. A click on the footer item is wrapped,
 * with a join point made from the companion's static part, in a closure for AspectJFixAspect's
 * aroundOnClick. onCoverClicked then asks the activity to show its cover picker.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.view.View
import com.oblatia.seeyoubaby.circle.bean.BabyCircleDetailEntity
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/** [com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity.showFooter]方法中的点击事件 */
internal class CoverClickListener(private val activity: BBJBabyDetailActivity, private val entity: BabyCircleDetailEntity, private val index: Int) : View.OnClickListener {
    override fun onClick(it: View?) {
        // The view may be null here, since both this method and onCoverClicked declare it as
        // View?. It goes into the join point's arguments unchanged.
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, it)
        // 点击事件交给切面处理，切面再回调 onCoverClicked
        AspectJFixAspect.aspectOf().aroundOnClick(CoverClickClosure(arrayOf<Any?>(this, it, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        private var clickJoinPoint: JoinPoint.StaticPart? = null

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            val factory = Factory("BBJBabyDetailActivity.kt", CoverClickListener::class.java)
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity\$showFooter\$\$inlined\$let\$lambda\$8", "android.view.View", "it", "", "void"), 636)
        }

        @JvmStatic
        fun onCoverClicked(thisObject: CoverClickListener, view: View?, joinPoint: JoinPoint) {
            thisObject.activity.showCoverPicker(thisObject.activity)
        }
    }
}
