package com.oblatia.seeyoubaby.circle.activity.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.kingja.loadsir.a.c
import com.oblatia.framework.common.CommonConfig
import com.oblatia.sdk.core.StringUtils
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.CircleDelFollowEvent
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.adapter.CircleRecordAdapter
import com.oblatia.seeyoubaby.circle.activity.CircleHomePresenter
import com.oblatia.seeyoubaby.circle.activity.CircleHomeView
import com.oblatia.seeyoubaby.circle.activity.RecordDiffer
import com.oblatia.seeyoubaby.circle.activity.event.CircleFollowerCountEvent
import com.oblatia.seeyoubaby.circle.activity.event.CurrentRecordHolder
import com.oblatia.seeyoubaby.circle.activity.event.RefreshEvent
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.circle.controller.upload.UploadTaskManager
import com.oblatia.seeyoubaby.common.activity.ActivityResultListener
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.ui.fragment.BabyMvpFragment
import com.oblatia.seeyoubaby.common.widget.BabyCircleEmptyCallback
import com.oblatia.seeyoubaby.common.widget.BabyCircleEmptyNoPermissionCallback
import com.oblatia.seeyoubaby.common.widget.BabySwitch
import com.oblatia.seeyoubaby.common.widget.CommentView
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet

class BabyCircleFragment : BabyMvpFragment(), CircleHomeView, EditCommentFragment.Callback2, ActivityResultListener, CommentView.CommentViewCallback, ViewTreeObserver.OnGlobalLayoutListener {




    companion
    object {
        @JvmField
        var pageOffset: Int = 0
        @JvmField
        var pageSize: Int = 0
    }

    fun onEventMainThread(event: CircleDelFollowEvent) {
        if (babyId.toString() != event.baby_id) {
            return
        }
        val rootView = view ?: return
        val homeEntity =
            (presenter as CircleHomePresenter).cachedHomeEntity ?: return
        homeEntity.followers--
        val text = "${homeEntity.followers}位亲友可见"
        rootView.findViewById<TextView>(R.id.tv_circle_header_follows).text = text
        commentCountView?.text = text
        val maxGuideFollowers = homeEntity.invite_guide?.max_followers ?: 0
        if (homeEntity.followers < maxGuideFollowers) {
            refreshAiGuideState()
        }
    }

    fun onEventMainThread(event: CircleFollowerCountEvent) {
        if (babyId.toString() != event.babyId) return
        val rootView = view ?: return
        val homeEntity =
            (presenter as CircleHomePresenter).cachedHomeEntity ?: return
        homeEntity.followers = event.followers
        val text = "${homeEntity.followers}位亲友可见"
        rootView.findViewById<TextView>(R.id.tv_circle_header_follows).text = text
        commentCountView?.text = text
        val maxGuideFollowers = homeEntity.invite_guide?.max_followers ?: 0
        if (homeEntity.followers < maxGuideFollowers) {
            refreshAiGuideState()
        }
    }

    private var loadService: c<Any>? = null
    private var commentCountView: TextView? = null
    private var emptyTipView: TextView? = null
    private var currentDateView: TextView? = null
    private var aiGuideContainer: RelativeLayout? = null
    private var aiGuideToolbarButton: ImageView? = null
    private var hasBirthDate: Boolean = false
    private var switchBabyBtn: BabySwitch? = null
    private var loadOnStart: Boolean = false
    private var isPermission: Boolean = false
    private var todayIndicator: ImageView? = null
    private var stickyBar: View? = null
    private var babyId: Int = 0
    private var babyCircleAdapter: CircleRecordAdapter? = null
    private var differManager: RecordDiffer? = null

