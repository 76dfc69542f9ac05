package com.oblatia.seeyoubaby.account.ui.Fragment

import android.app.Activity
import com.velmefen.seeyou.ui.activity.user.controller.UserProfileController
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.common.ui.fragment.SingleEditTextPopupFragment

/**
 *
 * @description 修改用户名
 */
class ChangeUsernameFragment : SingleEditTextPopupFragment() {

    /**
     * 判断用户名是否有效，不有效提示用户
     */
    override fun isInputRejected(input: String): Boolean {
        // Validation comes first, so an invalid nickname is rejected even when offline; a false
        // result from validateNickname means rejected.
        if (!UserProfileController.getInstance().validateNickname(context as Activity?, input)) {
            return true
        }
        // Returning true keeps the sheet open and tells the user the network is down.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, "网络连接失败，请检查网络设置")
            return true
        }
        return false
    }

    /**
     * The longest text the input takes.
     */
    override val maxLength: Int
        get() = 10

    override fun injectDependencies(): String = "昵称"
    override fun postAbTestData(): String = "请输入您的昵称"
}
