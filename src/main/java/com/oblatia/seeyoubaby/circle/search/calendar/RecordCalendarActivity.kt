/*
 * Shows a month grid of the days on which the baby has records, and opens the records of a day
 * that has some. The first load sends no month and takes the month from the server's answer; the
 * previous and next buttons step the month and load it. Each answer replaces the set of record
 * days and the age line, then redraws the grid. The grid's adapter reads the shown month and that
 * set directly, and tapping an enabled day opens the search result page for that day.
 */
package com.oblatia.seeyoubaby.circle.search.calendar

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.RecordMetadata
import com.oblatia.seeyoubaby.circle.remote.BabyCircleRepository
import com.oblatia.seeyoubaby.circle.search.home.SearchHomeParams
import com.oblatia.seeyoubaby.circle.search.home.SearchHomeResultActivity
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.subscriber.SimpleSubscriber
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import io.reactivex.disposables.Disposable
import java.util.Calendar

/**
 * 记录日历：按月显示宝宝有记录的日子（记录首页标题栏的日历按钮打开，带着记录信息和宝宝 id）；点有记录的一天，打开那天的记录（搜索结果页，that_day）
 */
class RecordCalendarActivity : BabyBaseActivity() {

    private lateinit var metadata: RecordMetadata
    private var babyId = 0
    /** The first day of the month shown. */
    private val month: Calendar = Calendar.getInstance()
    /** The days of the month shown that have records ("yyyy-MM-dd"). */
    private val recordDays = HashSet<String>()
    private val dayAdapter = DayAdapter()
    /**
     * Only the latest load is kept, so it can be cancelled when another starts or the page closes.
     */
    private var subscription: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_record_calendar)
        // Without the extra an empty RecordMetadata is used, and the baby id falls back to the
        // metadata's own.
        metadata = intent.getParcelableExtra(EXTRA_RECORD_METADATA) ?: RecordMetadata()
        babyId = intent.getIntExtra(EXTRA_BABY_ID, metadata.babyId)
        findViewById(R.id.iv_common_titlebar_cancel).setOnClickListener { onBackPressed() }
        findViewById(R.id.tv_record_calendar_previous).setOnClickListener { showMonth(-1) }
        findViewById(R.id.tv_record_calendar_next).setOnClickListener { showMonth(1) }
        val days = findViewById(R.id.rv_record_calendar_days) as RecyclerView
        days.layoutManager = GridLayoutManager(this, 7)
        days.adapter = dayAdapter
        // The grid counts its blank cells from the weekday of the month's first day, so month must
        // sit on day 1; showMonth keeps it there and each answer sets it back.
        month.set(Calendar.DAY_OF_MONTH, 1)
        // The first load asks for no month: the server shows the one it chooses (its answer's date).
        load("")
    }

    private fun showMonth(step: Int) {
        // Calendar.add rolls over the year: December plus one is January of the next year.
        month.add(Calendar.MONTH, step)
        load(DateUtils2.formatDate(month, BabyConstants.createDayFormat()))
    }

    private fun load(recordDate: String) {
        // Cancelling the previous request keeps a late answer for another month from replacing the
        // one just asked for.
        subscription?.dispose()
        subscription = BabyCircleRepository.fetchRecords(CalendarParams(babyId, recordDate))
                .subscribeWith(object : SimpleSubscriber<CalendarRecordsResult>() {
                    override fun onNext(t: CalendarRecordsResult) {
                        // A missing or unparsable date leaves the shown month as it was.
                        DateUtils2.parseDate(t.date, BabyConstants.createDayFormat())?.let {
                            month.time = it
                            month.set(Calendar.DAY_OF_MONTH, 1)
                        }
                        recordDays.clear()
                        // The days of every month in the answer go into one set; each cell looks
                        // up its own date, so only the shown month's days can match.
                        t.records.values.forEach { recordDays.addAll(it) }
                        (findViewById(R.id.tv_record_calendar_age) as TextView).text =
                                if (t.monthsText > 0) getString(R.string.bbj_record_calendar_age, t.monthsText) else ""
                        showDays()
                    }
                })
        // Redraws at once with the new month title, while the set still holds the last answer's
        // days until the new answer arrives.
        showDays()
    }

    private fun showDays() {
        (findViewById(R.id.tv_record_calendar_month) as TextView).text = DateUtils2.format(month.time, "yyyy-MM")
        dayAdapter.notifyDataSetChanged()
    }

    /** Opens the day's records: the search page, asked for the records of that day. */
    private fun openDay(day: String) {
        val intent = Intent(this, SearchHomeResultActivity::class.java)
        // The day goes both into the search params and, below, into the page title.
        intent.putExtra(EXTRA_SEARCH_PARAM, SearchHomeParams(babyId, "", "", "", day, 0, 0))
        intent.putExtra(EXTRA_SEARCH_METADATA, metadata)
        intent.putExtra(EXTRA_SEARCH_TITLE, day)
        startActivity(intent)
    }

    override fun onDestroy() {
        // Disposing keeps the callback from touching views after the page is gone.
        subscription?.dispose()
        super.onDestroy()
    }

    /** The month's days, after blank cells up to the first day's weekday. */
    private inner class DayAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * DAY_OF_WEEK counts Sunday as 1, so the grid starts on Sunday: a month that starts on a
         * Wednesday (4) gets 3 blanks.
         */
        private fun blanks(): Int = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY

        /**
         * A 31-day month that starts on a Wednesday has 3 + 31 = 34 cells.
         */
        override fun getItemCount(): Int = blanks() + month.getActualMaximum(Calendar.DAY_OF_MONTH)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.bbj_item_record_calendar_day, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cell = holder.itemView as TextView
            // With 3 blanks, position 3 is day 1 and position 33 is day 31.
            val dayOfMonth = position - blanks() + 1
            if (dayOfMonth < 1) {
                // Views are reused, so a blank cell must clear its text, state and listener.
                cell.text = ""
                cell.isEnabled = false
                cell.setOnClickListener(null)
                return
            }
            // A copy, so setting the day never moves month off day 1.
            val date = month.clone() as Calendar
            date.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            val day = DateUtils2.formatDate(date, BabyConstants.createDayFormat())
            val hasRecords = recordDays.contains(day)
            cell.text = dayOfMonth.toString()
            // Only days in the set are enabled and clickable.
            cell.isEnabled = hasRecords
            cell.setOnClickListener(if (hasRecords) View.OnClickListener { openDay(day) } else null)
        }
    }

    companion object {
        /** The extras the record tab's calendar button puts. */
        const val EXTRA_RECORD_METADATA = "com.oblatia.seeyoubaby.circle.search.extra.RECORD_METADATA"
        const val EXTRA_BABY_ID = "com.oblatia.seeyoubaby.circle.extra.BABY_ID"
        /** The search page's extras, as the record tags put them. */
        const val EXTRA_SEARCH_PARAM = "com.oblatia.seeyoubaby.circle.search.home.extra.RECORD_PARAM"
        const val EXTRA_SEARCH_METADATA = "com.oblatia.seeyoubaby.circle.search.home.extra.RECORD_METADATA"
        const val EXTRA_SEARCH_TITLE = "com.oblatia.seeyoubaby.circle.search.home.extra.RECORD_TITLE"
    }
}
