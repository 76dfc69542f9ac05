/*
 * Loads a list of BBjBabyModel by parsing the JSON array string returned by
 * TodayKnowledgeManager2.getTodayKnowledgeText. load calls onStart right away, then queues a
 * LoadTask named loadBabies with TaskManager. The task builds the list and calls onResult, either
 * through the shared main-looper Handler or directly on the thread running the task.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.utils

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.oblatia.pregnancy.data.BBjBabyModel
import com.oblatia.sdk.common.task.TaskManager
import com.oblatia.seeyoubaby.ui.pregnancy.home.controller.TodayKnowledgeManager2

object BabyListLoader {

    var mainHandler: Handler = Handler(Looper.getMainLooper())

    interface LoadListener {
        fun onStart()

        fun onResult(list: List<BBjBabyModel>)
    }

    @JvmOverloads
    fun load(loadListener: LoadListener, postToMain: Boolean = true) {
        loadListener.onStart()
        TaskManager.getInstance().addTask("loadBabies", LoadTask(postToMain, loadListener))
    }

    class LoadTask(postToMainPar: Boolean, loadListenerPar: LoadListener) : Runnable {

        private var postToMain: Boolean
        private var loadListener: LoadListener

        init {
            this.postToMain = postToMainPar
            this.loadListener = loadListenerPar
        }

        override fun run() {
            val list = ArrayList<BBjBabyModel>()

            val s = TodayKnowledgeManager2.getTodayKnowledgeText()
            if (!TextUtils.isEmpty(s)) {
                // A null or empty string leaves the list empty, so onResult still fires once, with
                // an empty list.
                list += JSON.parseArray(s, BBjBabyModel::class.java)
            }

            if (postToMain) {
                mainHandler.post { loadListener.onResult(list) }
            } else {
                loadListener.onResult(list)
            }
        }
    }

}
