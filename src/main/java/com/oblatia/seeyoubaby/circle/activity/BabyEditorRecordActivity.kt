package com.oblatia.seeyoubaby.circle.activity

import android.app.Activity
import android.content.Intent
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.ui.helper.UriCallParams
import com.oblatia.seeyoubaby.baseservice.circle.CircleRecordTransferObject
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.adapter.RecordTagAdapter
import com.oblatia.seeyoubaby.circle.bean.CustomizeTagItem
import com.oblatia.seeyoubaby.circle.bean.LocationTagItem
import com.oblatia.seeyoubaby.circle.bean.RecordTagItem
import com.oblatia.seeyoubaby.circle.bean.UploadRecordTransfer
import com.oblatia.seeyoubaby.circle.controller.compress.UriFileCopier
import com.oblatia.seeyoubaby.circle.controller.upload.UploadTaskManager
import com.oblatia.seeyoubaby.circle.info.ServiceManager
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.widget.ninegrid.NineGridItem
import com.oblatia.seeyoubaby.common.widget.ninegrid.ToggleNineGridAdapter
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint
import java.io.Serializable
import java.util.Date

/**
 * The record editor (route /circle/editor/record): one new record of the baby, with the media the
 * record tab's picker handed over (`record_piclist`, a CircleRecordTransferObject: its day `key` and
 * `selectedItems`, as CircleService.gotoRecordEdit opens it), or of text alone (the tab's long
 * record, the big events page's `from_big_events` with its `baby_id`). Its text, who may see it,
 * the big-event mark, its place and its tags (the tag row opens the place page LocationSearchActivity and the tag page
 * BabyEditorLabelActivity) are
 * saved as an upload task (UploadTaskManager), which the baby's timeline shows at its top while it
 * saves.
 */
