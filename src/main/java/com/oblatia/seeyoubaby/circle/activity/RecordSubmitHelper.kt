/*
 * Saves an edited circle record by one of two paths, chosen by whether media is supplied. With
 * media, the screen closes at once, a RecordUpdateResult carrying a placeholder record is posted,
 * and the media is queued for upload; its callback later runs the edit synchronously through
 * submitRecordChecked. Without media, the edit goes through the controller's asynchronous call,
 * and the screen closes when the answer arrives. On a true result on either path, media ids listed
 * under del_ids are removed from the local saved store.
 */
package com.oblatia.seeyoubaby.circle.activity

import android.app.Activity
import android.text.TextUtils
import com.oblatia.framework.summer.Callback
import com.oblatia.seeyoubaby.circle.activity.event.RecordContentEvent
import com.oblatia.seeyoubaby.circle.activity.event.RecordUpdateResult
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomePic
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.circle.bean.BabyOnlineRecordAddMedia
import com.oblatia.seeyoubaby.circle.bean.OnlineEditorTransferObject
import com.oblatia.seeyoubaby.circle.bean.UploadCustomizeTagItem
import com.oblatia.seeyoubaby.circle.bean.UploadLocationTagItem
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBodyDb
import com.oblatia.seeyoubaby.circle.bean.toHomeItem
import com.oblatia.seeyoubaby.circle.bean.toSavingRecord
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.circle.controller.upload.UploadTaskManager
import com.oblatia.seeyoubaby.circle.remote.CircleDao
import de.greenrobot.event.EventBus

class RecordSubmitHelper {

    fun submitRecord(activity: Activity, changePutHashmap: HashMap<String, Any>, media: BabyOnlineRecordAddMedia?,
                     sortedMediaList: List<BabyCircleHomePic>, _isFinish: Boolean, mTransferObject: OnlineEditorTransferObject) {
        if (null != media) {
            // When invoked, the callback resends the edit with media null and isUpdate false, so
            // submitRecordChecked takes its no-media branch.
            media?.callback = object : Callback {

                override fun call(vararg os: Any?): Any? {
                    retrySubmit(os)
                    return null
                }

                private fun retrySubmit(os: Array<out Any?>) {
                    // The callback is cleared before resubmitting, so the media stops referencing
                    // this closure and what it captures.
                    media?.callback = null
                    submitRecordChecked(activity, changePutHashmap, null, sortedMediaList, _isFinish, mTransferObject, false)
                }

            }
            // The placeholder is built from the media and marked isSaving, so the
            // RecordUpdateResult posted in finishAndPost carries it in that state.
            media.savingRecord = UploadRecordReuqestBodyDb(media).toSavingRecord()
            media?.savingRecord?.isSaving = true
            media?.savingRecord?.record_id = media.record_id.toInt()
            // Values in the change map win over the transfer object. Content falls back when it is
            // missing or empty; for example, a content of "" keeps mTransferObject.content. Tags
            // and geo fall back only when absent. Tags must be an ArrayList of
            // UploadCustomizeTagItem and geo an UploadLocationTagItem, or the casts throw.
            media?.savingRecord?.content = if (!TextUtils.isEmpty(changePutHashmap["content"]?.toString())) changePutHashmap["content"] as String
            else mTransferObject.content
            media?.savingRecord?.tags = if (null != changePutHashmap["tags"]) (changePutHashmap["tags"] as ArrayList<UploadCustomizeTagItem>).toHomeItem()
            else mTransferObject.tags
            media?.savingRecord?.geo = if (null != changePutHashmap["geo"]) (changePutHashmap["geo"] as UploadLocationTagItem).toHomeItem()
            else mTransferObject.geo
            finishAndPost(activity, media, sortedMediaList, true, media.savingRecord)
        } else {
            submitRecordAsync(activity, changePutHashmap, media, sortedMediaList, _isFinish, mTransferObject, true)
        }
    }

