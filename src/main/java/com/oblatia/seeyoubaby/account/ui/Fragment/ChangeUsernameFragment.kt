package com.oblatia.seeyoubaby.account.ui.Fragment

import android.app.Activity
import com.velmefen.seeyou.ui.activity.user.controller.UserNameController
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
        // result from updateNickname means rejected.
        if (!UserNameController.getInstance().updateNickname(context as Activity?, input)) {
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
     * Fixed height value passed to the popup sheet.
     */
    override fun computeSheetHeight(): Int {
        return 10
    }

    override fun getTitleText(): String = "昵称"
    override fun getHintText(): String = "请输入您的昵称"
}
