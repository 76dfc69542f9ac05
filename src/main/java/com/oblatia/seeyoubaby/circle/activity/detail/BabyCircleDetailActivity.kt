/*
 * Shows a single baby record as a one-row list. If the record came in as JSON it is shown from
 * that; otherwise it is fetched by baby id and record id. The adapter is built first, so either
 * path only has to hand the record to `show`. A failed fetch reveals the empty state instead. The
 * fetch's subscription is kept so `onDestroy` can dispose it.
 */
package com.oblatia.seeyoubaby.circle.activity.detail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.RecordMetadata
import com.oblatia.seeyoubaby.circle.adapter.CircleRecordAdapter
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.circle.remote.BabyCircleRepository
import com.oblatia.seeyoubaby.circle.remote.GsonHolder
import com.oblatia.seeyoubaby.common.subscriber.SimpleSubscriber
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import io.reactivex.disposables.Disposable

/**
 * 记录详情：一条记录的文字、图片视频、赞和评论（路由 /seeyoubaby/record/detail：时间轴的记录、云相册查看页的记录栏、
 * 上传进度里保存好的记录带 baby_id、record_id、baby_name；还在保存的记录带 mode_json，即它的 BabyCircleDetailModel）
 */
class BabyCircleDetailActivity : BabyBaseActivity() {

    @ActivityProtocolExtra("baby_id")
    var babyId = 0

    @ActivityProtocolExtra("record_id")
    var recordId = 0

    @ActivityProtocolExtra("baby_name")
    var babyName: String? = ""

    @ActivityProtocolExtra("mode_json")
    var modeJson: String? = ""

    private lateinit var adapter: CircleRecordAdapter
    /**
     * Stays null when the record came from the JSON, because no request is made then; `onDestroy`
     * uses `?.` for that case.
     */
    private var subscription: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_circle_record_detail)
        findViewById(R.id.iv_common_titlebar_cancel).setOnClickListener { finish() }
        (findViewById(R.id.tv_common_titlebar_title) as TextView).text = babyName
        val list = findViewById(R.id.list) as RecyclerView
        list.layoutManager = LinearLayoutManager(this)
        // No data yet; `show` fills the list later with the record.
        adapter = CircleRecordAdapter(this, null, babyId, babyName)
        // A fresh, empty metadata; the setter also redraws the rows.
        adapter.setRecordMetadata(RecordMetadata())
        list.adapter = adapter
        // A null or empty `mode_json` skips parsing. A model whose record is null also gives null
        // here, so that case falls through to the fetch.
        val saving = if (modeJson.isNullOrEmpty()) null
                else GsonHolder.gson.fromJson(modeJson, BabyCircleDetailModel::class.java)?.record
        if (saving != null) {
            show(saving)
            // Returning here means no request is sent for a record that was passed in.
            return
        }
        subscription = BabyCircleRepository.fetchHomeRecord(babyId, recordId)
                .subscribeWith(object : SimpleSubscriber<BabyCircleHomeRecord>() {
                    override fun onNext(t: BabyCircleHomeRecord) {
                        show(t)
                    }

                    // Only the empty state changes; the list stays without rows.
                    override fun onError(t: Throwable) {
                        findViewById(R.id.emptyState).visibility = View.VISIBLE
                    }
                })
    }

    private fun show(record: BabyCircleHomeRecord) {
        // Replaces whatever data the adapter held with a one-element list.
        adapter.setNewData(mutableListOf(record))
    }

    override fun onDestroy() {
        // Disposing stops `show` from being called on a destroyed activity.
        subscription?.dispose()
        super.onDestroy()
    }
}
