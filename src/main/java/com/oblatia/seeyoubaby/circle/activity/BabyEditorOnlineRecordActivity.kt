package com.oblatia.seeyoubaby.circle.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomePic
import com.oblatia.seeyoubaby.circle.bean.BabyOnlineRecordAddMedia
import com.oblatia.seeyoubaby.circle.bean.getSortedRecordDetails
import com.oblatia.seeyoubaby.common.helper.DateFormatUtils
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil
import com.oblatia.seeyoubaby.common.subscriber.SimpleSubscriber
import com.oblatia.seeyoubaby.common.widget.ninegrid.ToggleNineGridAdapter
import com.oblatia.sdk.core.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Date

@Route(CircleRouterPath.CIRCLE_RECORD_INPUT)
class BabyEditorOnlineRecordActivity : ActionBarActivity() {

    val mTransferObject: BabyCircleListTimeLineItemHome.BabyOnlineRecordsDetail by lazy {
        intent.getSerializableExtra(CircleExtraConstant.EXTRA_RECORD_ITEM) as BabyCircleListTimeLineItemHome.BabyOnlineRecordsDetail
    }

    private val from by lazy {
        intent.getStringExtra(CircleExtraConstant.EXTRA_FROM)
    }

    private val isExplicit by lazy {
        // Defaults to true when the extra is absent. It controls how content is unescaped and how
        // the record action treats it.
        intent.getBooleanExtra(CircleExtraConstant.EXTRA_IS_EXPLICIT, true)
    }

    private val existBrush by lazy {
        intent.getBooleanExtra(CircleExtraConstant.EXTRA_IS_BRUSH, false)
    }

    private val forcePublishSkinRights by lazy {
        intent.getIntExtra(CircleExtraConstant.EXTRA_FORCE_PUBLISH_SKIN_RIGHTS, 0)
    }

    private lateinit var editInput: EditText
    private lateinit var imgDelete: ThemeImageView
    private lateinit var tvDate: TextView
    private var mediaGrid: ToggleNineGridAdapter? = null
    private var videoVisibleAction: VideoVisibleAction? = null
    private var isVideo = false
    //可选时间组件
    private var mBabyDateDialog: BabyDateDialog? = null

    private lateinit var onlineRecordAction: BabyEditorOnlineRecordAction

    private var progressDialog: ProgressDialog? = null

    private lateinit var topicInputHelper: TopicInputHelper

    private var disposable: Disposable? = null

    // 所拥有的标签
    private lateinit var preTagList: ArrayList<BabyCircleTag>
    private lateinit var postTagList: ArrayList<BabyCircleTag>
    private lateinit var tagList: ArrayList<BabyCircleTag>

    private val picWidth: Int = DeviceUtils.dp2px(this, 211.0f)

    private var lookLimitType = BabyConstant.LOOK_LIMIT_TYPE_ALL

    private var lookLimitUserIds = ""

    private var currentSortIds: ArrayList<String> = ArrayList() //九宫格上次绑定时的SortIds

    private var chosenTime: String? = null //已选择的时间



    override fun getViewLayout(): Int {
        return R.layout.babyedit_activity_online_record_input
    }

    override fun initViewInner() {
        topicInputHelper = TopicInputHelper(this)
        editInput = findViewById(R.id.edt_input)
        tvDate = findViewById(R.id.tv_circle_choosen_time)
        imgDelete = findViewById(R.id.imgDelete)
        topicInputHelper.addSelectTopicListener(editInput)
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage(getString(R.string.submitting))
        progressDialog!!.setCancelable(false)
        // A topic id of -1 means no topic extra was passed.
        onlineRecordAction = BabyEditorOnlineRecordAction(mTransferObject, picWidth, existBrush, forcePublishSkinRights, isExplicit, intent.getIntExtra(CircleExtraConstant.EXTRA_TOPIC_ID, -1),
                intent.getStringExtra(CircleExtraConstant.EXTRA_TOPIC_NAME))
        // A type value of "2" marks a video record. Anything else is handled as pictures.
        isVideo = "2".equals(mTransferObject.type)
        onlineRecordAction.initDefaultRecord(mTransferObject, isVideo)
        initTagsFlow()
        setListener()
    }

