/*
 * A compound view with a clickable title row and a record-date line, used to choose which day a
 * piece of writing belongs to. init inflates the layout, attaches a TitleClickListener to the
 * title row, and puts the last visited baby's name from BabyCirclePrefs into the title.
 * handleClick runs the listener's pickDay, which opens a date picker with the baby's birth and due
 * dates. The chosen date is written to timeView, stored in content in the day format, and
 * announced with an event on EventBus. updateRecordTime fills timeView the same way from an
 * existing date string.
 */
package com.oblatia.seeyoubaby.circle.widgets.input

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.oblatia.framework.app.AppContext
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.BabyInfoHelper
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.BabyCalendarUtil
import com.oblatia.seeyoubaby.common.helper.DatePickerUtil
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.ui.WovenClick
import de.greenrobot.event.EventBus
import org.aspectj.lang.JoinPoint
import java.util.Date

class SubTitleEditText : RelativeLayout {

    var titleView: TextView? = null
    var timeView: TextView? = null
    var titleLayout: View? = null
    /**
     * Selected day in createDayFormat; when it is null or empty, the picker opens on today.
     */
    var content: String? = null
    /**
     * When true, each pickDay records a statistics event before the picker opens.
     */
    var dateSelected = false
    /**
     * Created once in init and reused for every pick.
     */
    private var dateHelper: DatePickerUtil? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        BabyCirclePrefs.getInstance(AppContext.getContext()).lastVisitedBabyId
    }

    /**
     * All three constructors call this, so the layout and click wiring exist however the view is
     * built.
     */
    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.bbj_rich_edit_sub_title_text, this)
        titleView = findViewById(R.id.tv_title)
        timeView = findViewById(R.id.select_time)
        titleLayout = findViewById(R.id.rl_title)
        dateHelper = DatePickerUtil()
        // Throws if the inflated layout has no rl_title.
        titleLayout!!.setOnClickListener(TitleClickListener(this))
        // The name is read once here, so a later change in prefs does not update the title.
        titleView?.text = "写给哪一天的${BabyCirclePrefs.getInstance(context).lastVisitedBabyName}?"
    }

    /**
     * recordTime must be in createDayFormat. The record date is turned into age or pregnancy text
     * using the baby's birth and due dates. Unlike pickDay, this leaves content unchanged and
     * shows recordTime as given rather than in SHORT_DATE_CN.
     */
    fun updateRecordTime(recordTime: String) {
        val homeEntity = BabyInfoHelper.getInstance().homeEntity
        val birthDate = DateUtils2.parseDate(
            homeEntity?.baby?.birthday,
            BabyConstants.createDayFormat()
        )
        val dueDate = DateUtils2.parseDate(
            homeEntity?.baby?.due,
            BabyConstants.createDayFormat()
        )
        val nowDate = DateUtils2.parseDate(
            recordTime,
            BabyConstants.createDayFormat()
        )
        val dateStr = BabyCalendarUtil.formatBirthdayOrPregnancy(
            true,
            nowDate,
            dueDate,
            birthDate
        )
        // Two lines: the raw date string, then the age text.
        timeView?.text = recordTime + "\n" + dateStr
    }

    /**
     * Holds the owning view so pickDay can read and write its fields and views.
     */
    internal class TitleClickListener : View.OnClickListener {

        private val editText: SubTitleEditText

        constructor(editText: SubTitleEditText) {
            this.editText = editText
        }

        override fun onClick(v: View) {
            // Hands this listener, the clicked view and a function that builds a
            // SubTitleEditTextClickClosure to WovenClick.run.
            WovenClick.run(this, v) { SubTitleEditTextClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun handleClick(listener: TitleClickListener, v: View, joinPoint: JoinPoint) {
                listener.pickDay()
            }
        }

        private fun pickDay() {
            if (editText.dateSelected) {
                StatisticsUtil.recordEvent(
                    editText.context,
                    "wljy_bj_xgnyt"
                )
            }
            // The view's context must be an Activity; any other context makes this cast throw.
            DensityUtil.hideSoftInput(editText.context as Activity)
            val date = if (editText.content.isNullOrEmpty()) {
                Date()
            } else {
                DateUtils2.parseDate(editText.content, BabyConstants.createDayFormat())
            }
            val birthday = BabyInfoHelper.getInstance().homeEntity?.baby?.birthday ?: ""
            val birthDate =
                DateUtils2.parseDate(birthday, BabyConstants.createDayFormat())
            // If the birthday does not parse, no picker is shown, and the click only records the
            // statistics event and hides the keyboard.
            if (birthDate != null) {
                val due = BabyInfoHelper.getInstance().homeEntity?.baby?.due ?: ""
                val dueDate =
                    DateUtils2.parseDate(due, BabyConstants.createDayFormat())
                val baby = BabyInfoHelper.getInstance().homeEntity?.baby

                // The title falls back to a fixed name when the baby has no nickname, and is_birth
                // defaults to true when no baby is loaded. The lambda receives the chosen Date as
                // it.
                editText.dateHelper?.showFeatureMsgDatePicker(
                    editText.context!!,
                    "写给哪一天的" + (baby?.nickname ?: "宝宝"),
                    date, birthDate, dueDate, baby?.is_birth ?: true
                ) {
                    val time = BabyCalendarUtil.formatBirthdayOrPregnancy(
                        true, it, dueDate, birthDate
                    )
                    // If the age text contains either checked character, it is shown as is;
                    // otherwise a fixed prefix is added in front of it.
                    if (time.contains("日") || time.contains("月")) {
                        editText.timeView?.text = DateUtils2.formatDate(it, BabyConstants.SHORT_DATE_CN) +
                            "\n" + time
                    } else {
                        editText.timeView?.text =
                            DateUtils2.formatDate(it, BabyConstants.SHORT_DATE_CN) +
                                "\n" + "宝宝" + time
                    }
                    // Stored in the day format so the next pickDay opens on this date.
                    editText.content =
                        DateUtils2.formatDate(it, BabyConstants.createDayFormat())
                    // The screen checks again whether it can be saved.
                    EventBus.getDefault().post(RichEditChangedEvent())
                }
            }
        }
    }
}
