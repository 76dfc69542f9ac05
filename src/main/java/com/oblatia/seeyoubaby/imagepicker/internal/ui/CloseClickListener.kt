/*
 * Closes the full-screen video activity from its close control. onClick hands
 * AspectJFixAspect.aroundOnClick a ClickClosureClose that carries the listener, the view and a
 * fresh JoinPoint. handleClick hides the controls and then finishes the activity.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui

import android.view.View
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * 关闭
 */
internal class CloseClickListener(private val activity: FullScreenVideoActivity) : View.OnClickListener {
    companion object {
        /**
         * Made once per class and reused; it records an onClick on a View returning void.
         */
        private val joinPoint: JoinPoint.StaticPart = Factory("FullScreenVideoActivity.kt", CloseClickListener::class.java).run {
            makeSJP("method-execution",
                makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.imagepicker.internal.ui.FullScreenVideoActivity\$initView\$1", "android.view.View", "it", "", "void"), 409)
        }

        /**
         * hideControls runs before finish, as on a back press, so the controls are gone while it is
         * still open.
         */
        @JvmStatic
        fun handleClick(listener: CloseClickListener, v: View, thisJoinPoint: JoinPoint) {
            listener.activity.hideControls()
            // finish only starts the activity's teardown, so anything after this call would still
            // run against a live activity.
            listener.activity.finish()
        }
    }

    @Throws(Throwable::class)
    private fun rethrow(throwable: Throwable) {
        throw throwable
    }

    override fun onClick(v: View) {
        try {
            val thisJoinPoint = Factory.makeJP(joinPoint, this, this, v)
            // A new JoinPoint and closure are made per tap; failures are passed back out through
            // rethrow.
            AspectJFixAspect.getInstance().aroundOnClick(ClickClosureClose(arrayOf<Any>(this, v, thisJoinPoint)).linkClosureAndJoinPoint(69648))
        } catch (throwable: Throwable) {
            rethrow(throwable)
        }

    }
}