    private fun setListener() {
        hideVideoControl()
        findViewById<View>(R.id.layout_time_2).setOnClickListener {
            // A new dialog is created on each tap and remembered in mBabyDateDialog.
            timePicker().also { mBabyDateDialog = it }.show(false, resources.getColor(R.color.black_a), true, false, false)
        }
        imgDelete.setOnClickListener {
            editInput.setText("")
        }
        findViewById<View>(R.id.tv_cancel).setOnClickListener {
            onBackPressed()
        }
        findViewById<View>(R.id.tv_save).setOnClickListener {
            StatisticsUtil.recordEvent(this, "bbjl_bj_bc")
            confirmSubmit()
        }
        findViewById<View>(R.id.btn_edit_friend).setOnClickListener {
            StatisticsUtil.recordEvent(AppContext.getContext(), "bbjl_bj_xgskyk")
            val i = Intent(this, EditRecordFriendActivity::class.java)
            i.putExtra("com.oblatia.seeyoubaby.circle.extra.LOOK_LIMIT_TYPE", lookLimitType)
            i.putExtra("com.oblatia.seeyoubaby.circle.extra.BABY_ID", mTransferObject.baby_id)
            i.putExtra("com.oblatia.seeyoubaby.circle.extra.RECORD_ID", mTransferObject.record_id)
            i.putExtra("com.oblatia.seeyoubaby.circle.extra.LOOK_LIMIT_USER_IDS", lookLimitUserIds)
            // Request code 3 identifies the result from the visibility editor.
            startActivityForResult(i, 3)
        }
        mTransferObject.recordDate?.let {
            tvDate.text = DateFormatUtils.formatDate(DateUtils2.getModifiedDate(it, "yyyy-MM-dd HH:mm"))
            chosenTime = it
        }
        // The record item itself arrives as an extra, so extras is non-null whenever this screen
        // opens normally. This block therefore overrides the date set just above. A missing
        // send-date extra reads as 0 through getLong. Visibility is reset to "all" here.
        val extras = intent.extras
        if (extras != null){
            mTransferObject.look_limit_type = BabyConstant.LOOK_LIMIT_TYPE_ALL
            val sendDateLong = extras.getLong(ShareToCircleDialog.FRIEND_EXTRA_SEND_DATE_LONG)
            tvDate.text = DateFormatUtils.formatDate(DateUtils2.getModifiedDate(DateUtils2.getDate(sendDateLong), "yyyy-MM-dd HH:mm"))
            chosenTime = DateUtils2.format(Date(sendDateLong), "yyyy-MM-dd HH:mm")
        }
    }

    private fun hideVideoControl() {
        val isVideo = "2".equals(mTransferObject.type)
        val progressBar1D = findViewById<View>(R.id.progress_bar_1D)

        if (isVideo) {//判断是不是视频
            videoVisibleAction = VideoVisibleAction()
            progressBar1D.visibility = View.VISIBLE
            // The visible rate is saved before setRate, so the progress view starts from its
            // current state.
            videoVisibleAction!!.saveVisibleRate(progressBar1D)
            videoVisibleAction!!.setRate(mTransferObject.video_record as BabyVideoDataModel, progressBar1D)
        } else {
            progressBar1D.visibility = View.GONE
        }
    }

    private fun timePicker(): BabyDateDialog {
        // The dialog reopens on the last chosen time. Before any choice it opens on the record's
        // date.
        return BabyDateDialog(this, RecordTimeChosenListener(this), if (chosenTime != null) chosenTime else mTransferObject.recordDate).also {
            it.setDisableHour(false)
            it.setDisableMinute(false)
        }
    }

    /**
     * The listener keeps a reference to the activity. It writes the chosen date both into
     * chosenTime and into the date label.
     */
    private class RecordTimeChosenListener(private val activity: BabyEditorOnlineRecordActivity) : ((Date) -> Unit) {//选择日期后回调
        override fun invoke(date: Date) {
            val dateStr = DateUtils2.format(date, activity.dateFormat)
            activity.chosenTime = dateStr
            activity.findViewById<TextView>(R.id.tv_circle_choosen_time).text = activity.chosenTime?.let { DateFormatUtils.formatDate(it) }
        }
    }

