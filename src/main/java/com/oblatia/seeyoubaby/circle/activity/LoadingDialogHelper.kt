/*
 * Shows a loading dialog through ProgressDialogManager and keeps it on screen for at least one
 * second. showLoading records the uptime that dismissLoading measures against, so showLoading must
 * run first on the same instance.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager

class LoadingDialogHelper {

    private class DismissTask(private val activity: Activity): Runnable {
        override fun run() {
            ProgressDialogManager.dismiss2(activity)
        }
    }

    private class DismissDelayedTask(private val activity: Activity): Runnable {
        override fun run() {
            if (activity.isDestroyed.not()) {
                ProgressDialogManager.dismiss2(activity)
            }
        }
    }

    private var lastShowTime = 0L

    fun showLoading(activity: Activity) {
        ProgressDialogManager.showLoading(activity,"正在为您同步宝宝记的宝宝数据",null)
        lastShowTime = SystemClock.uptimeMillis()
    }

    fun dismissLoading(activity: Activity) {
        // Example: shown at uptime 5000 and dismissed at 5400, the task is posted for 6000.
        // postAtTime uses the uptime clock, the same clock as SystemClock.uptimeMillis, so the two
        // values compare directly.
        val dismissTime = lastShowTime + 1000
        val now = SystemClock.uptimeMillis()
        // keep the dialog visible for at least one second
        if (now - lastShowTime < 1000) {
            val handler = Handler(Looper.getMainLooper())
            handler.postAtTime(DismissDelayedTask(activity),dismissTime)
        } else {
            activity.runOnUiThread(DismissTask(activity))
        }
    }

}
