/*
 * Turns touches on one view into horizontal drag steps. A down event records the screen-based X,
 * each move passes the listener the change since the previous event, and up or cancel signals the
 * end of the drag.
 */
package com.oblatia.seeyoubaby.video.widget

import android.view.MotionEvent
import android.view.View

class SliderGestureDetector(slider: View) : View.OnTouchListener {
    private val view: View

    private val TAG = "SliderGestureDetector"

    init {
        this.view = slider
        // Registers itself as the view's touch listener, replacing any listener set before.
        this.view.setOnTouchListener(this)
    }

    private var lastRawX = 0f

    var listener: SliderListener? = null

    interface SliderListener {
        fun onDragMove(x: Float)

        fun onDragEnd()
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastRawX = event.rawX
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                listener?.onDragEnd()
                lastRawX = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - lastRawX
                lastRawX = event.rawX
                listener?.onDragMove(dx)
            }

            else -> {
                lastRawX = event.rawX
            }
        }
        // Returning true consumes every event, so the view keeps receiving the move and up events
        // of the gesture.
        return true
    }
}
