/*
 * Drives a screen for writing a new future message for a baby or editing an existing one, in a
 * rich editor that holds text, images or one video, a record date shown as its title, and a
 * visibility setting. When record_id is set, loadRecord fetches the message, renders it into the
 * editor and keeps its content, date and look limit as a baseline. That baseline decides whether
 * cancelling asks for confirmation and whether a look limit is sent. Saving uploads local media
 * first, maps local paths to remote ones, builds the content string, then calls the add or edit
 * endpoint while RoundProgressDialog shows progress. Picked media comes back through
 * onActivityResult or an event-bus ValueHolder, and the keyboard callback and touch handling keep
 * the emoji panel and input bar in step.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.app.QuavolixFramework
import com.oblatia.framework.lifecycle.ActivityWatcherHub
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.framework.ui.webview.WebViewActivity
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.core.StringUtils
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeEntity
import com.oblatia.seeyoubaby.circle.bean.BabyFutureMessageRequestEntity
import com.oblatia.seeyoubaby.circle.bean.BabyFutureMessageResponseEntity
import com.oblatia.seeyoubaby.circle.bean.PublishRecordDB
import com.oblatia.seeyoubaby.circle.bean.RichImageItem
import com.oblatia.seeyoubaby.circle.bean.RichInputModel
import com.oblatia.seeyoubaby.circle.bean.UploadResponseEntity
import com.oblatia.seeyoubaby.circle.bean.VideoRichBean
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.circle.controller.compress.UriFileCopier
import com.oblatia.seeyoubaby.circle.controller.upload.PublishUploader
import com.oblatia.seeyoubaby.circle.controller.upload.RecordUploader
import com.oblatia.seeyoubaby.circle.controller.upload.UploadConstants
import com.oblatia.seeyoubaby.circle.info.ServiceManager
import com.oblatia.seeyoubaby.circle.info.MediaItemConverter
import com.oblatia.seeyoubaby.circle.compress.MediaCompressor
import com.oblatia.seeyoubaby.circle.remote.CircleDao
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs
import com.oblatia.seeyoubaby.circle.widgets.input.BabyRichEditView
import com.oblatia.seeyoubaby.circle.widgets.input.DeleteFutureMessageEvent
import com.oblatia.seeyoubaby.circle.widgets.input.RichEditChangedEvent
import com.oblatia.seeyoubaby.circle.widgets.input.RichTextUtil
import com.oblatia.seeyoubaby.circle.widgets.input.RoundProgressDialog
import com.oblatia.seeyoubaby.common.emoji.EmojiboardView
import com.oblatia.seeyoubaby.common.helper.CommonUtil2
import com.oblatia.seeyoubaby.common.helper.PermissionCallback
import com.oblatia.seeyoubaby.common.helper.saveRecordConfig
import com.oblatia.seeyoubaby.common.helper.PermissionRequester
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.kpswitch.widget.KPSwitchPanelFrameLayout
import com.oblatia.seeyoubaby.common.model.ValueHolder
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.common.widget.BabyDialog
import com.oblatia.seeyoubaby.common.widget.ninegrid.NineGridItem
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint

/**
 * Implements the keyboard listener itself so onCreate can register this activity with
 * KeyboardVisibilityEvent, keeping the returned unregistrar in a field.
 */
class BabyFutureMessageActivity : BabyBaseActivity(), KeyboardVisibilityEventListener {

    companion object {
        private var selectMediaRequestCode = 1
        private var permissionRequestCode = 2
        /**
         * Caps how many images the editor takes: updateCameraVisibility hides the camera at 30
         * images, and pickMedia asks the picker for 30 minus the current count, so 12 images leave
         * room for 18 more.
         */
        private var maxMediaCount = 30
        /**
         * The look-limit screen's result is matched as the literal 1003 in onActivityResult, next
         * to these codes; each branch there also requires RESULT_OK.
         */
        const val REQUEST_CODE_PREVIEW_VIDEO = 1001
        const val REQUEST_CODE_ADD_VIDEO = 1002
        const val REQUEST_CODE_VIDEO_EDIT = 3
    }

    /**
     * Created on the first camera click in pickMedia and reused after that.
     */
    private var permissionRequester: PermissionRequester? = null
    /**
     * Null means a new record; a value switches loading, the cancel message, statistics events and
     * the choice between the add and edit calls.
     */
    @ActivityProtocolExtra("record_id")
    internal var record_id: Int? = null

