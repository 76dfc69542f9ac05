/*
 * Configures the single-text popup for a remark with a label, a prompt, a network check and a
 * 2000-character limit.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import com.oblatia.framework.app.AppContext
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.core.StringUtils
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.ui.fragment.SingleEditTextPopupFragment

class ChangeBabyremarkFragment : SingleEditTextPopupFragment() {
    override fun injectDependencies() = "备注"
    override fun postAbTestData(): String {
        return "输入备注"
    }

    /**
     * Unlike the nickname popup, this check does not reject empty input; only a missing network
     * connection shows a toast and returns true.
     */
    override fun isInputRejected(input: String): Boolean {
       // 如果没有网络，则直接返回
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToastRes(AppContext.getContext(), R.string.not_network)
            return true
        }
        return false
    }

    /**
     * Empty text passes isInputRejected above, but this method still returns true for it.
     */
    override fun isChangeInvalid(change: String): Boolean {
        return StringUtils.isEmpty(change)
    }

    /** The longest text the input takes. */
    override val maxLength: Int
        get() = 2000

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
