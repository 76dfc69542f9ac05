/*
 * Handles the save tap of a SingleEditTextPopupFragment. onClick hands the tap to WovenClick.run
 * with a PopupDismissInvoker, and handleSaveClick forwards to onClickBody. That body reads the
 * field, stops if the fragment rejects the text, then dismisses the popup and reports the trimmed
 * text.
 */
package com.oblatia.seeyoubaby.common.ui.fragment

import android.view.View
import com.oblatia.sdk.core.StringUtils
import com.oblatia.seeyoubaby.common.R
import com.oblatia.seeyoubaby.common.ui.BabyCommonInput
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint

internal class SaveClickListener(private val fragment: SingleEditTextPopupFragment) :
    View.OnClickListener {
    override fun onClick(v: View) = WovenClick.run(this, v) { PopupDismissInvoker(it) }

    /** The tap's body, run by PopupDismissInvoker (handleSaveClick) through the click aspect. */
    private fun onClickBody() {
        val input: String =
            fragment.view!!.findViewById<BabyCommonInput>(R.id.et_change_username_input)!!.text
        if (fragment.isInputRejected(input)) return
        fragment.dismiss()
        // The comparison uses the untrimmed text: with currentText "ab" and input "ab ", it still
        // submits "ab".
        if (input != fragment.currentText) {
            fragment.listener?.onValueSubmitted(StringUtils.trim(input))
        }
    }

    companion object {
        @JvmStatic
        fun handleSaveClick(listener: SaveClickListener, v: View?, joinPoint: JoinPoint) = listener.onClickBody()
    }
}
