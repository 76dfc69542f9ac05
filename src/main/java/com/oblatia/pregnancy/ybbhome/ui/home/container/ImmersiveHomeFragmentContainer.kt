/*
 * Home container whose header is drawn under the status bar and fades in as the page scrolls. The
 * root view is padded by the status bar height. onScrollOffsetChanged maps the upward scroll over
 * the first 64 dp to an alphaRatio between 0 and 1, which sets both the root's background alpha
 * and the top bar's tint, blended between the light and dark text colors. Colors come from
 * SkinManager at construction and again on refreshColors, and currentColor caches the last
 * background so paging to index 3 can restore the full top bar color. It also abbreviates the
 * lucky bag count with K and W suffixes and forwards status bar changes to an activity
 * implementing StatusBarCallback.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.container

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.support.v4.widget.TextViewCompat
import android.util.TypedValue
import android.view.View
import com.oblatia.framework.skin.SkinManager
import com.oblatia.framework.ui.statusbar.StatusBarManager
import com.oblatia.pregnancy.ybbhome.R
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp
import com.oblatia.pregnancy.ybbhome.ui.home.classic.HomePageBeiYunFragment
import com.oblatia.pregnancy.ybbhome.ui.home.immersive.huaiyun.ImmersiveHomePageHuaiYunFragment
import com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother.ImmersiveHomePageMotherFragment
import com.oblatia.pregnancy.ybbhome.utils.ColorBlendUtils
import com.oblatia.sdk.core.ColorUtils
import com.oblatia.sdk.core.DensityUtil
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat

class ImmersiveHomeFragmentContainer : BaseHomeFragmentContainer() {

    /**
     * 64 dp in pixels, fixed at construction from the app context; it is the scroll distance over
     * which the header goes from clear to opaque.
     */
    private val maxScrollOffset = DensityUtil.dip2px(PregnancyHomeApp.getAppContext(), 64.0f)
    private var alphaRatio = 0.0f
    private var topBarColor = 0
    private var lightTextColor = 0
    private var darkTextColor = 0
    private var currentColor = 0 // 用于缓存当前背景色


    /**
     * Colors are read before any view exists, so updateBackgroundTint can use them on the first
     * scroll.
     */
    init {
        initColors()
    }
    override fun getLayout(): Int {
        return R.layout.ybb_fragment_home_container_layout_immersive;
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)
        // Adds the status bar height to the root's top padding, keeping its content below the
        // status bar.
        rootView?.let {root ->
            root.setPadding(root.paddingLeft, DensityUtil.getStatusBarHeight(root.context)+root.paddingTop,
                    root.paddingRight, root.paddingBottom)
        }
    }

    override fun refreshColors() {
        initColors()
        // Reapplies the current alphaRatio with the newly loaded skin colors.
        updateBackgroundTint()
    }

    private fun initColors() {
        topBarColor = SkinManager.getInstance().getColor(R.color.white_an)
        lightTextColor = SkinManager.getInstance().getColor(R.color.white_an)
        darkTextColor = SkinManager.getInstance().getColor(R.color.black_h)
    }

    override fun getBeiYunFragmentName(): String {
        return HomePageBeiYunFragment::class.java.name
    }

    override fun getHuaiYunFragmentName(): String {
        return ImmersiveHomePageHuaiYunFragment::class.java.name
    }

    override fun getMotherFragmentName(): String {
        return ImmersiveHomePageMotherFragment::class.java.name
    }

    override fun onScrollOffsetChanged(offsetY: Int) {
        // Only upward scroll, a negative offset, counts: with maxScrollOffset at 192 px, an offset
        // of -96 gives 0.5, -300 gives 1.0, and 0 or any positive offset gives 0.
        alphaRatio = if (offsetY < 0 && Math.abs(offsetY) > maxScrollOffset) {
            1.0f
        } else if (offsetY < 0 && Math.abs(offsetY) <= maxScrollOffset) {
            Math.abs(offsetY).toFloat() / maxScrollOffset
        } else {
            0.0f
        }
        updateBackgroundTint()
    }

    override fun onPageScrolled(position: Int, offset: Float) {
        super.onPageScrolled(position, offset)
        //切到第 4 页时恢复顶部背景色
        if (position == 3 && currentColor != topBarColor) {
            // Sets the color directly without changing alphaRatio, so the next scroll offset
            // change recomputes the faded color.
            applyBackgroundColor(topBarColor)
        }
    }

    private fun updateBackgroundTint() {
        applyBackgroundColor(ColorUtils.applyAlpha(topBarColor, alphaRatio))
        // SRC_ATOP recolors the drawable's visible pixels and keeps its transparency.
        topBar?.background?.setColorFilter(ColorBlendUtils.blendColor(alphaRatio, lightTextColor, darkTextColor), PorterDuff.Mode.SRC_ATOP)
    }

    private fun applyBackgroundColor(color: Int) {
        currentColor = color
        rootView?.setBackgroundColor(color)
    }

    override fun updateLuckyIcon(isHighRandom: Boolean) {
        super.updateLuckyIcon(isHighRandom)
        luckyIcon.setImageResource(if (isHighRandom) {
            R.drawable.home_ic_luckynumber_normal
        } else {
            R.drawable.home_ic_lucky_normal
        })
    }

    override fun updateLuckyBagValue(luckyBagValue: Int) {
        tvLuckyBagValue.text = formatCount(luckyBagValue)
    }

    // 按万(W)、千(K)缩写数量
    private fun formatCount(count: Int): String {
        return when {
            // Integer division truncates here: 123456 becomes 12W.
            count >= 100000 -> {
                (count / 10000).toString() + "W"
            }
            count >= 10000 -> {
                // 12345 gives 1.2345, which is rounded up to 1.3W.
                formatNumber(count / 10000f) + "W"
            }
            count >= 1000 -> {
                // 1001 gives 1.1K and 9999 gives 10K, since rounding always goes upward; counts
                // below 1000, negatives included, are shown as they are.
                formatNumber(count / 1000f) + "K"
            }
            else -> {
                count.toString()
            }
        }
    }

    // 设置浮点型格式，向上取整，最多 1 位小数
    private fun formatNumber(f: Float): String {
        // The default locale sets the decimal separator, so 1.3 may show as 1,3.
        val nf = NumberFormat.getInstance()
        nf.maximumFractionDigits = 1
        nf.minimumFractionDigits = 0
        nf.roundingMode = RoundingMode.CEILING
        // Going through the float's string keeps its short decimal form; the exact binary value of
        // 1.2f lies slightly above 1.2, and ceiling would turn it into 1.3.
        return nf.format(BigDecimal(f.toString()))
    }

    override fun applyAutoSize(luckyBagValueView: View?) {
        super.applyAutoSize(luckyBagValueView)
        // 启用 TextView 的自动调整功能
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this.tvLuckyBagValue,TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        // 配置自动调整的范围
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this.tvLuckyBagValue,
                9,     // 最小文本尺寸
                12,    // 最大文本尺寸
                1,     // 步长
                TypedValue.COMPLEX_UNIT_SP
        )
    }

    override fun updateStatusBar(isReset: Boolean, isVisible: Boolean) {
        activity?.let { activity ->
            if (activity is StatusBarCallback) {
                // On reset the activity hears onStatusBarReset first, then a visibility change.
                if (isReset) {
                    activity.onStatusBarReset()
                }
                // 如果是重置时显示状态栏，直接隐藏
                // 如果不是重置，使用传入的可见性
                val shouldVisible = if (isReset) false else isVisible
                activity.onStatusBarVisibilityChanged(shouldVisible)
            }
            // Uses the passed isVisible, not shouldVisible, so a reset with isVisible true leaves
            // the status bar as it is.
            if (!isVisible) {
                StatusBarManager.getInstance().makeStatusBarTransparent(activity)
                // Window.statusBarColor exists only from API 21 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.window?.statusBarColor = Color.TRANSPARENT
                }
            }
        }
    }

    override fun isStatusBarImmersive(): Boolean {
        return false
    }

    /**
     * Implemented by the hosting activity to hear about status bar resets and visibility;
     * activities without it still get the transparency handling in updateStatusBar.
     */
    interface StatusBarCallback {
        fun onStatusBarReset()

        fun onStatusBarVisibilityChanged(isVisible: Boolean)
    }
}
