/*
 * A callback that receives a horizontal and a vertical offset as floats.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

interface OffsetListener {
    fun onOffsetChanged(offsetX: Float, offsetY: Float)
}
