package com.oblatia.seeyoubaby.circle.bean

import com.oblatia.seeyoubaby.circle.controller.upload.UploadConstants
import org.litepal.crud.LitePalSupport

/**
 * A record being posted, kept in the local database until the server has it, so that an upload
 * survives a restart: the request's fields (a new record, or media added to a record that exists
 * when record_id is above 0), one PublishRecordDB for each local picture or video, and why it may
 * not go on (the user lost the right to post, or the relation to the baby). generateTime, stamped
 * when the body was made, is the task's id. requestBody is the body the uploaders send; it is not
 * stored, and is made again from the row (toUploadRecordRequestBody, toBabyOnlineRecordAddMedia).
 */
class UploadRecordReuqestBodyDb() : LitePalSupport() {

    var generateTime: Long = 0
    var record_id: Long = 0
    var baby_id: Int = 0
    var content: String? = null
    var type: Int = 0
    var record_date: String? = null
    var look_limit: Int = 0
    var limit_user_ids: List<String>? = null
    var mark: Boolean = false
    var isVideo: Boolean = false
    var mLocalPictures: List<String>? = null
    var mExistPictures: List<String>? = null
    var mediaIdList: List<String>? = null
    var sort_ids: String = ""
    var cropStartTime: Long = 0
    var cropEndTime: Long = 0
    var position: Int = 0
    var isIdentify: Int = 0
    var publishRecords: MutableList<PublishRecordDB> = ArrayList()

    /** 400201 from the server: the user may no longer post to this baby. */
    var isNotPermission: Boolean = false

    /** 400202 from the server: the user is no longer a relative of this baby. */
    var isNotRelation: Boolean = false

    var startExecuteTime: Long = 0

    @Transient
    var isCancel: Boolean = false

    @Transient
    lateinit var requestBody: AbstractCircleUploadBody

    constructor(body: UploadRecordReuqestBody) : this() {
        generateTime = body.generateTime
        record_id = body.record_id.toLong()
        baby_id = body.baby_id
        content = body.content
        type = body.type
        record_date = body.record_date
        look_limit = body.look_limit
        limit_user_ids = body.limit_user_ids
        mark = body.mark
        isVideo = body.isVideo
        mLocalPictures = body.mLocalPictures
        mediaIdList = body.mediaIdList
        sort_ids = body.sortIdList?.joinToString(",") ?: ""
        cropStartTime = body.cropStartTime
        cropEndTime = body.cropEndTime
        position = body.position
        isIdentify = body.isIdentify
        addPublishRecords(body.mLocalPictures)
    }

    constructor(body: BabyOnlineRecordAddMedia) : this() {
        generateTime = System.currentTimeMillis()
        record_id = body.record_id.toLong()
        baby_id = body.baby_id
        type = body.type
        record_date = body.recordDate
        isVideo = body.isVideo
        mLocalPictures = body.mLocalPictures
        mediaIdList = body.mediaIdList
        sort_ids = body.sortIdList?.joinToString(",") ?: ""
        cropStartTime = body.cropStartTime
        cropEndTime = body.cropEndTime
        position = body.position
        addPublishRecords(body.mLocalPictures)
    }

    private fun addPublishRecords(paths: List<String>?) {
        paths?.forEach { publishRecords.add(PublishRecordDB(0, it)) }
    }

    /**
     * Whether the uploaders may run the task (again): the user may still post to the baby, and no
     * file's steps have failed, or its attempts been cut off, as often as the retry limit.
     */
    val isCanUse: Boolean
        get() = !isNotPermission && !isNotRelation && publishRecords.all {
            it.exceptionCnt < UploadConstants.MAX_RETRY_COUNT &&
                it.copyErrorCnt < UploadConstants.MAX_RETRY_COUNT &&
                it.compressErrorCnt < UploadConstants.MAX_RETRY_COUNT &&
                it.ossErrorCnt < UploadConstants.MAX_RETRY_COUNT &&
                it.httpErrorCnt < UploadConstants.MAX_RETRY_COUNT
        }

