/*
 * Handles a tap on the relation control through an AspectJ around advice. When the advice
 * proceeds, it records a statistics event and then shows the relation dialog, loading the relation
 * list first if the activity has none. The static join point is created once, when the class is
 * initialised. onClick passes the listener, view and runtime join point to the aspect in a
 * closure. Loaded relations come back through RelationLoadCallback.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.view.View
import com.oblatia.framework.app.AppContext
import com.oblatia.seeyoubaby.circle.bean.BabyCircleDetailEntity
import com.oblatia.seeyoubaby.circle.remote.CircleDao
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

internal class RelationClickListener(
    val activity: BBJBabyDetailActivity,
    private val entity: BabyCircleDetailEntity,
    private val position: Int
) : View.OnClickListener {

    companion object {
        /**
         * Assigned only by the companion's init block and shared by all instances, so it is set
         * before any click.
         */
        private var clickJoinPoint: JoinPoint.StaticPart? = null

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            // Describes a void onClick(View) attributed to this class, for the aspect to read from
            // the join point.
            val factory = Factory("BBJBabyDetailActivity.kt", RelationClickListener::class.java)
            clickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11",
                    "onClick",
                    "com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity\$showFooter\$\$inlined\$let\$lambda\$4",
                    "android.view.View",
                    "it",
                    "",
                    "void"
                ),
                556
            )
        }

        // Click body, run by the click aspect through the closure
        @JvmStatic
        fun runClickAction(listener: RelationClickListener, view: View, joinPoint: JoinPoint) {
            // The event is recorded on every allowed tap, before the branch, whether the list is
            // already loaded or not.
            StatisticsUtil.recordEvent(AppContext.getContext(), "bbqjl_wsbbd")
            // relationList works as a cache. When it is null, the relations are fetched and the
            // callback shows the dialog; once it is set, later taps open the dialog straight away.
            if (listener.activity.relationList == null) {
                // The dialog is not shown here; it depends on the callback receiving a non-empty
                // list.
                CircleDao.loadBabyRelations(RelationLoadCallback(listener))
            } else {
                listener.activity.showRelationDialog()
            }
        }
    }

    override fun onClick(view: View) {
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, view)
        // The work in runClickAction happens only if the around advice proceeds with the closure.
        AspectJFixAspect.getInstance().aroundOnClick(
            RelationClickClosure(arrayOf<Any>(this, view, joinPoint)).linkClosureAndJoinPoint(
                0x11010
            )
        )
    }
}
