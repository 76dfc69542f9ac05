/*
 * Receives the submitted name from the rename popup and asks the view model to update the
 * nickname. It does this only when the name differs from the activity's current babyName and a
 * view model exists.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.app.Activity
import com.oblatia.seeyoubaby.common.ui.fragment.SingleEditTextPopupFragment

internal class ChangeBabynameCallback(
    private val listener: ChangeBabynameClickListener
) : SingleEditTextPopupFragment.ValueSubmitListener {

    override fun onValueSubmitted(name: String) {
        // This is an exact string comparison: if the current name is "Bo", submitting "Bo" sends
        // nothing, while "Bo " with a trailing space counts as different and is sent.
        if (listener.activity.babyName != name) {
            val babyViewModel = listener.activity.viewModel
            if (babyViewModel != null) {
                babyViewModel.updateNickname(name, listener.activity.baby_id, listener.activity as Activity)
            }
        }
    }
}
