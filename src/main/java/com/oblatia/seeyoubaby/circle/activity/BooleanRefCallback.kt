/*
 * Copies each video-presence change reported by the nine-grid adapter into a shared BooleanRef
 * that the caller reads afterwards.
 */
package com.oblatia.seeyoubaby.circle.activity

import com.oblatia.seeyoubaby.common.widget.ninegrid.ToggleNineGridAdapter
import kotlin.jvm.internal.Ref

internal class BooleanRefCallback(val ref: Ref.BooleanRef) : ToggleNineGridAdapter.HasVideoCallback {


    override fun onHasVideoChanged(element: Boolean) {
        ref.element = element
    }

}
