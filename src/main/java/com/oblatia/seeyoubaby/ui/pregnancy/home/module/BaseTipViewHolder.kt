/*
 * Supplies the shared state for the home page tip cards. Each holder copies the day, offset and
 * calendar from its ModuleContext when it is built, derives week counts from the day and routes
 * bound TodayKnowledge into onValue, which subclasses override. onRelease drops anything still
 * queued on its main-thread handler.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.module

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.TodayKnowledge
import com.oblatia.seeyoubaby.ui.pregnancy.utils.Observer
import java.util.Calendar

abstract class BaseTipViewHolder(val moduleContext: ModuleContext, view: View) :
    RecyclerView.ViewHolder(view), Observer<TodayKnowledge> {
    val context: Context = FrameworkApplication.getContext()
    val fragment: Fragment = moduleContext.fragment
    var pregnancyDays = moduleContext.position
    var dayOffset = moduleContext.offset
    val calendar: Calendar = moduleContext.calendar

    /**
     * Integer division: day 283 gives 40, day 290 gives 41, which cappedWeeks holds at 40.
     */
    val weeks get() = pregnancyDays / 7
    val cappedWeeks get() = if (weeks > 40) 40 else weeks

    val mainHandler = Handler(Looper.getMainLooper())

    open fun bind(knowledge: TodayKnowledge?, index: Int, moduleData: ModuleData) {
        knowledge?.let { onValue(it) }
    }

    open fun onRelease() {
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onValue(data: TodayKnowledge) {
    }
}
