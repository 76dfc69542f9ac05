/*
 * Closes the popup when its cancel control is tapped. onClick hands the tap to WovenClick.run with
 * a PopupClickInvoker, and dismissFragment dismisses the held fragment, ignoring the view and join
 * point.
 */
package com.oblatia.seeyoubaby.common.ui.fragment

import android.view.View
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint

internal class CancelClickListener(private val fragment: SingleEditTextPopupFragment) :
    View.OnClickListener {
    override fun onClick(v: View) = WovenClick.run(this, v) { PopupClickInvoker(it) }

    companion object {
        /** The tap's body, run by PopupClickInvoker through the click aspect. */
        @JvmStatic
        fun dismissFragment(listener: CancelClickListener, v: View?, joinPoint: JoinPoint) {
            listener.fragment.dismiss()
        }
    }
}
