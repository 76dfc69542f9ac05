/*
 * Calls the activity's shareMv with ShareType.WX_FRIENDS. It mirrors ShareWxCircleClickListener,
 * but routes the tap through AspectJFixAspect.aroundOnClick with a ClickClosureShareWxFriends.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui

import android.view.View
import com.oblatia.framework.share.ShareType
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * 分享好友
 */
internal class ShareWxFriendsClickListener(private val activity: FullScreenVideoActivity) : View.OnClickListener {
    companion object {
        private val joinPoint: JoinPoint.StaticPart = Factory("FullScreenVideoActivity.kt", ShareWxFriendsClickListener::class.java).run {
            makeSJP("method-execution",
                makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.imagepicker.internal.ui.FullScreenVideoActivity\$initView\$9", "android.view.View", "it", "", "void"), 516)
        }

        @JvmStatic
        fun handleClick(listener: ShareWxFriendsClickListener, v: View, thisJoinPoint: JoinPoint) {
            // The enum value is the only thing distinguishing this button from the WX_CIRCLES one.
            listener.activity.shareMv(ShareType.WX_FRIENDS)
        }
    }

    @Throws(Throwable::class)
    private fun rethrow(throwable: Throwable) {
        throw throwable
    }

    override fun onClick(v: View) {
        try {
            val thisJoinPoint = Factory.makeJP(joinPoint, this, this, v)
            // A fresh JoinPoint per tap is paired with the shared static part before the closure
            // is linked.
            AspectJFixAspect.getInstance().aroundOnClick(ClickClosureShareWxFriends(arrayOf<Any>(this, v, thisJoinPoint)).linkClosureAndJoinPoint(69648))
        } catch (throwable: Throwable) {
            // The Throwable is thrown again as caught, not wrapped.
            rethrow(throwable)
        }

    }
}
