/*
 * Watches touch gestures for a horizontal drag and reports a fast rightward fling to a listener.
 * onInterceptTouchEvent records the down position and pointer id, and takes the gesture from
 * children once horizontal movement passes the touch slop and exceeds vertical movement. After
 * that, onTouchEvent keeps feeding the shared VelocityTracker until up, cancel or pointer-up, then
 * calls finishSwipe to measure X velocity and notify the listener. Both handlers share the
 * tracker, pointer id and down coordinates, and finishSwipe resets them at the end of each
 * gesture.
 */
package com.oblatia.seeyoubaby.circle.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

class RightSwipeDetectFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Called from finishSwipe only when a gesture that onTouchEvent handled ends with a rightward
     * X velocity above minFlingVelocity.
     */
    var listener: OnSwipeRightListener? = null
    /**
     * Created lazily by either handler and recycled in finishSwipe, so each instance covers one
     * gesture.
     */
    private var velocityTracker: VelocityTracker? = null
    /**
     * Distance in pixels the finger must move horizontally before the gesture is intercepted.
     */
    private val touchSlop: Int
    private val minFlingVelocity: Float
    private val maxFlingVelocity: Float
    /**
     * -1 means no gesture is being tracked; ACTION_DOWN in onInterceptTouchEvent sets it and
     * finishSwipe clears it.
     */
    private var activePointerId = -1
    private var downX = 0f
    private var downY = 0f
    /**
     * When false, both touch handlers defer to FrameLayout and the tracker is not fed.
     */
    var swipeEnabled = true

    init {
        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop
        minFlingVelocity = viewConfiguration.scaledMinimumFlingVelocity.toFloat()
        maxFlingVelocity = viewConfiguration.scaledMaximumFlingVelocity.toFloat()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null || !swipeEnabled) {
            return super.onInterceptTouchEvent(ev)
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val pointerIndex = ev.actionIndex
                downX = ev.getX(pointerIndex)
                downY = ev.getY(pointerIndex)
                activePointerId = ev.getPointerId(pointerIndex)
            }
            MotionEvent.ACTION_MOVE -> {
                // No down was recorded, or the gesture already finished, so the gesture is never
                // taken from children.
                if (activePointerId < 0) {
                    return false
                }
                val pointerIndex = ev.findPointerIndex(activePointerId)
                val dx = abs(ev.getX(pointerIndex) - downX)
                val dy = abs(ev.getY(pointerIndex) - downY)
                // Example: if touchSlop were 8, dx 12 with dy 5 intercepts, but dx 12 with dy 15
                // does not, so mostly vertical drags stay with children.
                if (dx > touchSlop && dx > dy) {
                    return true
                }
            }
            // Children kept the whole gesture, so the tracker is released without checking for a
            // fling.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> finishSwipe(false)
            MotionEvent.ACTION_POINTER_UP -> {
                val pointerIndex = ev.actionIndex
                val pointerId = ev.getPointerId(pointerIndex)
                if (pointerIndex == pointerId) {
                    finishSwipe(false)
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null || !swipeEnabled) {
            return super.onTouchEvent(event)
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)
        when (event.actionMasked) {
            // Claiming the down lets this view receive the rest of the gesture when no child took
            // it.
            MotionEvent.ACTION_DOWN -> return true
            // Keeps receiving moves only while a pointer is tracked.
            MotionEvent.ACTION_MOVE -> return activePointerId >= 0
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                finishSwipe(true)
                return true
            }
            MotionEvent.ACTION_POINTER_UP -> {
                val pointerIndex = event.actionIndex
                val pointerId = event.getPointerId(pointerIndex)
                if (pointerIndex == pointerId) {
                    finishSwipe(true)
                    return true
                }
            }
        }
        return false
    }

    private fun finishSwipe(detectFling: Boolean) {
        // Only a fast enough fling to the right counts as a swipe
        if (listener != null && detectFling) {
            // Units of 1000 give pixels per second, with the result clamped to maxFlingVelocity.
            velocityTracker?.computeCurrentVelocity(1000, maxFlingVelocity)
            val velocityX = velocityTracker?.getXVelocity(activePointerId) ?: 0f
            // Rightward motion gives a positive X velocity, so a leftward fling is negative and
            // never triggers the callback.
            if (velocityX > minFlingVelocity) {
                listener?.onSwipeToRight()
            }
        }
        // The reset runs whether or not a fling was checked, so the next ACTION_DOWN starts from a
        // clean state.
        velocityTracker?.recycle()
        velocityTracker = null
        activePointerId = -1
    }

    interface OnSwipeRightListener {
        fun onSwipeToRight()
    }
}
