/*
 * Draws a trim selector over a horizontally scrolling strip of video thumbnails. Times map
 * linearly to pixels: totalDuration spans sliderWidth, which is the screen width minus one edge on
 * each side. Dragging the left or right handle moves the start or end of the selection, which must
 * stay at least 1000 ms long, and dragging the middle handle moves a progress marker between them.
 * Start, end and progress are stored relative to the left of the visible window, and scrolling the
 * strip changes timeOffset, which the visible* getters add back before values reach the listener.
 * configure must run before any drag or progress update, because it sets the durations the
 * conversions use.
 */
package com.oblatia.seeyoubaby.video.widget

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.LogUtil
import com.oblatia.seeyoubaby.common.helper.formatDuration
import com.oblatia.seeyoubaby.video.R
import kotlin.math.roundToInt

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class VideoSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        const val TAG = "VideoSlider"
    }

    private lateinit var area: View

    private lateinit var leftHandle: ImageView
    private lateinit var leftDetector: SliderGestureDetector
    private lateinit var leftOverlay: View

    private lateinit var middleHandle: View
    private lateinit var middleDetector: SliderGestureDetector

    private lateinit var rightHandle: ImageView
    private lateinit var rightDetector: SliderGestureDetector
    private lateinit var rightOverlay: View

    private lateinit var thumbnails: RecyclerView
    private lateinit var scrollListener: ThumbnailScrollListener

    var listener: VideoSliderListener? = null

    /**
     * Pixel margin on each side of the slider; it is also handed to the thumbnail adapter.
     */
    private var edgeWidth = 0

    private var screenWidth = 0

    private var sliderWidth = 0

    var thumbnailCount = 0
        private set

    /**
     * Pixel width of one thumbnail cell; thumbnailCount * thumbnailWidth is the scrollable content
     * width used to turn scroll pixels into time.
     */
    private var thumbnailWidth = 0

    /**
     * Span of time that sliderWidth represents; sourceDuration is the length of the whole video,
     * which can be longer and then needs scrolling.
     */
    private var totalDuration = 0L

    private var sourceDuration = 0L

    /**
     * Horizontal scroll of the strip in pixels. After configure it holds a scroll that has not
     * been applied yet, until flushScrollOffset runs.
     */
    private var scrollOffset = 0f

    private var timeOffset = 0L

    private var progressTime = 0L

    private var startTime = 0L

    private var endTime = 0L

    private var selectedDuration = 0L

    /**
     * While true, updateProgress ignores playback positions so they do not fight the handle the
     * user is dragging.
     */
    private var isDragging = false

    val visibleStart: Long
        get() = startTime + timeOffset

    val visibleEnd: Long
        get() = endTime + timeOffset

    val visibleProgress: Long
        get() = progressTime + timeOffset

    private lateinit var thumbnailAdapter: ThumbnailAdapter

    init {
        View.inflate(context, R.layout.bbj_view_video_slider, this)
        edgeWidth = resources.getDimensionPixelSize(R.dimen.bbj_video_slider_edge_width)

        screenWidth = DensityUtil.getScreenWidth(context)
        // For example, a 1080 px screen with 40 px edges gives a 1000 px slider.
        sliderWidth = screenWidth - (edgeWidth * 2)

        leftHandle = findViewById(R.id.left)
        leftDetector = SliderGestureDetector(leftHandle)
        leftDetector.listener = LeftHandleListener()
        leftOverlay = findViewById(R.id.leftOverlay)

        middleHandle = findViewById(R.id.middle)
        middleDetector = SliderGestureDetector(middleHandle)
        middleDetector.listener = MiddleHandleListener()

        rightHandle = findViewById(R.id.right)
        rightDetector = SliderGestureDetector(rightHandle)
        rightDetector.listener = RightHandleListener()
        rightOverlay = findViewById(R.id.rightOverlay)

        thumbnails = findViewById<RecyclerView>(R.id.thumbnails).also {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }

        thumbnailAdapter = ThumbnailAdapter(edgeWidth)
        thumbnails.adapter = thumbnailAdapter

        scrollListener = ThumbnailScrollListener()
        thumbnails.addOnScrollListener(scrollListener)

        area = findViewById(R.id.area)
    }

    /**
     * Sizes the selection area to the selected duration and gives the right overlay the space that
     * remains after the area, the left overlay and the right handle.
     */
    private fun layoutArea() {
        val lp = area.layoutParams
        lp.width = timeToPixels(selectedDuration)
        area.layoutParams = lp

        val rp = rightOverlay.layoutParams
        rp.width = screenWidth - lp.width - leftOverlay.layoutParams.width - rightHandle.measuredWidth
    }

    private fun logTimeInfo() {
        LogUtil.log(
            TAG,
            """
            timeOffset=${formatDuration(timeOffset)},
            startTime=${formatDuration(visibleStart)},
            endTime=${formatDuration(visibleEnd)},
            progressTime=${formatDuration(visibleProgress)},
            duration=${formatDuration(selectedDuration)}
        """
        )
    }

    /**
     * Flags a drag and moves the progress marker to the edge being dragged, so the marker follows
     * the handle.
     */
    private fun startDragging(fromStart: Boolean) {
        isDragging = true
        progressTime = if (fromStart) startTime else endTime
        layoutMiddleHandle()
    }

    /**
     * Puts the marker back at the start, clears the flag, and reports the new visible range 50 ms
     * later.
     */
    private fun finishDrag() {
        startDragging(true)
        isDragging = false
        postDelayedAction {
            listener?.onVideoSliderDurationChange(visibleStart, visibleEnd)
        }
    }

    private fun postDelayedAction(action: (() -> Unit)?) {
        // Runs the action on the UI thread 50 ms later, through the middle handle's message queue.
        middleHandle.postDelayed(if (action != null) Runnable(action) else null, 50L)
    }

    private fun layoutLeftHandle() {
        // Puts the handle's right edge at the start pixel. With a 40 px edge, a 30 px handle and a
        // start at 100 px, the margin is 110 and the overlay width is 110 + 15 = 125.
        val leftMargin = edgeWidth - leftHandle.measuredWidth + timeToPixels(startTime)
        (leftHandle.layoutParams as ViewGroup.MarginLayoutParams).apply {
            this.leftMargin = leftMargin
            leftHandle.layoutParams = this
        }
        leftOverlay.layoutParams.width = leftMargin + leftHandle.measuredWidth / 2
    }

    private fun layoutMiddleHandle() {
        // Centres the marker on the progress pixel. With a 40 px edge, a 20 px marker and progress
        // at 300 px, translationX is 330.
        middleHandle.translationX = (edgeWidth - middleHandle.measuredWidth / 2 + timeToPixels(progressTime)).toFloat()
    }

    /**
     * start and end are absolute source times. If end falls beyond the slider, the strip is meant
     * to scroll just far enough to show it. With sliderWidth 1000 and totalDuration 10000, end
     * 12000 maps to 1200 px, giving scrollOffset 200. With 2000 px of content and a 20000 ms
     * source, timeOffset becomes 2000 ms.
     */
    fun configure(start: Long, end: Long, duration: Long, sourceDuration: Long, thumbnailCount: Int) {
        thumbnailAdapter.clear()
        selectedDuration = end - start
        this.totalDuration = duration
        this.sourceDuration = sourceDuration
        this.thumbnailCount = thumbnailCount
        updateThumbnailLayout()

        val selectedRight = timeToPixels(end)
        scrollOffset = if (selectedRight > sliderWidth) {
            (selectedRight - sliderWidth).toFloat()
        } else {
            0f
        }

        timeOffset = (scrollOffset / (this.thumbnailCount * thumbnailWidth) * sourceDuration).toLong()
        startTime = start - timeOffset
        // Only the start is clamped at 0; the end is stored relative to the window as it is.
        if (startTime < 0) startTime = 0
        this.endTime = end - timeOffset
        this.progressTime = startTime

        // Deferred so the handles are placed using measured widths, which are zero before the
        // views are measured.
        post {
            layoutLeftHandle()
            layoutMiddleHandle()
            layoutArea()
        }
    }

    /**
     * Gives the strip a pixel length proportional to sourceDuration. With a 1000 px slider, 10
     * thumbnails, totalDuration 10000 and sourceDuration 12500: ratio is 0.8 and count is 12.5, so
     * width grows from 100 by 100 * 0.5 / 12 to about 104, and 12 cells of 104 px cover roughly
     * 1250 px.
     */
    private fun updateThumbnailLayout() {
        // calculate width of each thumbnail
        var width = sliderWidth.toFloat() / thumbnailCount

        // source is longer than the slider range: show proportionally more thumbnails
        var count = thumbnailCount.toFloat()
        if (sourceDuration >= totalDuration) {
            val ratio = totalDuration.toFloat() / sourceDuration

            count = thumbnailCount / ratio

            val floor = count.toInt()

            if (count != floor.toFloat()) {
                width += width * (count - floor) / floor
            }
        }

        // The arithmetic gives NaN when, for example, both durations are zero, because the ratio
        // is then 0/0.
        thumbnailWidth = if (width.isNaN()) {
            50
        } else {
            width.roundToInt()
        }

        // Truncated, so a fractional count becomes slightly wider cells instead of a partial cell.
        thumbnailCount = count.toInt()

        thumbnailAdapter.setThumbnailWidth(thumbnailWidth)
        thumbnailAdapter.setThumbnailCount(thumbnailCount)
    }

    private fun timeToPixels(time: Long): Int {
        // Truncates toward zero: 2500 ms with a 10000 ms span and a 1000 px slider gives 250 px.
        return (time.toFloat() / totalDuration * sliderWidth).toInt()
    }

    private fun pixelsToTime(xd: Float): Long {
        return (xd / sliderWidth * totalDuration).toLong()
    }

    fun setThumbnail(i: Int, bitmap: Bitmap?) {
        thumbnailAdapter.setThumbnail(i, bitmap)
    }

    fun flushScrollOffset() {
        // scrollOffset is zeroed before scrolling because scrollBy reports the scroll back through
        // onScrolled, which adds dx again. The offset therefore ends up equal to the real scroll.
        val offset = scrollOffset.toInt()
        scrollOffset = 0f
        thumbnails.scrollBy(offset, 0)
    }

    fun updateProgress(time: Long) {
        if (isDragging) {
            return
        }

        // Converts the absolute playback time into a time relative to the window.
        this.progressTime = time - timeOffset
        layoutMiddleHandle()
    }

    private inner class LeftHandleListener : SliderGestureDetector.SliderListener {
        /**
         * A positive dx moves the start right and shrinks the selection. The step is clamped so
         * the start cannot pass the end or go below zero.
         */
        override fun onDragMove(xd: Float) {
            var duration = pixelsToTime(xd)

            if (duration > 0 && selectedDuration - duration < 0) {
                duration = selectedDuration
            } else if (duration < 0 && startTime + duration < 0) {
                duration = -startTime
            } else if (duration == 0L) {
                return
            }

            val newDuration = selectedDuration - duration
            // A move that would leave less than 1000 ms is dropped entirely rather than clamped.
            // For example, with 1500 ms selected, a +800 ms step is ignored.
            if (newDuration < 1000) {
                return
            }
            selectedDuration = newDuration
            startTime += duration

            (leftHandle.layoutParams as ViewGroup.MarginLayoutParams).apply {
                val oldMargin = leftMargin
                layoutLeftHandle()
                // The area shrinks by as much as the handle moved, so its right edge stays fixed.
                val deltaMargin = this.leftMargin - oldMargin

                (area.layoutParams as ViewGroup.MarginLayoutParams).run {
                    width -= deltaMargin
                }
            }

            startDragging(true)
            listener?.onVideoSliderProgressChange(visibleStart)
            logTimeInfo()
        }

        override fun onDragEnd() {
            finishDrag()
        }
    }

    private inner class MiddleHandleListener : SliderGestureDetector.SliderListener {
        override fun onDragMove(x: Float) {
            var duration = pixelsToTime(x)
            // Clamps the step so progress stays between startTime and endTime.
            if (duration > 0 && endTime - progressTime - duration < 0) {
                duration = endTime - progressTime
            } else if (duration < 0 && progressTime + duration - startTime < 0) {
                duration = startTime - progressTime
            } else if (duration == 0L) {
                return
            }

            progressTime += duration
            layoutMiddleHandle()
            listener?.onVideoSliderProgressChange(visibleProgress)
        }

        override fun onDragEnd() {
            // Reports the final marker position once, 50 ms after release.
            postDelayedAction {
                listener?.afterVideoSliderProgressChange(visibleProgress)
            }
        }
    }

    private inner class RightHandleListener : SliderGestureDetector.SliderListener {
        override fun onDragMove(x: Float) {
            var duration = pixelsToTime(x)
            // Clamps the step so the end stays at or after the start and no later than
            // totalDuration, both measured within the window.
            if (duration < 0 && endTime + duration - startTime < 0) {
                duration = startTime - endTime
            } else if (duration > 0 && endTime + duration > totalDuration) {
                duration = totalDuration - endTime
            } else if (duration == 0L) {
                return
            }

            val newDuration = selectedDuration + duration
            if (newDuration < 1000) {
                return
            }
            selectedDuration = newDuration

            endTime += duration
            // The right handle has no margin of its own, so resizing the area and the right
            // overlay is what moves it.
            layoutArea()

            startDragging(false)
            listener?.onVideoSliderProgressChange(visibleEnd)
            logTimeInfo()
        }

        override fun onDragEnd() {
            finishDrag()
        }

    }

    private inner class ThumbnailScrollListener() : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // timeOffset is the scroll's share of the content width times sourceDuration. With
            // 2000 px of content, a 20000 ms source and 500 px scrolled, the offset is 5000 ms.
            scrollOffset += dx
            timeOffset = (scrollOffset / (thumbnailCount * thumbnailWidth) * sourceDuration).toLong()
            logTimeInfo()
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            when (newState) {
                // When the scroll stops, the new visible range is reported. When the user starts
                // dragging the strip, the marker jumps to the start and that start is reported.
                RecyclerView.SCROLL_STATE_IDLE -> finishDrag()
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    startDragging(true)
                    listener?.onVideoSliderProgressChange(visibleStart)
                }
                RecyclerView.SCROLL_STATE_SETTLING -> {

                }
            }
        }
    }
}
