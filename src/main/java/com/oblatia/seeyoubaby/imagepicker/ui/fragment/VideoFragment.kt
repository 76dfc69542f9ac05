/*
 * Drives a segmented video recording screen, where panel callbacks start, pause, delete and finish
 * recorded parts through the inherited recordSDK. The screen-on flag and a posted VisibilityHolder
 * event follow whether recording is active. The Next button sets a one-shot pending flag, so
 * onRecordComplete only handles a result that button asked for. The finished file's path goes to a
 * background task that asks the media scanner to index it, looks the file up in MediaStore and
 * opens the video edit page on the UI thread. When the lookup finds nothing or throws, Next is
 * re-enabled so the user can retry.
 */
package com.oblatia.seeyoubaby.imagepicker.ui.fragment

import android.Manifest
import android.content.Intent
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.app.FragmentActivity
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager
import com.oblatia.sdk.common.task.TaskManager
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem
import com.oblatia.seeyoubaby.baseservice.video.VideoEditTransferObject
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.model.VisibilityHolder
import com.oblatia.seeyoubaby.common.widget.BabyDialog
import com.oblatia.seeyoubaby.imagepicker.R
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item
import com.oblatia.seeyoubaby.imagepicker.internal.utils.MediaResultConverter
import com.oblatia.seeyoubaby.imagepicker.liteav.record.CustomTXCloudVideoView
import com.oblatia.seeyoubaby.imagepicker.liteav.record.RecordConfig
import com.oblatia.seeyoubaby.imagepicker.liteav.record.RecordState
import com.oblatia.seeyoubaby.imagepicker.ui.MatisseItemCameraActivity
import com.oblatia.seeyoubaby.imagepicker.ui.view.BbjRecordPanelView
import com.tencent.ugc.TXRecordCommon
import de.greenrobot.event.EventBus

class VideoFragment : BaseCameraFragment() {
    // 录制文件路径
    private val recordPath: String = BabyConstants.createVideoFilePath()

    /**
     * 录制结果是否等待回调
     */
    private var pendingResult = false

    /**
     * Reads and clears pendingResult in one step, so one Next tap lets at most one completion
     * through; a second callback gets false.
     */
    private fun takePendingFlag(): Boolean {
        val flag = pendingResult
        pendingResult = false
        return flag
    }

    /**
     * Both views are assigned in initView and must not be read before it runs.
     */
    private lateinit var mTXCloudVideoView: CustomTXCloudVideoView
    private lateinit var mRecordPanel: BbjRecordPanelView

    override val videoView: CustomTXCloudVideoView
        get() = mTXCloudVideoView

