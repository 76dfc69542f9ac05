package com.oblatia.seeyoubaby.circle.controller.upload

/**
 * Step and message code in onUploadError are passed on unchanged to the failure reports.
 */
interface UploadListener {

    fun onUploadProgress(progress: Float)

    fun onUploadError(step: Int, msgCode: String, msg: String)

    fun onFinish()

    fun onComplete(filename: String, remoteFile: String)

}
