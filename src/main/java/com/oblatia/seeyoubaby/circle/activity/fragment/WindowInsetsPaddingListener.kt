/*
 * Sets the view's top padding to the system window's top inset, keeps its other padding, and
 * returns the insets unchanged.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import android.support.v4.view.OnApplyWindowInsetsListener
import android.support.v4.view.WindowInsetsCompat
import android.view.View

internal object WindowInsetsPaddingListener : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        view.setPadding(
            view.paddingLeft,
            insets.systemWindowInsetTop,
            view.paddingRight,
            view.paddingBottom
        )
        return insets
    }
}
