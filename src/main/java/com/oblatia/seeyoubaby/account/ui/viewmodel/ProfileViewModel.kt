/*
 * Drives profile edits on the shared UserSessionStore.userInfoLiveData. refreshUserInfo reloads
 * the user when logged in, uploadAvatar sends a local image file and stores the returned
 * identifier as the header, and updateNickname syncs a new nickname and reports server errors
 * through showUpdateError. Each path ends in notifyChanged so observers re-read the session user,
 * and changed users are also written to UserAccountPrefs.
 */
package com.oblatia.seeyoubaby.account.ui.viewmodel

import android.arch.lifecycle.ViewModel
import com.velmefen.seeyou.ui.activity.user.controller.UserController
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.imageuploader.ImageUploader
import com.oblatia.framework.imageuploader.ImageupLoaderType
import com.oblatia.framework.imageuploader.SimpleUploadCallback
import com.oblatia.framework.imageuploader.UploadParams
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.core.StringUtils
import com.oblatia.seeyoubaby.account.controller.BabyCircleController
import com.oblatia.seeyoubaby.account.prefs.UserAccountPrefs
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.baseservice.circle.ICircleService
import com.oblatia.seeyoubaby.common.model2.BabyUserInfo
import org.json.JSONObject
import java.io.File

/**
 *
 * @description 管理个人资料页面的状态和逻辑
 */
class ProfileViewModel : ViewModel() {

    /**
     * 刷新用户信息
     * 已登录时调用API获取最新的用户信息
     */
    fun refreshUserInfo() {
        val sessionState = UserSessionStore.userInfoLiveData
        // Skips the request when the session store reports no login.
        if (!sessionState.isLoggedIn) return
        BabyCircleController.getInstance().getLocationList(ProfileUserInfoCallback)
    }

    /**
     * 更新头像
     */
    fun uploadAvatar(localUrl: String) {
        // The upload model is described by the file's name and absolute path, both taken from
        // localUrl.
        val picFile = File(localUrl)
        val unUploadPicModel = UnUploadPicModel()
        unUploadPicModel.strFileName = picFile.name
        unUploadPicModel.strFilePathName = picFile.absolutePath

        // Forces upload even if cached, limits size by the user's type, targets OSS, and falls
        // back to the oblatia uploader on failure.
        val params = UploadParams.newBuilder()
            .setForceUpload(true)
            .setSizeLimit(
                UserController.getInstance()
                    .getUserTypeOrLocal(AppContext.getContext()).toLong()
            )
            .setMediaType(ImageupLoaderType.OSS.value())
            .setCacheEnabled(true)
            .setFallbackToOblatia(true)
            .build()

        ImageUploader.getInstance().uploadModel(unUploadPicModel, params, AvatarUploadCallback())
    }

    /**
     * 更新昵称
     */
    fun updateNickname(nickname: String) {
        try {
            // There are two outcomes. onResult only refreshes observers and shows any server
            // message, while onError is the path that writes the new nickname into the session
            // user and saves it. Any exception thrown while starting the sync is caught and
            // printed.
            UserSyncManager.getInstance().syncWithMessage(object : UserSyncManager.SyncCallback {
                override fun onResult(result: HttpResult<*>) {
                    UserSessionStore.userInfoLiveData.notifyChanged()
                    showUpdateError(result)
                }

                override fun onError(result: String) {
                    val babyUser = UserSessionStore.userInfoLiveData.value
                    babyUser?.nickname = nickname
                    UserAccountPrefs.saveUserInfo(babyUser)
                    UserSessionStore.userInfoLiveData.notifyChanged()
                }
            }, nickname)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks a toast from the error JSON. Any code other than 11111001 shows its title field, even
     * when empty. For 11111001 the title is shown when non-empty, otherwise a fixed text. Example:
     * code 11111001 with errorMessage {} gives the fixed text. A null errorMessage, or text that
     * is not JSON, throws inside the try, so no toast appears.
     */
    fun showUpdateError(result: HttpResult<*>?) {
        val context = AppContext.getContext()
        if (result == null) return
        try {
            val obj = JSONObject(result.errorMessage!!)
            when {
                result.code != 11111001 -> {
                    ToastUtils.showToast(context, obj.optString("title"))
                }

                !StringUtils.isEmpty(obj.optString("title")) -> {
                    ToastUtils.showToast(context, obj.optString("title"))
                }

                else -> {
                    ToastUtils.showToast(context, "昵称被使用了，再想一个吧~")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 上传回调
     *
     *
     * 上传成功后，更新头像
     */
    private class AvatarUploadCallback : SimpleUploadCallback {
        override fun onProgress(requestID: String?, percent: Int) {
        }

        /**
         * The requestID is taken as the new header value. The user is saved and the avatar update
         * time is recorded through ICircleService before notifyChanged tells observers.
         */
        override fun onSuccess(requestID: String?) {
            val babyUser = UserSessionStore.userInfoLiveData.value
            babyUser?.header = requestID!!
            UserAccountPrefs.saveUserInfo(babyUser)
            ProtocolInterpreter.getDefault().create(ICircleService::class.java).saveAvatarUpdateTime()
            UserSessionStore.userInfoLiveData.notifyChanged()
        }

        /**
         * Failure leaves the user unchanged but still notifies observers, who then see the
         * unchanged user.
         */
        override fun onFailure(requestID: String?, code: String?, error: String?) {
            UserSessionStore.userInfoLiveData.notifyChanged()
        }
    }

    /**
     * Handles results the same way as in MineViewModel: a non-null user is posted to the session
     * store and saved, and null is ignored.
     */
    private object ProfileUserInfoCallback : Callback<BabyUserInfo> {
        override fun onCall(result: BabyUserInfo?) {
            onUserInfo(result)
        }

        private fun onUserInfo(user: BabyUserInfo?) {
            if (user == null) return
            UserSessionStore.userInfoLiveData.postValue(user)
            UserAccountPrefs.saveUserInfo(user)
        }
    }
}
