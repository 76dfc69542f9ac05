/*
 * Maps a week number to one of forty week header drawable IDs. Out-of-range input is clamped
 * rather than throwing, so callers can pass any Int.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.data

import com.oblatia.seeyoubaby.R

/**
 * 间接封装一次图片ID，
 * 处理越界问题，将下标限制在图片数组范围之内。
 */
class BabyImages {

    /**
     * These are forty entries in order, so index 0 holds week_header_1 and index 39 holds
     * week_header_40.
     */
    private val drawables = intArrayOf(
            R.drawable.week_header_1,
            R.drawable.week_header_2,
            R.drawable.week_header_3,
            R.drawable.week_header_4,
            R.drawable.week_header_5,
            R.drawable.week_header_6,
            R.drawable.week_header_7,
            R.drawable.week_header_8,
            R.drawable.week_header_9,
            R.drawable.week_header_10,
            R.drawable.week_header_11,
            R.drawable.week_header_12,
            R.drawable.week_header_13,
            R.drawable.week_header_14,
            R.drawable.week_header_15,
            R.drawable.week_header_16,
            R.drawable.week_header_17,
            R.drawable.week_header_18,
            R.drawable.week_header_19,
            R.drawable.week_header_20,
            R.drawable.week_header_21,
            R.drawable.week_header_22,
            R.drawable.week_header_23,
            R.drawable.week_header_24,
            R.drawable.week_header_25,
            R.drawable.week_header_26,
            R.drawable.week_header_27,
            R.drawable.week_header_28,
            R.drawable.week_header_29,
            R.drawable.week_header_30,
            R.drawable.week_header_31,
            R.drawable.week_header_32,
            R.drawable.week_header_33,
            R.drawable.week_header_34,
            R.drawable.week_header_35,
            R.drawable.week_header_36,
            R.drawable.week_header_37,
            R.drawable.week_header_38,
            R.drawable.week_header_39,
            R.drawable.week_header_40
    )

    /**
     * Clamps week to 0..39 before indexing. For example, -3 becomes 0 and yields week_header_1, 5
     * yields week_header_6, and 45 becomes 39 and yields week_header_40.
     */
    fun getDrawableId(week: Int): Int {
        // Kotlin parameters are read-only, so a local copy is needed to reassign the clamped
        // value.
        var week = week
        if (week < 0)
            week = 0
        else if (week >= drawables.size)
            week = drawables.size - 1
        return drawables[week]
    }
}
