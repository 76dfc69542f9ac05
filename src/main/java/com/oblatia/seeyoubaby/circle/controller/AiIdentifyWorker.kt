/*
 * Scans the device's image library for photos taken since a per-baby start time, classifies the
 * ones not already saved to the cloud, and emits each scanned photo as a SelectedItem through
 * RxJava. Photos labelled "baby" or "child" are marked checked. subscribe drives everything in
 * order: it unzips the model, creates the classifier, and asks the server for the last record date
 * to fix queryStartTime. It then hands off to queryImages, which walks a MediaStore cursor newest
 * first and stops early on count, day, or time limits. The observer, classifier and cursor live in
 * fields so each step can read them and subscribe's finally can release them. Companion helpers
 * classify a single path or uri, or count faces, without any of this state.
 */
package com.oblatia.seeyoubaby.circle.controller

import android.content.ContentUris
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.FaceDetector
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.content.ContentResolverCompat
import android.support.v4.os.CancellationSignal
import com.google.gson.JsonObject
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.common.CommonConfig
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.MapParams
import com.oblatia.sdk.core.LogUtil
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem
import com.oblatia.seeyoubaby.circle.api.CircleApi
import com.oblatia.seeyoubaby.circle.bean.LocalMedia
import com.oblatia.seeyoubaby.circle.info.ServiceManager
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs
import com.oblatia.seeyoubaby.circle.remote.CircleDao
import com.oblatia.seeyoubaby.circle.remote.GsonHolder
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import com.oblatia.seeyoubaby.common.helper.DateUtils2
import com.oblatia.seeyoubaby.common.helper.computeFileCacheKey
import com.oblatia.seeyoubaby.common.helper.parseTimeMillis
import com.oblatia.seeyoubaby.common.http.BabyHttpUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The whole scan runs synchronously inside subscribe, so it blocks whatever thread the Observable
 * is subscribed on; babyId keys the server request, birthday is the earliest possible start time,
 * and fromPosition is only logged.
 */
