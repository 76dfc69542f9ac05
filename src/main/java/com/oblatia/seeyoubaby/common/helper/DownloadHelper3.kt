/*
 * Saves remote or local images, and remote videos, into the device gallery while driving a
 * BabyDownloadDialog through progress, success and failure states. The public entry points
 * saveVideo and saveImage create the dialog and then reach it only through a WeakReference, so
 * once that reference is cleared every later UI update does nothing. Each flow branches on
 * isAndroidQOrLater. Older systems write into a shared directory and trigger a media scan, while
 * newer ones stage the file in the app's external cache and copy it into MediaStore through
 * copyToMediaStore. Downloads go through FileDownloader, the player proxy cache or the SDK
 * DownloadManager, and image failures fall back to cacheAndSaveImage, which fetches a copy through
 * Glide on an IO thread. The object keeps the last video task, and a map from URL hash to image
 * task id that is only ever added to, so these calls share state across dialogs.
 */
package com.oblatia.seeyoubaby.common.helper

import android.app.Activity
import android.content.ContentValues
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import com.bumptech.glide.Glide
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.model.FileDownloadStatus
import com.quavolix.media.player.client.QuavolixPlayerEngine
import com.oblatia.app.common.util.StringUtil
import com.oblatia.framework.app.AppContext
import com.oblatia.framework.ui.photo.controller.PhotoController
import com.oblatia.sdk.common.download.callback.DownloadCallback
import com.oblatia.sdk.common.download.manager.DownloadManager
import com.oblatia.sdk.core.DensityUtil
import com.oblatia.sdk.core.FileUtils
import com.oblatia.sdk.core.HashUtils
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.common.R
import com.oblatia.seeyoubaby.common.widget.BabyDialog
import com.oblatia.seeyoubaby.common.widget.BabyDownloadDialog
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import org.zeroturnaround.zip.commons.IOUtils
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import java.lang.ref.WeakReference

object DownloadHelper3 {
    /**
     * The last video task started by downloadVideo. Each new video download overwrites it, and the
     * cancel handler in saveVideo pauses whichever task it holds at that moment.
     */
    private var currentTask: BaseDownloadTask? = null
    private var currentTaskId: Int? = null
    /** 图片任务ID 内存缓存 */
    private val taskIdsByName = hashMapOf<String, Int>()

    private val logTag = "DownloadHelper"

