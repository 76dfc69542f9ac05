/*
 * Opens the toolset page for the current baby when the tool entrance on the detail screen is
 * clicked. onClick hands the listener, the view and a join point from the companion's static part
 * to AspectJFixAspect's aroundOnClick in a closure. onToolEntranceClicked then asks UiInterpreter
 * to open the toolset route.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.view.View
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/** [com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity.showToolEntrance]方法中的点击事件 */
internal class ToolEntranceClickListener(private val activity: BBJBabyDetailActivity) : View.OnClickListener {
    override fun onClick(it: View?) {
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, it)
        // 点击事件交给切面处理，切面再回调 onToolEntranceClicked
        AspectJFixAspect.aspectOf().aroundOnClick(ToolEntranceClickClosure(arrayOf<Any?>(this, it, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        private var clickJoinPoint: JoinPoint.StaticPart? = null

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            val factory = Factory("BBJBabyDetailActivity.kt", ToolEntranceClickListener::class.java)
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity\$showToolEntrance\$\$inlined\$apply\$lambda\$1", "android.view.View", "it", "", "void"), 727)
        }

        @JvmStatic
        fun onToolEntranceClicked(thisObject: ToolEntranceClickListener, view: View?, joinPoint: JoinPoint) {
            // The route is opened through UiInterpreter's singleton, with the scheme and the
            // "/bbj/toolset" path as separate arguments. The map carries baby_id from the activity
            // and, being typed Any?, accepts it even when it is null.
            UiInterpreter.getInstance().open("oblatia://", "/bbj/toolset", HashMap<String, Any?>().apply {
                put("baby_id", thisObject.activity.baby_id)
            })
        }
    }
}
