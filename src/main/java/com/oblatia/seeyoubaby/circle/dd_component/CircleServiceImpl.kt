/*
 * Gives other modules one entry point into the baby circle feature, and almost every public method
 * is a thin wrapper over BabyCirclePrefs, CircleDao, the controller singletons, UploadTaskManager,
 * FloatBallWebViewImp or the UiInterpreter router. Baby lists from the cache or the network pass
 * through small Callback adapters. These forward the result to the caller first, and the network
 * and merge adapters then replace the cached list when the result is non-empty. Login handling
 * clears per-user prefs, then switches LitePal to a per-user database on a background task before
 * uploads restart, so database work depends on that order. The "today knowledge" methods sort and
 * filter the cached babies, choose one by visit records or birth state, and return it as JSON or
 * as a string map.
 */
package com.oblatia.seeyoubaby.circle.dd_component

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.StatFs
import android.support.annotation.WorkerThread
import android.support.v4.app.Fragment
import com.google.gson.Gson
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.common.CommonConfig
import com.oblatia.framework.summer.Protocol
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.sdk.common.task.TaskManager
import com.oblatia.sdk.core.LogUtil
import com.oblatia.seeyoubaby.baseservice.Callback
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.baseservice.account.BabyListItem
import com.oblatia.seeyoubaby.baseservice.circle.CircleRecordListTransferObject
import com.oblatia.seeyoubaby.baseservice.circle.CircleRecordTransferObject
import com.oblatia.seeyoubaby.baseservice.circle.CircleUploadPhotoListener
import com.oblatia.seeyoubaby.baseservice.circle.MediaListCallback
import com.oblatia.seeyoubaby.baseservice.circle.utils.CircleRecordUtils
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem
import com.oblatia.seeyoubaby.circle.activity.AddBabyActivity
import com.oblatia.seeyoubaby.circle.activity.AiIdentifyFragment
import com.oblatia.seeyoubaby.circle.activity.event.HideFloatBallEvent
import com.oblatia.seeyoubaby.circle.activity.fragment.BabyCircleContainerFragment
import com.oblatia.seeyoubaby.circle.activity.fragment.BabyCircleFragment
import com.oblatia.seeyoubaby.circle.activity.fragment.BabyListUtils
import com.oblatia.seeyoubaby.circle.ai.AlbumAiFragment
import com.oblatia.seeyoubaby.circle.bean.BabyCircleVisitRecord
import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoResult
import com.oblatia.seeyoubaby.circle.bean.LocalMedia
import com.oblatia.seeyoubaby.circle.compress.MediaCompressor
import com.oblatia.seeyoubaby.circle.controller.AiIdentifyManager
import com.oblatia.seeyoubaby.circle.controller.AiIdentifyWorker
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController
import com.oblatia.seeyoubaby.circle.controller.PublishUploadController
import com.oblatia.seeyoubaby.circle.controller.upload.UploadTaskManager
import com.oblatia.seeyoubaby.circle.protocol.BBJCallSeeyouInterfaceStub
import com.oblatia.seeyoubaby.circle.protocol.FloatBallWebViewImp
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs
import com.oblatia.seeyoubaby.circle.remote.CircleDao
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.BabyCalendarUtil
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.helper.computeFileCacheKey
import java.io.File
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import org.litepal.LitePal
import org.litepal.LitePalDB
import org.zeroturnaround.zip.ZipUtil

/**
 * Holds no fields of its own, so every piece of state read or written here lives in
 * BabyCirclePrefs, CircleDao, the LitePal database or the singletons it calls.
 */
@Protocol("CircleServiceProtocol")
class CircleServiceImpl {

    fun getCircleContainerFragment(): Fragment {
        return BabyCircleContainerFragment()
    }

    /**
     * The request code handed out is whatever BabyCircleFragment.pageSize holds, so code matching
     * activity results should compare against this getter and not a literal.
     */
    fun getImagePickerRequestCode(): Int {
        return BabyCircleFragment.pageSize
    }

