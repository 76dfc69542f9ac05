/*
 * Opening the activity's share dialog happens only by way of AspectJFixAspect, because onClick
 * never calls it directly. Each tap builds a runtime JoinPoint from the class-wide static part. It
 * then wraps the listener, the view and that join point in a ClickClosureInvokeKAlt and passes the
 * linked closure to aroundOnClick. The static handleClick takes the same three values and holds
 * the real action.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui

import android.view.View
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * 与 ActionClickListener 执行同一操作
 */
internal class ActionAltClickListener(private val activity: FullScreenVideoActivity) : View.OnClickListener {
    companion object {
        /**
         * Built once when the companion is initialised and shared by every click; only the
         * per-click JoinPoint is new each time.
         */
        private val joinPoint: JoinPoint.StaticPart = Factory("FullScreenVideoActivity.kt", ActionAltClickListener::class.java).run {
            makeSJP("method-execution",
                makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.imagepicker.internal.ui.FullScreenVideoActivity\$initView\$6", "android.view.View", "it", "", "void"), 462)
        }

        /**
         * Shares showShareDialog with ActionClickListener, so any change there affects both buttons.
         */
        @JvmStatic
        fun handleClick(listener: ActionAltClickListener, v: View, thisJoinPoint: JoinPoint) {
            listener.activity.showShareDialog()
        }
    }

    @Throws(Throwable::class)
    private fun rethrow(throwable: Throwable) {
        throw throwable
    }

    override fun onClick(v: View) {
        try {
            val thisJoinPoint = Factory.makeJP(joinPoint, this, this, v)
            AspectJFixAspect.getInstance().aroundOnClick(ClickClosureInvokeKAlt(arrayOf<Any>(this, v, thisJoinPoint)).linkClosureAndJoinPoint(69648))
        } catch (throwable: Throwable) {
            // The caught Throwable is thrown again unchanged, so onClick's caller sees the
            // original exception type.
            rethrow(throwable)
        }

    }
}
