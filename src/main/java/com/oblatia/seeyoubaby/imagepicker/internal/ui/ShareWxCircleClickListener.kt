/*
 * Calls the activity's shareMv with ShareType.WX_CIRCLES. The tap travels through
 * AspectJFixAspect.aroundOnClick inside a ClickClosureShareWxCircle, which carries the listener,
 * the view and a fresh JoinPoint.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui

import android.view.View
import com.oblatia.framework.share.ShareType
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * 分享朋友圈
 */
internal class ShareWxCircleClickListener(private val activity: FullScreenVideoActivity) : View.OnClickListener {
    companion object {
        private val joinPoint: JoinPoint.StaticPart = Factory("FullScreenVideoActivity.kt", ShareWxCircleClickListener::class.java).run {
            makeSJP("method-execution",
                makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.imagepicker.internal.ui.FullScreenVideoActivity\$initView\$10", "android.view.View", "it", "", "void"), 517)
        }

        @JvmStatic
        fun handleClick(listener: ShareWxCircleClickListener, v: View, thisJoinPoint: JoinPoint) {
            // Only the target is fixed here; what gets shared, and how, is left to shareMv.
            listener.activity.shareMv(ShareType.WX_CIRCLES)
        }
    }

    @Throws(Throwable::class)
    private fun rethrow(throwable: Throwable) {
        throw throwable
    }

    override fun onClick(v: View) {
        try {
            // The qualified ShareWxCircleClickListener.joinPoint is the same companion field that
            // the other listeners name unqualified.
            val thisJoinPoint = Factory.makeJP(ShareWxCircleClickListener.joinPoint, this, this, v)
            AspectJFixAspect.getInstance().aroundOnClick(ClickClosureShareWxCircle(arrayOf<Any>(this, v, thisJoinPoint)).linkClosureAndJoinPoint(69648))
        } catch (throwable: Throwable) {
            // Errors from the aspect or closure leave onClick with their original type.
            rethrow(throwable)
        }

    }
}