    /**
     * Likewise returns BabyCircleFragment.pageOffset, so callers must read it here to stay in step
     * with that value.
     */
    fun getImagePickerRequestPerssmionCode(): Int {
        return BabyCircleFragment.pageOffset
    }

    /**
     * The id received as user_id is sent to the homepage route under the "baby_id" key.
     */
    fun showCircle(user_id: String) {
        val map = HashMap<String, String>()
        map.put("baby_id", user_id)
        UiInterpreter.getInstance().open("oblatia", "/circle/homepage",map)
    }

    fun isAddBabyAutoStarted(): Boolean {
        val instance = BabyCirclePrefs.getInstance(AppContext.getContext())
        return instance.isTipAddBaby()
    }

    fun setAddBabyAutoStarted(started: Boolean) {
        BabyCirclePrefs.getInstance(AppContext.getContext()).saveTipAddBaby(started)
    }

    fun getLastVisitedBabyId(): Int {
        val instance = BabyCirclePrefs.getInstance(AppContext.getContext())
        return instance.getLastVisitedBabyId()
    }

    /**
     * A null baby is ignored. Otherwise six fields are written together, so getLastVisitedBabyId
     * and getLatestBabyCoverAndAvatar later report the same baby.
     */
    fun saveLastVisitedBaby(baby: BabyListItem?) {
        if (baby == null) {
            return
        }
        val instance = BabyCirclePrefs.getInstance(AppContext.getContext())
        instance.saveLastVisitedBabyId(baby.getBabyId())
        instance.saveLastVisitedCommonBabyId(baby.getCommon_baby_id())
        instance.saveLastVisitedBabyName(baby.getNickname())
        instance.saveLastVisitedBirthday(baby.getBirthday())
        instance.saveLastVisitedBabyCover(baby.getCover())
        instance.saveLastVisitedBabyAvatar(baby.getHeader())
    }

    /**
     * This overload takes a Kotlin lambda; the one below does the same work but reports through a
     * MediaListCallback.
     */
    fun compressMediaList(
        isVideo: Boolean,
        list: List<String>,
        callback: (List<String>) -> Unit
    ) {
        MediaCompressor.compressVideos(isVideo, list, callback)
    }

    fun compressMediaList(
        isVideo: Boolean,
        list: List<String>,
        callback: MediaListCallback
    ) {
        MediaCompressor.compressVideosWithCallback(isVideo, list, callback)
    }


    /**
     * Two modes. With shouldInitBeforeLogin set, onLoginPassed runs even for a logged-out user,
     * who then stops before the cover preload. Otherwise a logged-out user gets nothing and a
     * logged-in one gets onLoginPassed plus the preload.
     */
    fun initCircle() {
        val context = AppContext.getContext()
        val isLogin = ModuleManager.getAccount().isLogin(context)
        if (CommonConfig.shouldInitBeforeLogin()) {
            onLoginPassed()
            if (!isLogin) {
                return
            }
        } else if (!isLogin) {
            return
        } else {
            onLoginPassed()
        }
        // Reached only by a logged-in user, whichever mode was taken above.
        BabyCircleController.getInstance().preloadBabyCovers()
    }

    fun getBabyListAsyncFromCache(callback: Callback<List<BabyListItem>>?) {
        // The cached list is passed on unchanged and nothing is written back.
        CircleDao.loadBabyListAsync(CacheListCallback(callback))
    }

    fun getBabyListAsyncFromNetwork(page: Int, callback: Callback<List<BabyListItem>>?) {
        val networkCallback = NetworkListCallback(callback)
        BabyCircleController.getInstance().loadBabyListAsync(page, networkCallback)
    }

    fun getBabyListAsyncFromNetworkMergeData(
        page: Int,
        callback: Callback<List<BabyListItem>>?
    ) {
        val mergeCallback = MergeDataCallback(callback)
        // The true flag goes with the merge path; MergeDataCallback then stores the merged result.
        BabyCircleController.getInstance().loadBabyList(page, mergeCallback, true)
    }

