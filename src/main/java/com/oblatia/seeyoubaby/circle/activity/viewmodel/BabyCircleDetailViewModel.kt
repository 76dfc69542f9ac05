/*
 * Backs the baby circle detail screen: it loads a baby's detail, deletes, blocks or follows the
 * baby, and sends single-field edits of the baby's profile to the circle controller. Each edit
 * builds a map holding "baby_id" and one changed field, then passes it to loadEditBaby. The result
 * callback closes any progress dialog, and only on success does it publish the new value to a
 * LiveData. Some edits also sync outward through EventBus events, CircleDao writes or a reload of
 * the baby list. Avatar and cover changes first upload the image, then edit the baby with the
 * uploaded path.
 */
package com.oblatia.seeyoubaby.circle.activity.viewmodel

import android.app.Activity
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.oblatia.framework.app.AppContext
import com.oblatia.framework.common.CommonConfig
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.helper.ToastUtils
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager
import com.oblatia.sdk.core.FileUtils
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.baseservice.account.BabyListItem
import com.oblatia.seeyoubaby.baseservice.circle.eventbus.CircleChangeBgEvent
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.activity.event.BabyAvatarInfo
import com.oblatia.seeyoubaby.circle.activity.event.BabyNicknameInfo
import com.oblatia.seeyoubaby.circle.activity.event.CirclePokeResultEvent
import com.oblatia.seeyoubaby.circle.bean.BabyCircleDetailEntity
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoRequestEntity
import com.oblatia.seeyoubaby.circle.bean.BabyRelationItem
import com.oblatia.seeyoubaby.circle.callback.UploadListener
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.circle.controller.PhotoUploadHelper
import com.oblatia.seeyoubaby.circle.controller.PublishUploadController
import com.oblatia.seeyoubaby.circle.info.AvatarUtil
import com.oblatia.seeyoubaby.circle.info.ToolsStatHelper
import com.oblatia.seeyoubaby.circle.protocol.BBJCallSeeyouInterfaceStub
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs
import com.oblatia.seeyoubaby.circle.remote.CircleDao
import com.oblatia.seeyoubaby.common.helper.SingleLiveData
import com.oblatia.seeyoubaby.common.model.Range2
import com.oblatia.seeyoubaby.common.model.TagItem

import de.greenrobot.event.EventBus
import io.reactivex.observers.DisposableObserver

import java.io.File

/**
 * 宝宝圈详情页 ViewModel：加载宝宝详情并提交各项资料修改
 */
class BabyCircleDetailViewModel : ViewModel() {

    /**
     * Every one of these is written with postValue from a controller callback, which LiveData
     * accepts from any thread. A field changes only after the server reports success, so an
     * observer never sees a value that failed to save.
     */
    val detailData = MutableLiveData<BabyCircleDetailEntity>()
    val deleteResult = MutableLiveData<Boolean>()
    val blockResult = MutableLiveData<Boolean>()
    val relationList = MutableLiveData<List<BabyRelationItem>>()
    val nicknameData = MutableLiveData<String>()
    val birthdayData = MutableLiveData<String>()
    val dueDateData = MutableLiveData<String>()
    val sexData = MutableLiveData<Int>()
    val avatarData = MutableLiveData<String>()
    val followInfoData = MutableLiveData<BabyFollowInfoRequestEntity>()
    val allergenData = MutableLiveData<String>()
    val allergenList = MutableLiveData<List<String>>()
    val likesList = MutableLiveData<List<String>>()
    val remarkData = MutableLiveData<String>()
    val dontDisturbData = MutableLiveData<Boolean>()
    val operationResult = SingleLiveData<CirclePokeResultEvent>()
    var detailEntity: BabyCircleDetailEntity? = null

    /**
     * The moment, blood type, weight and height sources stay private and are exposed only as
     * read-only LiveData, so only the update methods below can write them. Unlike the other edits,
     * a failed save still posts a sentinel value here.
     */
    private val momentSource = SingleLiveData<String>()

    val momentLiveData: LiveData<String> = momentSource

    private val bloodTypeSource = SingleLiveData<Int>()

    val bloodTypeLiveData: LiveData<Int> = bloodTypeSource

    private val weightSource = SingleLiveData<Float>()

    val weightLiveData: LiveData<Float> = weightSource

    private val heightSource = SingleLiveData<Float>()

    val heightLiveData: LiveData<Float> = heightSource

