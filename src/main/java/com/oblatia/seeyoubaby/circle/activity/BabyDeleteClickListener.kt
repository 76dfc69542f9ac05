/*
 * Handles a tap on the baby-delete control by passing it through an AspectJ around advice. When
 * that advice proceeds, it records a statistics event and opens a confirmation dialog that shows
 * the baby's name. The companion builds one static join point when the class is initialised. Each
 * onClick turns that static join point into a runtime join point and wraps it in a closure for the
 * aspect. Confirmation is handled by BabyDeleteConfirmListener, which reaches the activity through
 * this listener's public activity property.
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

internal class BabyDeleteClickListener(
    val activity: BBJBabyDetailActivity,
    private val entity: BabyCircleDetailEntity,
    private val position: Int
) : View.OnClickListener {

    companion object {
        /**
         * Shared by all instances. It is assigned only by initJoinPoints, which runs once from the
         * init block, so it is already set before any instance can receive a click.
         */
        private var clickJoinPoint: JoinPoint.StaticPart? = null

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            // Describes the intercepted method as a void onClick taking one View, attributed to
            // this class. These values are what the aspect reads from the join point's signature.
            val factory = Factory("BBJBabyDetailActivity.kt", BabyDeleteClickListener::class.java)
            clickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11",
                    "onClick",
                    "com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity\$showFooter\$\$inlined\$let\$lambda\$11",
                    "android.view.View",
                    "it",
                    "",
                    "void"
                ),
                677
            )
        }

        // Click body, run by the click aspect through the closure
        @JvmStatic
        fun runClickAction(listener: BabyDeleteClickListener, view: View, joinPoint: JoinPoint) {
            // The event is logged before the dialog opens, so it counts even when the user then
            // cancels.
            StatisticsUtil.recordEvent(AppContext.getContext(), "bbqjl_scbb")
            BabyDialog.BabyDialogBuilder(listener.activity as Context)
                .setContent("确定要删除宝宝${listener.activity.babyName}吗？\n这将删除所有记录。")
                .setListener(BabyDeleteConfirmListener(listener))
                .build()
                .show()
        }
    }

    override fun onClick(view: View) {
        // Builds the runtime join point from the shared static part, with this listener as both
        // this and target and the clicked view as the only argument.
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, view)
        // Nothing runs here directly. The closure carries the listener, view and join point, and
        // runClickAction runs only if the around advice proceeds.
        AspectJFixAspect.getInstance().aroundOnClick(
            BabyDeleteClickClosure(arrayOf<Any>(this, view, joinPoint)).linkClosureAndJoinPoint(
                0x11010
            )
        )
    }
}