    /**
     * Storage for the output file, the camera for the picture and audio for the soundtrack.
     */
    override val permissions: Array<String>
        get() = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )

    override fun getLayout(): Int {
        return R.layout.bbj_fragment_matisse_video
    }

    override fun initView(view: View) {
        mRecordPanel = view.findViewById(R.id.record_panel)!!
        mRecordPanel.listener = object : BbjRecordPanelView.PanelListener {
            override fun onRecordClick() {
                // Only idle or paused counts as a start tap; any other state, such as started or
                // resumed, is treated as a pause tap.
                if (recordSDK.state == RecordState.STATE_IDLE || recordSDK.state == RecordState.STATE_PAUSED) {
                    // True only when starting from idle, so the first segment logs "psp_ps" and
                    // starts the panel animation, while a resume from paused logs "psp_jxps".
                    val isPause: Boolean = recordSDK.state == RecordState.STATE_IDLE
                    // The same recordPath is passed for a first start and for every resume.
                    val state: Int = recordSDK.startRecord(activity, recordPath)
                    if (state == RecordState.START_SUCCESS) {
                        mRecordPanel.setNextEnabled(true)
                        if (isPause) {
                            StatisticsUtil.recordEvent(activity, "psp_ps")
                            mRecordPanel.startRecording()
                        } else {
                            StatisticsUtil.recordEvent(activity, "psp_jxps")
                        }
                        // The screen is kept on only while a segment is recording. Every stop path
                        // below clears the flag again.
                        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        // Other subscribers get INVISIBLE on each successful start; stopPreview
                        // posts VISIBLE once no parts remain.
                        EventBus.getDefault().post(VisibilityHolder(View.INVISIBLE))
                    } else {
                        // If the SDK refuses to start, the panel goes back to the paused look.
                        mRecordPanel.pauseRecording()
                        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                } else {
                    StatisticsUtil.recordEvent(activity, "psp_zt")
                    recordSDK.stopRecord()
                    mRecordPanel.pauseRecording()
                    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }

            override fun onNextClick() {
                StatisticsUtil.recordEvent(activity, "psp_xyb")
                // Falls back to 0 when there is no parts manager. For example, 800 ms fails the
                // check below, shows the toast and leaves recording untouched.
                val duration = recordSDK.partsManager?.duration ?: 0
                if (duration < 1000F) {
                    ToastUtils.show(activity, "小视频最短支持一秒钟")
                    return
                }
                // Next is disabled and the loading dialog shown before finishing, so a second tap
                // cannot finish twice; onRecordComplete dismisses the dialog.
                mRecordPanel.setNextEnabled(false)
                ProgressDialogManager.showLoading(activity, "", null)
                recordSDK.finishRecording()
                // 记录下针对单次事件的监听，准备等待录制结果
                pendingResult = true
            }

            override fun onSwitchCameraClick() {
                StatisticsUtil.recordEvent(activity, "psp_jtqh")
                recordSDK.switchCamera()
            }

            override fun onCloseClick() {
                StatisticsUtil.recordEvent(activity, "xcxz_gb", hashMapOf("source" to "拍视频"))
                // With recorded parts the user must confirm discarding them. With none, the
                // activity closes at once.
                if (recordSDK.partsManager?.partsPathList?.isNullOrEmpty() == false) {
                    removePermissionLayout()
                } else {
                    activity?.finish()
                }
            }

            override fun onDeleteClick() {
                StatisticsUtil.recordEvent(activity, "psp_hs")
                // Despite its name, stopPreview only asks whether to delete the last part.
                stopPreview()
            }

            override fun onRecordEnd() {
                // Stops only while actively recording; in idle or paused this callback does
                // nothing.
                if (recordSDK.state == RecordState.STATE_STARTED || recordSDK.state == RecordState.STATE_RESUMED) {
                    recordSDK.stopRecord()
                    mRecordPanel.pauseRecording()
                    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }

        mTXCloudVideoView = view.findViewById(R.id.tXCloudVideoView)!!
        // The preview view gets recordSDK as its controller; onPreviewTouch and setRecordMode pass
        // work on to this view.
        mTXCloudVideoView.setController(recordSDK)
        val list = arrayOf<View?>(
            mRecordPanel.findViewById<View>(R.id.btn_close),
            mRecordPanel.findViewById<View>(R.id.btn_switch_camera),
            mRecordPanel.findViewById<View>(R.id.layout_record),
            mRecordPanel.findViewById<View>(R.id.btn_delete),
            mRecordPanel.findViewById<View>(R.id.btn_next)
        )
        // The panel's five controls are handed over as excluded views. Lookups that fail stay null
        // in the array.
        mTXCloudVideoView.setExcludedViews(*list)
    }

    override fun onPreviewTouch(event: MotionEvent?): Boolean {
        // The gesture detector sees every touch, and returning false leaves the event unconsumed.
        mTXCloudVideoView.gestureDetector.onTouchEvent(event)
        return false
    }

    override fun setRecordMode(flag: Int) {
        mTXCloudVideoView.setFocusState(flag)
    }

    /**
     * 确认后删除上一段视频
     */
    private fun stopPreview() {
        val partsList = recordSDK.partsManager?.partsPathList
        // With no parts there is nothing to delete, so no dialog appears.
        if (partsList.isNullOrEmpty()) return

        BabyDialog.BabyDialogBuilder(activity!!)
            .setContent("确定删除上一段小视频吗？")
            .setOkText("确定")
            .setListener(object : BabyDialog.BabyDialogListener {
                override fun onConfirm() {
                    // 删除上一段，没有剩余片段时重置
                    recordSDK.deleteLastPart()
                    // The panel's recorded mark is dropped first. Only when the list is then empty
                    // is the panel reset to idle and VISIBLE posted, undoing the INVISIBLE from
                    // the first start.
                    mRecordPanel.cancelRecord()
                    val parts = recordSDK.partsManager?.partsPathList
                    if (parts.isNullOrEmpty()) {
                        mRecordPanel.resetToIdle()
                        EventBus.getDefault().post(VisibilityHolder(View.VISIBLE))
                    }
                }

                override fun onCancel() {

                }

            })
            .build().show()
    }

    /**
     * Does nothing once the fragment has no activity; otherwise the scan and lookup run as a
     * TaskManager task.
     */
    private fun sendPickResult(localPath: String) {
        activity?.let {
            TaskManager.getInstance().execute(
                "sendPickResult",
                MediaScanTask(it, this, localPath)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-enables Next each time the screen returns, such as after the edit page, since
        // onNextClick disabled it.
        mRecordPanel.setNextEnabled(true)
    }

    override fun onPause() {
        // The current segment is stopped before super.onPause, so recording never goes on while
        // the screen is hidden.
        recordSDK.stopRecord()
        mRecordPanel.pauseRecording()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onPause()
    }

    override fun shouldRequestAudio(): Boolean {
        // Returns true and shows the discard dialog when parts exist, false when nothing has been
        // recorded.
        if (recordSDK.partsManager?.partsPathList?.isNullOrEmpty() == false) {
            removePermissionLayout()
            return true
        }
        return false
    }

    private fun removePermissionLayout() {
        BabyDialog.BabyDialogBuilder(activity!!)
            .setContent("新记录还未保存，确定放弃吗？")
            .setOkText("确定")
            .setListener(object : BabyDialog.BabyDialogListener {
                override fun onConfirm() {
                    activity?.finish()
                }

                override fun onCancel() {

                }

            })
            .build().show()
    }


    override fun onRecordProgress(milliSecond: Long) {
        // Milliseconds become seconds for the panel; 2500 ms shows as 2.5.
        mRecordPanel.setRecordProgress(milliSecond / 1000F)
    }

    /**
     * Each read builds a new config and updates the panel. The panel gets durationMs before 5000
     * is added, so a durationMs of 10000 shows a 10 s limit while the config carries 15000.
     */
    override val recordConfig: RecordConfig
        get() = RecordConfig().apply {
            mode = 0
            mRecordPanel.setRecordDuration(durationMs / 1000F)
            durationMs += 5000
        }

    override fun onRecordComplete(result: TXRecordCommon.TXRecordResult) {
        // Completions not requested through Next are dropped here, before the loading dialog is
        // touched.
        if (!takePendingFlag()) return
        ProgressDialogManager.dismissLoading(activity)
        // A retCode of zero or more counts as success. The file path comes from the RecordState
        // singleton, and a null or blank path sends nothing.
        if (result.retCode >= 0) {
            RecordState.getInstance().videoPath?.let {
                if (it.isNotBlank())
                    sendPickResult(it)
            }
        }
    }

    override fun onRecordEvent(event: Int) {
        super.onRecordEvent(event)
        Log.d("TAG", "event:$event")
        // Event 1 shows the paused look and event 2 the recording look; other codes are only
        // logged.
        if (event == 1) {
            mRecordPanel.pauseRecording()
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else if (event == 2) {
            mRecordPanel.startRecording()
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * 判断是否是录制的拍摄类型
     */
    override val isVideoMode: Boolean
        get() = true

    /**
     * Runs on TaskManager. The scanner's context comes from fragment.activity, while the query
     * later uses the stored activity.
     */
    private class MediaScanTask(val activity: FragmentActivity, val fragment: VideoFragment, val path: String) : Runnable {
        override fun run() {
            MediaScannerConnection.scanFile(fragment.activity, arrayOf(path), null, MediaScanListener(this))
        }
    }

    /**
     * Called by the scanner once indexing ends. It looks the file up by the task's path, not by
     * the path or uri passed in.
     */
    private class MediaScanListener(val task: MediaScanTask) : MediaScannerConnection.OnScanCompletedListener {
        override fun onScanCompleted(path: String?, uri: Uri?) {
            var cursor: Cursor? = null
            try {
                val result = Intent()
                val selectedItems = ArrayList<SelectedItem>()

                //从媒体库查询该文件
                val contentResolver = task.activity.contentResolver
                // Queries the external files table for rows whose _data column equals the recorded
                // path exactly.
                val url = MediaStore.Files.getContentUri("external")
                val columnNames = arrayOf(
                    "datetaken",
                    "date_added",
                    "_id",
                    "_data",
                    "mime_type",
                    "_size",
                    "date_modified",
                    "duration"
                )
                val selection = "_data = ?"
                val selectArgs = arrayOf(task.path)
                val sortOrder = null
                cursor = contentResolver.query(url, columnNames, selection, selectArgs, sortOrder)

                // Only the first matching row is used.
                if (cursor != null && cursor.moveToFirst()) {
                    Log.d("TAG", "cursor moveToFirst")
                    val item = Item.valueOf(cursor)
                    // The row becomes one Item, which is converted into selectedItems. The path
                    // list extra is left empty.
                    MediaResultConverter.convert(task.fragment.context, arrayListOf(item), selectedItems, null)
                    result.putParcelableArrayListExtra("extra_result_selection", selectedItems)
                    result.putStringArrayListExtra("extra_result_selection_path", ArrayList())

                    // 跳转到视频编辑页面
                    task.activity.runOnUiThread {
                        ProgressDialogManager.dismissLoading(task.fragment.activity)
                        // The edit page gets the item's content URI as a string, not the file
                        // path.
                        val videoList = arrayListOf(item.uri.toString())

                        val transferObject = VideoEditTransferObject().apply {
                            from = 3
                            this.videoList = videoList
                            recordTransferObject = SelectedItem.from(selectedItems)
                        }
                        val map = hashMapOf<String, Any>(
                            "video_edit_params" to transferObject,
                            "video_is_from_editor_record_page" to (task.fragment.activity as MatisseItemCameraActivity).isFromEditorRecordPage
                        )
                        UiInterpreter.getInstance().open("oblatia", "/video/edit", map)
                    }
                } else {
                    // No row means the scan did not index the file, so Next is re-enabled for
                    // another try.
                    task.activity.runOnUiThread { task.fragment.mRecordPanel.setNextEnabled(true) }
                    Log.d("TAG", "cursor not moveToFirst")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure in the lookup or conversion also re-enables Next on the UI thread.
                task.activity.runOnUiThread { task.fragment.mRecordPanel.setNextEnabled(true) }
            } finally {
                // The cursor is closed on every path, including when the query threw.
                cursor?.close()
            }
        }


    }
}
