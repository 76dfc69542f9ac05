/*
 * Lets a second control act as the title bar's cancel button by replaying a click on that button.
 * A tap goes through AspectJFixAspect.aroundOnClick inside a ClickClosureCancelTitlebar.
 * handleClick then finds iv_common_titlebar_cancel in the activity and calls performClick.
 * Whatever listener that button carries runs, and that listener alone decides what cancelling
 * does.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui

import android.view.View
import android.widget.ImageView
import com.oblatia.seeyoubaby.imagepicker.R
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * 取消
 */
internal class CancelTitlebarClickListener(private val activity: FullScreenVideoActivity) : View.OnClickListener {
    companion object {
        private val joinPoint: JoinPoint.StaticPart = Factory("FullScreenVideoActivity.kt", CancelTitlebarClickListener::class.java).run {
            makeSJP("method-execution",
                makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.imagepicker.internal.ui.FullScreenVideoActivity\$initView\$5", "android.view.View", "it", "", "void"), 459)
        }

        @JvmStatic
        fun handleClick(listener: CancelTitlebarClickListener, v: View, thisJoinPoint: JoinPoint) {
            // If the id is not in the activity's layout, the lookup gives null and the ?. call
            // does nothing; a view of another type under that id makes the cast throw
            // ClassCastException.
            val cancel = listener.activity.findViewById(R.id.iv_common_titlebar_cancel) as ImageView?
            cancel?.performClick()
        }
    }

    @Throws(Throwable::class)
    private fun rethrow(throwable: Throwable) {
        throw throwable
    }

    override fun onClick(v: View) {
        try {
            val thisJoinPoint = Factory.makeJP(joinPoint, this, this, v)
            // The join point and closure are rebuilt on every tap; only the static part is shared
            // across clicks.
            AspectJFixAspect.getInstance().aroundOnClick(ClickClosureCancelTitlebar(arrayOf<Any>(this, v, thisJoinPoint)).linkClosureAndJoinPoint(69648))
        } catch (throwable: Throwable) {
            rethrow(throwable)
        }

    }
}