    /**
     * Fetches the detail and posts it to detailData. When reportTool is true in the seeyou app, it
     * first reports a tool click for each menu URL in the result.
     */
    fun loadBabyDetail(reportTool: Boolean, babyId: String) {
        BabyCircleController.getInstance().loadBabyDetail(babyId, Callback {
            if (CommonConfig.isSeeyouApp()) {
                // 服务工具点击统计信息上报
                if (reportTool) {
                    for (menu in it.menus) {
                        ToolsStatHelper.reportToolClick(1, menu.url, 28)
                    }
                }
            }

            detailData.postValue(it)
        })
    }

    /**
     * The progress dialog opened here is closed inside the callback, whatever the result. babyId
     * must be a decimal integer string, because Integer.valueOf throws on anything else.
     */
    fun deleteBaby(babyId: String, activity: Activity) {
        ProgressDialogManager.show(activity, "", null)
        BabyCircleController.getInstance().loadDeleteBaby(babyId, Callback {
            ProgressDialogManager.dismiss2(activity)
            // The result is posted first. Message cleanup runs only on success.
            deleteResult.postValue(it)
            // 删除该宝宝相关的消息
            if (it) {
                ModuleManager.getMessage().deleteBabyMessage(babyId)
            }
            // This event is posted on both success and failure, carrying 1 and the numeric baby
            // id.
            EventBus.getDefault().post(Range2(1, Integer.valueOf(babyId)))
        })
    }

    /**
     * The observer maps each Boolean from the baby check into a CirclePokeResultEvent that carries
     * the ids. Any error becomes a plain failed event without ids.
     */
    fun followBaby(babyId: String, userId: String) {
        BabyCircleController.getInstance().observeBabyCheck(babyId, userId).subscribe(object : DisposableObserver<Boolean>() {
            override fun onComplete() {
            }

            override fun onNext(t: Boolean) {
                val result = t
                val operationEvent = CirclePokeResultEvent(result, babyId, userId)
                // This assigns value directly instead of posting it, and LiveData requires that to
                // happen on the main thread, so the check's emissions must arrive there.
                operationResult.value = operationEvent
            }

            override fun onError(e: Throwable) {
                val operationEvent = CirclePokeResultEvent(false)
                operationResult.value = operationEvent
            }

        })
    }

    /**
     * This works like deleteBaby, but it posts to blockResult and sends no EventBus event. The
     * baby's messages are still removed on success.
     */
    fun blockBaby(babyId: String, activity: Activity) {
        ProgressDialogManager.show(activity, "", null)
        BabyCircleController.getInstance().loadBlockBaby(babyId, Callback {
            ProgressDialogManager.dismiss2(activity)
            blockResult.postValue(it)
            // 删除该宝宝相关的消息
            if (it) {
                ModuleManager.getMessage().deleteBabyMessage(babyId)
            }
        })
    }

    fun loadRelations() {
        BabyCircleController.getInstance().loadBabyRelations(Callback {
            relationList.postValue(it)
        })
    }

    /**
     * On success the new nickname goes to three places, in this order: nicknameData for this
     * screen, a BabyNicknameInfo event for other screens, and the local database row keyed by the
     * integer id.
     */
    fun updateNickname(nickname: String, babyId: String, activity: Activity) {
        val map = hashMapOf("baby_id" to babyId, "nickname" to nickname)
        ProgressDialogManager.show(activity, "", null)
        BabyCircleController.getInstance().loadEditBaby(map, Callback {
            ProgressDialogManager.dismiss2(activity)
            if (it) {
                nicknameData.postValue(nickname)
                // 更新EventBus数据
                val id = babyId.toInt()
                EventBus.getDefault().post(BabyNicknameInfo(id, nickname))
                // 更新数据库数据
                CircleDao.updateNickname(id, nickname)
            }
        })
    }

    /**
     * The allergen list goes into the edit map as a list, not a joined string. allergenList
     * changes only if the edit succeeds; allergenData is not touched.
     */
    fun updateAllergen(allergen: List<String>, babyId: String, activity: Activity) {
        val map = hashMapOf("baby_id" to babyId, "allergen" to allergen)
        ProgressDialogManager.show(activity, "", null)
        BabyCircleController.getInstance().loadEditBaby(map, Callback {
            ProgressDialogManager.dismiss2(activity)
            if (it) {
                allergenList.postValue(allergen)
            }
        })
    }

    /**
     * This follows the same pattern as updateAllergen, sending the list under "likes" and
     * publishing to likesList on success.
     */
    fun updateLikes(likes: List<String>, babyId: String, activity: Activity) {
        val map = hashMapOf("baby_id" to babyId, "likes" to likes)
        ProgressDialogManager.show(activity, "", null)
        BabyCircleController.getInstance().loadEditBaby(map, Callback {
            ProgressDialogManager.dismiss2(activity)
            if (it) {
                likesList.postValue(likes)
            }
        })
    }


