package com.oblatia.seeyoubaby.common.widget

import android.os.SystemClock
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.ui.webview.WebViewNativeActivity

/**
 * ClickableSpan for any url.
 */
class UrlClickableSpan(val url: String, @ColorRes val colorRes: Int) : ClickableSpan() {

    /**
     * Uptime of the last handled click; clicks less than 800 milliseconds
     * after it are ignored to avoid opening the webpage twice.
     */
    private var lastClickTime = 0L

    override fun onClick(widget: View) {
        val upTime = SystemClock.uptimeMillis()
        // Clicks within 800 ms of the last handled one are dropped, so a double tap opens one
        // page.
        if (upTime - lastClickTime < 800) {
            return
        }
        lastClickTime = upTime
        WebViewNativeActivity.enterActivity(widget.context, url)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The color comes from the app context, so it does not depend on the widget's theme.
        ds.color = ContextCompat.getColor(AppContext.getContext(), colorRes)
        ds.isUnderlineText = false
    }
}
