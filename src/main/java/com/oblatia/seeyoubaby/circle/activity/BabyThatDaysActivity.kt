package com.oblatia.seeyoubaby.circle.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeEntity
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.circle.info.PosterShare
import com.oblatia.seeyoubaby.circle.info.StringCallback
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint
import java.util.Date

/**
 * 那年今日 (route /seeyoubaby/thatyear, with baby_id and that_day, yyyy-MM-dd, today when not given): the baby's
 * records of that day from the backend (BabyCircleController.loadBabyThatDays), each under its year; share makes the
 * day's poster (info/PosterShare, in the page's hidden poster frame) and opens it in SharePosterActivity. Back and
 * share run through the click aspect (BabyThatDaysFirstClickClosure, BabyThatDaysSecondClickClosure).
 */
class BabyThatDaysActivity : BabyBaseActivity() {

    @ActivityProtocolExtra("baby_id")
    var babyId = 0

    @ActivityProtocolExtra("that_day")
    var thatDay = ""

    private var metadata = RecordMetadata()
    private val adapter = DayRecordAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_baby_that_days)
        if (thatDay.isEmpty()) {
            thatDay = DateUtils2.format(Date(), BabyConstants.createDayFormat())
        }
        (findViewById(R.id.tv_common_titlebar_title) as TextView).setText(R.string.bbj_that_days_title)
        findViewById(R.id.tv_common_titlebar_cancel).setOnClickListener(BabyThatDaysFirstClickHandler(this))
        findViewById(R.id.tv_that_days_share).setOnClickListener(BabyThatDaysSecondClickHandler(this))
        val list = findViewById(R.id.rv_that_days) as RecyclerView
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        BabyCircleController.getInstance().loadBabyThatDays(babyId.toString(), thatDay, Callback<BabyCircleHomeEntity> { entity ->
            runOnUiThread { showRecords(entity) }
        })
    }

    /** The day's records, and the baby's details that the poster shows; the empty text when there are none. */
    private fun showRecords(entity: BabyCircleHomeEntity?) {
        if (isFinishing) {
            return
        }
        if (entity != null) {
            metadata = RecordMetadata.from(entity)
            adapter.setNewData(entity.records)
        }
        findViewById(R.id.tv_that_days_empty).visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }

    /** The day's poster, then the poster page with its file. */
    private fun sharePoster() {
        PosterShare.generatePoster(this, metadata, adapter.data, thatDay, object : StringCallback {
            override fun onResult(value: String?) {
                runOnUiThread {
                    ProgressDialogManager.dismiss2(this@BabyThatDaysActivity)
                    if (value != null && !isFinishing) {
                        SharePosterActivity.start(this@BabyThatDaysActivity, value)
                    }
                }
            }
        })
    }

    /** A record of the day: its year and its text. */
    private class DayRecordAdapter : BaseQuickAdapter<BabyCircleHomeRecord, BaseViewHolder>(R.layout.bbj_item_that_days_record) {
        override fun convert(helper: BaseViewHolder, item: BabyCircleHomeRecord) {
            helper.setText(R.id.tv_years, item.record_date.take(4)).setText(R.id.tv_content, item.content ?: "")
        }
    }

    /** The title bar's back. */
    class BabyThatDaysFirstClickHandler(private val activity: BabyThatDaysActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyThatDaysFirstClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(handler: BabyThatDaysFirstClickHandler, view: View, joinPoint: JoinPoint) {
                handler.activity.finish()
            }
        }
    }

    /** Share: the day's poster. */
    class BabyThatDaysSecondClickHandler(private val activity: BabyThatDaysActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyThatDaysSecondClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(handler: BabyThatDaysSecondClickHandler, view: View, joinPoint: JoinPoint) {
                handler.activity.sharePoster()
            }
        }
    }
}