    /**
     * Decides whether a video still needs downloading and, if so, whether to ask before using
     * mobile data. The progress dialog is created here but first shown either by the success
     * shortcut below or by downloadVideo.
     */
    @JvmStatic
    fun saveVideo(activity: Activity, video_url: String) {
        // The file name is prefixed with the URL hash. This keeps files from different
        // URLs that share a last path segment from colliding in the download directory.
        var fileName = URLUtil.guessFileName(video_url, null, null)
        val name = HashUtils.hash(video_url)
        fileName = "${name}_$fileName"
        // From Q on, this is the app's external cache, so the file written there is only a staging
        // copy that blockComplete later moves into MediaStore.
        val downloadDir = File(getDownloadDir())
        if (!downloadDir.exists()) {
            downloadDir.mkdirs()
        }

        val filepath = File(downloadDir, fileName).absolutePath

        // The strong reference ends with this method. Clearing weakDownloadDialog in the cancel
        // paths turns every later progress or state update into a no-op.
        val downloadDialog = BabyDownloadDialog(activity, null)
        val weakDownloadDialog = WeakReference<BabyDownloadDialog>(downloadDialog)
        // Pausing the previous task id first keeps two tasks from writing the same filepath when
        // the user retries.
        val retry: () -> Unit = {
            currentTaskId?.let {
                FileDownloader.getImpl().pause(it)
            }
            downloadVideo(weakDownloadDialog, video_url, filepath, name)
        }
        downloadDialog.setListener(object : BabyDownloadDialog.BabyDownloadListener {
            override fun onRetry() {
                retry()
            }

            // Cancel pauses a FileDownloader transfer but not a cacheVideoToFile copy already
            // running on the IO scheduler. That copy still finishes, but its result is not shown
            // because the reference is cleared.
            override fun onCancel() {
                weakDownloadDialog.clear()
                currentTask?.pause()
            }

        })
        val onPositive = {
            downloadVideo(weakDownloadDialog, video_url, filepath, name)
        }

        // needConvertPlayUrl keeps its default of false here, so the cached-video exemption in
        // shouldWarnMobileData does not apply to this check.
        val isNonWifiTip = {
            if (shouldWarnMobileData(video_url)) {
                val content = AppContext.getContext().applicationContext.getString(R.string.bbj_save_video_non_wifi_alert_message)
                val dialog = BabyDialog.BabyDialogBuilder(activity)
                        .setContent(content)
                        .setListener(object : BabyDialog.BabyDialogListener {
                            override fun onConfirm() {
                                onPositive()
                            }

                            // Both the cancel button and dismissing the warning clear the weak
                            // reference, so no download starts and the progress dialog never
                            // appears.
                            override fun onCancel() {
                                weakDownloadDialog.clear()
                            }

                        })
                        .build()
                dialog.setOnCancelListener {
                    weakDownloadDialog.clear()
                }
                dialog.show()
            } else {
                onPositive()
            }
            Unit
        }

        // From Q on, the existence check is delegated to DownloadHelper2 with the video collection
        // URI and the URL hash as the name. It runs on the IO scheduler, and its result is handled
        // on the main thread.
        if (isAndroidQOrLater()) {
            val imageUrl = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            val writeToMediaQ = DownloadHelper2(imageUrl, name)
            Observable.create(writeToMediaQ)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : DisposableObserver<Unit>() {
                        // An emitted value leads to the else branch, which shows the dialog
                        // directly in its success state without downloading. An error from
                        // DownloadHelper2 sends the flow to the mobile-data check and the download
                        // instead.
                        override fun onNext(t: Unit) {
                            val index = if (t != Unit) {
                                0
                            } else {
                                1
                            }
                            when (index) {
                                0 -> {
                                    isNonWifiTip()
                                }
                                else -> {
                                    weakDownloadDialog.get()?.show()
                                    weakDownloadDialog.get()?.showSuccessState()

                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            isNonWifiTip()
                        }

                        override fun onComplete() {
                        }
                    })
        } else {
            // Before Q, the plain file in the download directory is the check, and an existing
            // file means success is shown with no new download.
            val index = if (!File(filepath).exists()) {
                0
            } else {
                1
            }
            when (index) {
                0 -> {
                    isNonWifiTip()
                }
                else -> {
                    weakDownloadDialog.get()?.show()
                    weakDownloadDialog.get()?.showSuccessState()
                }
            }
        }
    }

    /**
     * 是否需要提示移动网络
     *
     * @param url 视频地址
     * @param needConvertPlayUrl 为 true 时，已缓存的视频不提示
     */
    fun shouldWarnMobileData(url: String, needConvertPlayUrl: Boolean = false): Boolean {
        val context = AppContext.getContext().applicationContext
        // The result is true only when a network is available, the URL is http or https, the cache
        // exemption does not apply and the connection is not Wi-Fi. For example, a local file path
        // or an offline device never warns.
        if (!NetworkUtils.isNetworkAvailable(context))
            return false
        if (!URLUtil.isNetworkUrl(url)) {
            return false
        }
        if (needConvertPlayUrl) {
            if (QuavolixPlayerEngine.Instance().proxy.isCached(url)) {
                return false
            }
        }
        return !NetworkUtils.isWifi(context)
    }

    /**
     * Shows the dialog at 0 progress and starts saveMedia at once. Retry resets progress and
     * reruns the whole save, while cancel only drops the dialog reference, so a running download
     * continues without any UI.
     */
    @JvmStatic
    fun saveImage(activity: Activity, url: String) {
        val downloadDialog = BabyDownloadDialog(activity, null)
        val weakDownloadDialog = WeakReference<BabyDownloadDialog>(downloadDialog)
        downloadDialog.setListener(object : BabyDownloadDialog.BabyDownloadListener {
            override fun onRetry() {
                weakDownloadDialog.get()?.showProgress(0)
                saveMedia(weakDownloadDialog, url)
            }

            override fun onCancel() {
                weakDownloadDialog.clear()
            }
        })
        downloadDialog.show()
        weakDownloadDialog.get()?.showProgress(0)

        saveMedia(weakDownloadDialog, url)
    }

    @JvmStatic
    private fun saveMedia(weakDownloadDialog: WeakReference<BabyDownloadDialog>, url: String) {
        // The branch picks the storage model: a direct file in Pictures before Q, and a MediaStore
        // entry from Q on.
        if (!isAndroidQOrLater()) {
            saveImageToPictures(weakDownloadDialog, url)
        } else {
            saveImageWithMediaQuery(weakDownloadDialog, url)
        }
    }

    @JvmStatic
    private fun saveImageWithMediaQuery(weakDownloadDialog: WeakReference<BabyDownloadDialog>, url: String) {
        val fileName = URLUtil.guessFileName(url, null, null)
        val name = HashUtils.hash(url)
        val fullName = "${name}_$fileName"
        // The cached id is read now, before the asynchronous existence check, and passed along.
        // downloadImageIfNeeded uses it to avoid starting a second task for the same URL hash.
        val taskId = taskIdsByName[name] // 图片任务ID 内存缓存
        val downloadDir = File(getDownloadDir())
        if (!downloadDir.exists()) {
            downloadDir.mkdirs()
        }
        val filepath = File(downloadDir, fullName).absolutePath

        val imageUrl = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val writeToMediaQ = DownloadHelper2(imageUrl, name)
        Observable.create(writeToMediaQ)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableObserver<Unit>() {
                    // Any emitted value ends in the success state, and only an error from
                    // DownloadHelper2 leads on to downloadImageIfNeeded.
                    override fun onNext(t: Unit) {
                        val index = if (t != Unit) {
                            0
                        } else {
                            1
                        }
                        when (index) {
                            0 -> {
                                downloadImageIfNeeded(weakDownloadDialog, taskId, url, filepath, name)
                            }
                            else -> {
                                weakDownloadDialog.get()?.showSuccessState()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        downloadImageIfNeeded(weakDownloadDialog, taskId, url, filepath, name)
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Handles saving before Q. Http URLs are downloaded by DownloadManager straight into Pictures
     * under the external storage root, and anything else is treated as a local path and copied
     * there. Success calls PhotoController.notifyGallery, and any exception caught by the outer
     * block shows the failed state.
     */
    @JvmStatic
    private fun saveImageToPictures(weakDownloadDialog: WeakReference<BabyDownloadDialog>, url: String) {
        val context = AppContext.getContext()
        try {
            val file = File(Environment.getExternalStorageDirectory(), "Pictures")
            if (!file.exists()) {
                file.mkdirs()
            }
            // Only the prefix is tested, so both http and https URLs take this branch.
            if (url.startsWith("http")) {
                var filename = StringUtil.extractFileName(url)
                // index2 stays -1 if the name parsing throws, which falls back to
                // startDownloadAuto.
                var index2 = -1
                try {
                    // For photo.NEF, pos is 5, so ph becomes .NEF and filename becomes photo. The
                    // case-insensitive match then saves it as photo.jpeg. A name without a dot
                    // keeps index at -1.
                    val pos = filename.lastIndexOf(".")
                    var ph = ""
                    val index = if (pos != -1) {
                        ph = filename.substring(pos)
                        filename = filename.substring(0, pos)
                        1
                    } else {
                        -1
                    }
                    // RAW 格式（cr2/nef/arw）另存为 .jpeg
                    index2 = if (index == 1 && (ph.equals(".cr2", true) ||
                                    ph.equals(".nef", true) ||
                                    ph.equals(".arw", true))) {
                        0
                    } else {
                        -1
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                when (index2) {
                    0 -> {
                        DownloadManager.getInstance(context).startDownload(url, null, file.absolutePath, "$filename.jpeg", false,
                                object : DownloadCallback() {
                                    override fun onProgress(progress: Int) {
                                        super.onProgress(progress)
                                        weakDownloadDialog.get()?.showProgress(progress)
                                    }

                                    override fun onFinish(file: File?) {
                                        PhotoController.notifyGallery(context, file)
                                        weakDownloadDialog.get()?.showSuccessState()
                                    }

                                    // Falls back to Glide with the target Pictures/<hash>_<suffix
                                    // without slashes>. name keeps its default because the pre-Q
                                    // branch of cacheAndSaveImage uses only filepath.
                                    override fun onError(error: String?) {
                                        super.onError(error)
                                        val name = HashUtils.hash(url)
                                        val suffix = DownloadManager.getPathSuffix(url)
                                        val fileName = "${name}_${suffix.replace("/", "")}"

                                        val filepath = file.absolutePath + "/" + fileName
                                        cacheAndSaveImage(weakDownloadDialog, url, filepath)
                                    }
                                })
                    }
                    else -> {
                        // No file name is passed here, unlike the RAW branch, so DownloadManager
                        // chooses the saved name.
                        DownloadManager.getInstance(context).startDownloadAuto(url, null, file.absolutePath, false,
                                object : DownloadCallback() {
                                    override fun onProgress(progress: Int) {
                                        super.onProgress(progress)
                                        weakDownloadDialog.get()?.showProgress(progress)
                                    }

                                    override fun onFinish(file: File?) {
                                        PhotoController.notifyGallery(context, file)
                                        weakDownloadDialog.get()?.showSuccessState()
                                    }

                                    // Uses the same Glide fallback and target naming as the RAW
                                    // branch.
                                    override fun onError(error: String?) {
                                        super.onError(error)
                                        val name = HashUtils.hash(url)
                                        val suffix = DownloadManager.getPathSuffix(url)
                                        val fileName = "${name}_${suffix.replace("/", "")}"

                                        val filepath = file.absolutePath + "/" + fileName
                                        cacheAndSaveImage(weakDownloadDialog, url, filepath)
                                    }
                                })
                    }
                }
            } else {
                //从本地图片文件复制到picture画廊目录
                val localFile = File(url)
                val index2 = if (localFile.exists()) {
                    0
                } else {
                    -1
                }
                when (index2) {
                    0 -> {
                        // The copy keeps the source's file name, so saving the same local file
                        // twice targets the same Pictures path.
                        val filepath = File(file.absolutePath + "/" + localFile.name)
                        FileUtils.copyFile(localFile, filepath)
                        PhotoController.notifyGallery(context, filepath)
                        weakDownloadDialog.get()?.showSuccessState()
                    }
                    else -> {
                        weakDownloadDialog.get()?.showFailedState()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            weakDownloadDialog.get()?.showFailedState()
        }
    }

    /**
     * 启动图片下载，已有任务进行中时直接视为保存成功
     */
    @JvmStatic
    private fun downloadImageIfNeeded(weakDownloadDialog: WeakReference<BabyDownloadDialog>, taskId: Int?, url: String, filepath: String, name: String) {
        // A cached id is checked against FileDownloader's status for this filepath. A pending or
        // running task is left alone and reported as success. A paused, failed or finished task is
        // replaced by a new one whose id overwrites the map entry.
        if (taskId == null) {
            taskIdsByName[name] = createImageDownloadTask(weakDownloadDialog, url, filepath, name)
        } else {
            // getStatus returns a byte, which is converted with toInt before the isIng check.
            val downloadStatus = FileDownloader.getImpl().getStatus(taskId, filepath)
            val index3 = if (!FileDownloadStatus.isIng(downloadStatus.toInt())) {
                0
            } else {
                -1
            }
            when (index3) {
                0 -> {
                    taskIdsByName[name] = createImageDownloadTask(weakDownloadDialog, url, filepath, name)
                }
                else -> {
                    weakDownloadDialog.get()?.showSuccessState()
                }
            }
        }
    }

    @JvmStatic
    private fun createImageDownloadTask(weakDownloadDialog: WeakReference<BabyDownloadDialog>, url: String, filepath: String, name: String): Int {
        // Starts a FileDownloader task to filepath and returns the id from start(). blockComplete
        // runs before completed, so by the time the dialog shows success the image is already in
        // MediaStore and the staged file has been deleted by copyToMediaStore's default.
        return FileDownloader.getImpl().create(url).setPath(filepath).setListener(object : FileDownloadListener() {
            override fun blockComplete(task: BaseDownloadTask?) {
                val imageUrl = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                copyToMediaStore(imageUrl, filepath, name)
            }

            override fun completed(task: BaseDownloadTask?) {
                weakDownloadDialog.get()?.showSuccessState()
            }

            override fun warn(task: BaseDownloadTask?) {
            }

            override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                // Computes an integer percentage, for example 512 of 2048 bytes gives 25.
                val progress = (soFarBytes.toFloat() / totalBytes * 100).toInt()
                weakDownloadDialog.get()?.showProgress(progress)
            }

            override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            }

            override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            }

            // A failed download falls back to the Glide copy, passing name so that the Q branch of
            // cacheAndSaveImage can name the MediaStore entry.
            override fun error(task: BaseDownloadTask?, throwable: Throwable?) {
                cacheAndSaveImage(weakDownloadDialog, url, filepath, name)
            }
        }).start()
    }

    @JvmStatic
    private fun downloadVideo(weakDownloadDialog: WeakReference<BabyDownloadDialog>, url: String, filepath: String, name: String) {
        // The dialog is shown here rather than in saveVideo, so every path that reaches a
        // download, including retry and the mobile-data confirm, shows it at 0 progress.
        weakDownloadDialog.get()?.show()
        weakDownloadDialog.get()?.showProgress(0)

        // A video the player proxy already holds is copied from that cache instead of downloaded.
        // No task is created on this path, so currentTask keeps its earlier value.
        if (QuavolixPlayerEngine.Instance().proxy.isCached(url)) {
            cacheVideoToFile(weakDownloadDialog, url, filepath, name)
            return
        }
        currentTask = FileDownloader.getImpl().create(url)
        // currentTaskId comes from start(), so it is set only after the task has been started.
        currentTaskId = currentTask!!.setPath(filepath).setListener(object : FileDownloadListener() {
			override fun started(task: BaseDownloadTask?) {
				super.started(task)
                LogUtil.log(logTag, "started, threadName:${Thread.currentThread().name}")
			}
			// Runs before completed. From Q on, the staged file is copied into the video
			// collection and then deleted. Before Q, the file stays in the download directory and
			// is registered through a media scan.
			override fun blockComplete(task: BaseDownloadTask?) {
                if (isAndroidQOrLater()) {
                    val imageUrl = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    copyToMediaStore(imageUrl, filepath, name)
                } else {
                    MediaScannerConnection.scanFile(AppContext.getContext().applicationContext, arrayOf(filepath), null, null)
                }
			}

			override fun completed(task: BaseDownloadTask?) {
                LogUtil.log(logTag, "completed, threadName:${Thread.currentThread().name}")
                weakDownloadDialog.get()?.showSuccessState()
			}

			override fun warn(task: BaseDownloadTask?) {
			}

			override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
				val progress = (soFarBytes.toFloat() / totalBytes * 100).toInt()
                LogUtil.log(logTag, "threadName:${Thread.currentThread().name}, progress:$progress")
                weakDownloadDialog.get()?.showProgress(progress)
			}

			override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
			}

			override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
			}

			// Unlike the image path, a video error has no fallback and only shows the failed
			// state.
			override fun error(task: BaseDownloadTask?, throwable: Throwable?) {
                weakDownloadDialog.get()?.showFailedState()
			}
		}).start()
    }

    @JvmStatic
    private fun cacheVideoToFile(weakDownloadDialog: WeakReference<BabyDownloadDialog>, url: String, filepath: String, name: String) {
        // Runs on the IO scheduler below. Before Q, the proxy's cache file is copied to filepath
        // and scanned. From Q on, it is copied into MediaStore with deleteSource set to false so
        // the player cache stays intact.
        val videoCacheObservable = Observable.create(ObservableOnSubscribe<String> {
            try {
                val file = QuavolixPlayerEngine.Instance().proxy.getCacheFile(url)
                if (!isAndroidQOrLater()) {
                    val path = File(filepath)
                    FileUtils.copyFile(file, path)
                    MediaScannerConnection.scanFile(AppContext.getContext().applicationContext, arrayOf(filepath), null, null)
                } else {
                    val videUrl = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    copyToMediaStore(videUrl, file.absolutePath, name, false)
                }
                it.onNext("ok")
                it.onComplete()
            } catch (e: Exception) {
                // Checking isDisposed first keeps an error from a disposed subscription from being
                // routed to RxJavaPlugins as undeliverable.
                if (!it.isDisposed) {
                    it.onError(e)
                }
            }
        })

        videoCacheObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableObserver<String>() {
                    override fun onNext(value: String) {
                        weakDownloadDialog.get()?.showSuccessState()
                    }

                    override fun onError(e: Throwable) {
                        weakDownloadDialog.get()?.showFailedState()
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Glide缓存数据写入文件
     */
    @JvmStatic
    private fun cacheAndSaveImage(weakDownloadDialog: WeakReference<BabyDownloadDialog>, url: String, filepath: String = "", name: String = "") {
        // Glide needs the dialog's context, so a cleared reference throws and ends in onError,
        // where nothing is shown because the dialog is gone. submit().get() blocks until Glide has
        // the file, which is only workable because this runs on Schedulers.io().
        val saveGalleryObservable = Observable.create(ObservableOnSubscribe<String> {
            try {
                val context = weakDownloadDialog.get()?.context ?: throw IllegalArgumentException("context is null")
                val deviceWidth = DensityUtil.getScreenWidth(AppContext.getContext())
                // The URL handed to Glide is rewritten by PictureUrlHelper.resizeLongSideUrl using
                // the screen width from DensityUtil.
                val resizeUrl = PictureUrlHelper.resizeLongSideUrl(url, deviceWidth)
                val savedFile: File = Glide.with(context).download(resizeUrl).submit().get()
                // Before Q only filepath is used, and from Q on only name is used. deleteSource is
                // false because savedFile belongs to Glide's disk cache.
                if (!isAndroidQOrLater()) {
                    val path = File(filepath)
                    FileUtils.copyFile(savedFile, path)
                    MediaScannerConnection.scanFile(context, arrayOf(filepath), null, null)
                } else {
                    val imageUrl = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    copyToMediaStore(imageUrl, savedFile.absolutePath, name, false)
                }
                it.onNext("ok")
                it.onComplete()
            } catch (e: Exception) {
                e.printStackTrace()
                if (!it.isDisposed) {
                    it.onError(e)
                }
            }
        })

        saveGalleryObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableObserver<String>() {
                    override fun onNext(value: String) {
                        weakDownloadDialog.get()?.showSuccessState()
                    }

                    override fun onError(e: Throwable) {
                        weakDownloadDialog.get()?.showFailedState()
                    }

                    override fun onComplete() {
                    }
                })
    }

	@JvmStatic
	private fun getDownloadDir(): String {
        // Before Q, downloads go under FileUtils.getRootPath(). From Q on, they use the
        // app-specific external cache, a staging area whose files copyToMediaStore moves into
        // MediaStore.
        return when {
			!isAndroidQOrLater() -> FileUtils.getRootPath() + "bbj_download"
            else -> {
                AppContext.getContext().getExternalCacheDir()?.getAbsolutePath() + "/bbj_download"
            }
        }
	}

	@JvmStatic
	private fun copyToMediaStore(
        imageUrl: Uri,
        filepath: String,
        name: String,
        deleteSource: Boolean = true
	) {
		try {
			var output: OutputStream? = null
			var inputStream: FileInputStream? = null
			var copied = false
			try {
				// The MIME type comes from the staged file's extension. For example,
				// .../h_clip.mp4 gives mp4 and then video/mp4, while an unknown extension yields a
				// null MIME type.
				val extension = MimeTypeMap.getFileExtensionFromUrl(filepath)
				val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
				val contentValues = ContentValues()
				// Display name and title are both the URL hash, so repeated saves of one URL use
				// the same name.
				contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
				contentValues.put(MediaStore.MediaColumns.TITLE, name)
				contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)

				val contentResolver = AppContext.getContext().getContentResolver()
				// insert returns null when the row cannot be created. Nothing is copied then, the
				// source is kept and the failure is reported to the caller.
				val uri = contentResolver.insert(imageUrl, contentValues)
						?: throw IllegalStateException("insert returned null")
				output = contentResolver.openOutputStream(uri)
				inputStream = FileInputStream(filepath)

				inputStream?.let {
					IOUtils.copy(it, output)
				}
				// copied is set only after the full copy, so an exception from openOutputStream,
				// FileInputStream or IOUtils.copy keeps the source file.
				copied = true
			} finally {
				// The source is deleted before the streams are closed, and only when the copy
				// succeeded.
				if (deleteSource && copied) {
					FileUtils.deleteFile(filepath)
				}
				output?.close()
				inputStream?.close()
			}
		} catch (ex: Exception) {
			// Failures are logged and rethrown, so each caller sees the exception. The Rx callers
			// turn it into onError and then the failed state.
			LogUtil.d(logTag, "copyToMediaStore $imageUrl error:${ex.message}")
			throw ex
		}
	}
}
