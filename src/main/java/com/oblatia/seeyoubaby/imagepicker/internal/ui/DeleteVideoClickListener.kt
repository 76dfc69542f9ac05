/*
 * Deleting is a two-step flow: a tap shows a confirmation dialog, and only confirming ends the
 * screen. onClick reaches handleClick's work through AspectJFixAspect.aroundOnClick with a
 * ClickClosureDeleteVideo. handleClick builds a BabyDialog whose listener is a
 * DeleteConfirmCallback. On confirm, the callback puts the activity's video_path in a result
 * Intent, sets RESULT_OK and finishes. No file is removed in this code; the path only travels back
 * in the result.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import com.oblatia.seeyoubaby.common.widget.BabyDialog
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * 删除视频
 */
internal class DeleteVideoClickListener(private val activity: FullScreenVideoActivity) : View.OnClickListener {
    companion object {
        private val joinPoint: JoinPoint.StaticPart = Factory("FullScreenVideoActivity.kt", DeleteVideoClickListener::class.java).run {
            makeSJP("method-execution",
                makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.imagepicker.internal.ui.FullScreenVideoActivity\$initView\$2", "android.view.View", "it", "", "void"), 416)
        }

        @JvmStatic
        fun handleClick(listener: DeleteVideoClickListener, v: View, thisJoinPoint: JoinPoint) {
            // The tap itself only shows the prompt; every outcome is decided in
            // DeleteConfirmCallback.
            BabyDialog.BabyDialogBuilder(listener.activity)
                .setContent("确定删除视频吗？")
                .setListener(DeleteConfirmCallback(listener))
                .build().show()
        }
    }

    /**
     * A nested, not inner, class, so it holds the listener explicitly to reach the activity;
     * Kotlin still lets it read the outer class's private activity field.
     */
    class DeleteConfirmCallback(private val clickListener: DeleteVideoClickListener) : BabyDialog.BabyDialogListener {
        override fun onConfirm() {
            val intent = Intent()
            intent.putExtra("extra_result_delete_video", clickListener.activity.video_path)
            // setResult runs before finish so the caller receives RESULT_OK with the extra.
            clickListener.activity.setResult(Activity.RESULT_OK, intent)
            clickListener.activity.finish()
        }

        /**
         * Cancelling sets no result and leaves the activity open.
         */
        override fun onCancel() {}
    }

    @Throws(Throwable::class)
    private fun rethrow(throwable: Throwable) {
        throw throwable
    }

    override fun onClick(v: View) {
        try {
            val thisJoinPoint = Factory.makeJP(joinPoint, this, this, v)
            AspectJFixAspect.getInstance().aroundOnClick(ClickClosureDeleteVideo(arrayOf<Any>(this, v, thisJoinPoint)).linkClosureAndJoinPoint(69648))
        } catch (throwable: Throwable) {
            rethrow(throwable)
        }

    }
}
