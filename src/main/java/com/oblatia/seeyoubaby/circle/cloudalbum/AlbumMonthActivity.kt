/*
 * Shows one month of the cloud album: start() packs the baby, the record type, the month key and a
 * title into the intent, and onCreate reads them back to title the bar and host an
 * AlbumDaysFragment for that month.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity

/**
 * 云相册的一个月：该月按天的照片和视频（按月页点开一个月）
 */
class AlbumMonthActivity : BabyBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_circle_cloud_album_month)
        findViewById(R.id.iv_common_titlebar_cancel).setOnClickListener { finish() }
        (findViewById(R.id.tv_common_titlebar_title) as TextView).text = intent.getStringExtra(EXTRA_TITLE)
        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // already holds, so adding another would stack a second list in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, AlbumDaysFragment.newInstance(
                    intent.getIntExtra(EXTRA_BABY_ID, 0), intent.getIntExtra(EXTRA_RECORD_TYPE, 0),
                    intent.getStringExtra(EXTRA_MONTH) ?: "")).commit()
        }
    }

    companion object {
        private const val EXTRA_BABY_ID = "babyId"
        private const val EXTRA_RECORD_TYPE = "recordType"
        private const val EXTRA_MONTH = "recordMonth"
        private const val EXTRA_TITLE = "title"

        /**
         * The baby id comes from the month's photo, and the extra keys must match the ones
         * onCreate reads.
         */
        fun start(activity: Activity, month: AlbumMonth, recordType: Int) {
            activity.startActivity(Intent(activity, AlbumMonthActivity::class.java)
                    .putExtra(EXTRA_BABY_ID, month.photo.babyId)
                    .putExtra(EXTRA_RECORD_TYPE, recordType)
                    .putExtra(EXTRA_MONTH, month.yearMonth)
                    .putExtra(EXTRA_TITLE, month.yearMonthText))
        }
    }
}
