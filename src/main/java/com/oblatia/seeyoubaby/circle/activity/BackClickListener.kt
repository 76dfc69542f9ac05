/*
 * Finishes the detail activity when its back button is clicked, but only through an AspectJ around
 * advice. onClick builds a join point from the static part the companion prepares once and wraps
 * it with the listener and view in a closure for AspectJFixAspect's aroundOnClick. The closure
 * array follows onBackClicked's parameter order.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.view.View
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/** [com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity.initView]方法中的返回按钮 */
internal class BackClickListener(private val activity: BBJBabyDetailActivity) : View.OnClickListener {

    override fun onClick(it: View) {
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, it)
        // 点击事件交给切面处理，切面再回调 onBackClicked
        AspectJFixAspect.aspectOf().aroundOnClick(BabyDetailBackClickClosure(arrayOf<Any?>(this, it, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        /**
         * Set when the companion initialises, which happens before any instance exists, so it is
         * ready by the first click.
         */
        private var clickJoinPoint: JoinPoint.StaticPart? = null

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            val factory = Factory("BBJBabyDetailActivity.kt", BackClickListener::class.java)
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity\$initView\$1", "android.view.View", "it", "", "void"), 225)
        }

        @JvmStatic
        fun onBackClicked(thisObject: BackClickListener, view: View, joinPoint: JoinPoint) {
            thisObject.activity.finish()
        }
    }
}