    fun submitRecordChecked(activity: Activity, changePutHashmap: java.util.HashMap<String, Any>, media: BabyOnlineRecordAddMedia?,
                            sortedMediaList: List<BabyCircleHomePic>, _isFinish: Boolean, mTransferObject: OnlineEditorTransferObject, isUpdate: Boolean) {
        // editRecord returns its result here, but the result is checked only after the screen
        // handling below.
        val res = BabyCircleController.getInstance().editRecord(changePutHashmap, media, sortedMediaList, isUpdate)
        if (null != media) {
            finishAndPost(activity, media, sortedMediaList, false)
        } else {
            if (_isFinish) {
                val content = if (!TextUtils.isEmpty(changePutHashmap["content"]?.toString())) changePutHashmap["content"] as String
                else mTransferObject.content
                // record_id must be stored as an Int; any other type makes this cast throw.
                EventBus.getDefault().post(RecordContentEvent((changePutHashmap["record_id"] as Int).toLong(), content))
            }
            activity.finish()
        }
        if (res == true) {
            // Deletion happens only for a true result with a List under del_ids. Its items are
            // joined with the default ", " separator, so ids 3 and 7 become "3, 7".
            val delIds = changePutHashmap["del_ids"] ?: return
            if (delIds is List<*>) {
                CircleDao.deleteSavedMediaByMediaIds(delIds.joinToString())
            }
        }
    }

    fun submitRecordAsync(activity: Activity, changePutHashmap: java.util.HashMap<String, Any>, media: BabyOnlineRecordAddMedia?,
                          sortedMediaList: List<BabyCircleHomePic>, _isFinish: Boolean, mTransferObject: OnlineEditorTransferObject, isUpdate: Boolean) {
        BabyCircleController.getInstance().loadEditRecord(changePutHashmap, media, sortedMediaList, isUpdate, object : com.oblatia.seeyoubaby.baseservice.Callback<Boolean> {
            override fun onCall(result: Boolean?) {
                // A null result is treated as failure, so nothing is deleted. The controller answers on its network
                // thread; the screen is closed on the main thread.
                activity.runOnUiThread { onResult(result) }
            }

            // Mirrors submitRecordChecked step for step, using the result of the asynchronous
            // controller call.
            private fun onResult(res: Boolean?) {
                if (null != media) {
                    finishAndPost(activity, media, sortedMediaList, false)
                } else {
                    if (_isFinish) {
                        val content = if (!TextUtils.isEmpty(changePutHashmap["content"]?.toString())) changePutHashmap["content"] as String
                        else mTransferObject.content
                        EventBus.getDefault().post(RecordContentEvent((changePutHashmap["record_id"] as Int).toLong(), content))
                    }
                    activity.finish()
                }
                if (res == true) {
                    val delIds = changePutHashmap["del_ids"] ?: return
                    if (delIds is List<*>) {
                        CircleDao.deleteSavedMediaByMediaIds(delIds.joinToString())
                    }
                }
            }

        })
    }

    /**
     * Closes the activity before posting anything. It then optionally posts a RecordUpdateResult
     * with the placeholder record, posts a RecordContentEvent with id 0 and the record's
     * record_id, and queues the media for upload last.
     */
    fun finishAndPost(activity: Activity, addRequestBody: BabyOnlineRecordAddMedia, sortedMediaList: List<BabyCircleHomePic>, postBefore: Boolean = true, record: BabyCircleHomeRecord? = null) {
        //关闭页面
        activity.finish()

        // Only submitRecord passes true here; the calls in submitRecordChecked and
        // submitRecordAsync pass false, so they post no update result.
        if (postBefore) {
            var ab1 = RecordUpdateResult(true, addRequestBody.record_id.toInt(), addRequestBody.baby_id, true, record, sortedMediaList)
            EventBus.getDefault().post(ab1)
        }
        //真正添加action
        EventBus.getDefault().post(RecordContentEvent(0, addRequestBody.record_id))
        UploadTaskManager.addOnlineMediaTask(addRequestBody)
    }
}