    /**
     * 初始化标签流布局
     */
    private fun initTagsFlow() {
        postTagList = ArrayList()
        // The record's own tags are copied before all tags load. The first one is later used for
        // tracking after a successful save.
        if (mTransferObject.tag_list != null && mTransferObject.tag_list!!.size > 0) {
            //宝宝记录
            findViewById<View>(R.id.tag_flow).visibility = View.VISIBLE
            for (b in mTransferObject.tag_list!!) {
                postTagList.add(b)
            }
        }
        //所有标签
        preTagList = ArrayList()
        val allTags = findViewById<TagFlowLayout>(R.id.id_flowlayout)
        BabyCirclePresenter.getTags(object : TaskCallBack {
            override fun onTaskSuccess(result: Any?, notModified: Boolean) {
                // The tag request is asynchronous. Returning when finishing avoids setting an
                // adapter on a closing screen.
                if (isFinishing)
                    return
                if (result != null) {
                    val tags = result as List<BabyCircleTag>
                    // An empty tag list leaves the flow layout without an adapter.
                    if (tags.size <= 0)
                        return
                    for (b in tags) {
                        preTagList.add(b)
                    }
                    //标签展示
                    allTags.adapter = object : TagAdapter<BabyCircleTag>(preTagList) {
                        override fun getView(parent: FlowLayout?, position: Int, t: BabyCircleTag?): View {
                            val tv = LayoutInflater.from(parent!!.context).inflate(R.layout.babyedit_activity_flow_tv_tag, parent, false) as RadioButton
                            tv.text = t!!.tag_name
                            if (t.checked) {
                                tv.setBackgroundResource(R.drawable.apk_close_box_yellow)
                                tv.setTextColor(Color.parseColor("#ffffff"))
                            } else {
                                tv.setBackgroundResource(R.drawable.apk_close_box_gray_select)
                                tv.setTextColor(Color.parseColor("#adb0bd"))
                            }
                            return tv
                        }
                    }
                }
            }

            override fun onTaskFailed(exception: Exception) {

            }

        })
    }

    override fun onDestroy() {
        // Detaches this activity from pending presenter callbacks and cancels the size-reading
        // task before views go away.
        BabyCirclePresenter.removeTo(this)
        disposable?.dispose()
        editInput.removeTextChangedListener(topicInputHelper)
        super.onDestroy()
        // Player cleanup runs after super.onDestroy, and the progress view is still looked up by
        // id here.
        videoVisibleAction?.let {
            it.releaseMediaPlayer()
            it.clearPauseView(findViewById(R.id.progress_bar_1D))
        }
    }

    /**
     * 判断媒体资源是否有变化
     */
    private fun isMediaChanged(): Boolean {
        // Without a media grid the media is treated as unchanged. Otherwise any change of video
        // flag, or any difference between local paths and the original picture paths, counts.
        return mediaGrid?.let {
            val localPaths = it.getLocalPaths()
            val mTransferPaths = mTransferObject.pictures?.map { it.picture } ?: emptyList()
            (it.isVideo != isVideo) || !CollectionUtils.isCollectionsEquals(localPaths, mTransferPaths)
        } ?: false
    }

    private fun initContentAndTitle() {
        val explicitContent: String? = when {
            // Content passed in the intent takes priority over the record's stored content. Each
            // candidate is used only if it is still non-empty after trimming and unescaping.
            // Otherwise the field is left empty.
            !CleanUtil.trimAndDescapeEvent(intent.getStringExtra(BabyConstant.EXTRA_EDITOR_CONTENT), isExplicit).isNullOrEmpty() -> intent.getStringExtra(BabyConstant.EXTRA_EDITOR_CONTENT)
            !CleanUtil.trimAndDescapeEvent(mTransferObject.event_content, isExplicit).isNullOrEmpty() -> mTransferObject.event_content
            else -> ""
        }
        editInput.setTextKeepState(explicitContent)
        // Places the cursor at the end of the restored text.
        editInput.setSelection(editInput.length())
        editInput.addTextChangedListener(topicInputHelper)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the input is refilled from the intent or the record each time
        // the screen returns to the front.
        initContentAndTitle()
        videoVisibleAction?.let {
            VideoVisibleAction.setFragmentUserVisible(true)
            // Video playback resumes only when the user enabled auto-play on any network or on
            // wifi.
            if (VideoVisibleAction.alwaysPlayNetVideo || VideoVisibleAction.alwaysPlayWifiVideo) {
                val isVideo = "2".equals(mTransferObject.type)

                val progressBar1D = findViewById<View>(R.id.progress_bar_1D)
                // 播放视频
                if (isVideo) {
                    progressBar1D.visibility = View.VISIBLE
                    it.saveVisibleRate(progressBar1D)
                    it.setRate(mTransferObject.video_record as BabyVideoDataModel, progressBar1D)
                }
                if (isVideo && !it.isPlayingVideo()) {
                    it.resume(progressBar1D)
                }
            }
        }
    }

