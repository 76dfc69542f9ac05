/*
 * Loads a list of BBjBabyModel by parsing the JSON text from
 * PregnancyHomeController.getTodayKnowledgeText. The text is read in a LoadTask that is submitted
 * to TaskExecutor. loadBabies calls onLoadStart synchronously before the task is submitted. The
 * task passes its result to onBabiesLoaded, posted through mainHandler by default, or called
 * directly on the task's thread when postMainLooper is false.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.utils

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.oblatia.pregnancy.data.BBjBabyModel
import com.oblatia.sdk.common.task.TaskExecutor
import com.oblatia.seeyoubaby.ui.pregnancy.home.controller.PregnancyHomeController

object BabyLoadHelper {
    var mainHandler = Handler(Looper.getMainLooper())

    fun loadBabies(loadListener: BabyLoadListener) {
        loadBabies(loadListener, true)
    }

    fun loadBabies(loadListener: BabyLoadListener, postMainLooper: Boolean) {
        loadListener.onLoadStart()
        TaskExecutor.getInstance().submit("loadBabies", LoadTask(postMainLooper, loadListener))
    }

    interface BabyLoadListener {
        fun onLoadStart()

        fun onBabiesLoaded(babies: List<BBjBabyModel>)
    }

    private class LoadTask constructor(private val postMainLooper: Boolean, private val loadListener: BabyLoadListener): Runnable {
        override fun run() {
            // A null or empty text keeps this empty list, so onBabiesLoaded is still called.
            var babies: List<BBjBabyModel> = ArrayList()

            val json = PregnancyHomeController.getTodayKnowledgeText()
            if (!TextUtils.isEmpty(json)) {
                babies = JSON.parseArray(json, BBjBabyModel::class.java)
            }

            if (postMainLooper) {
                mainHandler.post { loadListener.onBabiesLoaded(babies) }
            } else {
                loadListener.onBabiesLoaded(babies)
            }
        }
    }
}