    /**
     * A single string edit that publishes to remarkData only after success.
     */
    fun updateRemark(remark: String, babyId: String, activity: Activity) {
        val map = hashMapOf("baby_id" to babyId, "remark" to remark)
        ProgressDialogManager.show(activity, "", null)
        BabyCircleController.getInstance().loadEditBaby(map, Callback {
            ProgressDialogManager.dismiss2(activity)
            if (it) {
                remarkData.postValue(remark)
            }
        })
    }

    /**
     * The server receives the date with " 00:00:00" appended, while birthdayData receives the date
     * string without that suffix.
     */
    fun updateBirthday(birthday: String, babyId: String, activity: Activity) {
        val map = hashMapOf("baby_id" to babyId, "birthday" to "$birthday 00:00:00")
        ProgressDialogManager.show(activity, "", null)
        BabyCircleController.getInstance().loadEditBaby(map, Callback {
            ProgressDialogManager.dismiss2(activity)
            if (it) {
                // After a successful edit, the baby list is reloaded (argument 1) and written into
                // the local store. birthdayData is posted only after that write completes. If the
                // reload returns null or an empty list, the screen is never updated, even though
                // the server saved the change.
                BabyCircleController.getInstance().loadBabyListAsync(1, Callback { list ->
                    if (list == null || list.isEmpty()) {
                        return@Callback
                    }
                    CircleDao.replaceBabyListAsync(list, Callback { _ ->
                        birthdayData.postValue(birthday)
                    })
                })
            }
        })
    }

    /**
     * This mirrors updateBirthday for the "due" field, posting to dueDateData only after the
     * reloaded list has been stored.
     */
    fun updateDueDate(due: String, babyId: String, activity: Activity) {
        val map = hashMapOf("baby_id" to babyId, "due" to "$due 00:00:00")
        ProgressDialogManager.show(activity, "", null)
        BabyCircleController.getInstance().loadEditBaby(map, Callback {
            ProgressDialogManager.dismiss2(activity)
            if (it) {
                BabyCircleController.getInstance().loadBabyListAsync(1, Callback { list ->
                    if (list == null || list.isEmpty()) {
                        return@Callback
                    }
                    CircleDao.replaceBabyListAsync(list, Callback { _ ->
                        dueDateData.postValue(due)
                    })
                })
            }
        })
    }

    /**
     * Sex goes to the server as an Int, while blood type, weight and height are converted to
     * strings first.
     */
    fun updateSex(sex: Int, babyId: String, activity: Activity) {
        val map = hashMapOf("baby_id" to babyId, "sex" to sex)
        ProgressDialogManager.show(activity, "", null)
        BabyCircleController.getInstance().loadEditBaby(map, Callback {
            ProgressDialogManager.dismiss2(activity)
            if (it) {
                sexData.postValue(sex)
            }
        })
    }

    /**
     * Only onFailure acts: it closes the progress dialog that uploadAvatar opened and shows an
     * upload-failed toast. Progress, message and success callbacks are ignored, because success is
     * handled by the UploadListener.
     */
    class ErrorUploadCallback(private val activity: Activity) : PublishUploadController.PublishCallback<String> {
        override fun onProgress(progress: Int) {

        }

        override fun onMessage(jsonData: String, publishType: String) {

        }

        override fun onSuccess(isRefresh: Boolean, action: String?, type: String?, data: String?) {

        }

        override fun onFailure(errorType: Int, errorCode: String, errorMessage: String, z: Boolean) {
            ProgressDialogManager.dismiss2(activity)
            ToastUtils.showToast(activity, "上传失败")
        }
    }

