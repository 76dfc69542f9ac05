/*
 * Reports item exposure for a scrolled list: each track call compares the visible range with two
 * stored bounds and passes a position and a shown or hidden flag to the callback. Call reset
 * before tracking a new list, since both bounds otherwise carry over.
 */
package com.oblatia.pregnancy.ybbhome.exposure

import android.support.v7.widget.RecyclerView

/**
 * 列表item曝光跟踪器，根据滑动时首尾可见位置回调item的显示与隐藏
 */
class ExposureTracker(val callback: ExposureCallback) {

    // 从底部已露面的item的位置
    private var maxShown: Int = RecyclerView.NO_POSITION

    // 顶部掩蔽item的位置较低
    private var minHidden: Int = Int.MAX_VALUE

    /**
     * 复位跟踪器
     */
    fun reset() {
        this.maxShown = RecyclerView.NO_POSITION
        this.minHidden = Int.MAX_VALUE
    }

    /**
     * 跟踪可见范围的变化
     */
    fun track(firstItem: Int, lastItem: Int, goingDown: Boolean) {
        if (goingDown) {
            markShown(lastItem)
            markHidden(firstItem)
        } else {
            for (i in firstItem..lastItem) {
                markShown(i)
            }
            this.minHidden = firstItem
        }
    }

    private fun markShown(pos: Int) {
        if (pos > this.maxShown) {
            this.callback.onVisibilityChanged(pos, true)
        }
        // Stored even when not larger, so a lower position lowers the bound; with maxShown 5 and
        // range 2..6 going down, 6 is reported shown.
        this.maxShown = pos
    }

    private fun markHidden(pos: Int) {
        if (pos < this.minHidden) {
            this.callback.onVisibilityChanged(pos, false)
        }
        this.minHidden = pos
    }

    // 回调接口
    interface ExposureCallback {
        fun onVisibilityChanged(position: Int, isVisible: Boolean)
    }
}
