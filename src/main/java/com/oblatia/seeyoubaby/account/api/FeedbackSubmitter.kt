/*
 * Submits user feedback, optionally with images, as an observable that emits "success" once. With
 * no images, subscribe posts straight away. Otherwise the images are compressed through the circle
 * module and uploaded as a batch, and the batch success callback posts the feedback with the URLs
 * collected by the per-file listener. Errors from upload, posting or subscribe go through
 * emitError, which deletes compressed copies, and the success path deletes them too. A separate
 * set of helpers resolves content, document and file URIs to filesystem paths by querying the
 * _data column.
 */
package com.oblatia.seeyoubaby.account.api

import android.content.Context
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import com.google.gson.JsonObject
import com.velmefen.seeyou.account.http.manager.AccountManager
import com.oblatia.app.common.util.StringUtil
import com.oblatia.framework.app.QuavolixFramework
import com.oblatia.framework.imageuploader.BatchCallback
import com.oblatia.framework.imageuploader.ImageUploader
import com.oblatia.framework.imageuploader.ImageupLoaderType
import com.oblatia.framework.imageuploader.UploadListener
import com.oblatia.framework.imageuploader.UploadParams
import com.oblatia.framework.imageuploader.model.UploadOptions
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel
import com.oblatia.sdk.core.FileUtils
import com.oblatia.sdk.core.LogUtil
import com.oblatia.sdk.core.StringUtils
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.baseservice.circle.MediaListCallback
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class FeedbackSubmitter(
    val content: String,
    val phone: String,
    val images: List<String>,
    val tagId: Int = 0,
) : ObservableOnSubscribe<String> {

    /**
     * Null until compression answers; deleteCompressedFiles reads it, so cleanup before then does
     * nothing.
     */
    private var compressedImages: List<String>? = null

    private lateinit var emitter: ObservableEmitter<String>

    /**
     * Filled by the per-file listener and passed to submitFeedback; stays empty for text-only
     * feedback.
     */
    private val uploadedUrls: MutableList<String> = arrayListOf()

    private val uploadCallback = object : UploadListener {
        override fun onSuccess(uploadOptions: UploadOptions) {
            // The source path is read from legacyToken and the uploaded URL from contentType.
            val filepath = uploadOptions.legacyToken
            val resultUrl = uploadOptions.contentType
            LogUtil.log(TAG, "single，onSuccess--filepath:${filepath}, resultUrl:${resultUrl}")
            uploadedUrls.add(resultUrl)
        }

        override fun onFail(uploadOptions: UploadOptions) {
            // Failures are only logged, so a failed file adds nothing to uploadedUrls.
            val errorCode = uploadOptions.fileName
            val errorMessage = uploadOptions.fileMd5
            LogUtil.log(TAG, "single，onFail--errorCode:${errorCode},errorMsg:${errorMessage}")
        }

        override fun onProcess(filepath: String, totalProcess: Int) {

        }
    }

    private val batchUploadCallback = object : BatchCallback {
        override fun onProgress(percent: Int) {}

        override fun onSuccess() {
            LogUtil.log(TAG, "list--onSuccess")
            postFeedback()
        }

        override fun onFail(errorFilepath: MutableList<String>?, errorCode: String, errorMessage: String) {
            LogUtil.log(TAG, "list, onFail -- errorCode:${errorCode}, errorMessage:${errorMessage}")
            // A batch failure ends the stream with an error instead of posting partial feedback.
            emitError(RuntimeException("upload image error"))
        }
    }

    override fun subscribe(e: ObservableEmitter<String>) {
        emitter = e
        try {
            // An empty image list skips compression and upload entirely.
            if (images.isNullOrEmpty()) {
                postFeedback()
            } else {
                ModuleManager.getCircle().compressMediaList(false, images, object : MediaListCallback {
                    override fun mediaBack(mediaList: MutableList<String>?) {
                        // The callback may arrive after disposal; in that case nothing is uploaded
                        // or posted.
                        if (emitter.isDisposed) {
                            return
                        }
                        compressedImages = mediaList
                        // If compression yields nothing, the feedback is posted without images.
                        if (mediaList.isNullOrEmpty()) {
                            postFeedback()
                        } else {
                            uploadImages(mediaList)
                        }
                    }
                })
            }
        } catch (e: Exception) {
            // Exceptions thrown while subscribe runs, such as from starting compression, also end
            // in onError.
            emitError(e)
        }
    }

    // Only the compressed copies inside the image cache folder are removed
    private fun deleteCompressedFiles() {
        val cacheDir = BabyConstants.getCompressImageCacheDir(QuavolixFramework.getContext())
        compressedImages?.forEach {
            // A path matches by a substring test against the cache folder path.
            if (it.contains(cacheDir)) {
                FileUtils.deleteFile(it)
            }
        }
    }

    private fun emitError(e: Exception) {
        if (!emitter.isDisposed) {
            emitter.onError(e)
        }
        // Runs even when already disposed, so compressed copies are removed either way.
        deleteCompressedFiles()
    }

    private fun postFeedback() {
        // Checked before the network call so a disposed subscription sends no feedback.
        if (emitter.isDisposed) {
            return
        }
        val applicationContext: Context = QuavolixFramework.getContext().applicationContext
        val manager = AccountManager.getInstance()
        val response = manager.submitFeedback(applicationContext, content, "", phone, tagId, 0, uploadedUrls)
        // A null response result yields no JSON object here; a missing status_code maps
        // to -1 and is treated as failure.
        val result = response.result?.let { gson.fromJson(it.toString(), JsonObject::class.java) }
        val statusJsonElement = result?.get("status_code")
        val statusCode = statusJsonElement?.asInt ?: -1
        // Any other code, such as 400, takes the error path, which also cleans up compressed
        // files.
        if (statusCode == 200) {
            emitter.onNext("success")
            emitter.onComplete()
            // Cleanup after completion; compressedImages is null here for text-only feedback, so
            // nothing is deleted.
            deleteCompressedFiles()
        } else {
            emitError(RuntimeException("http error"))
        }
    }

    private fun uploadImages(mediaList: List<String>) {
        val uploadParams = UploadParams
            .newBuilder()
            .setCacheEnabled(true)
            .setKeepOriginal(false)
            .setUploaderType(ImageupLoaderType.OSS.value())
            .setRetryCount(1)
            .build()
        val unUploadPicModels = arrayListOf<UnUploadPicModel>()
        // Each compressed path becomes one upload entry, and its list index goes into the remote
        // file name.
        mediaList.forEachIndexed { index, path ->
            val imageModel = UnUploadPicModel()
            imageModel.strFilePathName = path
            imageModel.strFileName = buildFileName(path, index)
            unUploadPicModels.add(imageModel)
        }
        ImageUploader.getInstance().uploadFilesWithListener(unUploadPicModels, uploadParams, uploadCallback, batchUploadCallback)
    }

    /**
     * Keeps the source extension, including the dot, and falls back to .jpeg. Example: index 2
     * with "/c/a.png" gives "bbj_fb_a_2_<millis>.png", while "/c/photo" gives
     * "bbj_fb_a_2_<millis>.jpeg".
     */
    private fun buildFileName(filepath: String, index: Int): String? {
        val fileName = StringUtil.extractFileName(filepath)
        var suffix = ".jpeg"
        if (StringUtils.isNotEmpty(fileName)) {
            val dotIndex = fileName.lastIndexOf(".")
            if (dotIndex != -1) {
                suffix = fileName.substring(dotIndex)
            }
        }
        // The index keeps names distinct when several files in one batch share the same
        // millisecond.
        return "bbj_fb_a_${index}_${System.currentTimeMillis()}$suffix"
    }

    fun getPathFromUriString(context: Context, uri: String): String? =
        getPathFromUri(context, Uri.parse(uri))

    private fun isExternalStorageDocument(uri: Uri): Boolean =
        "com.android.externalstorage.documents" == uri.authority

    private fun isDownloadsDocument(uri: Uri): Boolean =
        "com.android.providers.downloads.documents" == uri.authority

    private fun isMediaDocument(uri: Uri): Boolean =
        "com.android.providers.media.documents" == uri.authority


    private fun isGooglePhotosUri(uri: Uri): Boolean =
        "com.google.android.apps.photos.content" == uri.authority


    /**
     * Resolves a URI to a filesystem path: document URIs from the external-storage, downloads and
     * media providers on KitKat and later, then plain content and file URIs; anything else,
     * including non-primary storage volumes, gives null.
     */
    fun getPathFromUri(context: Context, uri: Uri): String? {
        var selection: String?
        var selectionArgs: Array<String>?
        // DocumentProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split =
                    docId.split(":")
                        .toTypedArray()
                // Document IDs have the form type:path, so primary:DCIM/a.jpg resolves to the
                // external storage directory plus /DCIM/a.jpg.
                val type = split[0]
                if ("primary".equals(type, ignoreCase = true)) {
                    return (Environment.getExternalStorageDirectory().toString()
                            + "/" + split[1])
                }
            } else if (isDownloadsDocument(uri)) {
                val id = DocumentsContract.getDocumentId(uri)
                val contentUri =
                    ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), id.toLongOrNull() ?: return null
                    )
                return queryDataColumn(context, contentUri, null, null)
            } else if (isMediaDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":")
                    .toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null
                when (type) {
                    "image" -> {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    "video" -> {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }
                    "audio" -> {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                }
                // The part after the colon is the row ID in the chosen media table, so image:42
                // queries the images table for _id 42.
                selection = "_id=?"

                val s = split[1]
                selectionArgs = arrayOf(s)
                return queryDataColumn(context, contentUri, selection, selectionArgs)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // For Google Photos content URIs the last path segment is returned without querying.
            return if (isGooglePhotosUri(uri)) uri.lastPathSegment else queryDataColumn(context, uri, null, null)
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        return null
    }

    /**
     * Returns the _data value of the first matching row, or null when the query finds no rows; the
     * cursor is closed on every path, and exceptions are rethrown after closing.
     */
    private fun queryDataColumn(context: Context, contentUri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            val contentResolver = context.contentResolver
            cursor = contentResolver.query(contentUri!!, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                val result = cursor.getString(columnIndex)
                cursor.close()
                return result
            } else {
                cursor?.close()
            }
        } catch (e: Throwable) {
            cursor?.close()
            throw e
        }
        return null
    }

    companion object {
        /**
         * Log tag for the upload and submit messages.
         */
        const val TAG = "SubmitFeedbackWorker"
    }

}
