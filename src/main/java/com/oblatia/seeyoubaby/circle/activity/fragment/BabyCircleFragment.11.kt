package com.oblatia.seeyoubaby.circle.activity.fragment

import android.support.annotation.WorkerThread
import android.view.View
import android.view.ViewTreeObserver
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.app.QuavolixFramework
import com.oblatia.framework.common.CommonConfig
import com.oblatia.framework.lifecycle.QuavolixWatcher
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.CircleDelBabyEvent
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.CircleRefreshEvent
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.EditRecordEvent
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.ToolHistoryEvent
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem
import com.oblatia.seeyoubaby.baseservice.imagepicker.eventbus.ImagePickerResultEvent
import com.oblatia.seeyoubaby.baseservice.permission.SdcardPermissionEvent
import com.oblatia.seeyoubaby.baseservice.video.VideoEditTransferObject
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.adapter.CircleRecordAdapter
import com.oblatia.seeyoubaby.circle.activity.CircleHomePresenter
import com.oblatia.seeyoubaby.circle.activity.CircleHomeView
import com.oblatia.seeyoubaby.circle.activity.event.RecordSaveEvent
import com.oblatia.seeyoubaby.circle.activity.event.RecordUpdateResult
import com.oblatia.seeyoubaby.circle.activity.event.ShowAllMediaEvent
import com.oblatia.seeyoubaby.circle.activity.viewmodel.BabyCircleViewModel
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeAiGuide
import com.oblatia.seeyoubaby.circle.bean.CommentConfig
import com.oblatia.seeyoubaby.circle.bean.UploadRecordTransfer
import com.oblatia.seeyoubaby.circle.compress.MediaCompressor
import com.oblatia.seeyoubaby.circle.controller.upload.UploadTaskManager
import com.oblatia.seeyoubaby.circle.info.CircleSystemInfo
import com.oblatia.seeyoubaby.circle.info.CircleUtils
import com.oblatia.seeyoubaby.circle.remote.CirclePreference
import com.oblatia.seeyoubaby.circle.widgets.CommentListView
import com.oblatia.seeyoubaby.common.activity.ActivityResultListener
import com.oblatia.seeyoubaby.common.model.ImageItem
import com.oblatia.seeyoubaby.common.ui.fragment.BabyMvpFragment
import com.oblatia.seeyoubaby.common.widget.BabySwitch
import com.oblatia.seeyoubaby.common.widget.CommentView
import com.oblatia.seeyoubaby.common.widget.layoutmanager.OffsetLinearLayoutManager
import com.oblatia.sdk.core.LogUtil
import de.greenrobot.event.EventBus
import kotlin.concurrent.thread

class BabyCircleFragment : BabyMvpFragment(), CircleHomeView, EditCommentFragment.Callback2, ViewTreeObserver.OnGlobalLayoutListener, ActivityResultListener, CommentView.CommentViewCallback {
    companion object {
        @JvmField
        var pageSize: Int = 0

        @JvmField
        var pageOffset: Int = 0
    }

    private val layoutListener = LayoutListener()
    private var pendingFlag: Boolean? = null
    private var layoutManager: OffsetLinearLayoutManager? = null
    private var childHeight: Int = 0
    private var commentView: CommentView? = null
    private var savedScrollPosition: Int = 0
    private var savedScrollOffset: Int = 0
    private var aiGuide: BabyCircleHomeAiGuide? = null
    private var babySwitch: BabySwitch? = null
    private var hasLoadedData: Boolean = false
    private lateinit var viewModel: BabyCircleViewModel
    private var babyId: Int = 0
    private var babyCircleAdapter: CircleRecordAdapter? = null
    private val headerCount = 1

    @ActivityProtocolExtra("common_baby_id")
    private var commonBabyId: Int = 0

    private fun scrollToComment(config: CommentConfig?) {
        config ?: return
        // Item views count the header row, so the adapter position is circlePosition plus
        // headerCount, minus the first visible position to give an index among attached children.
        val childAt = layoutManager!!.getChildAt(
            config.circlePosition + headerCount - layoutManager!!.firstVisiblePosition()
        )
        childAt?.let {
            childHeight = it.height
        }
        if (config.commentType == CommentConfig.Type.REPLY) {
            val commentListView =
                childAt!!.findViewById<CommentListView>(R.id.commentList)
            commentListView?.let {
                val childAt2 = it.getChildAt(config.commentPosition)
                childAt2?.let {
                    var tempView: View? = it
                    replyOffset = 0
                    // 逐级累加父布局底部到自身底部的距离，直到列表项
                    while (true) {
                        val bottom = tempView!!.bottom
                        tempView = tempView.parent as View
                        replyOffset += tempView.height - bottom
                        // The loop stops on reaching the list item itself; the parent cast runs
                        // before this check, so the walk must start below childAt.
                        if (tempView == null || tempView == childAt) {
                            break
                        }
                    }
                }
            }
        }
    }