    override fun onBackPressed() {
        confirmCancel()
    }


    private fun confirmCancel() {
        // checkChangedInfo compares the current text and type with the defaults captured by
        // initDefaultRecord.
        val changed = onlineRecordAction.checkChangedInfo(mTransferObject.type, editInput.text.toString(), isVideo && mediaGrid?.getVideoCoverPath().isNullOrEmpty() ?: true)
        var hasMediaChanged = isMediaChanged()
        // The confirm dialog appears only when something changed. Leaving with no changes finishes
        // at once.
        if (changed.event_content || hasMediaChanged || changed.type) {//内容发生变化
            ConfirmDialog.newInstance(this, getString(R.string.confirm_cancel), "")
                    .setBottomButton(getString(R.string.confirm_cancel_yes), View.OnClickListener {
                        StatisticsUtil.recordEvent(this@BabyEditorOnlineRecordActivity, "bbjl_bj_bc-qr-qx")
                        finish()
                    })
                    .setTopButton(getString(R.string.confirm_cancel_no), null).show()
        } else {
            StatisticsUtil.recordEvent(this, "bbjl_bj_bc-zq-qx")
            finish()
        }
    }

    private fun confirmSubmit() {
        StatisticsUtil.recordEvent(this@BabyEditorOnlineRecordActivity, "bbjl_bj_bc-qr-bc");
        submitChanges();
    }

    /**
     * 提交任务
     */
    private fun submitChanges() {
        val p = onlineRecordAction.getSubmitParams(editInput.text.toString(), tagList, isVideo)
        var changed = false
        // Falls back to the original record's type when the media grid was never created.
        val isVideoRecord = mediaGrid?.isVideo ?: isVideo
        val localPics = mediaGrid?.getLocalPaths()?.map {
            val detail = BabyCircleHomePic()
            detail.isDefault = false
            detail.isVideo = false
            detail.picture = it
            detail
        }
        val sortIds = mediaGrid?.getSortIds() ?: emptyList()
        // Blocks a second tap while the submit is in flight.
        saveButton.isClickable = false

        val type = if (isVideoRecord) 2 else 1
        // A switch between picture and video counts as a change even when the paths match. Here 2
        // means video and 1 means picture.
        if (mTransferObject.type != type || isMediaChanged()) {
            changed = true
        }

        // Type 3 means a custom viewer list. It is sent only when at least one user id is present.
        // The ids string is comma separated, e.g. "12,34" becomes ["12", "34"]. Setting it always
        // counts as a change.
        if (lookLimitType == 3 && lookLimitUserIds.length > 0) {
            p["look_limit"] = 3
            p["limit_user_ids"] = lookLimitUserIds.split(",")
            changed = true
        }
        // Sort order is sent on its own only when no local media list exists. When local pics are
        // present, the sort ids travel inside the media object instead. The first sort-id binding
        // must also have happened, so currentSortIds is not empty.
        if (currentSortIds.isNotEmpty() && localPics == null && (currentSortIds != sortIds)) {
            changed = true
            p["sort_ids"] = sortIds
        }

        fun editRecord(mediaInfo: BabyOnlineRecordAddMedia?, details: List<BabyCircleHomePic>) {
            // Branch order matters. A record with any change goes to the server first. Changed
            // media alone is only posted locally through finishAndPost. With neither, the screen
            // just closes.
            if (changed) {
                p["baby_id"] = mTransferObject.baby_id
                p["record_id"] = mTransferObject.record_id
                p["mark"] = markCheckBox().isChecked
                p["type"] = if (isVideoRecord) 2 else 1
                // The emptyAll flag is true when the record had no pictures. It is also true when
                // the del_ids list is as long as the original picture list, meaning every original
                // picture was removed. In that case the success callback only finishes and skips
                // the update post.
                RecordSubmitHelper().submitRecord(this, p, mediaInfo, details, when {
                    mTransferObject.pictures?.isEmpty() == true -> true
                    p["del_ids"] != null -> (p["del_ids"] as ArrayList<*>).size == mTransferObject.pictures?.size
                    else -> false
                }, mTransferObject)

                updateContent(p["content"]?.toString())
            } else if (mediaInfo != null) {
                RecordSubmitHelper().finishAndPost(this, mediaInfo, details)
            } else {
                LogUtil.d(TAG, "没有任务变化，无需提交")
                finish()
            }
        }


        // Media info is built only when the grid reports at least one local path. With a null or
        // empty list the record is edited without media upload, and no background work is started.
        val media: BabyOnlineRecordAddMedia? = if (localPics != null && localPics.isNotEmpty()) {
            //修改了媒体时才传入
            BabyOnlineRecordAddMedia().apply {
                record_id = mTransferObject.record_id
                baby_id = mTransferObject.baby_id
                mLocalPictures = localPics
                mediaIdList = mediaGrid?.getMediaIds()
                isVideo = isVideoRecord
                sortIdList = sortIds
                // The date picked in the dialog wins. The record's stored date is used only when
                // nothing was chosen.
                recordDate = chosenRecordDate() ?: mTransferObject.record_date
                if (isVideoRecord) {
                    // Only the first media item is read for crop times, since a video record
                    // carries a single clip.
                    mediaGrid?.getMediaItems()?.getOrNull(0)?.let {
                        cropStartTime = it.getStartTime()
                        cropEndTime = it.getEndTime()
                    }
                }
                mediaPaths = ArrayList<String>()
                // These are the remote paths of the original pictures. They are kept next to the
                // new local ones so receivers can tell old from new.
                mTransferObject.pictures?.forEach {
                    mediaPaths.add(it.picture)
                }
            }
        } else {
            null
        }
        //取出本地图片，获取图片宽高
        ProgressDialogManager.show(this, "")
        if (media != null) {
            // Picture sizes are read off the main thread on the io scheduler. editRecord then runs
            // back on the main thread, so it can touch views and finish the activity. The result
            // is kept in disposable so onDestroy can cancel it.
            disposable = Observable.create<List<BabyCircleHomePic>> { emitter ->
                val details = media.getSortedRecordDetails(picWidth)
                emitter.onNext(details)
                emitter.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : SimpleSubscriber<List<BabyCircleHomePic>>() {
                        override fun onNext(t: List<BabyCircleHomePic>) {
                            super.onNext(t)
                            editRecord(media, t)
                        }
                    })
        } else {
            editRecord(media, emptyList())
        }
    }

