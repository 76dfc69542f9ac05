/*
 * Handles a tap on the friends control through the same AspectJ around-advice route as the other
 * footer listeners. When the advice proceeds, it stores the current detail entity on the
 * activity's companion, starts BabyFriendsActivity and records a statistics event. The companion
 * creates the static join point once, when the class is initialised. onClick only packs the
 * listener, view and runtime join point into a closure for the aspect.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.content.Intent
import android.view.View
import com.oblatia.framework.app.AppContext
import com.oblatia.seeyoubaby.circle.bean.BabyCircleDetailEntity
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

internal class BabyFriendsClickListener(
    val activity: BBJBabyDetailActivity,
    private val entity: BabyCircleDetailEntity,
    private val position: Int
) : View.OnClickListener {

    companion object {
        /**
         * Set once by the companion's init block and shared by every instance, so onClick always
         * finds it assigned.
         */
        private var clickJoinPoint: JoinPoint.StaticPart? = null

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            // Signature values for a void onClick(View) attributed to this class, which the aspect
            // receives through the join point.
            val factory = Factory("BBJBabyDetailActivity.kt", BabyFriendsClickListener::class.java)
            clickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11",
                    "onClick",
                    "com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity\$showFooter\$\$inlined\$let\$lambda\$2",
                    "android.view.View",
                    "it",
                    "",
                    "void"
                ),
                539
            )
        }

        // Click body, run by the click aspect through the closure
        @JvmStatic
        fun runClickAction(listener: BabyFriendsClickListener, view: View, joinPoint: JoinPoint) {
            // Hands the detail entity over through a static setter on the activity's companion
            // rather than through the intent. If viewModel is null, null is stored.
            BBJBabyDetailActivity.Companion.setSharedEntity(listener.activity.viewModel?.detailEntity)
            // The entity must be stored before this launch, so that it is already in place when
            // the new screen is created.
            listener.activity.startActivity(Intent(listener.activity.context, BabyFriendsActivity::class.java))
            // Unlike the delete and quit listeners, this one records its event after the
            // navigation call.
            StatisticsUtil.recordEvent(AppContext.getContext(), "bbqjl_qbqy")
        }
    }

    override fun onClick(view: View) {
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, view)
        // runClickAction is reached only through the closure when the around advice proceeds;
        // onClick itself does no navigation.
        AspectJFixAspect.getInstance().aroundOnClick(
            BabyDetailFriendsClickClosure(arrayOf<Any>(this, view, joinPoint)).linkClosureAndJoinPoint(
                0x11010
            )
        )
    }
}
