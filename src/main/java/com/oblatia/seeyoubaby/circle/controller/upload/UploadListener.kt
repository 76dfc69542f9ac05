package com.oblatia.seeyoubaby.circle.controller.upload

/**
 * Step and message code in onError2 are passed on unchanged to the failure reports.
 */
interface UploadListener {

    fun onProgress2(progress: Float)

    fun onError2(step: Int, msgCode: String, msg: String)

    fun onFinish()

    fun onComplete(filename: String, remoteFile: String)

}