class AiIdentifyWorker(
    private val babyId: Long,
    private val birthday: Long,
    private val fromPosition: Int,
) : ObservableOnSubscribe<SelectedItem> {
    /**
     * Set at the start of subscribe; queryImages reads it before each row and before thumbnail
     * loading and saving, so disposing the subscription ends the scan at the next check.
     */
    private var observer: ObservableEmitter<SelectedItem>? = null
    /**
     * Created only after the model unzip succeeds, and closed in subscribe's finally whether the
     * scan ends normally, returns early or throws.
     */
    private var classifier: ImageClassifier? = null
    /**
     * Kept as a field so subscribe's finally can close it even when queryImages returns from
     * inside its loop.
     */
    private var cursor: Cursor? = null
    /**
     * Starts at birthday; loadLastRecordDate may move it later but never earlier, and it is also
     * embedded in the MediaStore selection.
     */
    private var queryStartTime: Long = birthday
    private val prefs = BabyCirclePrefs.getInstance(AppContext.getContext())
    private val mediaUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    /**
     * Columns buildSelectedItem reads from each row, plus WIDTH and HEIGHT used by the small-image
     * filter in queryImages.
     */
    private val projection: Array<String> = arrayOf(
        MediaStore.MediaColumns._ID,
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.SIZE,
        MediaStore.Images.ImageColumns.DATE_TAKEN,
        MediaStore.MediaColumns.DATE_ADDED,
        MediaStore.MediaColumns.DATE_MODIFIED,
        MediaStore.MediaColumns.WIDTH,
        MediaStore.MediaColumns.HEIGHT
    )

    /**
     * If the model cannot be unzipped, no rows are queried and the stream completes empty; any
     * Throwable from setup or scanning is sent as onError instead of completion.
     */
    override fun subscribe(observer: ObservableEmitter<SelectedItem>) {
        // This try only guards the date formatting in the log, so a formatting failure never stops
        // the scan.
        try {
            LogUtil.d(
                TAG,
                "params babyId:${babyId} birthday:${
                    SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(
                        birthday
                    )
                } fromPosition:${fromPosition}"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Must be stored before queryImages runs, because queryImages emits and checks disposal
        // through this field rather than the parameter.
        this.observer = observer

        try {
            // The main app unzips the model itself; other processes go through the circle service,
            // and both give a Boolean that gates classification.
            val unzip = if (CommonConfig.isMainApp()) {
                AiIdentifyManager.unzipModel()
            } else {
                ServiceManager.getInstance().circleService.unzipAiModel()
            }
            if (unzip) {
                classifier = ImageClassifier(AppContext.getContext())
                // Has to run before queryImages, since the selection string is built from
                // queryStartTime at query time.
                loadLastRecordDate()
                LogUtil.d(
                    TAG,
                    "query babyId:${babyId} birthday:${
                        SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(
                            queryStartTime
                        )
                    } fromBabyHome:${fromPosition}"
                )
                queryImages()
            }
            observer?.onComplete()
        } catch (throwable: Throwable) {
            if (CommonConfig.isMainApp()) {
                AiIdentifyManager.postIdentifyBi("zpznsb_sb" )
                AiIdentifyManager.postErrorBi(2, 2001, throwable.message ?: "识别失败")
            }
            throwable.printStackTrace()
            // A subscriber that has already disposed gets no error delivered.
            if (observer != null && !observer.isDisposed) {
                observer.onError(throwable)
            }
        } finally {
            // Runs on every exit path, so the cursor opened in queryImages and the classifier are
            // always released here and nowhere else.
            cursor?.let {
                if (!it.isClosed) {
                    it.close()
                }
            }
            classifier?.close()
        }
    }

    /**
     * Makes a blocking request for the baby's last record date. Only a successful response whose
     * data.lately_record_date parses to a time at or after birthday moves the start; a failed
     * request, missing field, parse error or earlier date all fall back to birthday. Example:
     * birthday 1000 and record 5000 gives start 5000, while record 500 gives start 1000.
     */
    private fun loadLastRecordDate() {
        val httpResult = BabyCircleController.getCircleManager().requestWithoutParse(
            HttpHelper(),
            CircleApi.GET_LAST_RECORD_DATE.url,
            CircleApi.GET_LAST_RECORD_DATE.method,
            MapParams(mapOf("baby_id" to babyId.toString()))
        )
        if (!BabyHttpUtil.isSuccessful(httpResult)) {
            resetQueryStartTime()
            return
        }
        try {
            // A missing "data" object or date field makes these calls throw, which the catch turns
            // into the birthday fallback below.
            val resultJson = httpResult.result.toString()
            val jsonLast = GsonHolder.gson.fromJson(resultJson, JsonObject::class.java)
                .getAsJsonObject("data").get("lately_record_date")
            val time = jsonLast.asString.parseTimeMillis()
            if (time >= birthday) { /* 最近记录日期不早于生日 */
                queryStartTime = time
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        resetQueryStartTime()
    }

    /**
     * Called once per scan, with the takenTime of the first matched photo, which is the newest
     * match because rows come in descending DATE_TAKEN order.
     */
    private fun saveLastAiTime(time: Long) {
        prefs.putLong("last_ai_time", time)
    }

    private fun resetQueryStartTime() {
        queryStartTime = birthday
    }

    /**
     * 本地媒体云端是否保存
     * 1. 根据图片定位uri，在数据库查找对应记录，获取uni
     * 2. 如果没有，根据路径生成uni，新建记录
     * 3. 判断uni在对应云端记录中是否存在，如果存在则代表已经保存至云端，否则未保存
     *
     * @return 本地媒体记录，无法获取时返回 null
     */
    private fun resolveLocalMedia(filePath: String, uri: String): LocalMedia? {
        // The caller emits the item unclassified whenever this returns null, which happens on an
        // empty path or uri, when no cache key can be computed, or on any exception.
        try {
            if (filePath.isEmpty() || uri.isEmpty()) {
                return null
            }
            val babyIds = prefs.getLastVisitedBabyId()
            // An existing record for the uri is reused; otherwise a new LocalMedia is built in
            // memory only, and queryImages saves it later just when the photo matches.
            val localMedia = CircleDao.findLocalMediaByUri(uri) ?: run {
                //获取autoKey
                val autoKey = computeFileCacheKey(filePath, uri)
                if (autoKey.isEmpty()) {
                    return null
                }
                LocalMedia(uri, autoKey)
            }
            localMedia.isCloudSaved = CircleDao.hasSavedMedia(babyIds, localMedia.uni)
            return localMedia
        } catch (e: Exception) { /* ignore */ }
        return null
    }

    /**
     * Walks matching images newest first and emits one SelectedItem per qualifying row. It
     * classifies unsaved photos, saves matched ones as AI records, and stops once isFinish reports
     * a limit.
     */
    private fun queryImages() {
        val resolver = AppContext.getContext().contentResolver
        // DATE_TAKEN is in milliseconds and DATE_ADDED in seconds, hence the division. Example:
        // start 1_600_000_000_000 ms requires DATE_ADDED > 1_600_000_000.
        val selection =
            "${MediaStore.MediaColumns.SIZE}>0 AND ${MediaStore.MediaColumns.MIME_TYPE} LIKE 'image/%'" +
                    " AND (${MediaStore.Images.ImageColumns.DATE_TAKEN}>${queryStartTime} OR ${MediaStore.MediaColumns.DATE_ADDED}>${queryStartTime / 1000})"
        // A null cursor returns with nothing emitted, and subscribe then completes normally.
        val cursor = ContentResolverCompat.query(
            resolver, mediaUri, projection, selection, null,
            MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC", CancellationSignal()
        ) ?: return
        this.cursor = cursor

        /** 匹配数量与匹配天数二取其一 超过任意一个就退出 */
        val minCount = 99 //匹配图片数量上限
        // Likewise the day limit trips only once 11 distinct days have matches.
        val minDays = 10 //匹配日期数量上限

        /** 控制耗时 */
        val statTime = System.currentTimeMillis()
        // Updated on every match; the 10-second idle rule in isFinish measures from it.
        var latestTime = System.currentTimeMillis()
        val takenDays = HashSet<String>() //日期数量
        val totalCount = cursor.count
        var count = 0 //文件数量
        var matchedCount = 0 //匹配数量
        // Stays true until the first match; it gates saveLastAiTime and keeps the idle rule off
        // until something has matched.
        var isFirst = true

        while (cursor.moveToNext()) {
            if (observer == null || observer!!.isDisposed) { //判断外部主动中止
                return
            }
            count++
            val width = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH))
            val height = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT))
            val item = buildSelectedItem(cursor)
            LogUtil.d(TAG, "item: filepath=${item.filepath} day=${item.dayOfMonth} isCloudSaved=${item.isCloudSaved}")
            // A row may pass the query through DATE_ADDED alone while its takenTime is not after
            // the start; such rows are neither emitted nor classified, yet they still advance
            // count and so the progress.
            if (item.takenTime > queryStartTime) {
                item.count = totalCount
                // Scan progress tops out at CLASSIFY_PROGRESS_MAX. Example: row 50 of 200 gives 50
                // / 200 * 95 = 23.75, truncated to 23.
                item.progress = (count * 1f / totalCount * CLASSIFY_PROGRESS_MAX).toInt()
                /**
                 * 1. 已经保存至云端，不用去识别
                 * 2. 否则去识别
                 */
                val totalTimeStat = System.currentTimeMillis()
                val filepath = item.filepath
                val path = item.path
                val localMedia = resolveLocalMedia(filepath, path)
                if (localMedia == null) {
                    observer?.onNext(item)
                } else {
                    item.isCloudSaved = localMedia.isCloudSaved
                    // Photos already saved to the cloud skip classification and the isFinish
                    // check, and are emitted with checked left as built.
                    if (!item.isCloudSaved) {
                        var scaleTime = 0L
                        var classifyTime = 0L
                        val classifyTimeStat = System.currentTimeMillis()
                        // GIFs and screenshots are never classified, so they can never be checked.
                        val canGenerate =
                            !"image/gif".equals(item.mimeType) && !item.filepath.contains("DCIM/Screenshots")
                        var isBigPhoto = false
                        // Either side over 300 is enough. Example: 320x200 qualifies, while
                        // 300x300 does not.
                        if (width > 300 || height > 300) { //过滤小图
                            isBigPhoto = true
                        }
                        var result: String? = null
                        var matched = false
                        if (canGenerate && isBigPhoto) {
                            if (observer == null || observer!!.isDisposed) { //判断外部主动中止
                                return
                            }
                            // A null thumbnail leaves matched false, so the photo is emitted
                            // unchecked rather than failing the scan.
                            val thumbnail =
                                MediaStore.Images.Thumbnails.getThumbnail(
                                    resolver,
                                    item.mediaId,
                                    MediaStore.Images.Thumbnails.MINI_KIND,
                                    null
                                )
                            if (thumbnail != null) {
                                val scaledBitmap = Bitmap.createScaledBitmap(
                                    thumbnail,
                                    224,
                                    224,
                                    false
                                )
                                scaleTime = System.currentTimeMillis() - classifyTimeStat
                                // This inner value shadows the outer one, so classifyTime covers
                                // only classify, while the totalTime log below still measures from
                                // the outer start.
                                val classifyTimeStat = System.currentTimeMillis()
                                result = classifier?.classify(scaledBitmap)
                                classifyTime = System.currentTimeMillis() - classifyTimeStat
                                // Only these two labels count as a match; any other label, or a
                                // null result from a missing classifier, leaves matched false.
                                matched = result == "baby" || result == "child"
                                thumbnail.recycle()
                                LogUtil.d(TAG, "path=${item.filepath} day=${item.dayOfMonth} label=${result} matched=${matched}")
                            }
                        }
                        LogUtil.d(
                            TAG,
                            "path=${item.filepath} totalTime=${System.currentTimeMillis() - classifyTimeStat} scaleTime=$scaleTime classifyTime=$classifyTime"
                        )
                        /* 打开UI展示 */
                        item.checked = matched && canGenerate && isBigPhoto
                        // Only matched photos are shown in the UI; everything else is emitted but
                        // hidden.
                        item.isVisible = item.checked
                        if (item.checked) {
                            /* 每次找到第一个匹配的照片单独用于记录上次识别的时间*/
                            if (isFirst) {
                                isFirst = false
                                // Records the newest matched takenTime so a later run has a point
                                // of reference.
                                saveLastAiTime(item.takenTime)
                            }
                            /* 属于本地媒体，并且匹配成功 */
                            takenDays.add(item.dayOfMonth)
                            latestTime = System.currentTimeMillis()
                            matchedCount++
                            if (observer == null || observer!!.isDisposed) { //判断外部主动中止
                                return
                            }
                            val saveTime = System.currentTimeMillis()
                            /* 保存到数据库中 */
                            localMedia.setAi(true)
                            localMedia.time = item.takenTime
                            localMedia.save()
                            LogUtil.d(TAG, "media.save=${System.currentTimeMillis() - saveTime}")
                        }
                        // Limits are checked only after photos that went through classification;
                        // unresolved and cloud-saved rows never end the loop.
                        if (isFinish(matchedCount, statTime, latestTime, takenDays, minCount, minDays, isFirst)) {
                            LogUtil.d(
                                TAG,
                                "matchedCount:${matchedCount > minCount} " +
                                        "time 60s:${System.currentTimeMillis() - statTime > 60 * 1000} " +
                                        "time 10s:${!isFirst && System.currentTimeMillis() - latestTime > 10 * 1000}" +
                                        "days size:${takenDays.size > minDays}"
                            )
                            // The stopping item is still delivered, and subscribe then calls
                            // onComplete.
                            this.observer?.onNext(item)
                            break
                        }
                    }
                    // The item is emitted here; when the loop stops at this row, the stopping
                    // item is emitted just before break instead.
                    this.observer?.onNext(item)
                }
            }
        }
    }

    /**
     * True as soon as any one of four limits is hit: more than minCount matches, 60 s since the
     * scan began, 10 s without a new match once one exists, or matches spread over more than
     * minDays distinct days.
     */
    private fun isFinish(
        matchedCount: Int,
        statTime: Long,
        latestTime: Long,
        takenDays: HashSet<String>,
        minCount: Int,
        minDays: Int,
        isFirst: Boolean
    ) =
    /* 条件1：匹配数量超过 [minCount] */
        matchedCount > minCount ||
                /* 条件2: 超过60s */
                System.currentTimeMillis() - statTime > 60 * 1000 ||
                /* 条件3: 已有匹配后超过10s没有找到新的符合条件的图片*/
                (!isFirst && System.currentTimeMillis() - latestTime > 10 * 1000) ||
                /* 条件4: 匹配的日期数量超过 [minDays] */
                takenDays.size > minDays

    /**
     * Reads one cursor row into a SelectedItem whose uri is the content uri built from the row id.
     * A DATA column that is null or unreadable becomes "", which later makes resolveLocalMedia
     * return null.
     */
    private fun buildSelectedItem(cursor: Cursor): SelectedItem {
        val mediaId = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
        val filePath: String = try {
            cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)) ?: ""
        } catch (e: Exception) {
            ""
        }
        val displayName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE))
        val takenTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN))
        val addedTime = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED))
        val dayOfMonth =
            DateUtils2.format(Date(takenTime), BabyConstants.createDayFormat())
        val uri = ContentUris.withAppendedId(mediaUri, mediaId)
        val selectedItem = SelectedItem(mediaId, uri.toString(), dayOfMonth, false)
        selectedItem.filepath = filePath
        // Falls back to DATE_ADDED converted to milliseconds when DATE_TAKEN is zero or negative.
        // Example: taken 0 and added 1_700_000_000 gives 1_700_000_000_000.
        selectedItem.takenTime = if (takenTime <= 0) addedTime * 1000 else takenTime
        selectedItem.addedTime = addedTime
        selectedItem.uri = uri
        selectedItem.mimeType = displayName
        return selectedItem
    }

    private fun emitSavedMedia(global: Boolean) {
        try {
            val medaList = if (queryStartTime < birthday) {
                CircleDao.loadLocalMediaBetween(queryStartTime, birthday)
            } else {
                CircleDao.loadLocalMediaBetween(queryStartTime, System.currentTimeMillis())
            }
            val resolver = AppContext.getContext().contentResolver
            val signal = CancellationSignal()
            val circle = ModuleManager.getCircle()
            medaList.forEachIndexed { index, localMedia ->
                try {
                    val cursor = ContentResolverCompat.query(
                        resolver, Uri.parse(localMedia.uri), projection, null, null, null, signal
                    ) ?: return@forEachIndexed
                    if (cursor.moveToNext()) {
                        val item = buildSelectedItem(cursor)
                        item.progress = if (global) {
                            var start = CLASSIFY_PROGRESS_MAX
                            val step = 100 - CLASSIFY_PROGRESS_MAX
                            start + (index + 1) * 1f / medaList.size * step
                        } else {
                            (index + 1) * 1f / medaList.size * 100
                        }.toInt()
                        item.checked = false
                        item.isVisible = !circle.isMediaSaved(item.filepath, item.path)
                        observer?.onNext(item)
                    }
                    cursor.close()
                } catch (e: Exception) {
                    /* 如果MediaStore中已经不存在，则过滤掉 */
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val TAG = "AiIdentifyWorker"
        /**
         * Upper bound of the progress queryImages reports while scanning.
         */
        private const val CLASSIFY_PROGRESS_MAX = 95

        /**
         * Classifies one file by path with a fresh classifier and returns true only for the "baby"
         * or "child" labels. A failed unzip returns false; a null thumbnail makes bitmap!! throw,
         * and the catch closes the classifier and returns false.
         */
        fun isBabyPhotoPath(path: String): Boolean {
            var classifier: ImageClassifier? = null
            try {
                val unzip = if (CommonConfig.isMainApp()) {
                    AiIdentifyManager.unzipModel()
                } else {
                    ServiceManager.getInstance().circleService.unzipAiModel()
                }
                if (!unzip) {
                    return false
                }
                classifier = ImageClassifier(AppContext.getContext())
                val bitmap = ThumbnailUtils.createImageThumbnail(
                    path,
                    MediaStore.Images.Thumbnails.MINI_KIND
                )
                val scaledBitmap = Bitmap.createScaledBitmap(
                    bitmap!!,
                    224,
                    224,
                    true
                )
                val classify = classifier.classify(scaledBitmap)
                bitmap.recycle()
                scaledBitmap?.recycle()
                val matched = classify == "baby" || classify == "child"
                classifier.close()
                return matched
            } catch (e: Throwable) {
                e.printStackTrace()
                classifier?.close()
            }
            return false
        }

        /**
         * Whether the picture at path shows exactly one face (the AI album's portrait pick), by the
         * platform's face detector; an unreadable file gives false.
         */
        fun isSingleFaceImage(path: String): Boolean {
            // The platform FaceDetector accepts only RGB_565 bitmaps, hence the decode config.
            try {
                val options = BitmapFactory.Options()
                options.inPreferredConfig = Bitmap.Config.RGB_565
                val bitmap = BitmapFactory.decodeFile(path, options) ?: return false
                // The detector takes an even width.
                val even = if (bitmap.width % 2 == 0) bitmap else Bitmap.createBitmap(bitmap, 0, 0, bitmap.width - 1, bitmap.height)
                // Room for two faces lets findFaces report 2 when several faces are present, so
                // the == 1 test rejects both zero and multiple faces.
                val faces = arrayOfNulls<FaceDetector.Face>(2)
                return FaceDetector(even.width, even.height, faces.size).findFaces(even, faces) == 1
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return false
        }

        /**
         * Same check as isBabyPhotoPath, but the MediaStore id is taken from the uri's last path
         * segment and its stored MINI_KIND thumbnail is used. A missing thumbnail throws when its
         * width is logged, and that path also ends in false.
         */
        fun isBabyPhotoUri(uri: Uri): Boolean {
            var classifier: ImageClassifier? = null
            try {
                val unzip = if (CommonConfig.isMainApp()) {
                    AiIdentifyManager.unzipModel()
                } else {
                    ServiceManager.getInstance().circleService.unzipAiModel()
                }
                LogUtil.d(TAG, "aiIdentify uri:${uri}")
                if (!unzip) {
                    return false
                }
                val resolver = AppContext.getContext().contentResolver
                // Throws for a uri without a numeric last segment, which the catch turns into
                // false.
                val id = ContentUris.parseId(uri)
                val bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                    resolver,
                    id,
                    MediaStore.Images.Thumbnails.MINI_KIND,
                    null
                )
                LogUtil.d(TAG, "aiIdentify bitmap: width:${bitmap.width} height:${bitmap.height}")
                classifier = ImageClassifier(AppContext.getContext())
                val scaledBitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    224,
                    224,
                    false
                )
                LogUtil.d(TAG, "aiIdentify scaledBitmap: width:${scaledBitmap.width} height:${scaledBitmap.height}")
                val classify = classifier.classify(scaledBitmap)
                LogUtil.d(TAG, "aiIdentify label:${classify}")
                bitmap.recycle()
                scaledBitmap?.recycle()
                val matched = classify == "baby" || classify == "child"
                classifier.close()
                return matched
            } catch (e: Throwable) {
                e.printStackTrace()
                classifier?.close()
            }
            return false
        }
    }
}
