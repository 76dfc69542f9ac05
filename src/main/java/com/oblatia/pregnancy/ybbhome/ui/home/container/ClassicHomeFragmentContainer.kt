/*
 * Classic home container whose status bar handling acts only on hiding: with an attached activity
 * it turns translucent status off and refreshes the status bar, and showing changes nothing.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.container

import com.oblatia.framework.ui.statusbar.StatusBarManager

class ClassicHomeFragmentContainer : BaseHomeFragmentContainer() {

    override fun updateStatusBar(isReset: Boolean, isVisible: Boolean) {
        val activity = activity
        if (activity != null && !isVisible) {
            StatusBarManager.getInstance().setTranslucentStatus(activity, false)
            StatusBarManager.getInstance().refreshStatusBar(activity)
        }
    }
}
