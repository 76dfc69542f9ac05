/*
 * Serves the day's tip lines and the week's baby height and weight texts to the home page cards.
 * Tip lines are read from two asset files through LoadHelper; getTip then picks the line for the
 * day, and the callback runs on the main thread. The height and weight string arrays are read from
 * resources on the first request and kept for later calls, with pickEntry choosing the week's
 * entry.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.module

import android.os.Handler
import android.os.Looper
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp
import com.oblatia.pregnancy.plugin.utils.PregnancyTipsStore
import com.oblatia.seeyoubaby.R
import kotlin.math.max
import kotlin.math.min

object TipsLoader {
    private var heightNames: Array<String>? = null
    private var weightNames: Array<String>? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    private val babyTipsSource = LoadHelper<List<String>> {
        val tips = ArrayList<String>()
        PregnancyTipsStore.readLinesFromAsset(PregnancyHomeApp.getContext(), "pregnancy_mode_baby_tips", tips)
        tips
    }

    private val motherTipsSource = LoadHelper<List<String>> {
        val tips = ArrayList<String>()
        PregnancyTipsStore.readLinesFromAsset(PregnancyHomeApp.getContext(), "pregnancy_mode_mother_tips", tips)
        tips
    }

    /**
     * 加载妈妈变化的提示信息
     */
    fun loadMotherTip(day: Int, callback: (String) -> Unit) {
        motherTipsSource.whenLoaded { loadedTips ->
            val tip = getTip(loadedTips, day)
            // On the main thread the callback runs straight away; from any other thread it is
            // posted to mainHandler, so callers may touch views in it. A missing tip reaches the
            // callback as an empty string.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                callback(tip ?: "")
            } else {
                mainHandler.post { callback(tip ?: "") }
            }
        }
    }

    /**
     * 加载宝宝变化的提示信息
     */
    fun loadBabyTip(day: Int, callback: (String) -> Unit) {
        babyTipsSource.whenLoaded {
            val tip = getTip(it, day)
            if (Looper.getMainLooper() == Looper.myLooper()) {
                callback(tip ?: "")
            } else {
                mainHandler.post { callback(tip ?: "") }
            }
        }
    }

    /**
     * 返回对应的宝宝身高数据
     */
    fun getHeightText(weeks: Int): String {
        if (heightNames == null) {
            heightNames = FrameworkApplication.getContext().resources.getStringArray(R.array.homepage_baby_height)
        }
        return pickEntry(weeks, heightNames)
    }

    /**
     * 返回对应的宝宝体重数据
     */
    fun getWeightText(weeks: Int): String {
        if (weightNames == null) {
            weightNames = FrameworkApplication.getContext().resources.getStringArray(R.array.homepage_baby_weight)
        }
        return pickEntry(weeks, weightNames)
    }

    /**
     * Day 1 maps to the first line. The index is clamped, so day 0 gives the first line and day
     * 300 on 280 lines gives the last; a null or empty list gives null.
     */
    private val getTip: (List<String>?, Int) -> String? = { tips, day ->
        if (tips?.isNotEmpty() == true) {
            val index = day - 1
            tips[max(0, min(index, tips.size - 1))]
        } else null
    }

    private fun pickEntry(day: Int, names: Array<String>?): String {
        if (names == null || names.isEmpty()) {
            return "0"
        }
        val index = day - 1
        return names[max(0, min(index, names.size - 1))]
    }
}
