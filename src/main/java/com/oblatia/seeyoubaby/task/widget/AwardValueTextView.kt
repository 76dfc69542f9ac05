/*
 * Text view that shows a reward amount as "x" followed by the formatted value, with the "x" sized
 * by a scale read from the bbj_labelScale attribute, which defaults to 1.
 */
package com.oblatia.seeyoubaby.task.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import com.oblatia.seeyoubaby.common.helper.CommonUtil2
import com.oblatia.seeyoubaby.task.R

class AwardValueTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    var value: Float = 0f
        set(value) {
            // The text is rebuilt only when value is assigned, so labelScale is read at that
            // moment; the span from index 0 to 1 covers just the "x".
            val text = SpannableString("x" + CommonUtil2.formatDouble(value.toDouble()))
            // Scale the leading "x" label
            text.setSpan(RelativeSizeSpan(labelScale), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            setText(text)
            field = value
        }
    private var labelScale = 1f

    init {
        attrs?.let {
            val typeArray = context.obtainStyledAttributes(
                it, R.styleable.BbjAwardValueTextView,
                defStyleAttr, 0
            )
            // Without attrs, as when built from code alone, the scale stays at 1f.
            labelScale = typeArray.getFloat(R.styleable.BbjAwardValueTextView_bbj_labelScale,1f)
            typeArray.recycle()
        }
    }
}
