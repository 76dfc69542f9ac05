/*
 * Reads and writes the user's recommendation settings through BabyCircleController. loadSettings
 * posts the fetched UserConfigInfo, possibly null, to settingLiveData, and each of the two setters
 * sends a one-key map with putUserConfig. Only the personalised-recommendation switch has a
 * follow-up: after the server accepts it, the local preference and a second user setting are
 * updated.
 */
package com.oblatia.seeyoubaby.account.ui.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.oblatia.seeyoubaby.account.controller.BabyCircleController
import com.oblatia.seeyoubaby.account.entity.UserConfigInfo
import com.oblatia.seeyoubaby.account.prefs.UserAccountPrefs
import com.oblatia.seeyoubaby.baseservice.Callback

/**
 * 推荐个性化设置 ViewModel
 */
class RecommendSettingsViewModel : ViewModel() {

    val settingLiveData = MutableLiveData<UserConfigInfo>()

    fun loadSettings() {
        BabyCircleController.getInstance().getUserConfig(object : Callback<UserConfigInfo> {
            override fun onCall(result: UserConfigInfo?) {
                settingLiveData.postValue(result)
            }
        })
    }

    /**
     * 切换个性化推荐开关
     * @param isOpen boolean
     */
    fun setPersonRecom(isOpen: Boolean) {
        val params = HashMap<String, Any>()
        params["open_person_recom"] = isOpen
        // A new callback is made for each call so that it carries this call's isOpen into the
        // success handling.
        BabyCircleController.getInstance().putUserConfig(params, PersonRecomSwitchCallback(isOpen))
    }


    /**
     * 切换是否保存推荐数据开关
     * @param isOpen boolean
     */
    fun setSaveRecomData(isOpen: Boolean) {
        val params = HashMap<String, Any>()
        params["is_save_person_recom_data"] = isOpen
        // The result is ignored, and no local preference is written for this switch.
        BabyCircleController.getInstance().putUserConfig(params, SaveRecomDataCallback)
    }

    private class PersonRecomSwitchCallback(private val isOpen: Boolean) : Callback<Boolean> {
        override fun onCall(result: Boolean?) {
            onSwitched(result)
        }

        /**
         * Does nothing when success is false or null, so the local preference follows the
         * server.
         */
        private fun onSwitched(success: Boolean?) {
            if (success != true) return
            UserAccountPrefs.setRecommendOn(isOpen)
            // 同步个性化设置
            val params = HashMap<String, Any>()
            params["open_individuation"] = isOpen
            // The open_individuation setting is sent, with the same value, only after
            // open_person_recom succeeded, and its own result is discarded.
            BabyCircleController.getInstance().putUserSettings(params, IndividuationCallback)
        }

        private object IndividuationCallback : Callback<Boolean> {
            override fun onCall(result: Boolean?) {
                onResult(result)
            }

            private fun onResult(success: Boolean?) {
                // 无需处理
            }
        }
    }

    private object SaveRecomDataCallback : Callback<Boolean> {
        override fun onCall(result: Boolean?) {
            onResult(result)
        }

        private fun onResult(success: Boolean?) {
            // 无需处理
        }
    }
}
