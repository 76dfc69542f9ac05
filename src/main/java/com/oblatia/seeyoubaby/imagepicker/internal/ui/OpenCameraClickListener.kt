/*
 * Opens the camera media picker with AI identification and passes this activity's baby_id. A tap
 * reaches handleClick through AspectJFixAspect.aroundOnClick with a
 * FullScreenVideoFirstClickClosure. handleClick first picks the activity to launch from, using the
 * list kept by ActivityWatcherHub's session watcher. It then gets an IModuleImagePickerService
 * from ProtocolInterpreter and calls it with that activity.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui

import android.app.Activity
import android.view.View
import com.oblatia.framework.lifecycle.ActivityWatcherHub
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.seeyoubaby.baseservice.imagepicker.IModuleImagePickerService
import com.oblatia.seeyoubaby.ui.AspectJFixAspect
import java.lang.ref.SoftReference
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * 打开带 AI 识别的相机媒体选择页
 */
internal class OpenCameraClickListener(private val activity: FullScreenVideoActivity) : View.OnClickListener {
    companion object {
        private val joinPoint: JoinPoint.StaticPart = Factory("FullScreenVideoActivity.kt", OpenCameraClickListener::class.java).run {
            makeSJP("method-execution",
                makeMethodSig("11", "onClick", "com.oblatia.seeyoubaby.imagepicker.internal.ui.FullScreenVideoActivity\$initMVShareUI\$2", "android.view.View", "it", "", "void"), 222)
        }

        @JvmStatic
        fun handleClick(listener: OpenCameraClickListener, v: View, thisJoinPoint: JoinPoint) {
            // Starts as this activity, which stays the launcher whenever no match turns up.
            var activity = listener.activity as Activity
            // 优先使用栈中第一个 SeeyouActivity 作为发起页面
            val list: List<SoftReference<Activity>>? = ActivityWatcherHub.getInstance().sessionWatcher.activities
            // A null list keeps the default.
            if (list != null) {
                for (reference in list) {
                    // Soft references already cleared by the garbage collector return null and are
                    // passed over.
                    val currentActivity = reference.get()
                    // The test is a substring of the simple class name, so any class whose name
                    // contains it matches, and the first in list order wins; for [cleared,
                    // FullScreenVideoActivity, SeeyouActivity] the third entry is chosen.
                    if (currentActivity != null && currentActivity.javaClass.simpleName.contains("SeeyouActivity")) {
                        activity = currentActivity
                        break
                    }
                }
            }
            // baby_id is always read from this activity, even when another activity launches the
            // picker.
            ProtocolInterpreter.getDefault().create(IModuleImagePickerService::class.java)
                .gotoMediaPickerWithCameraWithAiIdentify(activity, 1234, listener.activity.baby_id.toInt(), 5)
        }
    }

    @Throws(Throwable::class)
    private fun rethrow(throwable: Throwable) {
        throw throwable
    }

    override fun onClick(v: View) {
        try {
            val thisJoinPoint = Factory.makeJP(joinPoint, this, this, v)
            AspectJFixAspect.getInstance().aroundOnClick(FullScreenVideoFirstClickClosure(arrayOf<Any>(this, v, thisJoinPoint)).linkClosureAndJoinPoint(69648))
        } catch (throwable: Throwable) {
            rethrow(throwable)
        }

    }
}
