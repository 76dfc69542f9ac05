/*
 * Loads the knowledge for a given gestation day from two sources at once. A task submitted to
 * TaskManager reads JSON saved under a per-user file and a user-and-day key. At the same time a
 * network request fetches the same day. On network success the result goes to the caller, is
 * written back to the same cache entry and is dispatched to observers registered for that day. A
 * caller can therefore get onSuccess twice, in either order, or an onError after a cached success.
 * Pending calls are kept so release can cancel them.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.controller

import android.text.TextUtils
import com.google.gson.Gson
import com.oblatia.app.common.util.FileCacheHelper
import com.oblatia.atom.inject.WorkThread
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.ui.base.VelmefenController
import com.oblatia.framework.http.LingganDataWrapper
import com.oblatia.framework.http.host.HostConfig
import com.oblatia.period.base.net.NetResponseHandler
import com.oblatia.sdk.common.http.mountain.Call
import com.oblatia.sdk.common.http.mountain.Mountain
import com.oblatia.sdk.common.task.TaskManager
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.TodayKnowledge
import com.oblatia.seeyoubaby.ui.pregnancy.home.knowledge.TodayKnowledgeApi
import com.oblatia.seeyoubaby.ui.pregnancy.utils.ObserverRegistry
import com.oblatia.seeyoubaby.ui.pregnancy.utils.Observer
import java.util.Calendar

/**
 * 今日知识的加载、缓存与监听管理（单例）
 */

object TodayKnowledgeManager2 : VelmefenController() {
    //为了取消网络请求，缓存call
    private val calls = ArrayList<Call<*>>()
    //按孕期天数注册的知识监听器
    private val listenerCache = ObserverRegistry<TodayKnowledge, Int>()

    /**
     * 知识的回调接口
     */
    interface Callback2<T>{
        /**
         * 成功
         */
        fun onSuccess(result: T?)
        /**
         * 失败
         */
        fun onError()
    }

    /**
     * Read from the account module on every access, so each load uses the current user id.
     */
    val userId : Long
        get() = ModuleManager.getAccount().getRealUserId(AppContext.getContext())

    private fun addCall(call: Call<*>){
        calls.add(call)
    }

    /**
     * Entries leave the call list only here, so it holds every call started since the last
     * release.
     */
    private  fun cancelAllCalls(){
        for (c in calls) {
            c?.cancel()
        }
        calls.clear()
    }

    /**
     * 销毁
     */
    fun release(){
        // Only network calls are cancelled; observers registered through addListener stay
        // registered.
        cancelAllCalls()
    }

    /**
     * For user 42 and day 100 the cache key is "42_100" and the file is "cache_file_42", so every
     * day for one user shares a file and each day has its own entry.
     */
    fun loadTodayKnowledge(gestationDay: Int,callback: Callback2<TodayKnowledge>?){
        //某个用户，某一天
        val key = TextUtils.concat(userId.toString(),"_",gestationDay.toString()).toString()
        //某个用户
        val fileName = TextUtils.concat("cache_file_",userId.toString()).toString()
        // One Gson instance is shared by the cache-read task and the network callback of this
        // load.
        val gson = Gson()
        /**
         * 启动缓存读取的线程
         */
        TaskManager.getInstance().submit("getTodayKnowledge",CacheReadTask(fileName,key,gson,callback))

        // If creating the API or enqueueing throws, the caller gets onError, while the cache-read
        // task already submitted may still deliver a cached success.
        try{
            val api = Mountain.getInstance(HostConfig.applyHostSetting("https://pregnancy.api.example"))
                .create3(TodayKnowledgeApi::class.java)

            val call = api.getTodayKnowledge(gestationDay,0,null,1)
            call.enqueue(NetKnowledgeCallback(callback,fileName,key,gson,gestationDay))
            // The call is recorded after enqueue so that release can cancel it while it is in
            // flight.
            addCall(call)
        }catch (e : Exception){
            e.printStackTrace()
            callback?.onError()
        }
    }

    /**
     * On success it notifies the caller first, then saves the JSON under the same file and key the
     * cache task reads, then dispatches to observers registered for position, the gestation day.
     */
    private class NetKnowledgeCallback(private val callback: Callback2<TodayKnowledge>?,
                                       private val fileName: String,private val key: String,
                                       private val gson: Gson,private val position: Int):NetResponseHandler<TodayKnowledge>(){
        override fun onSuccess(
            netResponse: LingganDataWrapper<TodayKnowledge>,
            resultModel: TodayKnowledge
        ) {
            //回调
            callback?.onSuccess(resultModel)
            //存储到磁盘
            FileCacheHelper.getInstance().saveValue(fileName,key,gson.toJson(resultModel))
            //通知监听器
            listenerCache.dispatch(position, resultModel)
        }

        /**
         * A failure reaches only the direct callback; observers are not told and the cached entry
         * is left unchanged.
         */
        override fun onFailure(call: Call<LingganDataWrapper<TodayKnowledge>>, e: Throwable?) {
            callback?.onError()
        }
    }

    /**
     * Runs on a TaskManager thread, so the callback is invoked off the main thread. A missing key
     * or an empty stored string produces no callback at all, not even onError.
     */
    private class CacheReadTask(private val fileName: String,private val key: String,
                                private val gson: Gson,private val callback: Callback2<TodayKnowledge>?):Runnable{
        override fun run() {
            var value: String? = null
            if (FileCacheHelper.getInstance().containsKey(fileName,key)){
                value = FileCacheHelper.getInstance().getString(fileName,key)
            }
            if (!TextUtils.isEmpty(value)){
                val result = gson.fromJson(value,TodayKnowledge::class.java)
                callback?.onSuccess(result)
            }
        }
    }

    /**
     * 添加知识的监听
     */
    fun addListener(position: Int, listener: Observer<TodayKnowledge>) {
        // Observers are keyed by gestation day and receive only network results, never cached
        // ones.
        listenerCache.addObserver(position, listener)
    }

    /**
     * 移除 知识的监听器
     */
    fun removeListener(position: Int, listener: Observer<TodayKnowledge>) {
        listenerCache.removeObserver(position, listener)
    }

    /**
     * 将宝宝生日转成Calendar
     */
    @WorkThread
    fun getBabyBirthdayCalendar(): Calendar {
        // Starts from the current date and time, so an empty birthday returns now. Otherwise the
        // stored string is split on "-" as year, month and day, and the 1-based month is shifted
        // to Calendar's 0-based field, for example 3 becomes 2. The time of day is kept from now.
        val calendar = Calendar.getInstance()
        val home_baby_birthday = ModuleManager.getCircle().lastHomeBabyBirthday
        if (!TextUtils.isEmpty(home_baby_birthday)) {
            val birStrs = home_baby_birthday!!.split("-")
            calendar.set(Calendar.YEAR, Integer.parseInt(birStrs[0]))
            calendar.set(Calendar.MONTH, Integer.parseInt(birStrs[1]) - 1)
            calendar.set(Calendar.DATE, Integer.parseInt(birStrs[2]))
        }
        return calendar
    }

    @WorkThread
    fun getTodayKnowledgeText(): String?{
        return ModuleManager.getCircle().showTodayKnowledge()
    }

    @WorkThread
    fun getTodayKnowledgeJson(): String?{
        return ModuleManager.getCircle().todayKnowledgeToString
    }
}