    private val mScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
    }

    fun onEventMainThread(event: RefreshEvent) {
        val arrayList = ArrayList<BabyCircleHomeRecord>()
        var containsSaving = false
        // Saving records are dropped here; when any exist the list is re-applied without them, and
        // when none exist nothing is refreshed at all.
        val data = babyCircleAdapter?.getData()
        if (data != null) {
            for (record in data) {
                if (record.isSaving) {
                    containsSaving = true
                } else {
                    arrayList.add(record)
                }
            }
        }
        if (containsSaving) {
            babyCircleAdapter?.let {
                // Passing false skips re-sorting, so the remaining records keep their current
                // order.
                applyRecords(it, arrayList, false) {
                    view?.findViewById<RecyclerView>(R.id.rv_circle_records)?.let {
                        // A one-pixel scroll nudges the RecyclerView so scroll-dependent state is
                        // recomputed after the list shrinks.
                        it.scrollBy(0, 1)
                    }

                    val adapter2 = babyCircleAdapter
                    if (adapter2 != null) {
                        val data2 = adapter2.getData()
                        if (data2 != null && data2.isNotEmpty()) {
                            return@applyRecords
                        }
                    }
                    // Reached only when the adapter has no data left after the saving records were
                    // removed.
                    showEmptyNoPermission()
                }
            }
        }
    }

    private fun showEmptyNoPermission() {
        setBottomBarVisible(false)
        setGuideVisible(false)
        if (isPermission) {
            loadService?.a(
                BabyCircleEmptyCallback::class.java
            )
        } else {
            loadService?.a(
                BabyCircleEmptyNoPermissionCallback::class.java
            )
        }
    }

    fun onEventMainThread(event: CurrentRecordHolder) {
        babyCircleAdapter?.let {
            // Showing the adapter's own data again with showLoadMoreEnd true keeps the list
            // unchanged but runs the restore action inside the differ callback, after the items
            // are in place.
            mergeAndShowRecords(it, it.data, false, true) {
                val service2 = loadService
                service2?.a()
                setBottomBarVisible()
                scrollToRecord(event.record)
                onRecordsRestored()
            }
        }
    }

    private fun scrollToRecord(circleRecord: BabyCircleHomeRecord?) {
        if (circleRecord == null) {
            return
        }
        val adapter2 = babyCircleAdapter!!
        // indexOf returns -1 when the record is gone; adding the header count then points at the
        // last header or earlier, not at a record.
        val index = adapter2.getData().indexOf(circleRecord)
        val rvCircleRecords = view?.findViewById<RecyclerView>(R.id.rv_circle_records)
        rvCircleRecords ?: return
        val layoutManager = rvCircleRecords.layoutManager
        if (layoutManager != null) {
            // Adapter positions include header views, so the data index is shifted by the header
            // count.
            layoutManager.scrollToPosition(index + getHeaderLayoutCount())
        }
    }

    private fun mergeAndShowRecords(
        adapter: CircleRecordAdapter,
        updateData: List<BabyCircleHomeRecord>?,
        showAddAnimation: Boolean = false,
        showLoadMoreEnd: Boolean = !showAddAnimation,
        action: (() -> Unit)? = null
    ) {
        try {
            val synchronizedList =
                Collections.synchronizedList(if (updateData != null) updateData else ArrayList())
            val mergeData = ArrayList<BabyCircleHomeRecord>()
            if (showAddAnimation) {
                // With the add animation, the current adapter data is kept in front and the new
                // records are appended after it.
                val data = babyCircleAdapter!!.data
                mergeData.addAll(data)
            } else {
                // Otherwise pending uploads for this baby go first, so records still being saved
                // sit ahead of server records.
                for (task in UploadTaskManager.getPendingTasks()) {
                    val savingRecord = task.requestBody.savingRecord
                    if (savingRecord != null && savingRecord.circle_baby_id == babyId) {
                        var updateIndex = -1
                        for ((index, item) in synchronizedList.withIndex()) {
                            // A server record with the same id as a pending upload lends its user
                            // name and creation time to the saving record and is then removed, so
                            // the record appears once. If several match, only the last matching
                            // index is removed.
                            if (item.record_id == savingRecord.record_id) {
                                savingRecord.user_name = item.user_name
                                savingRecord.create_at = item.create_at
                                updateIndex = index
                            }
                        }
                        if (updateIndex != -1) {
                            synchronizedList.removeAt(updateIndex)
                        }

                        mergeData.add(savingRecord)
                    }
                }
            }
            // With an add animation and an empty update, mergeData still holds the current data,
            // so the differ receives it unchanged.
            if (synchronizedList.isNotEmpty()) {
                mergeData.addAll(synchronizedList)
            }
            applyRecords(adapter, mergeData, showLoadMoreEnd, action)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun applyRecords(
        adapter: CircleRecordAdapter, updateRound: List<BabyCircleHomeRecord>?,
        handleRound: Boolean = true, action: (() -> Unit)? = null

    ) {
        if (handleRound && updateRound != null) {
            // The sort is done in place on the passed list, which must be mutable.
            Collections.sort(updateRound, BabyRecordSorter.getComparator())
        }

        val currentData = babyCircleAdapter!!.data
        // Line rounds are marked by comparing the current adapter data with the incoming list
        // before duplicates are removed.
        BabyRecordSorter.markLineRoundsByDate(currentData, updateRound)

        val deduped = removeDuplicateRecords(updateRound)


        val differ1 = differManager
        val differ2 = differ1?.getDiffer()
        // An empty or null list turns into null here; the differ receives null rather than an
        // empty list.
        differ2?.submit(deduped) {
            // 提交后刷新
            val currentActivity = getActivity()
            if (currentActivity == null) return@submit
            // The callback can arrive after the activity is closing; touching views then is
            // skipped.
            if (currentActivity.isFinishing) return@submit

            // 真的刷新放到回调里
            adapter.setData(differManager?.getDiffer()?.items)

            showLoadMoreEnd()
            updateTodayBarVisibility()
            action?.invoke()
        }


    }

    /**
     * 数组去重
     */
    private fun removeDuplicateRecords(records: List<BabyCircleHomeRecord>?): List<BabyCircleHomeRecord>? {
        // Returns null, not an empty list, for empty input.
        if (records == null || records.isEmpty()) {
            return null
        }

        val seen = HashSet<Long>()
        val deduped = ArrayList<BabyCircleHomeRecord>()
        for (record in records) {
            if (record.generateTime != 0L) {
                if (seen.add(record.generateTime)) {
                    deduped.add(record)
                }
            } else {
                if (seen.add(record.record_id.toLong())) {
                    deduped.add(record)
                }
            }
        }
        return deduped
    }

    /**
     * 在早于出生日期的第一条记录前插入出生标记
     */
    private fun insertBirthdayMarker() {

        if (!hasBirthDate) return
        val homeEntity =
            (presenter as CircleHomePresenter).cachedHomeEntity ?: return
        val items = differManager?.getDiffer()?.getItems()
        // The first alert item in the differ's list is passed to the adapter before any new marker
        // is considered.
        if (items != null) {
            for (record in items) {
                if (record.isAlert) {
                    babyCircleAdapter?.notifyRecordAlert(record)
                    break
                }
            }
        }
        // Without a birth flag and a non-empty birthday no marker is placed.
        if (!homeEntity.baby.is_birth || !StringUtils.isNotEmpty(homeEntity.baby.birthday)) {
            return
        }

        val birthDate = DateUtils2.parseDate(homeEntity.baby.birthday, BabyConstants.createDayFormat())

        var birthDatePosition: Int = 0
        val homeItems = differManager?.getDiffer()?.getItems()
        if (homeItems != null) {
            for (item in homeItems) {
                val dateString = item.record_date
                val recordDate = DateUtils2.parseDate(dateString, BabyConstants.createDayFormat())
                // This counts records on or after the birth date wherever they are, so the insert
                // position is correct only if the list is sorted newest first. For example, dates
                // [May 3, May 1, Apr 20] with birth on May 1 give position 2.
                if (recordDate.time >= birthDate.time) {
                    birthDatePosition++
                }
            }
        }
        // If every record is on or after birth, there is no older record to mark, so nothing is
        // inserted.
        if (birthDatePosition == (homeItems?.size ?: 0)) {
            return
        }
        val marker = BabyCircleHomeRecord()
        // The marker takes the date of the first record older than birth and is placed before it.
        marker.record_date = homeItems?.get(birthDatePosition)?.record_date
        marker.isAlert = true
        babyCircleAdapter?.addData(birthDatePosition, marker)
    }

    /**
     * 更新今日提示栏和指示图标的可见性
     */
    private fun updateTodayBarVisibility() {
        val adapter = babyCircleAdapter ?: return
        val data = adapter.getData() ?: return
        val firstItem = data.getOrNull(0)
        // A null isToday counts as false.
        val isToday = if (firstItem != null) firstItem.isToday ?: false else false
        stickyBar?.visibility =
            if (isToday || data.isEmpty()) View.GONE else View.VISIBLE
        // The today indicator is updated only when CommonConfig reports disabled. INVISIBLE keeps
        // its layout space while the list is empty.
        if (!CommonConfig.isEnabled()) {
            todayIndicator?.visibility =
                if (data.isEmpty()) View.INVISIBLE else View.VISIBLE
        }

    }
}
