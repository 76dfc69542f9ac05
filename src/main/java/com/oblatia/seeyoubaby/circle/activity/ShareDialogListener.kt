/*
 * Declares the pause, activity-result and dismiss hooks that a host forwards to a share dialog
 * controller.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.content.Intent

interface ShareDialogListener {
    fun onPause()
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun dismiss()
}
