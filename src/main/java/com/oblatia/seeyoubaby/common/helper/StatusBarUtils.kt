/*
 * Status bar and view-geometry helpers for activities. setStatusBarStyle acts only from Android M
 * on and replaces the decor view's systemUiVisibility rather than adding to it. The two-argument
 * form is the non-transparent case.
 */
@file:JvmName("StatusBarUtils")

package com.oblatia.seeyoubaby.common.helper

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.oblatia.seeyoubaby.common.R

fun setStatusBarStyle(context: Activity?, isLightStyle: Boolean, transparent: Boolean) {
    val sdkInt = Build.VERSION.SDK_INT
    // A null activity or an older SDK leaves the window unchanged.
    if (context != null && sdkInt >= Build.VERSION_CODES.M) {
        if (isLightStyle) {
            if (transparent) {
                val window = context.window
                val decorView = window.decorView
                // Transparent light style lays content out under the status bar and uses dark
                // status bar icons.
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN// 活动布局显示在状态栏下面

                // System bar backgrounds must be drawn and the translucent flag cleared for
                // statusBarColor to take effect.
                context.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                context.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            } else {
                val window = context.window
                val decorView = window.decorView
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            // Both light variants end with the bbj_status_bar colour, including the transparent
            // one.
            val color = ContextCompat.getColor(context, R.color.bbj_status_bar)
            val window = context.window
            window.statusBarColor = color
        } else {
            val window = context.window
            val decorView = window.decorView
            // The dark style keeps light icons, draws content under the status bar and makes the
            // bar fully transparent.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            context.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            context.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val window1 = context.window
            window1.statusBarColor = Color.TRANSPARENT
        }
    }
}

fun setStatusBarStyle(context: Activity?, isLightStyle: Boolean) {
    setStatusBarStyle(context, isLightStyle, false)
}

/**
 * Returns the view's top edge in screen coordinates, or 0 for a null view.
 */
fun getViewScreenY(view: View?): Int {
    if (view == null) return 0
    val positions = IntArray(2)
    view.getLocationOnScreen(positions)
    return positions[1]
}

/**
 * Compares the event's x and y with the view's window location, so the event must be in window
 * coordinates. The comparisons are strict, so a touch exactly on an edge counts as outside. A null
 * target is never hit.
 */
fun isTouchInside(target: View?, ev: MotionEvent): Boolean {
    if (target == null) return false
    val location = IntArray(2)
    target.getLocationInWindow(location)
    val left = location[0]
    val top = location[1]
    val bottom = top + target.height
    val right = left + target.width
    return ev.x > left && ev.x < right
            && ev.y > top && ev.y < bottom
}
