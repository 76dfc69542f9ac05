/*
 * Extension helpers for views: both click setters route the listener through
 * ClickListenerWrapper.wrap and do nothing on a null view, and setHtmlText renders HTML into a
 * TextView, replacing each http or https link with a UrlClickableSpan in the given color.
 */
package com.oblatia.seeyoubaby.common.widget

import android.graphics.Color
import android.os.Build
import android.support.annotation.ColorRes
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.webkit.URLUtil
import android.widget.TextView
import com.oblatia.seeyoubaby.common.R

fun View?.setClickListener(listener: (View) -> Unit) {
    this?.setOnClickListener(ClickListenerWrapper.wrap(listener))
}

fun View?.setClickListener(listener: View.OnClickListener) {
    this?.setOnClickListener(ClickListenerWrapper.wrap(listener))
}

fun TextView?.setHtmlText(html: String, @ColorRes linkColor: Int = R.color.bbj_primary) {
    if (this == null) {
        return
    }
    val span = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        Html.fromHtml(html)
    } else {
        Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    }
    // The parsed text is set first, so HTML without spans or links still shows before the early
    // returns.
    text = span
    if (span !is Spannable) {
        return
    }
    val urlSpanArray = span.getSpans(0, span.length, URLSpan::class.java)
    if (urlSpanArray.isEmpty()) {
        return
    }
    val builder = SpannableStringBuilder(span)
    for (urlSpan in urlSpanArray) {
        val url = urlSpan.url
        // Only http and https URLs are swapped; other links keep their URLSpan.
        if (URLUtil.isNetworkUrl(url)) {
            // Start and end come from the original span, whose offsets match the builder copy.
            builder.setSpan(
                UrlClickableSpan(url, linkColor),
                span.getSpanStart(urlSpan),
                span.getSpanEnd(urlSpan),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            builder.removeSpan(urlSpan)
        }
    }
    // Without LinkMovementMethod the spans get no taps; the transparent highlight hides the tap
    // background.
    movementMethod = LinkMovementMethod.getInstance()
    text = builder
    highlightColor = Color.TRANSPARENT
}