    fun getBabyFollowInfo(
        baby_id: String,
        user_id: String,
        callback: Callback<Boolean>?
    ) {
        val followInfoCallback = FollowInfoCallback(callback)
        BabyCircleController.getInstance().loadBabyFollowInfo(baby_id, user_id, followInfoCallback)
    }

    /**
     * Forwards the cache result as is, including null; a null caller makes it a no-op.
     */
    internal class CacheListCallback(private val callback: Callback<List<BabyListItem>>?) :
        Callback<List<BabyListItem>> {

        override fun onCall(result: List<BabyListItem>?) {
            handleCacheList(result)
        }

        private fun handleCacheList(list: List<BabyListItem>?) {
            if (callback != null) {
                callback.onCall(list)
            }
        }
    }

    /**
     * 网络请求结果处理器
     */
    internal class NetworkListCallback(private val callback: Callback<List<BabyListItem>>?) :
        Callback<List<BabyListItem>> {

        override fun onCall(result: List<BabyListItem>?) {
            handleNetworkList(result)
        }

        /**
         * The caller hears first, then unread babies are refreshed even for a null list. An empty
         * or null network result leaves the stored list untouched instead of wiping it.
         */
        private fun handleNetworkList(list: List<BabyListItem>?) {
            if (callback != null) {
                callback.onCall(list)
            }
            BabyListUtils.refreshUnreadBabies(list)
            if (list == null || list.isEmpty()) {
                return
            }
            CircleDao.replaceBabyList(list)
        }
    }

    /**
     * 网络请求结果处理器2
     * 这里是跟数据库的数据做了合并的
     */
    internal class MergeDataCallback(private val callback: Callback<List<BabyListItem>>?) :
        Callback<List<BabyListItem>> {

        override fun onCall(result: List<BabyListItem>?) {
            handleMergedList(result)
        }

        /**
         * Same order as NetworkListCallback except that there is no unread refresh.
         */
        private fun handleMergedList(list: List<BabyListItem>?) {
            if (callback != null) {
                callback.onCall(list)
            }
            if (list == null || list.isEmpty()) {
                return
            }
            CircleDao.replaceBabyList(list)
        }
    }

    internal class FollowInfoCallback(private val callback: Callback<Boolean>?) :
        Callback<BabyFollowInfoResult> {

        override fun onCall(result: BabyFollowInfoResult) {
            handleFollowInfo(result)
        }

        /**
         * If info or follower is missing, canShare is null and the caller gets null rather than
         * false.
         */
        private fun handleFollowInfo(result: BabyFollowInfoResult) {
            if (callback != null) {
                val follower = result.info?.follower
                val canShare = follower?.can_share
                callback.onCall(canShare)
            }
        }
    }

    /**
     * Reads the database, hence the worker-thread mark. Ids from each record are joined between
     * commas: records with "1,2" and "5" give ",1,2,5,". With no records at all it returns "", and
     * if every record has empty ids it returns ",".
     */
    @WorkerThread
    fun getCloudSavedMediaIds(): String {
        val list = CircleDao.loadAllRecordAndMedia()
        if (list == null || list.isEmpty()) {
            return ""
        }
        val sb = StringBuilder(",")
        for (record in list) {
            var mediaIds = record.getMediaIds()
            if (mediaIds == null || mediaIds.length == 0) {
                continue
            }
            mediaIds = record.getMediaIds()
            sb.append(mediaIds).append(",")
        }
        return sb.toString()
    }

    /**
     * Both this and isUploadTasksFinish read the same pending count, so they agree at any moment.
     */
    fun getSavingRecordCount(): Int {
        return UploadTaskManager.getPendingCount()
    }

    fun deleteAllSavingRecords() {
        // Passes true, while deleteAllUploadRecords below calls giveUpTask with its default.
        UploadTaskManager.giveUpTask(true)
    }

    fun resumeAllUploadRecords() {
        UploadTaskManager.cleanErrorAndRestartTasks()
    }

    fun deleteAllUploadRecords() {
        UploadTaskManager.giveUpTask()
    }

