/*
 * Calls the activity's togglePlayVideo on a tap. The click reaches handleClick through
 * AspectJFixAspect.aroundOnClick, wrapped in a FullScreenVideoSecondClickClosure. Its static part
 * is recorded against initPlayer, whereas the other listeners use initView or initMVShareUI.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui

import android.view.View
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * 播放、暂停
 */
internal class TogglePlayClickListener(private val activity: FullScreenVideoActivity) : View.OnClickListener {
    companion object {
        private val joinPoint: JoinPoint.StaticPart = Factory("FullScreenVideoActivity.kt", TogglePlayClickListener::class.java).run {
            makeSJP("method-execution",
                makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.imagepicker.internal.ui.FullScreenVideoActivity\$initPlayer\$3", "android.view.View", "it", "", "void"), 812)
        }

        @JvmStatic
        fun handleClick(listener: TogglePlayClickListener, v: View, thisJoinPoint: JoinPoint) {
            // This listener always passes true; the toggling itself, and what the flag changes,
            // live in togglePlayVideo.
            listener.activity.togglePlayVideo(true)
        }
    }

    @Throws(Throwable::class)
    private fun rethrow(throwable: Throwable) {
        throw throwable
    }

    override fun onClick(v: View) {
        try {
            val thisJoinPoint = Factory.makeJP(joinPoint, this, this, v)
            // The listener, view and new JoinPoint travel together in the array, in that order.
            AspectJFixAspect.getInstance().aroundOnClick(FullScreenVideoSecondClickClosure(arrayOf<Any>(this, v, thisJoinPoint)).linkClosureAndJoinPoint(69648))
        } catch (throwable: Throwable) {
            rethrow(throwable)
        }

    }
}