    private var replyOffset: Int = 0

    fun onEventMainThread(event: ShowAllMediaEvent) {
        if (this.activity == null) return
        CircleSystemInfo.getInstance().imagePickerService.showAllMedia4BabyHome(
            this.activity,
            BabyCircleFragment.pageSize
        )
    }

    fun onEventMainThread(event: ImageItem) {
        (presenter as CircleHomePresenter).refreshCircleHome()
    }

    fun onEventMainThread(event: ImagePickerResultEvent) {
        EventBus.getDefault().h(event)
        val recordTransfers = event.pictureList
        ProgressDialogManager.showLoading(this.activity, "", null)
        // Compression and filtering run off the main thread, and the loading dialog shown before
        // this covers the work.
        thread {
            val transmitList = MediaCompressor.filterValidPictures(recordTransfers)
            val recordTransferObject = SelectedItem.from(transmitList)
            // Picks coming from the AI entry are saved straight away with no editing step, and
            // nothing is saved in restricted mode.
            if (event.isFromAi()) {
                if (!CommonConfig.isRestrictedMode()) {
                    saveMediaRecords(recordTransferObject)
                }
                ProgressDialogManager.dismiss2(this.activity)
                return@thread
            }
            ProgressDialogManager.dismiss2(this.activity)
            val videoList = MediaCompressor.filterLongVideos(transmitList)
            // Long videos go to the video editor first; all other picks open the record editor.
            if ((videoList?.size ?: 0) > 0) {
                val videoEditTransferObject = VideoEditTransferObject().apply {
                    from = 1
                    this.videoList = videoList!!
                    this.recordTransferObject = recordTransferObject
                }
                UiInterpreter.getInstance().open(
                    "oblatia",
                    "/video/edit",
                    hashMapOf("video_edit_params" to videoEditTransferObject)
                )
                return@thread
            }
            CircleSystemInfo.getInstance().circleService.gotoRecordEdit(recordTransferObject)
        }
    }

    @WorkerThread
    private fun saveMediaRecords(result: Map<String, ArrayList<SelectedItem>>) {
        // Records go to the baby visited last as kept in CirclePreference, not to this fragment's
        // babyId.
        val babyId = CirclePreference.getInstance(QuavolixFramework.getContext()).lastVisitedBabyId
        val transfers = ArrayList<UploadRecordTransfer>(result.size)
        // One upload record per date key, so three picked dates give three upload tasks.
        result.forEach { (date, items) ->
            transfers.add(UploadRecordTransfer().apply {
                content = ""
                this.baby_id = babyId
                look_limit = 1
                record_date = date
                this.isVideo = false
                this.mLocalPictures = ArrayList<String>(items.size).apply {
                    items.forEach { add(it.path) }
                }

                this.setMediaIdList(ArrayList<String>(items.size).apply {
                    items.forEach { add(it.mediaId.toString()) }
                })
            })
        }
        // An empty selection queues nothing.
        if (transfers.isNotEmpty()) {
            UploadTaskManager.addTasks(transfers)
        }
    }

    fun onEventMainThread(event: CircleRefreshEvent) {
        startRefreshAnimation()
        requestHomeData()
    }

    fun onEventMainThread(event: ToolHistoryEvent) {
        viewModel.loadToolHistory(babyId, commonBabyId)
    }

    fun onEventMainThread(event: SdcardPermissionEvent) {
        when (event.requestCode) {
            // The request code is checked against pageOffset, which is set at runtime, so this
            // branch follows whatever value it holds then.
            BabyCircleFragment.pageOffset -> {
                requestMediaPermission(false)
            }
            1236 -> {
                requestPhotoPermission()
            }
            else -> {
            }
        }
    }

    fun onEventMainThread(event: CircleDelBabyEvent) {
        // Only the removal of the baby shown here matters.
        if (babyId.toString() == event.baby_id) {
            if (this.view == null) return
            // If the baby list screen is open, this screen closes; if not, the layout listener is
            // added again after a short delay.
            if (!isBabyListShown()) {
                this.view!!.postDelayed({ registerLayoutListener() }, 80)
            } else {
                this.activity?.finish()
            }
        }
    }

