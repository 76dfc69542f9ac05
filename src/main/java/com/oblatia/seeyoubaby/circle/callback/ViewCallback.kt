/*
 * A callback for refresh requests and for reporting a selected view.
 */
package com.oblatia.seeyoubaby.circle.callback

import android.view.View

interface ViewCallback {
    fun onRefresh()

    fun onViewSelected(view: View)
}
