/*
 * Runs one stored upload task on the calling thread and reports the outcome through
 * UploadCallback. A task flagged as lacking permission or a baby relation ends at once with
 * onFailure and its special code; any other task is sent through UploadApi.upload. On success the
 * callback gets full progress and the server result, and the task is then deleted from the
 * database. On failure the error is reported, a statistics event is recorded and the task stays
 * stored.
 */
package com.oblatia.seeyoubaby.circle.controller.upload

import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBodyDb
import com.oblatia.seeyoubaby.circle.controller.PublishParams
import com.oblatia.seeyoubaby.circle.controller.compress.UploadApi
import kotlinx.coroutines.runBlocking

object UploadRunner {

    @JvmStatic
    fun runUpload(requestBody: UploadRecordReuqestBodyDb, callback: UploadCallback) {
        // runBlocking holds the calling thread until the block ends. Nothing inside suspends, so
        // the whole upload runs synchronously.
        runBlocking {
            if (requestBody.isNotPermission || requestBody.isNotRelation) {
                // 没有权限或没有加入宝宝
                UploadConstants.logMessage("task not permission or relation. generateTime:${requestBody.generateTime} permission:${requestBody.isNotPermission} relation:${requestBody.isNotRelation}")
                val errorCode =
                    if (requestBody.isNotPermission) UploadConstants.CODE_NOT_PERMISSION else UploadConstants.CODE_NOT_RELATION
                // The type argument is the literal 4 here, while the normal failure path below
                // passes requestBody.type; the special code is passed as both code and message.
                callback.onFailure(4, errorCode, errorCode)
                return@runBlocking
            }

            // This cast sits outside UploadApi's try, so a body that is not PublishParams throws
            // ClassCastException to the caller.
            val body: PublishParams = requestBody.requestBody as PublishParams
            with(UploadApi.upload(body)) {
                if (isSuccess) { // 发表成功
                    callback.onTextProgress(1f)
                    callback.onTextSuccess(result, UploadConstants.TYPE_TEXT_LABEL)
                    // The task is removed only after the success callbacks have run.
                    UploadRecordDb.deleteUploadTask(requestBody)
                } else {
                    callback.onFailure(requestBody.type, errorCode, errorMsg)
                    // The statistics event always uses ERR_CODE_4003, whatever errorCode the
                    // upload returned.
                    UploadStatistics.reportTaskError(
                        4,
                        1,
                        UploadConstants.ERR_CODE_4003,
                        "放弃文本上传"
                    )
                }
            }
        }
    }

    interface UploadCallback {

        fun onTextProgress(progress: Float)

        fun onTextSuccess(value: String, message: String)

        fun onFailure(type: Int, errorCode: String, errorMsg: String)

    }

}
