/*
 * Sends one publish request through BabyCircleManager and turns the outcome into a
 * `HandleResult<String>`. The runtime type of the request picks the call: a record upload or an
 * online-record media add. Both paths first replace a non-positive baby_id with the last visited
 * baby id from prefs. On success the server result is returned as text. On failure the error code
 * and message come from the parsed result array, else from the HttpResult's own message with
 * ERR_CODE_4001, else from fixed text. Any exception becomes ERR_CODE_4002. The call runs
 * synchronously, and its duration is logged through UploadConstants.logMessage.
 */
package com.oblatia.seeyoubaby.circle.controller.compress

import android.text.TextUtils
import com.oblatia.framework.app.AppContext
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.seeyoubaby.circle.bean.BabyOnlineRecordAddMedia
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBody
import com.oblatia.seeyoubaby.circle.controller.BabyCircleBaseController
import com.oblatia.seeyoubaby.circle.controller.PublishParams
import com.oblatia.seeyoubaby.circle.controller.upload.UploadConstants
import com.oblatia.seeyoubaby.circle.manager.BabyCircleManager
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs
import com.oblatia.seeyoubaby.common.http.BabyHttpUtil

object UploadApi : BabyCircleBaseController() {

    /**
     * Built once with the application context and shared by every call on this singleton object.
     */
    private val manager = BabyCircleManager(AppContext.getContext())

    fun upload(requestBody: PublishParams): com.oblatia.seeyoubaby.circle.controller.compress.HandleResult<String> {
        return try {
            val startTime = System.currentTimeMillis()
            UploadConstants.logMessage("Post Http 开始")

            // Stays null when the body is neither of the two handled types, and that null then
            // goes through the same success check and error parsing below.
            var result: HttpResult<*>? = null

            if (requestBody is UploadRecordReuqestBody) {
                requestBody.apply {
                    // A non-positive id is treated as unset and is filled in on the caller's own
                    // object before sending, so the caller sees the changed baby_id afterwards.
                    if (baby_id <= 0) {
                        baby_id = BabyCirclePrefs.getInstance(AppContext.getContext())
                            .lastVisitedBabyId
                    }
                }
                result = manager.uploadRecord(newHttpHelper(), requestBody)
            } else if (requestBody is BabyOnlineRecordAddMedia) {
                requestBody.apply {
                    if (baby_id <= 0) {
                        baby_id = BabyCirclePrefs.getInstance(AppContext.getContext())
                            .lastVisitedBabyId
                    }
                }
                // Runs only for media-add bodies, is skipped when no callback is set, and fires
                // before the network request starts.
                requestBody.callback?.call()
                result = manager.addOnlineRecordMedia(newHttpHelper(), requestBody)
            }

            return if (BabyHttpUtil.isSuccessful(result)) {
                val consume = System.currentTimeMillis() - startTime
                UploadConstants.logMessage("Post Http 结束:$consume")
                // The server result is converted with `toString()`, so whatever object it holds is
                // returned as its string form.
                val data = result!!.result.toString()
                com.oblatia.seeyoubaby.circle.controller.compress.HandleResult(
                    true,
                    result = data
                )
            } else {
                // When parsing yields an array, index 0 is used as the error code and index 1 as
                // the message.
                val error = BabyHttpUtil.parseResultArray(result)
                return if (error != null) {
                    val errorCode = error[0]
                    val errorMessage = error[1]
                    com.oblatia.seeyoubaby.circle.controller.compress.HandleResult(
                        false,
                        errorCode,
                        errorMessage,
                        result = ""
                    )
                } else {
                    // This is the second fallback: the HttpResult's own errorMsg is used with
                    // ERR_CODE_4001. The safe call also covers the case where result is null.
                    if (!TextUtils.isEmpty(result?.errorMsg)) {
                        com.oblatia.seeyoubaby.circle.controller.compress.HandleResult(
                            false,
                            UploadConstants.ERR_CODE_4001,
                            result!!.errorMsg,
                            result = ""
                        )
                    } else {
                        com.oblatia.seeyoubaby.circle.controller.compress.HandleResult(
                            false,
                            UploadConstants.ERR_CODE_4001,
                            "error is null",
                            result = ""
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions from the prefs lookup, the manager call or the result parsing all end
            // here, so upload returns instead of throwing.
            com.oblatia.seeyoubaby.circle.controller.compress.HandleResult(
                false,
                UploadConstants.ERR_CODE_4002,
                e.message ?: "网络请求异常",
                result = ""
            )
        }
    }
}
