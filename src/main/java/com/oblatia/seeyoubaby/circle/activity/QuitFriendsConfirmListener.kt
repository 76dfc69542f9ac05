/*
 * Answers the quit-friends dialog: on confirm it calls blockBaby on the activity's view model with
 * baby_id, and on cancel it does nothing. If the view model is null, confirm does nothing as well.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.app.Activity
import com.oblatia.seeyoubaby.common.widget.BabyDialog

internal class QuitFriendsConfirmListener(
    private val listener: QuitFriendsClickListener
) : BabyDialog.BabyDialogListener {

    override fun onConfirm() {
        val babyViewModel = listener.activity.viewModel
        if (babyViewModel != null) {
            babyViewModel.blockBaby(listener.activity.baby_id, listener.activity as Activity)
        }
    }

    override fun onCancel() {
    }
}