    /**
     * The picked image is copied to the baby's local avatar path before the upload starts, so that
     * copy stays after the source file is deleted later. The upload uses mode 2.
     */
    fun uploadAvatar(avatar: String, babyId: String, activity: Activity) {
        ProgressDialogManager.show(activity, "", null)
        val localAvatarPath = AvatarUtil.getLocalAvatarPath(babyId)
        FileUtils.copyFile(File(avatar), File(localAvatarPath))
        PhotoUploadHelper.uploadPhotosWithMode(mutableListOf(avatar), object : UploadListener {
            // The upload result maps each local path to its uploaded path. It is read under
            // PhotoUploadHelper.lock. If the avatar is not in the map, the local path itself is
            // sent as the header.
            override fun onUploadComplete(pathMap: MutableMap<String, String>) {
                var path = avatar
                synchronized(PhotoUploadHelper.lock) {
                    if (pathMap.containsKey(avatar)) {
                        path = pathMap[avatar]!!
                    }
                }
                val map = hashMapOf("baby_id" to babyId, "header" to path)

                BabyCircleController.getInstance().loadEditBaby(map, Callback {
                    // The source image is deleted once the edit returns, whether it succeeded or
                    // failed.
                    FileUtils.deleteFile(avatar)
                    ProgressDialogManager.dismiss2(activity)
                    if (it) {
                        // On success, the steps are: record the avatar update time, publish the
                        // path, notify the host app (seeyou only), post BabyAvatarInfo, and write
                        // the header to CircleDao. babyId must parse as an Int here.
                        BabyCirclePrefs.getInstance(AppContext.getContext()).saveBabyAvatarUpdateTime()
                        avatarData.postValue(path)
                        // 通知宝宝头像已更新
                        if (CommonConfig.isSeeyouApp()) {
                            ProtocolInterpreter.getDefault().create(BBJCallSeeyouInterfaceStub::class.java).notifyBabyAvatarChanged(path)
                        }
                        val id = babyId.toInt()
                        // 更新EventBus
                        EventBus.getDefault().post(BabyAvatarInfo(id, path))
                        // 更新数据库
                        CircleDao.updateHeader(id, path)
                    }
                })
            }
        }, ErrorUploadCallback(activity), 2)
    }

    /******************************更换宝宝背景*******************************/

    private class CoverUploadCallback(private val cover: String, private val babyId: String, private val activity: Activity) : UploadListener {
        /**
         * This uses the same path lookup as the avatar upload, but it sends the result as "cover".
         * Success only posts CircleChangeBgEvent with the new path and the baby id; there is no
         * LiveData or database write.
         */
        override fun onUploadComplete(pathMap: MutableMap<String, String>) {
            var path = cover
            synchronized(PhotoUploadHelper.lock) {
                if (pathMap.containsKey(cover)) {
                    path = pathMap[cover]!!
                }
            }
            val editMap = hashMapOf("baby_id" to babyId, "cover" to path)

            BabyCircleController.getInstance().loadEditBaby(editMap, Callback {
                FileUtils.deleteFile(cover)

                ProgressDialogManager.dismiss2(activity)
                if (it) {
                    val event = CircleChangeBgEvent(path, babyId)
                    EventBus.getDefault().post(event)
                }
            })

        }
    }

    /**
     * This matches ErrorUploadCallback: only a failure closes the dialog opened by uploadCover and
     * shows a toast.
     */
    class CoverErrorUploadCallback(private val activity: Activity) : PublishUploadController.PublishCallback<String> {
        override fun onProgress(progress: Int) {

        }

        override fun onMessage(jsonData: String, publishType: String) {

        }

        override fun onSuccess(isRefresh: Boolean, action: String?, type: String?, data: String?) {

        }

        override fun onFailure(errorType: Int, errorCode: String, errorMessage: String, z: Boolean) {
            ProgressDialogManager.dismiss2(activity)
            ToastUtils.showToast(activity, "上传失败")
        }
    }

    /**
     * Unlike the avatar upload, no local copy is made and no upload mode is passed. The dialog is
     * closed by whichever callback fires.
     */
    fun uploadCover(cover: String, babyId: String, activity: Activity) {
        ProgressDialogManager.show(activity, "", null)
        PhotoUploadHelper.uploadPhotos(mutableListOf(cover), CoverUploadCallback(cover, babyId, activity), CoverErrorUploadCallback(activity))
    }

    // 删除宝宝背景的回调
    private class DeleteCircleBgCallback(private val activity: Activity?, private val babyId: String) : Callback<Boolean> {
        /**
         * The result must be non-null. A null result throws at the !! after the dialog has been
         * closed.
         */
        override fun onCall(data: Boolean?) {
            onDeleteBgResult(data)
        }

        fun onDeleteBgResult(t: Boolean?) {
            ProgressDialogManager.dismiss2(activity)
            if (t!!) {
                // The event carries an empty path, the same value resetCover sent as the cover.
                val event = CircleChangeBgEvent("", babyId)
                EventBus.getDefault().post(event)
            }
        }
    }

    // 重置宝宝背景
    fun resetCover(babyId: String, activity: Activity) {
        // The map is typed HashMap<String, Any> so it matches the other edit calls, with an empty
        // string as the cover value.
        ProgressDialogManager.show(activity, "", null)
        val editMap = HashMap<String, Any>()
        editMap["baby_id"] = babyId
        editMap["cover"] = ""
        BabyCircleController.getInstance().loadEditBaby(editMap, DeleteCircleBgCallback(activity, babyId))
    }