    /**
     * The record as the timeline shows it while it is posted: the task's text, day, visibility and
     * local media, with the task's generateTime as the key that progress, cancel and retry find it
     * by.
     */
    fun toSavingRecord(): BabyCircleHomeRecord {
        val record = BabyCircleHomeRecord()
        record.record_id = record_id.toInt()
        record.circle_baby_id = baby_id
        record.type = if (isVideo) BabyCircleHomeRecord.TYPE_VIDEO else BabyCircleHomeRecord.TYPE_PICTURE
        record.content = content
        record.record_date = record_date
        record.look_limit = look_limit
        record.isMark = mark
        record.generateTime = generateTime
        record.cropStartTime = cropStartTime
        record.cropEndTime = cropEndTime
        record.isSaving = true
        publishRecords.forEach {
            val pic = BabyCircleHomePic()
            pic.circle_baby_id = baby_id
            if (isVideo) pic.setLocalVideo(it.sourcePath) else pic.setLocalImage(it.sourcePath)
            record.record_detail.add(pic)
        }
        return record
    }

    companion object {
        /** The new record's body, made again from a stored task. */
        @JvmStatic
        fun toUploadRecordRequestBody(db: UploadRecordReuqestBodyDb): UploadRecordReuqestBody {
            return UploadRecordReuqestBody().apply {
                generateTime = db.generateTime
                record_id = db.record_id.toInt()
                baby_id = db.baby_id
                content = db.content
                type = db.type
                record_date = db.record_date
                look_limit = db.look_limit
                limit_user_ids = db.limit_user_ids
                mark = db.mark
                isVideo = db.isVideo
                mLocalPictures = db.mLocalPictures
                mediaIdList = db.mediaIdList
                sortIdList = db.sortIdList()
                cropStartTime = db.cropStartTime
                cropEndTime = db.cropEndTime
                position = db.position
                isIdentify = db.isIdentify
            }
        }

        /** The body that adds media to a record the server has, made again from a stored task. */
        @JvmStatic
        fun toBabyOnlineRecordAddMedia(db: UploadRecordReuqestBodyDb): BabyOnlineRecordAddMedia {
            return BabyOnlineRecordAddMedia().apply {
                record_id = db.record_id.toInt()
                baby_id = db.baby_id
                type = db.type
                recordDate = db.record_date
                isVideo = db.isVideo
                mLocalPictures = db.mLocalPictures
                mediaIdList = db.mediaIdList
                sortIdList = db.sortIdList()
                cropStartTime = db.cropStartTime
                cropEndTime = db.cropEndTime
                position = db.position
            }
        }
    }

    private fun sortIdList(): List<String>? = if (sort_ids.isEmpty()) null else sort_ids.split(",")
}

/**
 * The record as the timeline shows it while the picked media are posted (the caller gives it the
 * task's generateTime): the text, day, visibility, tags, place and the local pictures or video.
 */
fun UploadRecordTransfer.toSavingRecord(): BabyCircleHomeRecord {
    val record = BabyCircleHomeRecord()
    record.circle_baby_id = baby_id
    record.type = if (isVideo) BabyCircleHomeRecord.TYPE_VIDEO else BabyCircleHomeRecord.TYPE_PICTURE
    record.content = content
    record.record_date = record_date
    record.look_limit = look_limit
    record.isMark = mark
    record.tags = tags
    record.geo = geo
    record.cropStartTime = cropStartTime
    record.cropEndTime = cropEndTime
    record.isSaving = true
    mLocalPictures?.forEach {
        val pic = BabyCircleHomePic()
        pic.circle_baby_id = baby_id
        if (isVideo) pic.setLocalVideo(it) else pic.setLocalImage(it)
        record.record_detail.add(pic)
    }
    return record
}
