/*
 * Loads one day's knowledge data for the current user from a per-user file cache and from the
 * network, and reports it to a caller's listener and to observers registered for that day.
 * loadTodayKnowledge schedules a background cache read and starts a network request side by side.
 * A cached value reaches the listener as a success. A network success also goes to the listener,
 * overwrites the cache and notifies that day's observers. Started calls stay in a list until
 * release cancels them.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.controller

import android.text.TextUtils
import com.google.gson.Gson
import com.oblatia.app.common.util.QuavolixFileCacheHelper
import com.oblatia.atom.inject.WorkThread
import com.oblatia.framework.context.AppContextHolder
import com.oblatia.framework.ui.base.VelmefenController
import com.oblatia.period.base.net.NetResponse
import com.oblatia.period.base.net.SimpleCallBack
import com.oblatia.sdk.common.http.mountain.Call
import com.oblatia.sdk.common.http.mountain.Mountain
import com.oblatia.sdk.common.task.TaskExecutor
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.ui.pregnancy.home.api.APIs
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.TodayKnowledge
import com.oblatia.seeyoubaby.ui.pregnancy.utils.DataUpdateObserver
import com.oblatia.seeyoubaby.ui.pregnancy.utils.ObserverRegistry
import java.util.Calendar

object PregnancyHomeController : VelmefenController() {

    interface NetResponseResultListener<T> {
        /**
         * 请求失败
         */
        fun onFailure()

        /**
         * 请求成功
         */
        fun onSuccess(resultModel: T?)
    }

    /**
     * Reads the cached JSON for one user and day. If the cache is missing or empty, the listener
     * gets no callback at all, not even onFailure.
     */
    private class CacheReadTask(private val cacheGroup: String, private val cacheKey: String, private val gson: Gson, private val listener: PregnancyHomeController.NetResponseResultListener<TodayKnowledge>?) : Runnable {
        override fun run() {
            var cacheText: String? = null
            if (QuavolixFileCacheHelper.getInstance().containsCacheKey(cacheGroup, cacheKey)) {
                cacheText = QuavolixFileCacheHelper.getInstance().getStringValue(cacheGroup, cacheKey)
            }
            if (!TextUtils.isEmpty(cacheText)) {
                val knowledge = gson.fromJson(cacheText, TodayKnowledge::class.java)
                listener?.onSuccess(knowledge)
            }
        }
    }

    /**
     * On a network success the listener is told first, then the cache file is overwritten with the
     * fresh JSON, and then the observers registered under the same day are notified.
     */
    private class KnowledgeCallback(private val listener: PregnancyHomeController.NetResponseResultListener<TodayKnowledge>?, private val cacheGroup: String, private val cacheKey: String, private val gson: Gson, private val day: Int) : SimpleCallBack<TodayKnowledge>() {
        override fun onSuccess(netResponse: NetResponse<TodayKnowledge>, resultModel: TodayKnowledge) {
            listener?.onSuccess(resultModel)

            var toJson = gson.toJson(resultModel)
            QuavolixFileCacheHelper.getInstance().saveCacheValue(cacheGroup, cacheKey, toJson)

            PregnancyHomeController.todayKnowledgeObservers.notifyDataChanged(day, resultModel)
        }

        override fun onFailure(call: Call<NetResponse<TodayKnowledge>>, exception: Throwable?) {
            listener?.onFailure()
        }
    }

    /**
     * Finished calls are not removed; only release empties this list.
     */
    private val callList = ArrayList<com.oblatia.sdk.common.http.mountain.Call<*>>()
    private val todayKnowledgeObservers = ObserverRegistry<TodayKnowledge, Int>()

    private fun trackCall(call: com.oblatia.sdk.common.http.mountain.Call<*>) {
        callList.add(call)
    }

    private fun cancelAllCalls() {
        callList.forEach { call ->
            call?.cancel()
        }
        callList.clear()
    }

    fun release() {
        cancelAllCalls()
    }

    /**
     * The listener can hear from both the cache and the network, and nothing here sets their
     * order. It can also get a cached success together with a failure.
     */
    fun loadTodayKnowledge(day: Int, listener: NetResponseResultListener<TodayKnowledge>?) {
        // For user 42 and day 100 the key is "42_100" in the group "cache_file_42", so each user's
        // cache stays separate.
        var cacheKey = TextUtils.concat(userId.toString(), "_", day.toString()).toString()
        var cacheGroup = TextUtils.concat("cache_file_", userId.toString()).toString()
        val gson = Gson()
        TaskExecutor.getInstance().execute("getTodayKnowledge", CacheReadTask(cacheGroup, cacheKey, gson, listener))

        try {
            val call = Mountain.getInstance("https://knowledge-api.example").create(APIs::class.java).getTodayKnowledge(day, 0, null, 1)
            call.enqueue(KnowledgeCallback(listener, cacheGroup, cacheKey, gson, day))
            trackCall(call)
        } catch (e: Exception) {
            e.printStackTrace()
            listener?.onFailure()
        }
    }

    /**
     * Looked up again on each access, so a change of account changes the cache keys used by later
     * loads.
     */
    val userId: Long
        get() {
            return ModuleManager.getAccount().getRealUserId(AppContextHolder.get())
        }

    fun addObserver(day: Int, listener: DataUpdateObserver<TodayKnowledge>) {
        todayKnowledgeObservers.add(day, listener)
    }

    fun removeObserver(day: Int, listener: DataUpdateObserver<TodayKnowledge>) {
        todayKnowledgeObservers.remove(day, listener)
    }

    /**
     * 获取宝宝生日
     */
    @WorkThread
    fun getBabyBirthdayCalendar(): Calendar {
        // Starts from the current moment and replaces only year, month and day, so the time of day
        // stays at the current time.
        val calendar = Calendar.getInstance()
        val calendarString = ModuleManager.getCircle().getLastHomeBabyBirthday()
        if (!TextUtils.isEmpty(calendarString)) {
            // Expects three numeric year-month-day fields. A month of 3 becomes index 2, because
            // Calendar counts months from 0.
            val split = calendarString!!.split("-")
            calendar.set(Calendar.YEAR, split[0].toInt())
            calendar.set(Calendar.MONTH, split[1].toInt() - 1)
            calendar.set(Calendar.DAY_OF_MONTH, split[2].toInt())
        }
        return calendar
    }

    @WorkThread
    fun getTodayKnowledgeText(): String? {
        return ModuleManager.getCircle().showTodayKnowledge()
    }

    @WorkThread
    fun getTodayKnowledgeJson(): String? {
        return ModuleManager.getCircle().getTodayKnowledgeToString()
    }

}
