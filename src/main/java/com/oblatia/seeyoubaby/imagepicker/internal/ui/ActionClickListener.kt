/*
 * Uses the same routing as ActionAltClickListener and differs only in the closure type and the
 * recorded signature. onClick turns each tap into a fresh JoinPoint plus a ClickClosureInvokeK and
 * hands it to AspectJFixAspect.aroundOnClick, while handleClick does the work.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui

import android.view.View
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * Runs the activity's showShareDialog; ActionAltClickListener does exactly the same from another
 * view.
 */
internal class ActionClickListener(private val activity: FullScreenVideoActivity) : View.OnClickListener {
    companion object {
        /**
         * Created once for the class; the signature records a void onClick taking one View
         * parameter named "it".
         */
        private val joinPoint: JoinPoint.StaticPart = Factory("FullScreenVideoActivity.kt", ActionClickListener::class.java).run {
            makeSJP("method-execution",
                makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.imagepicker.internal.ui.FullScreenVideoActivity\$initView\$3", "android.view.View", "it", "", "void"), 444)
        }

        @JvmStatic
        fun handleClick(listener: ActionClickListener, v: View, thisJoinPoint: JoinPoint) {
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
            AspectJFixAspect.getInstance().aroundOnClick(ClickClosureInvokeK(arrayOf<Any>(this, v, thisJoinPoint)).linkClosureAndJoinPoint(69648))
        } catch (throwable: Throwable) {
            // Kotlin has no checked exceptions, so @Throws on rethrow only shapes the Java
            // signature; the error reaches onClick's caller as thrown.
            rethrow(throwable)
        }

    }
}
