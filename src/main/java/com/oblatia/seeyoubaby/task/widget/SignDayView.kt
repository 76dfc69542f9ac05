/*
 * Day cell of a sign-in strip: a frame that inflates a day label and a treasure icon, whose text
 * and starting icon come from XML attributes. Every constructor goes through initViews, so the
 * child views exist before any public method runs. showSigned switches to the signed icon and a
 * faded label, reading "today" if asked; refreshDayColor recolours the label by signItem's type
 * and restores the XML label, but leaves the icon as it is.
 */
package com.oblatia.seeyoubaby.task.widget

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.oblatia.seeyoubaby.task.R
import com.oblatia.seeyoubaby.task.data.SignDay
import java.util.Calendar

class SignDayView : FrameLayout {
    private var dayLabel: CharSequence = ""
    private lateinit var dayText: TextView
    private lateinit var treasureIcon: ImageView
    var signItem: SignDay? = null
    constructor(context: Context) : super(context) {
        initViews(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initViews(attrs)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initViews(attrs)
    }

    private fun initViews(set: AttributeSet?) {
        inflate(context, R.layout.bbj_view_task_sign_day, this)
        dayText = findViewById<View>(R.id.day) as TextView
        treasureIcon = findViewById<View>(R.id.treasureBox) as ImageView

        set?.let {
            val typedValue = context.obtainStyledAttributes(it, R.styleable.BbjSignDayView, 0, 0)
            dayLabel = typedValue.getText(R.styleable.BbjSignDayView_bbj_signDayText)
            dayText.text = dayLabel
            val resId = typedValue.getResourceId(R.styleable.BbjSignDayView_bbj_signDayTreasure, 0)
            // A resource id of 0 is getResourceId's default for a missing attribute, so in that
            // case the layout's own icon is kept.
            if (resId > 0) {
                treasureIcon.setImageResource(resId)
            }
            typedValue.recycle()
        }
    }

    fun showSigned(isToday: Boolean) {
        treasureIcon.setImageResource(R.drawable.bbj_task_icon_daily_bonus_ok)
        dayText.setTextColor(ContextCompat.getColor(context, R.color.bbj_primary40))
        if (isToday) {
            dayText.setText(R.string.bbj_today)
        } else {
            dayText.text = dayLabel
        }
    }

    fun refreshDayColor() {
        // Types are compared with Calendar day constants: MONDAY and FRIDAY get the primary colour
        // and anything else gets black_b; with no signItem the fallback 1 is Calendar.SUNDAY, so
        // black_b.
        val color = when (signItem?.type ?: 1) {
            Calendar.MONDAY, Calendar.FRIDAY -> R.color.bbj_primary
            else -> R.color.black_b
        }
        dayText.setTextColor(ContextCompat.getColor(context, color))
        dayText.text = dayLabel
    }
}