class BabyEditorRecordActivity : AbstractEditorRecordActivity() {
    private var babyId = 0
    private var recordDate = ""
    private var nineGridAdapter: ToggleNineGridAdapter? = null
    private var lookLimitType = 1
    private var lookLimitUserIds = ""
    private var tags: ArrayList<CustomizeTagItem>? = null
    private var geo: LocationTagItem? = null
    private lateinit var tagAdapter: RecordTagAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_editor_record)
        // The router hands the picks as JSON in its call params (UiInterpreter.open writes the map with fastjson).
        val transfer = intent.getSerializableExtra("record_piclist") as? CircleRecordTransferObject
            ?: UriCallParams.getUriCallParamValue("record_piclist", intent.extras).takeIf { it.isNotEmpty() }
                ?.let { JSON.parseObject(it, CircleRecordTransferObject::class.java) }
        val prefs = BabyCirclePrefs.getInstance(AppContext.getContext())
        babyId = intent.getIntExtra("baby_id", prefs.lastVisitedBabyId)
        // The picks' day; text alone is recorded today.
        recordDate = transfer?.key?.takeIf { it.isNotEmpty() }
                ?: DateUtils2.format(Date(), BabyConstants.createDayFormat())
        (findViewById(R.id.tv_circle_choosen_time) as TextView).text = recordDate

        editText = findViewById(R.id.edt_input) as EditText
        editText?.addTextChangedListener(ContentWatcher(this))
        bigEventsSwitch = findViewById(R.id.switch_big_events) as SwitchCompat
        bigEventsSwitch.isChecked = intent.getBooleanExtra("from_big_events", false)
        initViews()

        val grid = (findViewById(R.id.rv_media) as RecyclerView)
        grid.layoutManager = GridLayoutManager(this, 3)
        val items = transfer?.selectedItems?.map {
            NineGridItem().apply {
                type = if (it.isVideo) 3 else 1
                url = it.path
                mediaId = it.mediaId
                setTakenTime(it.takenTime)
            }
        }
        nineGridAdapter = ToggleNineGridAdapter(grid, items, MAX_MEDIA_COUNT, R.drawable.bbj_baby_icon_add, MAX_MEDIA_COUNT)
        grid.adapter = nineGridAdapter
        setupItemDrag(grid, nineGridAdapter)

        val tagRow = findViewById(R.id.rv_tags) as RecyclerView
        tagRow.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        tagAdapter = RecordTagAdapter(null)
        tagAdapter.setOnItemClickListener(BabyEditorRecordItemClickHandler(this))
        tagRow.adapter = tagAdapter
        showTags()

        (findViewById(R.id.tv_cancel) as View).setOnClickListener(BabyEditorRecordFirstClickHandler(this))
        (findViewById(R.id.tv_save) as View).setOnClickListener(BabyEditorRecordSecondClickHandler(this))
        (findViewById(R.id.btn_edit_friend) as View).setOnClickListener(BabyEditorRecordThirdClickHandler(this))
        (findViewById(R.id.layout_big_events) as View).setOnClickListener(BabyEditorRecordFourthClickHandler(this))
        (findViewById(R.id.btn_add_media) as View).setOnClickListener(BabyEditorRecordFifthClickHandler(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_WHO_CAN_SEE && resultCode == Activity.RESULT_OK && data != null) {
            lookLimitType = data.getIntExtra(EditRecordFriendActivity.EXTRA_TYPE, 1)
            lookLimitUserIds = data.getStringExtra(EditRecordFriendActivity.EXTRA_USER_IDS) ?: ""
        } else if (requestCode == REQUEST_CODE_LABEL && resultCode == Activity.RESULT_OK && data != null) {
            @Suppress("UNCHECKED_CAST")
            tags = data.getSerializableExtra(BabyEditorLabelActivity.EXTRA_LIST) as ArrayList<CustomizeTagItem>?
            showTags()
        } else if (requestCode == REQUEST_CODE_LOCATION && resultCode == Activity.RESULT_OK) {
            // A place comes back by name; none ("don't show the place") clears it.
            val name = data?.getStringExtra(LocationSearchActivity.EXTRA_LOCATION_NAME)
            geo = if (name.isNullOrEmpty()) null else LocationTagItem().apply { pos_name = name }
            showTags()
        }
    }

    /** The tag row: the record's place (or the empty place that opens the place page), then its tags, or the empty tag that opens the tag page. */
    private fun showTags() {
        val items = ArrayList<RecordTagItem>()
        items.add(geo ?: LocationTagItem())
        items.addAll(tags.orEmpty())
        if (tags.isNullOrEmpty()) {
            items.add(CustomizeTagItem())
        }
        tagAdapter.setNewData(items)
    }

    /** Queues the record for upload and closes; a record needs text or media. */
    private fun save() {
        val content = editText?.text?.toString()?.trim() ?: ""
        val media = nineGridAdapter?.mediaItems?.filter { it.type != 2 } ?: emptyList()
        if (content.isEmpty() && media.isEmpty()) {
            return
        }
        trackFaceUsage(content)
        val record = UploadRecordTransfer()
        record.baby_id = babyId
        record.content = content
        record.record_date = recordDate
        record.look_limit = lookLimitType
        record.limitUserIdString = lookLimitUserIds
        record.mark = bigEventsSwitch.isChecked
        record.tags = tags
        record.geo = geo
        record.isVideo = media.firstOrNull()?.type == 3
        record.mLocalPictures = media.map { it.path }
        record.setMediaIdList(media.map { it.mediaId.toString() })
        runWithWifiCheck(record.isVideo) {
            UploadTaskManager.addTask(record)
            finish()
        }
    }

    /** The place page, near where the first photo that has a position was taken (none: it offers no nearby places). */
    private fun openPlacePage() {
        val latLng = FloatArray(2)
        nineGridAdapter?.mediaItems?.filter { it.type == 1 }?.firstOrNull { item ->
            UriFileCopier.getFilePathFromUri(this, Uri.parse(item.path))?.let { ExifInterface(it).getLatLong(latLng) } == true
        }
        val intent = Intent(this, LocationSearchActivity::class.java)
        intent.putExtra("lat", latLng[0])
        intent.putExtra("lng", latLng[1])
        intent.putExtra("geo", geo)
        startActivityForResult(intent, REQUEST_CODE_LOCATION)
    }

    /** Keeps the length counter under the text. */
    private class ContentWatcher(private val activity: BabyEditorRecordActivity) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            activity.updateTextCount()
        }
    }

    /** Cancel: leaves without saving. */
    class BabyEditorRecordFirstClickHandler(private val activity: BabyEditorRecordActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyEditorRecordFirstClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(handler: BabyEditorRecordFirstClickHandler, view: View, joinPoint: JoinPoint) {
                handler.activity.finish()
            }
        }
    }

    /** Save. */
    class BabyEditorRecordSecondClickHandler(private val activity: BabyEditorRecordActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyEditorRecordSecondClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(handler: BabyEditorRecordSecondClickHandler, view: View, joinPoint: JoinPoint) {
                handler.activity.save()
            }
        }
    }

    /** Who may see the record: the relatives' picker, its choice kept for the save. */
    class BabyEditorRecordThirdClickHandler(private val activity: BabyEditorRecordActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyEditorRecordThirdClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(handler: BabyEditorRecordThirdClickHandler, view: View, joinPoint: JoinPoint) {
                val activity = handler.activity
                val intent = Intent(activity, EditRecordFriendActivity::class.java)
                intent.putExtra(EditRecordFriendActivity.EXTRA_TYPE, activity.lookLimitType)
                intent.putExtra("com.oblatia.seeyoubaby.circle.extra.BABY_ID", activity.babyId)
                intent.putExtra(EditRecordFriendActivity.EXTRA_USER_IDS, activity.lookLimitUserIds)
                activity.startActivityForResult(intent, REQUEST_CODE_WHO_CAN_SEE)
            }
        }
    }

    /** The big-event row turns the mark on or off. */
    class BabyEditorRecordFourthClickHandler(private val activity: BabyEditorRecordActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyEditorRecordFourthClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(handler: BabyEditorRecordFourthClickHandler, view: View, joinPoint: JoinPoint) {
                handler.activity.bigEventsSwitch.toggle()
            }
        }
    }

    /** More media: the image picker (ImagePickerProtocol) for a single record. */
    class BabyEditorRecordFifthClickHandler(private val activity: BabyEditorRecordActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyEditorRecordFifthClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(handler: BabyEditorRecordFifthClickHandler, view: View, joinPoint: JoinPoint) {
                ServiceManager.getInstance().imagePickerService.showAllMedia4SingleRecord(handler.activity, MAX_MEDIA_COUNT, REQUEST_CODE_PICK)
            }
        }
    }

    /** A tap on the tag row opens the tag page with the record's tags; its result replaces them. */
    class BabyEditorRecordItemClickHandler(private val activity: BabyEditorRecordActivity) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            WovenClick.runItemClick(this, adapter, view, position) { BabyEditorRecordItemClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onItemClickAroundBody(handler: BabyEditorRecordItemClickHandler, adapter: BaseQuickAdapter<*, *>, view: View, position: Int, joinPoint: JoinPoint) {
                val activity = handler.activity
                if (adapter.getItem(position) is LocationTagItem) {
                    activity.openPlacePage()
                    return
                }
                val intent = Intent(activity, BabyEditorLabelActivity::class.java)
                if (!activity.tags.isNullOrEmpty()) {
                    intent.putExtra("list", activity.tags as Serializable)
                }
                activity.startActivityForResult(intent, REQUEST_CODE_LABEL)
            }
        }
    }

    companion object {
        private const val MAX_MEDIA_COUNT = 99
        private const val REQUEST_CODE_WHO_CAN_SEE = 3
        private const val REQUEST_CODE_PICK = 4
        private const val REQUEST_CODE_LABEL = 5
        private const val REQUEST_CODE_LOCATION = 6

        /** The request code of the record's custom tags page. */
        @JvmStatic
        fun requestCodeLabel(): Int = REQUEST_CODE_LABEL

        /** The request code of the record's place page. */
        @JvmStatic
        fun requestCodeLocation(): Int = REQUEST_CODE_LOCATION
    }
}
