/*
 * Configures the single-text popup for the baby's nickname with a label, a prompt, input checks
 * and a 10-character limit.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import com.oblatia.framework.app.AppContext
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.core.StringUtils
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.ui.fragment.SingleEditTextPopupFragment

class ChangeBabynameFragment : SingleEditTextPopupFragment() {

    override fun injectDependencies() = "宝宝小名"

    override fun postAbTestData(): String {
        return "请输入宝宝小名"
    }

    /**
     * Empty input is checked before the network, so empty text while offline shows the empty-name
     * toast; each rejection shows its toast and then returns true.
     */
    override fun isInputRejected(input: String): Boolean {
        if (StringUtils.isEmpty(input)) {
            ToastUtils.showToast(AppContext.getContext(), "宝宝小名不能为空")
            return true
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToastRes(AppContext.getContext(), R.string.not_network)
            return true
        }
        return false
    }

    /**
     * An empty change counts as invalid.
     */
    override fun isChangeInvalid(change: String): Boolean {
        return StringUtils.isEmpty(change)
    }

    /** The longest text the input takes. */
    override val maxLength: Int
        get() = 10

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
