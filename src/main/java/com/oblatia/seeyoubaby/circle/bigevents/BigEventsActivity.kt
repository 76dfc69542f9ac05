/*
 * Lists a baby's big-event records, a page at a time. onCreate sets up the list and loads the
 * first page with an empty date. Scrolling to the end asks for the records before the date of the
 * last BigEvent already shown. load keeps one request in subscription. An empty recordDate marks
 * the first page, which replaces the data and sets the empty view; later pages are appended.
 */
package com.oblatia.seeyoubaby.circle.bigevents

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.remote.BabyCircleRepository
import com.oblatia.seeyoubaby.common.subscriber.SimpleSubscriber
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import io.reactivex.disposables.Disposable

/**
 * 大事记：宝宝标为大事的记录，按年分组（路由 /seeyoubaby/bigevents，带 baby_id：记录上的大事标签、任务打开）；
 * 翻到底再取上一页最后一条之前的
 */
class BigEventsActivity : BabyBaseActivity() {

    @ActivityProtocolExtra("baby_id")
    var babyId = 0

    private val adapter = BigEventsAdapter()
    private var subscription: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_circle_big_events)
        findViewById(R.id.iv_common_titlebar_cancel).setOnClickListener { finish() }
        val list = findViewById(R.id.list) as RecyclerView
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.setOnLoadMoreListener({
            // Only BigEvent rows carry a date; if there is none, paging ends instead of asking
            // again.
            val last = adapter.data.lastOrNull { it is BigEvent } as BigEvent?
            if (last == null) adapter.loadMoreEnd(true) else load(last.recordDate)
        }, list)
        load("")
    }

    private fun load(recordDate: String) {
        // Dropping the earlier request keeps a late page from landing after a newer one.
        subscription?.dispose()
        subscription = BabyCircleRepository.fetchBigEvents(babyId, recordDate)
                .subscribeWith(object : SimpleSubscriber<BigEventsData>() {
                    override fun onNext(t: BigEventsData) {
                        (findViewById(R.id.tv_common_titlebar_title) as TextView).text =
                                getString(R.string.bbj_big_events_title, t.baby.nickname)
                        if (recordDate.isEmpty()) {
                            adapter.setNewData(t.list)
                            findViewById(R.id.emptyState).visibility = if (t.list.isEmpty()) View.VISIBLE else View.GONE
                        } else {
                            adapter.addData(t.list)
                        }
                        // An empty page ends paging; otherwise the footer waits for the next
                        // scroll.
                        if (t.list.isEmpty()) adapter.loadMoreEnd(true) else adapter.loadMoreComplete()
                    }

                    override fun onError(t: Throwable) {
                        // A failed first page shows the empty view; a failed later page marks the
                        // footer failed.
                        if (recordDate.isEmpty()) findViewById(R.id.emptyState).visibility = View.VISIBLE
                        else adapter.loadMoreFail()
                    }
                })
    }

    override fun onDestroy() {
        // Disposing here stops callbacks from touching views after the activity is gone.
        subscription?.dispose()
        super.onDestroy()
    }
}