    /**
     * The prefs user cache is cleared at once on the calling thread. switchDB and
     * UploadTaskManager.start run in that order inside one task, so uploads start only after
     * LitePal points at this user's database. The catch covers only the clearing and the submit,
     * not failures inside the task.
     */
    fun onLoginPassed() {
        LogUtil.log("CircleServiceImpl", "onLoginPassed")
        try {
            BabyCirclePrefs.getInstance(AppContext.getContext()).clearUserCache()
            TaskManager.getInstance().submit("LitePal", Runnable {
                switchDB()
                UploadTaskManager.start()
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks where the per-user database lives. Internal storage is the default, and it is also
     * used when external storage is mounted but has under 10 MB free.
     */
    fun switchDB() {
        val extStorageState = Environment.getExternalStorageState()
        var internal = true
        if (Environment.MEDIA_MOUNTED == extStorageState) {
            val file = Environment.getExternalStorageDirectory()
            val path = file.path
            val status = StatFs(path)
            val fs_blocksize = status.blockSizeLong
            val fs_available = status.availableBlocksLong
            // Despite its name this is free space in KB. For example, a 4096-byte block size with
            // 2000 free blocks gives 8000 KB, which is below 10240, so internal is chosen.
            val fs_usedk = fs_available * fs_blocksize / 1024
            LogUtil.log(
                "CircleServiceImpl",
                "external storage mounted dir:${file.path} avail:${fs_usedk}"
            )
            internal = fs_usedk < 1024 * 10 // 10M
        } else {
            LogUtil.log("CircleServiceImpl", "external storage not mounted ")
        }
        val realUserId = ModuleManager.getAccount().getRealUserId(AppContext.getContext())
        LogUtil.log("CircleServiceImpl", "switchDB userId:$realUserId")
        // The database name carries the real user id, so each account gets its own LitePal store
        // and switching users switches files.
        val liteDB = LitePalDB.fromDefault("babydata$realUserId")
        if (internal) {
            liteDB.setStorage("internal")
        }
        LitePal.use(liteDB)
    }

    /**
     * Has a side effect. A uri not yet known gets a LocalMedia row saved under a key computed from
     * the path and uri. The check is made against the last visited baby id, and an empty key or
     * any exception answers false.
     */
    fun isMediaSaved(filepath: String, uri: String): Boolean {
        try {
            val babyId = getLastVisitedBabyId()
            var localMedia = CircleDao.findLocalMediaByUri(uri)
            if (localMedia == null) {
                val uid = computeFileCacheKey(filepath, uri)
                if (uid.isEmpty()) {
                    return false
                }
                localMedia = LocalMedia(uri, uid)
                localMedia.save()
            }
            return CircleDao.hasSavedMedia(babyId, localMedia.uni)
        } catch (e: Exception) {
            return false
        }

    }

    /**
     * Reports only through onMessage (true plus the JSON) and onFailure (false plus an empty
     * string). The success and progress hooks are left empty, so the listener never hears about
     * them.
     */
    internal class UploadPhotoCallback(
        private val listener: CircleUploadPhotoListener?,
        publishType: String
    ) :
        PublishUploadController.PublishListener<Any>(publishType) {

        override fun onSuccess(success: Boolean, showImagePath: String, publishType: String, obj: Any) {

        }


        override fun onMessage(jsonData: String, publishType: String) {
            if (listener != null) {
                listener.onComplete(true, jsonData)
            }
        }

        override fun onFailure(
            statusCode: Int,
            errorCode: String,
            errorMessage: String,
            throwable: Boolean
        ) {
            if (listener != null) {
                listener.onComplete(false, "")
            }
        }

        override fun onProgress(progress: Int) {
        }
    }

    fun uploadUserPhoto(imagePath: String, listener: CircleUploadPhotoListener) {
        // Each call builds a new controller with its own listener, so concurrent uploads do not
        // share callbacks.
        val publishController = PublishUploadController.newInstance()
        val photoCallback = UploadPhotoCallback(listener, "publish_all_type")
        publishController.addListener(photoCallback)
        publishController.startPublish(imagePath, false)
    }

    fun gotoAddBaby(context: Activity?) {
        if (context == null) {
            return
        }
        val intent = Intent(context, AddBabyActivity::class.java)
        context.startActivity(intent)
    }

    fun isUploadTasksFinish(): Boolean {
        return UploadTaskManager.getPendingCount() == 0
    }

    /**
     * Opens the record editor with an empty key and no selected items, flagged as coming from big
     * events for the given baby.
     */
    fun startRecordEditFromBigEvents(babyId: Int) {
        val data = CircleRecordTransferObject()
        data.key = ""
        data.selectedItems = null
        val extras = hashMapOf(
            "record_piclist" to data,
            "circle_editor_caller" to "circle_editor_caller_record",
            "from_big_events" to true,
            "baby_id" to babyId
        )
        UiInterpreter.getInstance()
            .open("oblatia", "/circle/editor/record", extras)
    }

    /**
     * Zero or one date opens the single-record editor. With one date, that date is the key. With
     * none, the key is "" and the lookup gives null items. Two or more dates, such as two days,
     * open the list editor with sections sorted by key.
     */
    fun gotoRecordEdit(recordMaps: HashMap<String, ArrayList<SelectedItem>>) {
        val recordDates: Set<String> = recordMaps.keys
        val num: Int = recordDates.size
        if (num == 1 || num == 0) {
            val arr: Array<String> = recordDates.toTypedArray()
            var key = ""
            if (arr.isNotEmpty()) {
                key = arr[0]
            }
            val data = CircleRecordTransferObject()
            data.key = key
            data.selectedItems = recordMaps[key]
            val extras = hashMapOf(
                "record_piclist" to data,
                "circle_editor_caller" to "circle_editor_caller_record"
            )

            UiInterpreter.getInstance()
                .open("oblatia", "/circle/editor/record", extras)
        } else {
            val data = CircleRecordListTransferObject()
            data.mPictureSectionList = CircleRecordUtils.sortByKey(recordMaps)
            val extras = hashMapOf("record_piclist" to data)
            UiInterpreter.getInstance()
                .open("oblatia", "/circle/editor/recordlist", extras)
        }
    }

    /**
     * Extraction is skipped when the model file already exists in filesDir. Otherwise the bundled
     * zip is unpacked there and the stream is closed by use. Any failure is printed and reported
     * as false.
     */
    fun unzipAiModel(): Boolean {
        try {
            val context = AppContext.getContext()
            val aiModelFile = File(context.filesDir, "human1_2.lite")
            if (aiModelFile.exists()) {
                return true
            }
            val input: InputStream = context.assets.open("human1_2.lite.zip")
            input.use { ZipUtil.unpack(it, context.filesDir) }
            LogUtil.log("CircleServiceImpl", "unzipAiModel:human1_2.lite")
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * First is the cover and second the avatar, both as last written by saveLastVisitedBaby.
     */
    fun getLatestBabyCoverAndAvatar(): Pair<String, String> {
        val prefs = BabyCirclePrefs.getInstance(AppContext.getContext())
        return prefs.getLastVisitedBabyCover() to prefs.getLastVisitedBabyAvatar()
    }

    fun startFloatBall() {
        FloatBallWebViewImp.startFloatBall()
    }

    fun addFloatBallHideActivity(name: String) {
        FloatBallWebViewImp.instance.addHideActivity(name)
    }

    fun loginStatusChanged() {
        FloatBallWebViewImp.instance.loginStatusChanged()
    }

    /**
     * Visible maps to event value 1 and hidden to value 2, each handed straight to the float
     * ball's event handler.
     */
    fun setFloatBallVisible(visible: Boolean) {
        if (visible) {
            FloatBallWebViewImp.instance.onEventMainThread(HideFloatBallEvent(1))
        } else {
            FloatBallWebViewImp.instance.onEventMainThread(HideFloatBallEvent(2))
        }
    }

    fun isVisibleFloatBall(): Boolean {
        val imp = FloatBallWebViewImp.instance
        return imp.isVisibleFloatBall
    }


    /**
     * Gives an empty string when no home baby is stored or its birthday is null.
     */
    fun getLastHomeBabyBirthday(): String {
        val prefs = BabyCirclePrefs.getInstance(AppContext.getApplication())
        val baby = prefs.getHomeBaby()
        return baby?.birthday ?: ""
    }


    /**
     * With no home baby this gives false, so despite the nullable type it never returns null.
     */
    fun isBirthday(): Boolean? {
        val prefs = BabyCirclePrefs.getInstance(AppContext.getApplication())
        val baby = prefs.getHomeBaby()
        return baby?.is_birth ?: false
    }

    fun getLastBabyId(): Int {
        val prefs = BabyCirclePrefs.getInstance(AppContext.getApplication())
        // Unlike the two methods above, the home baby here is used without a null check.
        return prefs.getHomeBaby().home_baby_id
    }

    /**
     * Serialises the whole cached baby list, with no filtering, as a JSON array.
     */
    fun getBabyListForJson(): String {
        val list = CircleDao.loadBabyList()
        val json = Gson().toJson(list)
        return json
    }


    /**
     * "今日知识"按钮数据
     */
    fun showTodayKnowledge(): String {
        // Keeps only babies with show_knowledge set, in cache order. Each baby's flags are logged
        // along the way.
        val list = CircleDao.loadBabyList()
        val listShow = java.util.ArrayList<BabyListItem>()
        for (item in list) {
            LogUtil.log("CircleServiceImpl",
                "showTodayKnowledge babyId:${item.babyId} show_knowledge:${item.show_knowledge} show_parenting_all:${item.show_parenting_all}")
            if (item.show_knowledge) {
                listShow.add(item)
            }
        }
        val json = Gson().toJson(listShow)
        return json
    }

    /**
     * "今日知识"的宝宝
     * 1、只有1个宝宝显示"今日知识"：显示这个宝宝
     * 2、多于1个宝宝，以最近查看的宝宝为准，最近查看哪个宝宝，按钮就显示哪个宝宝的今日知识
     * 3、多于1个宝宝, 无最近查看，显示第一个已出生宝宝的今日知识，没有已出生的就显示第一个宝宝
     */
    fun getTodayKnowledgeToString(): String {
        // Gson writes a missing baby as the JSON literal "null".
        val knowledgeBaby = pickKnowledgeBaby()

        val json = Gson().toJson(knowledgeBaby)
        return json
    }

    /**
     * "今日知识"的宝宝
     * 1、只有1个宝宝显示"今日知识"：显示这个宝宝
     * 2、多于1个宝宝，以最近查看的宝宝为准，最近查看哪个宝宝，按钮就显示哪个宝宝的今日知识
     * 3、多于1个宝宝, 无最近查看，显示第一个已出生宝宝的今日知识，没有已出生的就显示第一个宝宝
     */
    fun getTodayKnowledgeToMap(): Map<String, String> {
        val pickKnowledgeBaby = pickKnowledgeBaby()

        // When no baby qualifies, the result is an empty map.
        return convertToMap(pickKnowledgeBaby)
    }

    private fun pickKnowledgeBaby(): BabyListItem? {
        val list = CircleDao.loadBabyList()
        val prefs = BabyCirclePrefs.getInstance(AppContext.getContext())
        val recentVisitBabies = prefs.getBabyVisitRecords()
        val listShow = java.util.ArrayList<BabyListItem>()
        // Birthdays must match yyyy-MM-dd for the comparator below to parse them.
        val sdf = SimpleDateFormat("yyyy-MM-dd")

        // The list is sorted newest birthday first, because the comparator compares item2 to
        // item1. The "first" baby in every fallback below therefore means the youngest. A birthday
        // that is null or empty sorts last; one that does not parse throws from format.parse.
        Collections.sort(list, BabyBirthdayComparator(sdf))
        for (item in list) {
            if (item.show_knowledge) {
                listShow.add(item)
            }
        }
        // 最近看的baby

        var dbRecentList = java.util.ArrayList<BabyCircleVisitRecord>()

        // Visit records are consulted only when more than one baby shows knowledge. Only records
        // whose babyId matches a shown baby are collected.
        if (listShow.size > 1 && !recentVisitBabies.isNullOrEmpty()) {
            for (babyListItem in listShow) {
                for (visitedBaby in recentVisitBabies) {
                    if (babyListItem.babyId == visitedBaby.babyId) {
                        // A visit time of 0 becomes Long.MIN_VALUE, so after the descending sort
                        // it ranks last. The check below treats a MIN_VALUE top entry as "no real
                        // visit" and falls back to the first shown baby. This changes the record
                        // objects returned by prefs.
                        if (visitedBaby.lastVisitTime == 0L) {
                            visitedBaby.lastVisitTime = Long.MIN_VALUE
                        }
                        dbRecentList.add(visitedBaby)
                    }
                }
            }

            if (dbRecentList.size > 1) {
                dbRecentList.sortByDescending {
                    it.lastVisitTime
                }
            }

            // If no visit record matches any shown baby, dbRecentList stays empty and the first
            // shown baby is returned.
            if (dbRecentList.isEmpty() || dbRecentList[0].lastVisitTime == Long.MIN_VALUE) {
                return listShow[0]
            }
            // dbRecentList holds only shown babies' ids, so this search of the full list finds
            // that baby.
            for (listItem in list) {
                if (listItem.babyId == dbRecentList[0].babyId) {
                    return listItem
                }
            }
        } else if (listShow.size == 1) {
            return listShow[0]
        } else if (listShow.size > 1 && (recentVisitBabies == null || recentVisitBabies.isEmpty())) {
            for (listBabyItem in listShow) {
                if (listBabyItem.is_birth) {
                    return listBabyItem
                }
            }

            for (listBabyItem in listShow) {
                return listBabyItem
            }
        }


        return null
    }

    /**
     * Born babies give mode "3" and a birthday; unborn ones give mode "1" and their due date.
     * is_mom is "1" exactly when show_parenting_all is set.
     */
    private fun convertToMap(item: BabyListItem?): Map<String, String> {
        LogUtil.log("CircleServiceImpl", "convertToMap")
        val map = HashMap<String, String>()
        if (item == null) {
            return map
        }

        map["babyId"] = item.babyId.toString()
        map["is_mom"] = if (item.show_parenting_all) "1" else "0"
        map["mode"] = if (item.is_birth) "3" else "1"
        if (item.is_birth) {
            map["birthday"] = item.birthday ?: ""
        } else {
            map["birthday"] = item.due ?: ""
        }
        if (item.is_birth) {
            val parentingInfo =
                BabyCalendarUtil.daysBetween(
                    DateUtils2.parse(
                        item.birthday,
                        BabyConstants.createDayFormat()
                    ), Date()
                )
            // A day count of zero or below is reported as 1, so a baby born today gives "1".
            val result = if (parentingInfo <= 0) 1 else parentingInfo
            map["parenting_info"] = result.toString()
        } else {
            var deliveyDate =
                BabyCalendarUtil.daysFromToday(DateUtils2.parse(item.due, BabyConstants.createDayFormat()))

            // A non-negative count is reduced by one before subtracting. For example, d = 30
            // becomes 29, giving 279 - 29 = 250. A negative d such as -3 is kept and gives 282.
            if (deliveyDate >= 0) {
                deliveyDate -= 1
            }

            val result = 279 - deliveyDate
            // When 279 - d drops below zero, 294 is used instead. For d = 285, reduced to 284,
            // this gives 294 - 284 = 10.
            if (result < 0) {
                map["gestation_info"] = (294 - deliveyDate).toString()
            } else {
                map["gestation_info"] = result.toString()
            }
        }

        LogUtil.log("CircleServiceImpl", "item:" + item.babyId + " birth:" + item.is_birth + " birthday:" + item.birthday + " due:" + item.due)

        LogUtil.log("CircleServiceImpl", "map:$map")

        return map
    }

    fun saveAvatarUpdateTime() {
        val context = AppContext.getContext()
        val prefs = BabyCirclePrefs.getInstance(context)
        prefs.saveAvatarUpdateTime()
    }

    fun downloadAiIdentifyMode(version: Long, url: String, forceDownload: Boolean) {
        AiIdentifyManager.startDownload(version, url, forceDownload)
    }

    fun getAiIdentifyModeStatus(
        babyId: Int,
        callback: com.oblatia.seeyoubaby.baseservice.Callback<kotlin.Pair<Int, String?>>
    ) {
        AiIdentifyManager.getIdentifyModeStatus(babyId, callback)
    }

    /**
     * Both this and the next method read values from the framework-created
     * BBJCallSeeyouInterfaceStub, not from this module's own storage.
     */
    fun getAiIdentifyDownload(): android.util.Pair<Long, String> {
        return ProtocolInterpreter.getDefault().create(BBJCallSeeyouInterfaceStub::class.java)
            .aiIdentifyData
    }

    fun isShowToastWhenSelectImage(): Boolean {
        return ProtocolInterpreter.getDefault().create(BBJCallSeeyouInterfaceStub::class.java)
            .isShowToastWhenSelectImage
    }

    /**
     * All arguments have defaults, so callers can pass only what they need; fromPosition defaults
     * to 2.
     */
    fun getAiIdentifyFragment(
        babyId: Int = 0,
        birthday: Long = 0L,
        fromPosition: Int = 2,
        startTips: Boolean = false
    ): Fragment {
        return AiIdentifyFragment.newInstance(babyId, birthday, fromPosition, startTips)
    }

    fun getBabyListPermission(callback: com.oblatia.seeyoubaby.baseservice.Callback<List<BabyListItem>>) {
        val permissionCallback = PermissionListCallback(callback)
        BabyCircleController.getInstance().loadBabyListPermission(permissionCallback)
    }

    fun getCloudFragment(
        babyId: Int = 0,
        sex: Int = 1
    ): Fragment {
        // The cloud fragment always passes recordType 1.
        return AlbumAiFragment.newInstance(babyId, sex, recordType = 1)
    }

    fun aiIdentify(uri: Uri): Boolean {
        return AiIdentifyWorker.isBabyPhotoUri(uri)
    }

    fun getAiPerssmionRequestCode(): Int {
        // A fixed code; callers matching permission results must use this value.
        return 1236
    }


    /**
     * 网络请求结果处理器
     */
    internal class PermissionListCallback(private val callback: com.oblatia.seeyoubaby.baseservice.Callback<List<BabyListItem>>) :
        Callback<List<BabyListItem>> {

        override fun onCall(result: List<BabyListItem>?) {
            handlePermissionList(result)
        }

        private fun handlePermissionList(list: List<BabyListItem>?) {
            callback?.onCall(list)
        }
    }

    /**
     * The generic T is cast to BabyListItem, so this comparator only works on lists of
     * BabyListItem.
     */
    internal class BabyBirthdayComparator<T>(val format: SimpleDateFormat) : java.util.Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareByBirthday(o1 as BabyListItem, o2 as BabyListItem)
        }

        private fun compareByBirthday(item1: BabyListItem, item2: BabyListItem): Int {
            val date1 = parseBirthday(item1.birthday)
            val date2 = parseBirthday(item2.birthday)
            if (date1 == null || date2 == null) {
                // With exactly one null date, false versus true compares as -1 or 1, putting the
                // dated item first. Two null dates compare equal.
                return (date1 == null).compareTo(date2 == null)
            }
            return date2.compareTo(date1)
        }

        private fun parseBirthday(birthday: String?): Date? {
            // A null birthday and an empty one are treated the same: both become null before
            // parsing.
            return if (birthday.isNullOrEmpty()) null else format.parse(birthday)
        }
    }

}