    /**
     * Any non-null response counts as success. The posted value is the request body itself, not
     * the response. A reload of the baby list follows so the local store matches the server.
     */
    fun requestFollowInfo(requestBody: BabyFollowInfoRequestEntity, activity: Activity) {
        ProgressDialogManager.show(activity, "", null)
        BabyCircleController.getInstance().loadPostFollowInfo(requestBody, Callback {
            ProgressDialogManager.dismiss2(activity)
            if (it != null) {
                followInfoData.postValue(requestBody)
                // 更新数据库
                BabyCircleController.getInstance().loadBabyListAsync(1, NonEmptyListCallback)
            }
        })
    }

    /**
     * This callback keeps no state, so one shared object is enough. An empty or null list stops
     * the chain before the local store is replaced.
     */
    private object NonEmptyListCallback : Callback<List<BabyListItem>> {
        override fun onCall(data: List<BabyListItem>?) {
            val list = data
            if (list == null || list.isEmpty()) {
                return
            }
            CircleDao.replaceBabyListAsync(list, PostBabyListEventCallback)
        }

        /**
         * Posts a new TagItem once the baby list has been stored. It ignores the stored data.
         */
        object PostBabyListEventCallback : Callback<List<BabyListItem>> {
            override fun onCall(data: List<BabyListItem>?) {
                var tagItem = TagItem()
                EventBus.getDefault().post(tagItem)

            }
        }
    }

    // 修改防骚扰
    fun changeDontDisturb(type: Int, requestBody: BabyFollowInfoRequestEntity, activity: Activity) {
        // When offline, no request is made. The message module is told the change failed, with the
        // requested open_dynamic and the type, so it can restore its state.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            ToastUtils.showToastRes(AppContext.getContext(), R.string.bbj_common_no_network)
            ModuleManager.getMessage().changeDontNetRresult(false, requestBody.open_dynamic, type)
            return
        }

        BabyCircleController.getInstance().loadPostFollowInfo(requestBody, Callback {
            if (it != null) {
                // The message module receives the inverse of open_dynamic, while dontDisturbData
                // receives open_dynamic itself. For example, open_dynamic true gives
                // changeDontDisturb(type, false) and posts true.
                ModuleManager.getMessage().changeDontDisturb(type, !requestBody.open_dynamic)
                dontDisturbData.postValue(requestBody.open_dynamic)
            }
            // The outcome is always reported, whether it succeeded or failed. Success means the
            // response was non-null.
            ModuleManager.getMessage().changeDontNetRresult(it != null, requestBody.open_dynamic, type)

        })
    }

    /**
     * Comparing with Boolean.TRUE treats both null and false as failure. Either one posts an empty
     * string instead of the time.
     */
    fun updateMoment(babyId: String, time: String) {
        val map = hashMapOf("baby_id" to babyId, "moment" to time)
        BabyCircleController.getInstance().loadEditBaby(map, Callback {
            momentSource.postValue(if (java.lang.Boolean.TRUE == it) time else "")
        })
    }

    fun updateBloodType(babyId: String, bloodType: Int) {
        // The blood type is sent as its decimal string. A failure or null result posts -1.
        val map = hashMapOf("baby_id" to babyId, "blood_type" to java.lang.String.valueOf(bloodType))
        BabyCircleController.getInstance().loadEditBaby(map, Callback {
            bloodTypeSource.postValue(if (java.lang.Boolean.TRUE == it) bloodType else -1)
        })
    }

    fun updateWeight(babyId: String, weight: Float) {
        // The weight is sent as a string, so 3.5f becomes "3.5". A failure or null result posts
        // -1f.
        val map = hashMapOf("baby_id" to babyId, "weight" to java.lang.String.valueOf(weight))
        BabyCircleController.getInstance().loadEditBaby(map, Callback {
            weightSource.postValue(if (java.lang.Boolean.TRUE == it) weight else -1f)
        })
    }

    fun updateHeight(babyId: String, height: Float) {
        // This follows the same rule as updateWeight: the height is sent as its string form, and
        // -1f is posted on failure or a null result.
        val map = hashMapOf("baby_id" to babyId, "height" to java.lang.String.valueOf(height))
        BabyCircleController.getInstance().loadEditBaby(map, Callback {
            heightSource.postValue(if (java.lang.Boolean.TRUE == it) height else -1f)
        })
    }

}
