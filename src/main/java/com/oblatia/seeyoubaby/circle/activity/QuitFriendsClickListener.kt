/*
 * Handles a tap on the quit-friends control through an AspectJ around advice. When the advice
 * proceeds, it records a statistics event and opens a confirmation dialog that names the baby. The
 * static join point is created once, when the class is initialised. Each click is wrapped,
 * together with the view and a runtime join point, in a closure for the aspect. The dialog's
 * answer goes to QuitFriendsConfirmListener, which reaches the activity through this listener's
 * public activity property.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.content.Context
import android.view.View
import com.oblatia.framework.app.AppContext
import com.oblatia.seeyoubaby.circle.bean.BabyCircleDetailEntity
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.widget.BabyDialog
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

internal class QuitFriendsClickListener(
    val activity: BBJBabyDetailActivity,
    private val entity: BabyCircleDetailEntity,
    private val position: Int
) : View.OnClickListener {

    companion object {
        /**
         * Shared static join point, assigned only by the companion's init block, before any
         * instance can be clicked.
         */
        private var clickJoinPoint: JoinPoint.StaticPart? = null

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            // Signature values for a void onClick taking one View, attributed to this class, as
            // the aspect reads them.
            val factory = Factory("BBJBabyDetailActivity.kt", QuitFriendsClickListener::class.java)
            clickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11",
                    "onClick",
                    "com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity\$showFooter\$\$inlined\$let\$lambda\$12",
                    "android.view.View",
                    "it",
                    "",
                    "void"
                ),
                696
            )
        }

        // Click body, run by the click aspect through the closure
        @JvmStatic
        fun runClickAction(listener: QuitFriendsClickListener, view: View, joinPoint: JoinPoint) {
            // Logged before the dialog appears, so it counts the tap whether or not the user later
            // confirms.
            StatisticsUtil.recordEvent(AppContext.getContext(), "bbqjl_tc")
            // The activity is cast to Context because the dialog builder takes a Context.
            BabyDialog.BabyDialogBuilder(listener.activity as Context)
                .setContent("确定退出${listener.activity.babyName}的亲友列表吗？")
                .setListener(QuitFriendsConfirmListener(listener))
                .build()
                .show()
        }
    }

    override fun onClick(view: View) {
        // Runtime join point with the listener as this and target, and the view as the single
        // argument.
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, view)
        // runClickAction runs only when the around advice proceeds; onClick itself shows nothing.
        AspectJFixAspect.getInstance().aroundOnClick(
            QuitFriendsClickClosure(arrayOf<Any>(this, view, joinPoint)).linkClosureAndJoinPoint(
                0x11010
            )
        )
    }
}