    private lateinit var doneButton: TextView
    private lateinit var cancelButton: TextView
    /**
     * Built in onCreate with the cancel/retry listener, shown by save and dismissed in finish.
     */
    private var dialog: RoundProgressDialog? = null
    private var unregistrar: Unregistrar? = null
    /**
     * Set to true before the panel actually appears (it is shown after a 150 ms delay), so the
     * keyboard-closed callback that this toggle itself triggers leaves the input bar visible.
     */
    private var emojiPanelShown: Boolean = false
    /**
     * Maps each local image path to the remote path its upload returned. buildContent receives it
     * to swap sources, and nothing here clears it, so entries stay for the life of the screen and
     * a retry sees earlier uploads.
     */
    private val uploadedPaths = HashMap<String, String>()
    @ActivityProtocolExtra("baby_id")
    internal var baby_id: Int = BabyCirclePrefs.getInstance(QuavolixFramework.getContext()).lastVisitedBabyId
    private var uploadCancel = CancelToken(false)

    /**
     * Baseline taken from a loaded record. lastLookLimit stays -1 when no record was loaded, which
     * makes onCancelClick ignore the look limit and setLookLimit always send it.
     */
    private var lastContent = ""
    private var lastRecordTime = ""
    private var lastLookLimit = -1

    /**
     * Mutable flag shared by reference. The progress dialog's cancel flips it, and the upload
     * callbacks of the save that captured it check it before submitting.
     */
    class CancelToken(var isCancelled: Boolean)

    /**
     * An open keyboard shows the input bar and closes the emoji panel it replaces. On close, the
     * bar is hidden and focus cleared only if the emoji panel is not the reason the keyboard went
     * away.
     */
    override fun onVisibilityChanged(isOpen: Boolean) {
        if (isOpen) {
            (findViewById(R.id.commentView) as RelativeLayout).visibility = View.VISIBLE
            if (emojiPanelShown) {
                emojiPanelShown = false
                (findViewById(R.id.emojiPanel) as KPSwitchPanelFrameLayout).visibility = View.GONE
            }
        } else {
            if (!emojiPanelShown) {
                (findViewById(R.id.commentView) as RelativeLayout).visibility = View.GONE
                currentFocus?.clearFocus()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        isHandleSwipe = false
        bUseCustomAnimation = true
        // Slides in from the bottom; finish plays the matching bottom exit.
        overridePendingTransition(R.anim.bbj_bottom_enter, R.anim.bbj_stay)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_future_message)

        findViewById(R.id.tv_common_titlebar_cancel).setOnClickListener(CommentBackClickListener(this))
        cancelButton = findViewById(R.id.tv_common_titlebar_cancel) as TextView
        doneButton = findViewById(R.id.btn_common_titlebar_save) as TextView
        doneButton.text = "保存"
        // Starts disabled; the RichEditChangedEvent handler enables it once a title and content
        // exist, and loadRecord enables it after a record arrives.
        doneButton.isEnabled = false

        doneButton.setOnClickListener(DoneClickListener(this))
        cancelButton.setOnClickListener(CancelClickListener(this))

        // Cancel marks the current token so pending upload callbacks return without submitting.
        // Retry calls save directly, without the fresh token onDoneClick creates, so it reuses the
        // token of the failed attempt.
        val actionListener = object : RoundProgressDialog.ActionListener {
            override fun onCancel() {
                if (record_id == null) {
                    StatisticsUtil.recordEvent(context, "xjy_qxbc")
                }
                uploadCancel.isCancelled = true
                dialog?.dismiss()
            }

            override fun onRetry() {
                save()
            }
        }

        dialog = RoundProgressDialog(context, actionListener)
        (findViewById(R.id.commentFace) as ImageView).setOnClickListener(EmojiToggleClickListener(this))

        (findViewById(R.id.commentCamera) as ImageView).setOnClickListener(CameraClickListener(this))

        (findViewById(R.id.rev_input) as BabyRichEditView).setListener(object : BabyRichEditView.RichEditListener {
            override fun onContentLengthChanged(length: Int) {
                // The counter appears only from 1950 characters on: 1949 keeps it INVISIBLE, which
                // still holds its space, while 1950 shows "1950".
                if (length >= 1950) {
                    (findViewById(R.id.tv_count) as TextView).visibility = View.VISIBLE
                } else {
                    (findViewById(R.id.tv_count) as TextView).visibility = View.INVISIBLE
                }
                (findViewById(R.id.tv_count) as TextView).text = length.toString()
            }

            override fun onContentChanged() {
                // Edits can add or remove images or the video, so the camera button's rule is
                // checked again.
                updateCameraVisibility()
            }
        })
        unregistrar = KeyboardVisibilityEvent.registerEventListener(this, this)

        loadRecord()
    }

    private fun onDoneClick() {
        if (record_id == null) {
            StatisticsUtil.recordEvent(context, "xjy_bc")
        }
        // Start a fresh token for each save. A cancel in the progress dialog sets the current one
        // to true, and every upload callback checks its own save's token before it submits.
        uploadCancel = CancelToken(false)
        save()
    }

    /**
     * Closes at once when nothing differs from the baseline; otherwise asks first, with a message
     * that depends on whether a record is being edited. For a new record with an empty editor, no
     * title and lastLookLimit -1, all three checks are false, so it simply finishes.
     */
    private fun onCancelClick() {
        if (record_id == null) {
            StatisticsUtil.recordEvent(context, "xjy_qx")
        }
        if (!isContentChanged() && !isRecordDateChanged() && (lastLookLimit == -1 || !isLookLimitChanged())) {
            finish()
        } else {
            var msg = "新记录还未保存，确定放弃吗？"
            if (record_id != null) {
                msg = "本次编辑还未保存，确定放弃吗？"
            }

            BabyDialog.BabyDialogBuilder(context)
                    .setContent(msg)
                    .setListener(object : BabyDialog.BabyDialogListener {
                        override fun onConfirm() {
                            finish()
                        }

                        override fun onCancel() {}
                    })
                    .build()
                    .show()
        }
    }

    /**
     * Opening hides the keyboard and shows the panel 150 ms later, binding the emoji board to
     * whatever view has focus then. Closing hides the panel and brings the keyboard back for the
     * focused view.
     */
    private fun onEmojiToggleClick() {
        if (emojiPanelShown) {
            (findViewById(R.id.emojiPanel) as KPSwitchPanelFrameLayout).visibility = View.GONE
            emojiPanelShown = false
            DensityUtil.showSoftKeyboard(context as Activity, currentFocus)
        } else {
            emojiPanelShown = true
            DensityUtil.hideSoftKeyboard(context as Activity)
            (findViewById(R.id.emojiPanel) as KPSwitchPanelFrameLayout).postDelayed({
                (findViewById(R.id.emojiboard) as EmojiboardView).editText = currentFocus as EditText
                (findViewById(R.id.emojiPanel) as KPSwitchPanelFrameLayout).visibility = View.VISIBLE
            }, 150)
        }
    }

    private fun onCameraClick() {
        if (record_id == null) {
            StatisticsUtil.recordEvent(context, "xjy_xc")
        }
        pickMedia()
    }

    /** The title bar's back (the cancel listener below replaces it on the same view). Its body runs through the click aspect (BabyFutureMessageFirstClickClosure). */
    class CommentBackClickListener(private val activity: BabyFutureMessageActivity) : View.OnClickListener {

        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyFutureMessageFirstClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(listener: CommentBackClickListener, view: View, joinPoint: JoinPoint) {
                listener.activity.onBackPressed()
            }
        }
    }