    private class RecordSubmitHelper {

        fun submitRecord(activity: BabyEditorOnlineRecordActivity, param: HashMap<String, Any>, mediaInfo: BabyOnlineRecordAddMedia?, details: List<BabyCircleHomePic>,
                         emptyAll: Boolean, recordDetail: BabyCircleListTimeLineItemHome.BabyOnlineRecordsDetail?) {
            BabyCirclePresenter.addEditRecord(activity, param, object: TaskCallBack{
                override fun onTaskSuccess(result: Any?, notModified: Boolean) {
                    // Refresh, album and task events are posted before the screen closes, so
                    // listening lists reload the edited record.
                    EventBus.getDefault().post(BabyRefreshEvent(false, true));
                    EventBusUtils.post(AlbumUpdateEvent())
                    if (AppBarcode.hasInstalled(activity, AppBarcode.CIRCLE_DES)) {
                        EventBusUtils.post(BabyObserveEvent(BabyConstant.RECORD_TASK_ID, BabyConstant.TASK_NUM))
                    }
                    activity.progressDialog?.dismiss()
                    // When every picture was removed, the screen just closes and no circle update
                    // event is posted.
                    if (emptyAll) {
                        activity.finish();
                    } else {
                        if (mediaInfo != null) {
                            finishAndPost(activity, mediaInfo, details)
                        } else {
                            activity.finish()
                        }
                        // Tracking runs only for records without a sort id. Any failure is
                        // reported instead of breaking the close flow.
                        try {
                            recordDetail?.let {
                                //仅当记录没有置顶时执行
                                if (it.sortId.isEmpty()) {
                                    activity.postTagList?.let {
                                        if (!it.isEmpty()) {
                                            //跟踪记录时，使用第一个标签
                                            StatisticsUtil.recordEvent(activity, "gzjl_xg", it[0].tag_name)
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            CrashReport.postCatchedException(e);
                        }
                    }
                }

                override fun onTaskFailed(exception: Exception) {

                }

            })
        }

        fun finishAndPost(activity: Activity, onlineRecordAddMedia: BabyOnlineRecordAddMedia, details: List<BabyCircleHomePic>) {
            EventBusUtils.post(BabyCircleUpdateEvent(BABY_CIRCLE_HOME, onlineRecordAddMedia, details))
            activity.finish()
        }
    }

}
