/*
 * A horizontal, swipeable mode selector that lays mode labels out in a row with the selected label
 * centred, draws a dot near the bottom edge and moves the row on taps, scrolls and finger release.
 * setModeItems must run first, because it sets currentMode, which layoutItems, onDraw and
 * applyScrollOffset read. Touches go through a RecordGestureDetector to ModeGestureListener.
 * Scrolls shift every item's bounds directly in applyScrollOffset. Taps and releases call
 * selectItem, which starts a 200 ms ValueAnimator; ScrollUpdateListener then re-lays the row from
 * the chosen item's old centre to the view centre. isInteracting is shared so that, after onTap
 * sets it, the next onSingleTapUp only clears it and does not snap again.
 */
package com.oblatia.seeyoubaby.imagepicker.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.seeyoubaby.imagepicker.R
import com.oblatia.seeyoubaby.imagepicker.liteav.record.RecordGestureDetector

/**
 * 模式选择器，自定义控件
 *
 */
class TextModeSelector @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * bounds is mutated in place by layoutItems and applyScrollOffset, and it always spans the
     * full view height.
     */
    class ModeItem(val modeName: String, val modeTag: String) {
        var bounds = RectF()
    }

    interface ModeSelectListener {
        /**
         * 模式改变回调
         * @param tag
         * @param index
         */
        fun onModeSelected(tag: String, index: Int)
    }

    companion object {
        const val TAG = "PhotoModeSelector"

        /**
         * These defaults are passed to getDimension, which returns them unchanged, so they count
         * as pixels, not sp or dp.
         */
        const val DEFAULT_TEXT_SIZE: Float = 16f

        const val DEFAULT_SELECT_TEXT_SIZE: Float = 16f

        const val DEFAULT_MODE_PADDING: Float = 10f
    }

    /**
     * 圆点位置
     */
    private var indicatorX: Float = 0.toFloat()
    /**
     * Set by layoutItems to 4 dp above the bottom edge, while indicatorX stays at the horizontal
     * centre.
     */
    private var indicatorY: Float = 0.toFloat()

    /**
     * 位置选择回调
     */
    private var modeSelectListener: ModeSelectListener? = null

    /**
     * 当前选中的模式索引
     */
    private var selectIndex: Int = 0

    /**
     * 文字滚动起始位置
     */
    private var scrollStartX: Float = 0.toFloat()

    /**
     *文字滚动结束位置
     */
    private var scrollEndX: Float = 0.toFloat()

    /**
     * 当前选中模式
     */
    private lateinit var currentMode: ModeItem

    /**
     * 文字画笔的shader
     */
    private var gradient: LinearGradient? = null

    /**
     * 用户是否正在滑动
     */
    var isInteracting = false

    private var textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG) //文字画笔

    private var circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)  //圆点画笔

    private var contentBounds = RectF() //主题内容区域

    private var modeItems = ArrayList<ModeItem>() //需要绘制的模式集合

    private var modeTags = ArrayList<String>() //模式标签集合

    /**
     * Produces a fraction from 0 to 1 that ScrollUpdateListener uses to interpolate the selected
     * item's centre.
     */
    private var animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f) //位置动画选择器

    private var textSize: Float = 0.toFloat()

    private var selectedTextSize: Float = 0.toFloat()

    private var modePadding: Float = 0.toFloat()

    init {
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.TextModeSelector)


        // getDimension converts the attribute to pixels, and it falls back to the raw default when
        // the attribute is absent.
        textSize = array.getDimension(
            R.styleable.TextModeSelector_textSize, DEFAULT_TEXT_SIZE
        )

        selectedTextSize = array.getDimension(
            R.styleable.TextModeSelector_textSelectSize,
            DEFAULT_SELECT_TEXT_SIZE
        )


        modePadding = array.getDimension(
            R.styleable.TextModeSelector_modePadding,
            DEFAULT_MODE_PADDING
        )

        array.recycle()

        animator.addUpdateListener(ScrollUpdateListener())
        animator.interpolator = LinearInterpolator()
        animator.duration = 200


    }

    /**
     * 设置模式选择数据
     *
     * @param modeItems
     */
    fun setModeItems(
        selectIndex: Int,
        modeItems: ArrayList<ModeItem>?,
        modeSelectListener: ModeSelectListener
    ) {
        if (modeItems == null) return
        this.selectIndex = selectIndex
        this.modeSelectListener = modeSelectListener
        this.modeItems.clear()
        this.modeItems.addAll(modeItems)
        this.modeTags.clear()
        for (mode in modeItems) {
            this.modeTags.add(mode.modeTag)
        }
        // currentMode must be set before layoutItems, which reads it. selectIndex must be a valid
        // index. Before the first layout width is 0; onSizeChanged lays the items out again.
        this.currentMode = modeItems[selectIndex]
        layoutItems(selectIndex, (width / 2F))
        // The listener is called on every call, even when the index has not changed.
        this.modeSelectListener?.onModeSelected(currentMode.modeTag, selectIndex)
        invalidate()
    }

    /**
     * 模式选择区域收拾事件
     *
     * @param event 触摸事件
     * @return 是否消费该事件
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return recordController.onTouchEvent(event)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (::currentMode.isInitialized) {
            layoutItems(selectIndex, w / 2F)
        }
    }

    /**
     * 选项位置计算
     * 规则：
     * 1、选中模式以startX为中心
     * 2、从选中模式开始向两边计算，保证非选中模式的item不与选中item重叠
     * 3、计算全部模式的内容区域
     *
     * @param selectIndex 选中模式索引
     * @param startX      开始位置
     */
    fun layoutItems(selectIndex: Int, startX: Float) {
        textPaint.textSize = textSize
        // The width is the label width plus padding on both sides, for example a 40 px label with
        // 10 px padding gives 60 px, so a startX of 540 gives bounds from 510 to 570.
        val modeWidth = textPaint.measureText(currentMode.modeName) + 2F * modePadding
        val left = startX - modeWidth / 2F
        val right = startX + modeWidth / 2F
        val height = height.toFloat()
        currentMode.bounds.set(left, 0F, right, height)
        indicatorX = (width / 2F)
        indicatorY = height - DensityUtil.dipToPx(context, 4F)

        //设置左侧Item位置
        if (selectIndex > 0) {
            var lastLeft = left
            for (i in selectIndex - 1 downTo 0) {
                val current = modeItems[i]
                val modeItemWidth = textPaint.measureText(current.modeName) + 2F * modePadding
                // Left neighbours are packed edge to edge towards the left: with 60 px items, the
                // item before one at 510 gets 450 to 510.
                lastLeft -= modeItemWidth
                current.bounds.set(lastLeft, 0F, lastLeft + modeItemWidth, height)
            }
        }

        //设置右侧Item位置
        if (selectIndex < modeItems.size - 1) {
            var lastRight = right
            for (i in selectIndex + 1 until modeItems.size) {
                val current = modeItems[i]
                val modeItemWidth = textPaint.measureText(current.modeName) + 2F * modePadding
                lastRight += modeItemWidth
                current.bounds.set(lastRight - modeItemWidth, 0F, lastRight, height)
            }
        }

        // The content area runs from the first item's left edge to the last item's right edge, and
        // onTap uses it to reject taps outside the labels.
        val firstRect = modeItems[0].bounds
        val lastRect = modeItems.last().bounds

        contentBounds.set(firstRect.left, 0F, lastRect.right, height)

    }

    /**
     * 选中模式
     *
     * @param index   模式索引
     * @param animate 是否启动动画
     * @param notify  是否通知选中结果
     */
    fun selectItem(index: Int, animate: Boolean = true, notify: Boolean = true) {
        selectIndex = index
        currentMode = modeItems[selectIndex]
        // Starting from the item's current centre makes the animation slide it from wherever it
        // sits now to the view centre.
        scrollStartX = currentMode.bounds.centerX()
        scrollEndX = (width / 2F)
        if (notify) {
            modeSelectListener?.onModeSelected(currentMode.modeTag, selectIndex)
        }
        if (animate) {
            // Without animation the bounds are not re-laid out here, so items stay where the last
            // scroll left them.
            animator.start()
        }

    }

    /**
     * 文本底线高度
     */
    private fun getTextBaseline(): Float {
        // fontMetrics.top is negative, so subtracting half of top plus bottom centres the glyphs
        // vertically: a top of -20 and a bottom of 5 give a baseline at height / 2 + 7.5.
        val textHeight = textPaint.fontMetrics.bottom + textPaint.fontMetrics.top
        return height / 2F - textHeight / 2F
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        textPaint.color = Color.WHITE
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.shader = gradient
        circlePaint.color = Color.WHITE
        circlePaint.shader = gradient
        canvas?.drawCircle(indicatorX, indicatorY, 4F, circlePaint)

        val textBaseline = getTextBaseline()
        for (item in modeItems) {
            // ModeItem does not override equals, so this is a reference check against the selected
            // instance.
            if (item == currentMode) {
                textPaint.textSize = selectedTextSize
                textPaint.isFakeBoldText = true
                textPaint.alpha = 255
            } else {
                textPaint.textSize = textSize
                textPaint.isFakeBoldText = false
                // Unselected labels are drawn at 64 percent opacity, which gives an alpha of 163.
                textPaint.alpha = (255 * 0.64).toInt()
            }
            canvas?.drawText(
                item.modeName,
                item.bounds.centerX(),
                textBaseline,
                textPaint
            )
        }
    }

    /**
     * 滚动文字View
     *
     * @param offset
     */
    private fun applyScrollOffset(offset: Float) {
        var offset = offset
        // This keeps the first item's left edge from passing the centre: with left at 500, a
        // centre at 540 and an offset of -60, the item would reach 560, so the offset becomes -40
        // and the edge stops at 540.
        if (modeItems[0].bounds.left - offset >= (width / 2F)) {
            offset = modeItems[0].bounds.left - (width / 2F)
        }

        if (modeItems.last().bounds.right - offset <= (width / 2F)) {
            // This keeps the last item's right edge 1 px beyond the centre, so indexAt at the
            // centre still falls inside it.
            offset = modeItems.last().bounds.right - (width / 2F) - 1F
        }

        // Once the selected item has scrolled wholly past the centre, the selection moves one step
        // silently, and this scroll step is dropped.
        if (currentMode.bounds.right < (width / 2F)) {
            selectIndex++
            selectItem(selectIndex, animate = false, notify = false)
            return
        }

        if (currentMode.bounds.left > (width / 2F)) {
            selectIndex--
            selectItem(selectIndex, animate = false, notify = false)
            return
        }

        // A positive offset, from a leftward drag, moves every item left by the same amount, so
        // spacing is kept.
        for (item in modeItems) {
            item.bounds.left -= offset
            item.bounds.right -= offset
        }
        invalidate()
    }

    /**
     * 获取指定坐标的Item索引
     *
     * @param x x坐标
     * @return 坐标索引
     * @throws IllegalAccessException 找不到对应的Item时
     */
    fun indexAt(x: Float): Int {
        // An x left of the first item maps to index 0, and an x right of the last item maps to the
        // last index. Otherwise the item containing x at mid-height wins, and an x that falls in
        // none of them throws.
        for (i in modeItems.indices) {
            val current = modeItems[i]
            if (i == 0 && current.bounds.left > x) {
                return i
            } else if (i == modeItems.size - 1 && current.bounds.right < x) {
                return i
            } else if (modeItems[i].bounds.contains(x, height / 2F)) {
                return i
            }
        }
        throw IllegalAccessException(
            "indicator index out of range. x=" + x + " y=" + (height / 2) + " " +
                    "------ lastItem:" + modeItems.last().bounds + ",firstItem:" + modeItems[0].bounds
        )
    }

    /**
     * The detector is created on first use, which is the first touch event.
     */
    private val recordController: RecordGestureDetector by lazy {
        RecordGestureDetector(context, ModeGestureListener())
    }

    /**
     * 模式View手势事件监听
     */
    inner class ModeGestureListener : RecordGestureDetector.SimpleListener() {

        /**
         * 用户点击内容区域时选中对应的Item
         *
         * @param e 事件源
         * @return true：消费该事件
         */
        override fun onTap(e: MotionEvent?, secondEvent: MotionEvent?): Boolean {
            // Taps outside the labels, or during an animation, are not consumed.
            if (!contentBounds.contains(e!!.x, e.y)) {
                return false
            }
            if (animator.isRunning) {
                return false
            }
            // The flag makes the following onSingleTapUp skip its centre snap.
            isInteracting = true
            selectIndex = indexAt(e.x)
            selectItem(selectIndex)
            return true
        }

        /**
         * 处理手指松开时事件（isInteracting：当前是否处于交互状态）
         *
         * @param e 事件源
         * @return true：消费松开事件
         */
        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            //用户处于交互状态时，不进行松开事件的处理
            if (isInteracting) {
                isInteracting = false
                return false
            }

            //手指松开时，自动选中屏幕中心点的Item
            if (animator.isRunning) {
                return false
            }
            // On release, whichever item covers the centre is selected and animated into place.
            selectIndex = indexAt(width / 2F)
            selectItem(selectIndex)
            return true
        }

        /**
         * 手势滚动事件
         *
         * @param e1        事件1
         * @param e2        事件2
         * @param distanceX x轴滚动偏移量
         * @param distanceY y轴滚动偏移量
         * @return true：消费滚动事件
         */
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // distanceX is passed through unchanged.
            applyScrollOffset(distanceX)
            return true
        }

    }

    /**
     * 滚动状态更新监听
     */
    inner class ScrollUpdateListener : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // With a start of 400, an end of 540 and a fraction of 0.5, the selected item is laid
            // out centred at 470.
            val fraction = animation?.animatedValue as Float
            layoutItems(
                selectIndex,
                scrollStartX + fraction * (scrollEndX - scrollStartX)
            )
            invalidate()
        }
    }

}
