package com.oblatia.seeyoubaby.common.ui.fragment

import android.view.View

/**
 * Closes the popup without submitting.
 */
internal class CancelClickListener(private val fragment: SingleEditTextPopupFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.dismiss()
    }
}
