package com.oblatia.seeyoubaby.circle.bean

import org.litepal.crud.LitePalSupport

/**
 * One local picture or video of a record being posted, kept in the local database with its
 * upload task (UploadRecordReuqestBodyDb.publishRecords) so that an upload resumes where it
 * stopped: the step it has finished (0 nothing, 1 copied, 2 compressed, 3 on the file server),
 * the file of each step, the video's cover, and how often each step failed. exceptionCnt counts
 * the attempts that started and did not end (the uploaders take one at the start of a pass and
 * give it back when the pass ends in a step error or a pause).
 */
class PublishRecordDB(var step: Int, var sourcePath: String) : LitePalSupport() {

    var copyPath: String = ""
    var compressPath: String = ""
    var ossPath: String = ""
    var coverPath: String = ""

    var exceptionCnt: Int = 0
    var copyErrorCnt: Int = 0
    var compressErrorCnt: Int = 0
    var ossErrorCnt: Int = 0
    var httpErrorCnt: Int = 0

    /** For the database, which makes each row through it. */
    constructor() : this(0, "")

    /** A task started again by the user tries each file afresh: the counts start over. */
    fun resetError() {
        exceptionCnt = 0
        copyErrorCnt = 0
        compressErrorCnt = 0
        ossErrorCnt = 0
        httpErrorCnt = 0
    }
}
