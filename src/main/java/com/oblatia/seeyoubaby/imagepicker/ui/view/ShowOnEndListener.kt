/*
 * Sets every given view to VISIBLE when the fade-in ends, so views that started hidden stay shown
 * after the alpha change finishes.
 */
package com.oblatia.seeyoubaby.imagepicker.ui.view

import android.view.View
import android.view.animation.Animation

class ShowOnEndListener(private val views: Array<out View>) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        for (view in views) {
            view.visibility = View.VISIBLE
        }
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
