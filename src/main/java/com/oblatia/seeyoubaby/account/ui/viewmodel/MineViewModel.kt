/*
 * Backs the mine screen. loadTools fetches the tool menu into a LiveData where a null value marks
 * a failed load, and loadLocationList and reportToolVisit go through BabyCircleController with
 * callbacks. Only the tools subscription is kept and disposed when the ViewModel is cleared.
 */
package com.oblatia.seeyoubaby.account.ui.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.oblatia.seeyoubaby.account.api.AccountApi
import com.oblatia.seeyoubaby.account.controller.BabyCircleController
import com.oblatia.seeyoubaby.account.prefs.UserAccountPrefs
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.common.tool.ToolMenu
import com.oblatia.seeyoubaby.common.model2.BabyUserInfo
import com.oblatia.seeyoubaby.common.subscriber.SimpleSubscriber
import io.reactivex.disposables.Disposable

/**
 * 我的页面 ViewModel
 * - 加载用户信息
 * - 加载工具列表
 */
class MineViewModel : ViewModel() {

    private var disposable: Disposable? = null
    /**
     * The tool menu list; null means loading failed.
     */
    private val toolMenuLiveData = MutableLiveData<List<ToolMenu>?>()

    fun getUserInfo(): LiveData<List<ToolMenu>?> = toolMenuLiveData

    fun loadLocationList() {
        BabyCircleController.getInstance().getLocationList(UserInfoCallback)
    }

    fun reportToolVisit(userId: Int, toolId: Int) {
        BabyCircleController.getInstance().postToolsVisit(userId, toolId, BooleanCallback)
    }

    fun loadTools() {
        // A later loadTools call overwrites disposable, so onCleared disposes only the most recent
        // subscription.
        disposable = AccountApi.getAppTools().subscribeWith(object : SimpleSubscriber<List<ToolMenu>>() {
            override fun onNext(value: List<ToolMenu>) {
                toolMenuLiveData.value = value
            }

            override fun onError(t: Throwable) {
                toolMenuLiveData.value = null
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }

    /**
     * One object is shared by every instance. A received user is published to UserSessionStore
     * with postValue, which may be called from any thread, and is then saved to UserAccountPrefs.
     * A null result changes nothing.
     */
    private object UserInfoCallback : Callback<BabyUserInfo> {
        override fun onCall(result: BabyUserInfo?) {
            onUserInfo(result)
        }

        private fun onUserInfo(user: BabyUserInfo?) {
            if (user == null) return
            UserSessionStore.userInfoLiveData.postValue(user)
            UserAccountPrefs.saveUserInfo(user)
        }
    }

    /**
     * Accepts the visit report result and discards it.
     */
    private object BooleanCallback : Callback<Boolean> {
        override fun onCall(result: Boolean?) {
            onResult(result)
        }

        private fun onResult(value: Boolean?) {
            // 无需处理
        }
    }
}
