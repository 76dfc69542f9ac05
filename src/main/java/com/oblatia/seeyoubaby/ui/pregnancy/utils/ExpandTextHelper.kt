/*
 * Builds styled text for a TextView: an optional type tag, then the body, then a fixed suffix in a
 * given color. Also adds an ellipsis to the end of a tip string.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.skin.SkinManager
import com.oblatia.pregnancy.plugin.ui.widget.RoundedTagSpan
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.StringUtils
import com.oblatia.seeyoubaby.R

object ExpandTextHelper {

    fun setExpandableText(textView: TextView, type: String?, originText: String, foregroundColor: Int) {
        // The separating space exists only when type is non-empty, so the suffix offset computed
        // below is right in both cases.
        val integerSpace = if(StringUtils.isNotEmpty(type)) " " else ""
        val expandText = if(StringUtils.isNotEmpty(type)) SpannableString("$type$integerSpace$originText 全文") else SpannableString("$originText 全文")


        val typeLength = type?.length ?: 0
        val textLength = originText.length
        val context: Context = FrameworkApplication.getContext()
        val skinTools = SkinManager.getInstance()
        if(StringUtils.isNotEmpty(type)) {
            expandText.setSpan(
                AbsoluteSizeSpan(DensityUtil.sp2px(context, 11.0f)),0,
                typeLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            expandText.setSpan(
                RoundedTagSpan(
                    context,
                    skinTools.getColor(R.color.red_fde),
                    skinTools.getColor(R.color.red_b)
                ),
                0,
                typeLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Colors only the trailing suffix: for type Tip and body Hello the text is "Tip Hello 全文",
        // which has length 12, so the span runs from 3+1+5=9 to 12.
        expandText.setSpan(
            ForegroundColorSpan(foregroundColor),typeLength + integerSpace.length + textLength,
            expandText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = expandText
    }


    fun truncateWithEllipsis(tips: String): String {
        var str = tips
        // Strings shorter than two characters, or already ending in three dots, come back
        // unchanged.
        if (!(str.length < 2 || str.endsWith("..."))) {
            val sting = str.substring(str.length - 1, str.length)
            if (sting.endsWith("？")
                || sting.endsWith("?")
                || sting.endsWith("！")
                || sting.endsWith("!")
                || sting.endsWith("。")
                || sting.endsWith(".")
            ) {
                // One trailing question mark, exclamation mark or full stop, full-width or ASCII,
                // is dropped before the dots are added, so Hi! becomes Hi... and Hello becomes
                // Hello...
                str = str.substring(0, str.length - 1)
            }
            str += "..."
        }
        return str
    }
}
