package com.oblatia.seeyoubaby.circle.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.ui.helper.UriCallParams
import com.oblatia.seeyoubaby.baseservice.circle.CircleRecordListTransferObject
import com.oblatia.seeyoubaby.baseservice.circle.CircleRecordTransferObject
import com.oblatia.seeyoubaby.baseservice.circle.utils.CircleRecordUtils
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.bean.UploadRecordTransfer
import com.oblatia.seeyoubaby.circle.controller.upload.UploadTaskManager
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity
import com.oblatia.seeyoubaby.common.widget.preview.PreviewImageInfo
import com.oblatia.seeyoubaby.ui.WovenClick
import org.aspectj.lang.JoinPoint

/**
 * The record list editor (route /circle/editor/recordlist): the media picked over two days or more
 * (`record_piclist`, a CircleRecordListTransferObject, as CircleService.gotoRecordEdit opens it), one
 * new record a day for its photos and one for each video, under its day. A photo is taken out in the
 * row's viewer (BabyEditorRecordListAdapter). Save queues one upload task a record
 * (UploadTaskManager.addTasks), which the baby's timeline shows while they save.
 */
class BabyEditorRecordListActivity : BabyBaseActivity() {
    private lateinit var adapter: BabyEditorRecordListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_editor_recordlist)
        // The router hands the picks as JSON in its call params (UiInterpreter.open writes the map with fastjson).
        val transfer = intent.getSerializableExtra("record_piclist") as? CircleRecordListTransferObject
            ?: UriCallParams.getUriCallParamValue("record_piclist", intent.extras).takeIf { it.isNotEmpty() }
                ?.let { JSON.parseObject(it, CircleRecordListTransferObject::class.java) }
        adapter = BabyEditorRecordListAdapter(this, toEntities(transfer?.mPictureSectionList))
        val list = findViewById(R.id.rv_circle_editor_records) as RecyclerView
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.setOnItemClickListener(BabyEditorRecordListItemClickHandler(this))
        (findViewById(R.id.tv_cancel) as View).setOnClickListener(BabyEditorRecordListFirstClickHandler(this))
        (findViewById(R.id.tv_save) as View).setOnClickListener(BabyEditorRecordListSecondClickHandler(this))
    }

    /** A row a day for the photos, then a row for each video of that day (keyed by its day and media id). */
    private fun toEntities(sections: List<CircleRecordTransferObject>?): MutableList<BabyEditorRecordListEntity> {
        val entities = ArrayList<BabyEditorRecordListEntity>()
        sections?.forEach { section ->
            val items = section.selectedItems ?: return@forEach
            val photos = items.filter { !it.isVideo }.map { info(it.path, it.mediaId, false) }
            if (photos.isNotEmpty()) {
                entities.add(BabyEditorRecordListEntity(section.key, photos, false))
            }
            items.filter { it.isVideo }.forEach {
                val entity = BabyEditorRecordListEntity("${section.key} ${it.mediaId}", listOf(info(it.path, it.mediaId, true)), true)
                entity.setCropTimes(it.getCropStartTime(), it.getCropEndTime())
                entities.add(entity)
            }
        }
        return entities
    }

    private fun info(path: String?, mediaId: Long, video: Boolean) = PreviewImageInfo().apply {
        setThumbnailUrl(path)
        setBigImageUrl(path)
        isVideo = video
        this.mediaId = mediaId
    }

    /** Queues each row as a record of its day for the last visited baby, and closes. */
    private fun save() {
        val babyId = BabyCirclePrefs.getInstance(AppContext.getContext()).lastVisitedBabyId
        val records = adapter.data.filter { !it.list.isNullOrEmpty() }.map { entity ->
            UploadRecordTransfer().apply {
                baby_id = babyId
                content = ""
                look_limit = 1
                record_date = CircleRecordUtils.getDataFromTimeKey(entity.time) ?: entity.time
                isVideo = entity.isVideo
                mLocalPictures = entity.list!!.map { it.bigImageUrl }
                setMediaIdList(entity.list!!.map { it.mediaId.toString() })
                if (entity.isVideo) {
                    cropStartTime = entity.list!![0].cropStartTime
                    cropEndTime = entity.list!![0].cropEndTime
                }
            }
        }
        if (records.isNotEmpty()) {
            UploadTaskManager.addTasks(records)
        }
        finish()
    }

    /** Cancel: leaves without saving. */
    class BabyEditorRecordListFirstClickHandler(private val activity: BabyEditorRecordListActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyEditorRecordListFirstClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(handler: BabyEditorRecordListFirstClickHandler, view: View, joinPoint: JoinPoint) {
                handler.activity.finish()
            }
        }
    }

    /** Save. */
    class BabyEditorRecordListSecondClickHandler(private val activity: BabyEditorRecordListActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            WovenClick.run(this, view) { BabyEditorRecordListSecondClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onClickAroundBody(handler: BabyEditorRecordListSecondClickHandler, view: View, joinPoint: JoinPoint) {
                handler.activity.save()
            }
        }
    }

    /** A row's tap makes it the row that the viewer and the video editor's answer act on. */
    class BabyEditorRecordListItemClickHandler(private val activity: BabyEditorRecordListActivity) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            WovenClick.runItemClick(this, adapter, view, position) { BabyEditorRecordListItemClickClosure(it) }
        }

        companion object {
            @JvmStatic
            fun onItemClickAroundBody(handler: BabyEditorRecordListItemClickHandler, adapter: BaseQuickAdapter<*, *>, view: View, position: Int, joinPoint: JoinPoint) {
                handler.activity.adapter.selectedPosition = position
            }
        }
    }

    companion object {
        /** The media a record takes at most, as in the record editor. */
        private const val MAX_COUNT = 99
        private const val REQUEST_CODE_VIDEO_EDIT = 7

        @JvmStatic
        fun getMaxCount(): Int = MAX_COUNT

        @JvmStatic
        fun getVideoEditRequestCode(): Int = REQUEST_CODE_VIDEO_EDIT
    }
}