    /** The title bar's save. Its body runs through the click aspect (BabyFutureMessageSecondClickClosure). */
    class DoneClickListener(private val activity: BabyFutureMessageActivity) : View.OnClickListener {

        /**
         * onClick only hands the listener and view to WovenClick.run with a closure factory; the
         * screen action itself sits in onClickAroundBody, which calls the activity's private
         * handler.
         */
        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyFutureMessageSecondClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(listener: DoneClickListener, view: View, joinPoint: JoinPoint) {
                listener.activity.onDoneClick()
            }
        }
    }

    /** The title bar's cancel. Its body runs through the click aspect (BabyFutureMessageThirdClickClosure). */
    class CancelClickListener(private val activity: BabyFutureMessageActivity) : View.OnClickListener {

        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyFutureMessageThirdClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(listener: CancelClickListener, view: View, joinPoint: JoinPoint) {
                listener.activity.onCancelClick()
            }
        }
    }

    /** The input bar's emoji button. Its body runs through the click aspect (BabyFutureMessageFourthClickClosure). */
    class EmojiToggleClickListener(private val activity: BabyFutureMessageActivity) : View.OnClickListener {

        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyFutureMessageFourthClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(listener: EmojiToggleClickListener, view: View, joinPoint: JoinPoint) {
                listener.activity.onEmojiToggleClick()
            }
        }
    }

    /** The input bar's camera button. Its body runs through the click aspect (BabyFutureMessageFifthClickClosure). */
    class CameraClickListener(private val activity: BabyFutureMessageActivity) : View.OnClickListener {

        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyFutureMessageFifthClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(listener: CameraClickListener, view: View, joinPoint: JoinPoint) {
                listener.activity.onCameraClick()
            }
        }
    }

    /**
     * Rebuilds the content with the known uploaded paths and no video, then compares it with the
     * baseline. The second clause means a new record whose editor is still empty is never counted
     * as changed, whatever buildContent returns for it.
     */
    private fun isContentChanged(): Boolean {
        return lastContent != (findViewById(R.id.rev_input) as BabyRichEditView).buildContent(uploadedPaths, null, null) && ((findViewById(R.id.rev_input) as BabyRichEditView).hasContent() || lastContent.isNotEmpty())
    }

    /**
     * A null title counts as unchanged, so a new record without a chosen date does not trigger the
     * prompt on its own.
     */
    private fun isRecordDateChanged(): Boolean {
        return (findViewById(R.id.rev_input) as BabyRichEditView).title != null && lastRecordTime != (findViewById(R.id.rev_input) as BabyRichEditView).title
    }

    /**
     * Loading a record stores an empty user-id text (see loadRecord), so when the limit stays at 3
     * only a non-empty id list from the look-limit screen counts as a change. Otherwise any
     * different number counts: a loaded 2 changed to 1 gives 2 != 1, so true.
     */
    private fun isLookLimitChanged(): Boolean {
        val lookLimit = lastLookLimit
        val newLookLimit = (findViewById(R.id.rev_input) as BabyRichEditView).bottomNumber

        if (lookLimit == newLookLimit && lastLookLimit == 3) {
            return (findViewById(R.id.rev_input) as BabyRichEditView).bottomText.isNotEmpty()
        }

        return lastLookLimit != (findViewById(R.id.rev_input) as BabyRichEditView).bottomNumber
    }

    private fun loadRecord() {
        if (record_id != null) {
            (findViewById(R.id.rev_input) as BabyRichEditView).clearBottom()
            val bbjCircleController = BabyCircleController.getInstance()
            bbjCircleController.loadFutureMessage(baby_id, record_id!!, object : Callback<BabyFutureMessageResponseEntity> {
                override fun onCall(result: BabyFutureMessageResponseEntity?) {
                    // Applies the result on the UI thread. A null result leaves the baseline at
                    // its defaults and the save button disabled.
                    runOnUiThread {
                        val res = result
                        if (res == null) {
                            return@runOnUiThread
                        }
                        lastContent = res.content
                        lastRecordTime = res.record_date
                        lastLookLimit = res.look_limit
                        renderContent(res.content)
                        val lookLimitText: String
                        // Only the numeric limit is read from the response. The id text is set to
                        // "", which is what isLookLimitChanged relies on for limit 3.
                        when (res.look_limit) {
                            2 -> lookLimitText = "仅自己"
                            3 -> lookLimitText = "部分亲友"
                            else -> lookLimitText = "所有亲友"
                        }

                        (findViewById(R.id.rev_input) as BabyRichEditView).setBottomData(res.look_limit, "", lookLimitText)
                        (findViewById(R.id.rev_input) as BabyRichEditView).setTitle(res.record_date)
                        // Enabled here so an unedited loaded record can still be saved.
                        doneButton.isEnabled = true
                    }
                }
            })
        }

        // Runs whether or not a record is being edited: when BabyInfoHelper has no home entity,
        // one is fetched for this baby, written through CircleDao and cached in the helper. A null
        // result stores nothing.
        val helper = BabyInfoHelper.getInstance()
        if (helper.getHomeEntity() == null) {
            BabyCircleController.getInstance().loadBabyHome(baby_id.toString(), object : Callback<BabyCircleHomeEntity> {
                override fun onCall(result: BabyCircleHomeEntity?) {
                    val entity = result
                    if (entity == null) {
                        return
                    }
                    CircleDao.replaceCircleHomeEntity(entity, baby_id)
                    BabyInfoHelper.getInstance().cacheHomeEntity(entity)
                }
            })
        }
    }

    private fun setCommentViewVisible(visible: Boolean) {
        if (visible) {
            (findViewById(R.id.commentView) as RelativeLayout).visibility = View.VISIBLE
        } else {
            (findViewById(R.id.commentView) as RelativeLayout).visibility = View.GONE
        }
    }

    /**
     * Turns stored content into editor models, checking image before paragraph and paragraph
     * before video. Nodes matching none of the three are dropped. A paragraph node becomes type 2
     * with its tags removed, and images and videos use types 1 and 3, the same numbers
     * handleSelectedItems gives NineGridItem.
     */
    private fun renderContent(content: String) {
        val nodes = RichTextUtil.splitRichText(content, true, true)
        val models = ArrayList<RichInputModel>()
        for (node in nodes) {
            if (RichTextUtil.containsMatch(node, RichTextUtil.imagePattern)) {
                val src = RichTextUtil.getAttributeValue(node, "src")
                val model = RichInputModel()
                model.imgUrl = src
                model.type = 1
                models.add(model)
            } else if (RichTextUtil.containsMatch(node, RichTextUtil.paragraphPattern)) {
                val text = RichTextUtil.stripTags(node)
                val model = RichInputModel()
                model.text = text
                model.type = 2
                models.add(model)
            } else if (RichTextUtil.containsMatch(node, RichTextUtil.videoPattern)) {
                val thumb = RichTextUtil.getAttributeValue(node, "poster")
                val videoUrl = RichTextUtil.getAttributeValue(node, "src")
                val model = RichInputModel()
                model.imgUrl = thumb
                model.videoUrl = videoUrl
                model.type = 3
                models.add(model)
            }
        }
        (findViewById(R.id.rev_input) as BabyRichEditView).setRichContent(models)
        // A loaded record may already hold 30 images or a video, so the camera button is rechecked
        // after rendering.
        updateCameraVisibility()
    }

    /**
     * Also reached from the delayed finish after a successful save, so the dialog still showing
     * then is dismissed here.
     */
    override fun finish() {
        super.finish()
        if (dialog != null) {
            dialog!!.dismiss()
        }
        DensityUtil.hideSoftKeyboard(context as Activity)
        overridePendingTransition(R.anim.bbj_stay, R.anim.bbj_bottom_exit)
    }

    /**
     * Each branch needs its request code and RESULT_OK; super.onActivityResult runs after the
     * branches whatever matched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == selectMediaRequestCode && resultCode == Activity.RESULT_OK) {
            // The picker's selection goes through handleSelectedItems, which may divert it to the
            // video editor instead of inserting it.
            handleSelectedItems(data!!.getParcelableArrayListExtra<SelectedItem>("extra_result_selection"))
        } else if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            // Defaults to limit 1 when no data came back. Only limit 3 takes display names from
            // the result, and the ids stay a comma-joined string until setLookLimit splits them.
            var lookLimitType = 1
            if (data != null) {
                lookLimitType = data.getIntExtra("com.oblatia.seeyoubaby.circle.extra.LOOK_LIMIT_TYPE", 1)
            }
            val lookLimitIds = data?.getStringExtra("com.oblatia.seeyoubaby.circle.extra.LOOK_LIMIT_USER_IDS") ?: ""
            val lookLimitNames: String
            when (lookLimitType) {
                2 -> lookLimitNames = "仅自己"
                3 -> lookLimitNames = data?.getStringExtra("com.oblatia.seeyoubaby.circle.extra.LOOK_LIMIT_USER_NAMES") ?: ""
                else -> lookLimitNames = "所有亲友"
            }

            (findViewById(R.id.rev_input) as BabyRichEditView).setBottomData(lookLimitType, lookLimitIds, lookLimitNames)
        } else if (requestCode == REQUEST_CODE_VIDEO_EDIT && resultCode == Activity.RESULT_OK) {
            (findViewById(R.id.rev_input) as BabyRichEditView).removeSelectedItem()
            updateCameraVisibility()
        } else if (requestCode == REQUEST_CODE_ADD_VIDEO && resultCode == Activity.RESULT_OK) {
            // The edited clip and its crop times are wrapped in a single SelectedItem and inserted
            // through addSelectedImages directly, skipping the long-video filter that sent it to
            // the editor.
            val outputPath = data?.getStringExtra("video_edit_result")
            val start = data?.getLongExtra("com.oblatia.seeyoubaby.extra.VIDEO_EDIT_START_TIME", 0L) ?: 0L
            val end = data?.getLongExtra("com.oblatia.seeyoubaby.extra.VIDEO_EDIT_END_TIME", 0L) ?: 0L
            val item = SelectedItem()
            item.path = outputPath
            item.setCropStartTime(start)
            item.setCropEndTime(end)
            item.isVideo = true
            val items = ArrayList<SelectedItem>()
            items.add(item)
            addSelectedImages(items)
        } else if (requestCode == REQUEST_CODE_PREVIEW_VIDEO && resultCode == Activity.RESULT_OK) {
            // An empty result path means the video was dropped in preview, so it is removed.
            // Otherwise the returned URI is resolved to a file path through UriFileCopier, and the
            // editor's video is updated with the new crop times.
            var filepath: String? = null
            if (data != null) {
                filepath = data.getStringExtra("video_edit_result")
            }
            if (StringUtils.isEmpty(filepath)) {
                (findViewById(R.id.rev_input) as BabyRichEditView).removeSelectedItem()
                updateCameraVisibility()
            } else {
                val start = data?.getLongExtra("com.oblatia.seeyoubaby.extra.VIDEO_EDIT_START_TIME", 0L) ?: 0L
                val end = data?.getLongExtra("com.oblatia.seeyoubaby.extra.VIDEO_EDIT_END_TIME", 0L) ?: 0L
                val uri = Uri.parse(filepath)
                val cachePath = UriFileCopier.getFilePathFromUri(context, uri)
                (findViewById(R.id.rev_input) as BabyRichEditView).updateSelectedVideo(cachePath, start, end)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Items MediaItemConverter cannot convert are skipped. A null list still inserts an empty list
     * and refreshes the camera button.
     */
    private fun addSelectedImages(items: ArrayList<SelectedItem>?) {
        val richItems = ArrayList<RichImageItem>()
        if (items != null) {
            for (item in items) {
                val richItem = MediaItemConverter.toRichImageItem(item)
                if (richItem != null) {
                    richItems.add(richItem)
                }
            }
        }
        (findViewById(R.id.rev_input) as BabyRichEditView).insertImages(richItems)
        updateCameraVisibility()
    }

    /**
     * The save button is enabled only when the editor has a non-empty title and content. Events
     * arriving while rev_input cannot be found are ignored.
     */
    fun onEventMainThread(event: RichEditChangedEvent) {
        if (findViewById(R.id.rev_input) == null) {
            return
        }

        val title = (findViewById(R.id.rev_input) as BabyRichEditView).title
        if (title == null || title.isEmpty() || !(findViewById(R.id.rev_input) as BabyRichEditView).hasContent()) {
            doneButton.isEnabled = false
        } else {
            doneButton.isEnabled = true
        }
    }

    /**
     * Only an existing record can be deleted. On success, web pages near the top of the stack are
     * closed, this baby's web home is opened through UiInterpreter, and the screen finishes. On
     * failure a toast is shown on the UI thread.
     */
    fun onEventMainThread(event: DeleteFutureMessageEvent) {
        if (record_id == null) {
            return
        }

        val controller = BabyCircleController.getInstance()
        controller.loadDeleteFutureMessage(baby_id, record_id!!, object : Callback<Boolean> {
            override fun onCall(result: Boolean?) {
                val success = result as Boolean
                if (success) {
                    val activityWatcher = ActivityWatcherHub.getInstance().sessionWatcher
                    val activities = activityWatcher.getActivityStack()
                    val last = activities.size - 1
                    // close up to three web pages on top of the stack
                    for (index in last downTo maxOf(last - 2, 0)) {
                        // A null entry is not a WebViewActivity, so it is passed over.
                        val activity: Activity? = activities.get(index).get()
                        if (activity is WebViewActivity) {
                            activity.finish()
                        }
                    }

                    val args = HashMap<String, String>()
                    args.put("url", ModuleManager.getApp().getBbjWebHost() + "/featureword/home?baby_id=" + baby_id)
                    UiInterpreter.getInstance().open("oblatia", "web/pure", args)
                    finish()
                } else {
                    runOnUiThread { ToastUtils.showToast(context, "删除失败") }
                }
            }
        })
    }

    /**
     * A selection posted on the event bus takes the same path as the picker result, with an
     * unchecked cast of the held value.
     */
    fun onEventMainThread(event: ValueHolder) {
        handleSelectedItems(event.value as ArrayList<SelectedItem>)
    }

    /**
     * Selected entries with empty paths are left out. The rest become NineGridItems, type 3 for
     * video and 1 for images, carrying media id, crop range and taken time. If
     * filterLongVideoItems returns any item, the video editor opens for the first entry of the
     * original selection and nothing is inserted now; the edited clip returns through
     * REQUEST_CODE_ADD_VIDEO. Otherwise the whole selection is inserted.
     */
    private fun handleSelectedItems(selectedItems: ArrayList<SelectedItem>?) {
        if (selectedItems == null) {
            return
        }
        val num = selectedItems.size
        val nineGridItems = ArrayList<NineGridItem>()
        for (i in 0 until num) {
            val selectedItem = selectedItems[i]
            val mediaPath = selectedItem.path
            if (StringUtils.isEmpty(mediaPath)) {
                continue
            }
            val item = NineGridItem()
            if (selectedItem.isVideo) {
                item.type = 3
                item.videoPath = mediaPath
            } else {
                item.type = 1
            }
            item.path = mediaPath
            item.setMediaId(selectedItem.mediaId)
            item.setCropStartTime(selectedItem.getCropStartTime())
            item.setCropEndTime(selectedItem.getCropEndTime())
            item.setTakenTime(selectedItem.takenTime)
            nineGridItems.add(item)
        }

        val filteredVideos = MediaCompressor.filterLongVideoItems(nineGridItems)
        val updatedSize = CommonUtil2.getListSize(filteredVideos)
        if (updatedSize > 0) {
            val firstItem = selectedItems[0]
            ModuleManager.getVideo().showVideoEdit(this as Activity, firstItem, REQUEST_CODE_ADD_VIDEO)
            return
        }

        addSelectedImages(selectedItems)
    }

    /**
     * 29 images and no video shows the camera; 30 images, or any selected video, hides it.
     */
    private fun updateCameraVisibility() {
        val showCamera = (findViewById(R.id.rev_input) as BabyRichEditView).countImages() < maxMediaCount && !(findViewById(R.id.rev_input) as BabyRichEditView).hasSelectedVideo()
        (findViewById(R.id.commentCamera) as ImageView).visibility = if (showCamera) View.VISIBLE else View.GONE
    }

    /**
     * After permission is granted, an empty editor lets the picker offer all media up to 30 items.
     * Once images exist it offers only images for the remaining slots, so a video can only be
     * picked into an empty editor. Denial does nothing.
     */
    private fun pickMedia() {
        if (permissionRequester == null) {
            permissionRequester = PermissionRequester(context as Activity)
        }
        permissionRequester?.requestPermission(object : PermissionCallback {
            override fun onGranted() {
                if ((findViewById(R.id.rev_input) as BabyRichEditView).countImages() == 0) {
                    ServiceManager.getInstance().getImagePickerService().showAllMedia4SingleRecord(this@BabyFutureMessageActivity as Activity, maxMediaCount, selectMediaRequestCode)
                } else {
                    val availableCount = maxMediaCount - (findViewById(R.id.rev_input) as BabyRichEditView).countImages()
                    ServiceManager.getInstance().getImagePickerService().showOnlyImages4SingleRecord(this@BabyFutureMessageActivity as Activity, availableCount, selectMediaRequestCode)
                }
            }

            override fun onDenied() {}
        }, permissionRequestCode, saveRecordConfig)
    }

    /**
     * Checks the network before showing the dialog. State 2 is set on every failure path below and
     * state 1 on success in onSaveFinished.
     */
    private fun save() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastRes(context, R.string.bbj_common_error_no_network)
            return
        }
        dialog?.show()
        dialog?.setState(3)
        // Captured once so every callback of this attempt checks this attempt's token, even after
        // onDoneClick replaces the field.
        val token = uploadCancel

        val paths = ArrayList<String>()
        for (path in (findViewById(R.id.rev_input) as BabyRichEditView).imagePaths) {
            paths.add(path)
        }

        // The video is read only when there are no image paths, so a save uploads either images or
        // a video, never both.
        var videoRichBean: VideoRichBean? = null
        if (paths.isEmpty()) {
            videoRichBean = (findViewById(R.id.rev_input) as BabyRichEditView).videoRichBean
        }

        // With no media the request is sent straight away at 99% progress. Images are uploaded
        // first. A video is uploaded unless it is already remote.
        if (paths.isEmpty() && videoRichBean == null) {
            dialog?.setProgress(99)
            saveWithUploadedMedia(null, null)
        } else if (!paths.isEmpty()) {
            PublishUploader.uploadPhotos(paths, token, object : PublishUploader.UploadCallback {
                override fun onPublishComplete(jsonData: String, publishType: String) {
                    LogUtil.debug("BabyFutureMessageActivity", "uploadPhoto success")
                    // Only the success callbacks check cancellation; progress and failure
                    // callbacks still update the dialog after a cancel.
                    if (token.isCancelled) {
                        return
                    }
                    // The upload result is a JSON list of PublishRecordDB whose source and remote
                    // paths feed uploadedPaths in saveRecordsWithMedia.
                    val lists = Gson().fromJson<List<PublishRecordDB>>(jsonData, object : TypeToken<List<PublishRecordDB>>() {

                    }.type)
                    saveRecordsWithMedia(lists)
                }

                override fun onFail(step: Int, code: String, msg: String) {
                    LogUtil.debug("BabyFutureMessageActivity", "uploadPhoto failed: step:" + step + " code:" + code + " msg:" + msg)
                    runOnUiThread { dialog?.setState(2) }
                }

                override fun onStep(step: Int) {}

                override fun onPublishProgress(progress: Float) {
                    runOnUiThread { dialog?.setProgress((progress * 100).toInt()) }
                }

                override fun onPublishStepError(step: Int, errorCode: String, errorMsg: String) {
                    runOnUiThread { dialog?.setState(2) }
                }
            })
        } else {
            if (videoRichBean == null) {
                return
            }
            // A video that is already remote reuses its URL and cover, so nothing is uploaded.
            if (videoRichBean.isNetWork()) {
                val videoCover = videoRichBean.getImageUrl()
                val videoUrl = videoRichBean.getVideoUrl()
                dialog?.setProgress(99)
                saveWithUploadedMedia(videoUrl, videoCover)
            } else {
                val record = videoRichBean.getVideoUrl()
                RecordUploader.uploadVideo(record, token, videoRichBean, object : RecordUploader.UploadCallback {
                    override fun onSuccess(jsonData: String, publishType: String) {
                        if (token.isCancelled) {
                            return
                        }
                        // The upload response supplies the video URL and cover that buildContent
                        // embeds.
                        val response = UploadConstants.gson.fromJson(jsonData, UploadResponseEntity::class.java)
                        saveWithUploadedMedia(response.videoUrl, response.videoCover)
                    }

                    override fun onStepStart(step: Int) {}

                    override fun onError(step: Int, errorCode: String, errorMsg: String) {
                        runOnUiThread { dialog?.setState(2) }
                    }

                    override fun onProgress(progress: Float) {
                        runOnUiThread { dialog?.setProgress((progress * 100).toInt()) }
                    }

                    override fun onStepError(step: Int, errorCode: String, errorMsg: String) {
                        runOnUiThread { dialog?.setState(2) }
                    }
                })
            }
        }
    }

    /**
     * Used for saves with no media or with a video; images go through saveRecordsWithMedia
     * instead. Both build the same entity with type 1.
     */
    private fun saveWithUploadedMedia(videoUrl: String?, netVideoCover: String?) {
        val entity = BabyFutureMessageRequestEntity()
        entity.baby_id = baby_id
        entity.content = (findViewById(R.id.rev_input) as BabyRichEditView).buildContent(uploadedPaths, videoUrl, netVideoCover)
        entity.record_date = (findViewById(R.id.rev_input) as BabyRichEditView).title
        setLookLimit(entity)
        entity.type = 1
        submitEntity(entity)
    }

    /**
     * Records each local path's remote path before rebuilding content, so buildContent can swap
     * every uploaded source. A path uploaded twice keeps the last remote path.
     */
    private fun saveRecordsWithMedia(sourceList: List<PublishRecordDB>) {
        for (pub in sourceList) {
            uploadedPaths[pub.sourcePath] = pub.ossPath
        }

        val entity = BabyFutureMessageRequestEntity()
        entity.baby_id = baby_id
        entity.content = (findViewById(R.id.rev_input) as BabyRichEditView).buildContent(uploadedPaths, null, null)
        entity.record_date = (findViewById(R.id.rev_input) as BabyRichEditView).title

        setLookLimit(entity)

        entity.type = 1
        submitEntity(entity)
    }

    /**
     * A new record, or a changed limit, sends the editor's number and ids; an unchanged loaded
     * limit sends -1. Kotlin's split gives "12,34" as ["12", "34"] and "" as a one-element list
     * holding "".
     */
    private fun setLookLimit(entity: BabyFutureMessageRequestEntity) {
        if (lastLookLimit == -1 || isLookLimitChanged()) {
            entity.look_limit = (findViewById(R.id.rev_input) as BabyRichEditView).bottomNumber
            val limitUserId = (findViewById(R.id.rev_input) as BabyRichEditView).bottomText
            entity.limit_user_ids = limitUserId.split(",")
        } else {
            entity.look_limit = -1
        }
    }

    /**
     * The existing record id decides between the edit and add calls. Either result is passed to
     * onSaveFinished on the UI thread.
     */
    private fun submitEntity(entity: BabyFutureMessageRequestEntity) {
        if (record_id != null) {
            entity.record_id = record_id!!
            BabyCircleController.getInstance().loadEditFutureMessage(entity, object : Callback<Boolean> {
                override fun onCall(result: Boolean?) {
                    val success = result as Boolean
                    runOnUiThread { onSaveFinished(success) }
                }
            })
        } else {
            BabyCircleController.getInstance().loadAddFutureMessage(entity, object : Callback<Boolean> {
                override fun onCall(result: Boolean?) {
                    val success = result as Boolean
                    runOnUiThread { onSaveFinished(success) }
                }
            })
        }
    }

    /**
     * On success the dialog reaches 100% and state 1, and the screen finishes a second later
     * through a main-looper handler. On failure, state 2 leaves the dialog where its onRetry can
     * call save again.
     */
    private fun onSaveFinished(success: Boolean) {
        if (success) {
            dialog?.setProgress(100)
            dialog?.setState(1)
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ finish() }, 1000L)
        } else {
            dialog?.setState(2)
        }
    }

    /**
     * Only ACTION_DOWN outside the editor, the input bar and the emoji panel hides the panel. The
     * event is still passed to super either way.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isTouchInside((findViewById(R.id.rev_input) as BabyRichEditView), ev) && !isTouchInside((findViewById(R.id.commentView) as RelativeLayout), ev) && !isTouchInside((findViewById(R.id.emojiPanel) as KPSwitchPanelFrameLayout), ev)) {
                hideEmojiPanel()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Hides only the panel; the keyboard and the input bar are left as they are.
     */
    private fun hideEmojiPanel() {
        (findViewById(R.id.emojiPanel) as KPSwitchPanelFrameLayout).visibility = View.GONE
        emojiPanelShown = false
    }

    /**
     * Compares the event position with the view's bounds in window coordinates, with strict
     * inequalities: for a view at left 0 and width 100, x values 0 and 100 fall outside and 50
     * falls inside. A null view never contains the touch.
     */
    private fun isTouchInside(view: View?, ev: MotionEvent): Boolean {
        if (view == null) {
            return false
        }
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.width
        val bottom = top + view.height
        return ev.x > left && ev.x < right && ev.y > top && ev.y < bottom
    }
}
