/*
 * Flips the activity between portrait and landscape on a tap. Clicks pass through
 * AspectJFixAspect.aroundOnClick, wrapped in a ClickClosureOrientationToggle. handleClick may
 * re-enable the orientation listener and then requests the opposite of the orientation that
 * isLandscape reports.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui

import android.content.pm.ActivityInfo
import android.view.View
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * 横竖屏切换
 */
internal class OrientationToggleClickListener(private val activity: FullScreenVideoActivity) : View.OnClickListener {
    companion object {
        private val joinPoint: JoinPoint.StaticPart = Factory("FullScreenVideoActivity.kt", OrientationToggleClickListener::class.java).run {
            makeSJP("method-execution",
                makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.imagepicker.internal.ui.FullScreenVideoActivity\$initView\$7", "android.view.View", "it", "", "void"), 472)
        }

        /**
         * The orientation listener is only started when isOrientationSensorEnabled is set, so sensor
         * rotation can resume after a manual switch.
         */
        @JvmStatic
        fun handleClick(listener: OrientationToggleClickListener, v: View, thisJoinPoint: JoinPoint) {
            // The check only gates enabling; when the flag is off the listener is left in whatever
            // state it already had.
            if (listener.activity.isOrientationSensorEnabled) {
                listener.activity.orientationListener.enable()
            }
            // Any Exception from the request is caught and dropped, so a failed request leaves the
            // screen as it was and the click ends quietly; the listener enabled above stays
            // enabled.
            try {
                // isLandscape is only read here: true asks for SCREEN_ORIENTATION_PORTRAIT and
                // false for SCREEN_ORIENTATION_LANDSCAPE, so a second tap asks for landscape only
                // once the flag reads false.
                listener.activity.setRequestedOrientation(if (listener.activity.isLandscape)
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            } catch (e: Exception) {
            }

        }
    }

    @Throws(Throwable::class)
    private fun rethrow(throwable: Throwable) {
        throw throwable
    }

    override fun onClick(v: View) {
        try {
            val thisJoinPoint = Factory.makeJP(joinPoint, this, this, v)
            // Each tap gets its own JoinPoint and closure; the static part is shared.
            AspectJFixAspect.getInstance().aroundOnClick(ClickClosureOrientationToggle(arrayOf<Any>(this, v, thisJoinPoint)).linkClosureAndJoinPoint(69648))
        } catch (throwable: Throwable) {
            rethrow(throwable)
        }

    }
}
