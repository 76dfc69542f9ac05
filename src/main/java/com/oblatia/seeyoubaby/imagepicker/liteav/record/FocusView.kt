/*
 * Draws a tap-to-focus ring with an exposure bar over a camera preview, and turns drags along the
 * bar into an exposure value. beginFocus places the ring, showFocus shows it, and hideAfterDelay
 * then reveals the exposure bar. After that, timed handler messages dim the view to half alpha,
 * wait, and finally hide it and move it back to the view centre. adjustExposure moves the bar's
 * arrow, returns a step from -7 to 7 and pushes the dimming back on each drag. State, alpha,
 * aeOffset and the pending messages are shared by all these paths, and onDraw reads them to paint.
 */
package com.oblatia.seeyoubaby.imagepicker.liteav.record

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import com.oblatia.seeyoubaby.imagepicker.R

class FocusView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val FULL_ALPHA = 1.0f
    private val HALF_ALPHA = 0.5f

    private val ANIM_DURATION_MS = 300
    private val FADE_DELAY_MS = 1500L
    private val HIDE_DELAY_MS = 3000L

    /**
     * Idle time after the last exposure drag before finishAeFade dims the view.
     */
    private val AE_DELAY_MS = 1500L

    private val RESET_DELAY_MS = 3000L

    private val STATE_IDLE = 0

    private val STATE_FOCUSED = 1

    private val STATE_AE = 2

    private val STATE_FADING = 4

    private val MSG_FADE = 1

    private val MSG_AE = 2

    private val MSG_HIDE = 3

    private val MSG_RESET = 4


    /**
     * Full length of the exposure bar in pixels, 1.43 times focusAreaWidth. For example, a 100 px
     * width gives 143.
     */
    private val focusSize: Int

    private val focusAreaWidth: Int

    private val aeLineWidth: Int

    private var focusX = 0

    private var focusY = 0

    private var centerX = 0

    private var centerY = 0

    /**
     * Opacity applied to every drawable: 1.0 while active, 0.5 once dimmed. onDraw scales it to
     * 0..255.
     */
    private var alpha = 1.0f
    /**
     * Half the ring's side. sizeListener writes it while sizeAnimator shrinks it from
     * focusAreaWidth to half of that.
     */
    private var focusRadius = 0

    private var aeEnabled = true

    /**
     * onDraw shows the exposure bar only in STATE_AE or STATE_FADING.
     */
    @Volatile
    private var state: Int = STATE_IDLE

    private var locked = false

    private val handler: Handler
    private val touchDrawable: Drawable
    private val aeDrawable: Drawable
    private val aeLineTopDrawable: Drawable
    private val aeLineBottomDrawable: Drawable

    private var orientation = 0
    /**
     * Arrow position along the bar, from 0 to focusSize, with focusSize / 2 as neutral.
     */
    private var aeOffset = 0
    private val upperRect = Rect()
    private val lowerRect = Rect()
    /**
     * Slider step from 0 to 40, derived from aeOffset. 20 means no exposure change.
     */
    private var aeStep = 20
    private var exposureValue = 0
    /**
     * Earlier point of the gesture being tracked. -1 means none yet.
     */
    private var touchX = -1.0f
    private var touchY = -1.0f
    private var aeDelta = -1.0f
    /**
     * Current point from the last adjustExposure call, so the next call measures only new
     * movement.
     */
    private var lastTouchX = -1.0f
    private var lastTouchY = -1.0f
    private val drawDisabled = false

    private var aeActive = false

    private var sizeAnimator: ObjectAnimator? = null
    private val sizeListener = ValueAnimator.AnimatorUpdateListener { animation ->
        focusRadius = (animation.getAnimatedValue("r_size") as Float).toInt()
        invalidate()
    }

    init {
        focusAreaWidth =
            context.resources.getDimension(R.dimen.common_focus_area_width).toInt()
        aeLineWidth = context.resources.getDimension(R.dimen.common_focus_ae_line_width)
            .toInt()
        focusSize = (focusAreaWidth * 1.43f).toInt()
        aeOffset = focusSize / 2
        touchDrawable =
            context.resources.getDrawable(R.drawable.ic_common_focus_touch, null)
        aeDrawable = context.resources.getDrawable(R.drawable.ic_common_focus_ae, null)
        aeLineTopDrawable = context.resources.getDrawable(R.drawable.shape_common_focus_ae_line_b, null)
        aeLineBottomDrawable = context.resources.getDrawable(R.drawable.shape_common_focus_ae_line_b, null)

        focusRadius = focusAreaWidth

        // Each sender removes its own pending message before sending it, so at most one message of
        // each kind waits.
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_FADE -> startFade()
                    MSG_AE -> finishAeFade()
                    MSG_HIDE -> {
                        locked = true
                        postAutoHide()
                    }
                    MSG_RESET -> resetFocus()
                }
            }
        }
    }

    /**
     * Keeps the view's centre so resetTask can park the ring there. For example, a 1080 x 1920
     * view gives (540, 960).
     */
    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        super.layout(left, top, right, bottom)
        val cx = (right - left) / 2
        val cy = (bottom - top) / 2
        if (centerX != cx || centerY != cy) {
            centerX = cx
            centerY = cy
        }
    }

    /**
     * Moves the ring to the touch point and resets exposure to neutral. It neither redraws nor
     * animates; showFocus does that.
     */
    fun beginFocus(x: Int, y: Int) {
        aeStep = 20
        aeOffset = focusSize / 2
        exposureValue = 0
        lastTouchY = -1.0f
        lastTouchX = lastTouchY
        focusX = x
        focusY = y
    }

    fun showFocus() {
        cancelFocus()
        alpha = FULL_ALPHA
        invalidate()
        // Shrinks the ring over 300 ms. For example, radius 100 becomes 50.
        animateSize(ANIM_DURATION_MS.toLong(), focusAreaWidth.toFloat(), 0.5f * focusAreaWidth)
        state = STATE_FOCUSED
    }

    /**
     * Acts only while STATE_FOCUSED. It reveals the exposure bar and starts the 1.5 s timer whose
     * MSG_FADE dims the view.
     */
    fun hideAfterDelay() {
        if (state == STATE_FOCUSED) {
            state = STATE_AE
            invalidate()
            handler.removeMessages(MSG_FADE)
            handler.sendEmptyMessageDelayed(MSG_FADE, FADE_DELAY_MS)
        }
    }

    /**
     * If the view is already invisible, this only marks it idle. Otherwise it clears pending work,
     * resets exposure to neutral and posts resetTask.
     */
    fun resetFocus() {
        handler.removeMessages(MSG_HIDE)
        locked = true
        if (visibility == INVISIBLE) {
            state = STATE_IDLE
            return
        }
        cancelFocus()
        aeStep = 20
        aeOffset = focusSize / 2
        exposureValue = 0
        lastTouchY = -1.0f
        lastTouchX = lastTouchY
        // cancelFocus has just set the state to idle, so resetTask hides the view unless showFocus
        // sets STATE_FOCUSED first.
        post(resetTask)
    }

    fun adjustExposure(prevX: Float, prevY: Float, curX: Float, curY: Float): Int {
        aeActive = true
        // On a fresh gesture (no last point, or a different earlier point) the delta is measured
        // from prev. Repeated calls with the same prev measure from the last current point, so
        // movement is not counted twice.
        aeDelta = if (lastTouchX == -1.0f || lastTouchY == -1.0f || touchX != prevX || touchY != prevY) {
            touchX = prevX
            touchY = prevY
            computeDelta(prevX, prevY, curX, curY)
        } else {
            computeDelta(lastTouchX, lastTouchY, curX, curY)
        }
        lastTouchX = curX
        lastTouchY = curY
        // Scales the drag to the screen. With orientation 0 and a 1000 px height, a 150 px drag
        // gives 150 / 1500 = 0.1, which moves aeOffset by 0.1 x 143 = 14 px when focusSize is 143.
        val half = aeDelta / (if (orientation == 0 || orientation == 180) 1.5f * height else 0.9f * width)
        aeOffset = aeOffset + (half * focusSize).toInt()
        if (aeOffset < 0) {
            aeOffset = 0
        } else if (aeOffset > focusSize) {
            aeOffset = focusSize
        }
        if (alpha != FULL_ALPHA) {
            alpha = FULL_ALPHA
        }
        // Each drag pushes the dimming back by another 1.5 s.
        handler.removeMessages(MSG_AE)
        handler.sendEmptyMessageDelayed(MSG_AE, AE_DELAY_MS)
        invalidate()
        // With focusSize 143 and orientation 0: aeOffset 0 gives range 143, step 40 and value (40
        // - 20) x 0.35 = 7. aeOffset 143 gives step 0 and value -7. The default 71 gives range 72,
        // step 20 and value 0.
        aeStep = (getOffsetRange() * 40.0f / focusSize).toInt()
        exposureValue = aeStep - 20
        exposureValue = (exposureValue * 0.35f).toInt()
        return exposureValue
    }

    /**
     * Uses X, reversed, for 90 and 270, and Y otherwise.
     */
    private fun computeDelta(prevX: Float, prevY: Float, curX: Float, curY: Float): Float {
        return if (orientation == 90 || orientation == 270) prevX - curX else curY - prevY
    }

    private val AE_SCALE = 40
    private val ARROW_PADDING = 7
    private val LINE_PADDING = 7
    private val BASE_SIZE = 20
    private val ARROW_OFFSET = 35

    fun setOrientation(degrees: Int) {
        if (orientation != degrees) {
            orientation = degrees
            // Inverts the aeStep formula for orientations where getOffsetRange returns aeOffset
            // (90 and 180). The next line mirrors it to focusSize minus that for 0 and 270, so the
            // exposure step stays the same after rotation.
            aeOffset = (aeStep * 1.0f / AE_SCALE * focusSize).toInt()
            aeOffset = getOffsetRange()
            invalidate()
        }
    }

    private val isAdjustable: Boolean
        get() = aeEnabled && (state == STATE_FADING || state == STATE_AE)

    /**
     * For 90 and 180 the exposure distance is aeOffset itself. For 0 and 270 it is the rest of the
     * bar.
     */
    private fun getOffsetRange(): Int {
        return if (orientation == 90 || orientation == 180) {
            aeOffset
        } else focusSize - aeOffset
    }

    /**
     * Skips hiding if a new focus has started meanwhile. Otherwise it hides the ring and returns
     * it to the centre recorded in layout.
     */
    private val resetTask: Runnable = object : Runnable {
        override fun run() {
            if (state == STATE_FOCUSED) return
            visibility = INVISIBLE
            focusX = centerX
            focusY = centerY
            state = STATE_IDLE
        }
    }

    /**
     * Drops the pending reset task, fade and reset messages and goes idle. Callers that need
     * another state set it afterwards, as startFade does.
     */
    private fun cancelFocus() {
        clearAnimation()
        removeCallbacks(resetTask)
        handler.removeMessages(MSG_FADE)
        handler.removeMessages(MSG_RESET)
        state = STATE_IDLE
    }

    /**
     * Runs 1.5 s after hideAfterDelay. STATE_FADING keeps the bar drawn at half alpha, and
     * MSG_HIDE after 3 s starts a further 3 s countdown to resetFocus.
     */
    private fun startFade() {
        handler.removeMessages(MSG_HIDE)
        locked = false
        cancelFocus()
        if (state == STATE_IDLE) {
            state = STATE_FADING
        }
        alpha = HALF_ALPHA
        invalidate()
        handler.sendEmptyMessageDelayed(MSG_HIDE, HIDE_DELAY_MS)
    }

    /**
     * Runs 1.5 s after the last exposure drag. It dims the view and restarts the hide countdown
     * without changing state.
     */
    private fun finishAeFade() {
        handler.removeMessages(MSG_RESET)
        handler.removeMessages(MSG_HIDE)
        locked = false
        aeActive = false
        alpha = HALF_ALPHA
        invalidate()
        handler.sendEmptyMessageDelayed(MSG_HIDE, HIDE_DELAY_MS)
    }

    private fun postAutoHide() {
        handler.removeMessages(MSG_RESET)
        handler.sendEmptyMessageDelayed(MSG_RESET, RESET_DELAY_MS)
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var left: Int
        var right: Int
        var centerX: Int
        if (drawDisabled) return

        touchDrawable.alpha = (alpha * 255).toInt()
        aeDrawable.alpha = (alpha * 255).toInt()
        aeLineBottomDrawable.alpha = (alpha * 255).toInt()
        aeLineTopDrawable.alpha = (alpha * 255).toInt()
        canvas.save()
        // The ring's square is centred on the focus point with a side of twice focusRadius.
        left = focusX - focusRadius
        val top = focusY - focusRadius
        right = focusX + focusRadius
        val bottom = focusY + focusRadius
        touchDrawable.setBounds(left, top, right, bottom)
        touchDrawable.draw(canvas)
        if (isAdjustable) {
            // The exposure bar is drawn beside the focus ring; near an edge it moves to the other side (-1).
            when (orientation) {
                0 -> {
                    centerX = if (right >= width - ARROW_OFFSET) {
                        canvas.translate(left.toFloat(), focusY.toFloat())
                        -1
                    } else {
                        canvas.translate(right.toFloat(), focusY.toFloat())
                        1
                    }
                }
                90 -> {
                    centerX = if (top > 0) {
                        canvas.translate(focusX.toFloat(), top.toFloat())
                        -1
                    } else {
                        canvas.translate(focusX.toFloat(), bottom.toFloat())
                        1
                    }
                    canvas.rotate(90.0f)
                }
                180 -> {
                    centerX = if (left > 0) {
                        canvas.translate(left.toFloat(), focusY.toFloat())
                        -1
                    } else {
                        canvas.translate(right.toFloat(), focusY.toFloat())
                        1
                    }
                }
                270 -> {
                    centerX = if (bottom >= height - ARROW_OFFSET) {
                        canvas.translate(focusX.toFloat(), top.toFloat())
                        -1
                    } else {
                        canvas.translate(focusX.toFloat(), bottom.toFloat())
                        1
                    }
                    canvas.rotate(90.0f)
                }
                else -> return
            }
            // The side sign becomes a 35 px offset from the ring edge, across the bar.
            centerX = ARROW_OFFSET * centerX
            // zoom runs from 0.8 to 1.2, so arrowSize is 16 px at range 0 and 24 px at full range.
            val zoom: Float = getOffsetRange() * 0.4f / focusSize.toFloat() + 0.8f
            val arrowSize = (BASE_SIZE * zoom).toInt()
            // Bar coordinates run from -focusSize / 2 to focusSize / 2 around the translated
            // origin, with the arrow at aeOffset - focusSize / 2.
            aeDrawable.setBounds(
                centerX - arrowSize, aeOffset - focusSize / 2 - arrowSize,
                centerX + arrowSize, aeOffset - focusSize / 2 + arrowSize
            )
            aeDrawable.draw(canvas)
            val lineHalfWidth = aeLineWidth / 2
            left = centerX - lineHalfWidth
            right = centerX + lineHalfWidth
            // The two line segments leave a 5 px gap above and below the arrow and run out to the
            // bar's ends.
            upperRect[left, -focusSize / 2, right] = aeOffset - focusSize / 2 - arrowSize - 5
            lowerRect[left, -focusSize / 2 + aeOffset + arrowSize + 5, right] = focusSize / 2
            if (orientation == 0 || orientation == 270) {
                aeLineBottomDrawable.bounds = upperRect
                aeLineTopDrawable.bounds = lowerRect
            } else {

                aeLineBottomDrawable.bounds = lowerRect
                aeLineTopDrawable.bounds = upperRect
            }
            aeLineBottomDrawable.draw(canvas)
            aeLineTopDrawable.draw(canvas)
        }
        canvas.restore()
    }

    /**
     * Cancels the previous animator and strips its listeners before starting another, so only one
     * listener writes focusRadius. It also makes the view visible.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun animateSize(duration: Long, start: Float, end: Float) {
        if (sizeAnimator != null) cancelAnimators(sizeAnimator!!)
        visibility = VISIBLE
        sizeAnimator = ObjectAnimator.ofFloat(this, "r_size", start, end).setDuration(duration)
        sizeAnimator!!.addUpdateListener(sizeListener)
        sizeAnimator!!.start()
    }

    /**
     * Only running animators are cancelled, but listeners are removed from every animator.
     */
    private fun cancelAnimators(vararg animators: ObjectAnimator) {
        for (animator in animators) {
            if (animator.isRunning) animator.cancel()
            animator.removeAllListeners()
            animator.removeAllUpdateListeners()
        }
    }

}