    private fun isBabyListShown(): Boolean {
        // Activities are held weakly, so cleared references are skipped.
        QuavolixWatcher.getInstance().actvityWatcher.activities?.forEach {
            val activity = it.get() ?: return@forEach
            if (activity::class.java.simpleName.contains("PregnancyBabyListActivity")) {
                return true
            }
        }
        return false
    }

    fun onEventMainThread(event: RecordUpdateResult) {
        if (!event.isSuccess) return
        if (event.babyId != babyId) return
        val targetId: Int =
            if (event.record != null && event.record?.record_id ?: 0 > 0) event.record?.record_id!!
            else event.recordId
        babyCircleAdapter ?: return
        val data = babyCircleAdapter!!.data ?: return
        for ((i, item) in data.withIndex()) {
            if (item.record_id != targetId) continue
            // 记录的日期发生变化时需要重新合并列表
            val needResetShowYear = event.record?.run { record_date != item.record_date } ?: false
            event.applyTo(item)
            babyCircleAdapter?.data?.set(i, item)
            // Adapter rows are shifted by the header count, so data index i is row i plus headers.
            babyCircleAdapter?.notifyItemChanged(i + getHeaderLayoutCount())
            if (needResetShowYear) babyCircleAdapter?.let { adapter ->
                mergeAndShowRecords(adapter, null, true, true) {
                    scrollToRecord(event.record)
                }
            }
            break
        }
    }

    fun onEventMainThread(event: RecordSaveEvent) {
        LogUtil.log(
            "record_saving_tag",
            "circle fragment event ${event.savingRecord?.generateTime} cancel:${event.isCancel} success:${event.isSuccess}"
        )
        if (!event.isSuccess) {
            // A failed or cancelled save is matched by generateTime, because an unsaved record has
            // no server id yet.
            babyCircleAdapter?.data?.forEachIndexed { index, item ->
                if (item.generateTime == event.savingRecord?.generateTime) {
                    if (event.isCancel) {
                        LogUtil.log(
                            "record_saving_tag",
                            "circle fragment remove $index"
                        )
                        // Removing during forEachIndexed is only sound because the method returns
                        // right after.
                        babyCircleAdapter?.remove(index)
                        if (babyCircleAdapter?.data?.isEmpty() == true) {
                            showEmptyState()
                            updateTodayBarVisibility()
                        }
                        return
                    } else {
                        // A failed but not cancelled save keeps its row and takes the updated
                        // record so its state can be shown.
                        babyCircleAdapter?.data?.set(index, event.savingRecord)
                        babyCircleAdapter?.notifyItemChanged(index + getHeaderLayoutCount())
                    }
                }
            }
            return
        }
        val record = event.savingRecord
        // A successful save that belongs to another baby leaves this list alone.
        if (record == null || record.circle_baby_id != babyId) {
            return // 不是当前宝宝
        }
        babyCircleAdapter?.data?.forEachIndexed { index, item ->
            if (item.generateTime == record.generateTime) {
                val savedRecord = event.savedRecord
                // The saved record takes the item's showLineRound so the timeline drawing does not
                // change when the row is replaced.
                savedRecord?.showLineRound = item.showLineRound
                babyCircleAdapter?.data?.set(index, savedRecord)
                babyCircleAdapter?.notifyItemChanged(index + getHeaderLayoutCount())
                // Only a video record schedules a later refresh of the list.
                if (savedRecord?.isVideo() == true) {
                    scheduleRecordsRefresh()
                }
            }
        }
        refreshAiGuideState()
    }

    fun onEventMainThread(event: EditRecordEvent) {
        if (activity == null) return
        // The edit request is tied to this activity by its hashCode, so events meant for other
        // screens are dropped.
        val targetId = activity.hashCode()
        if (targetId != event.requestCode || event.position < 0) return
        val adapter = babyCircleAdapter ?: return
        if (babyId != event.babyId) return
        // event.position is an adapter row, so the header count is taken off to get the data
        // index; getOrNull returns on an index out of range.
        val dataIndex = event.position - adapter.headerLayoutCount
        val theRecord = adapter.data.getOrNull(dataIndex) ?: return
        // The record id must still match, in case the list changed after the edit was requested.
        if (event.recordId != theRecord.record_id) return
        CircleUtils.openEditorWithTagsAndGeo(theRecord)
    }
}
