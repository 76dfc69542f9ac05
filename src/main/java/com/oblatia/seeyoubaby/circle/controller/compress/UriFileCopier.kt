/*
 * Copies a file, given as a plain path or a content Uri string, into the upload directory and
 * reports the result as a HandleResult that carries a distinct error code for each kind of
 * failure. For Uri input, copyFile builds the target name through getTargetFile and opens the
 * source through openUriStream, where URI_MATCHER sends contact Uris to photo streams. It then
 * writes in one of three ways: HEIC/HEIF decoded at half size and saved as JPEG, a buffered stream
 * copy, or a FileChannel chunk copy that reports progress. getFilePathFromUri turns document,
 * content and file Uris into filesystem paths, querying the DATA column through an AspectJ join
 * point.
 */
package com.oblatia.seeyoubaby.circle.controller.compress

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.BaseColumns
import android.provider.ContactsContract
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import com.oblatia.app.aspectj.AspectjUtil
import com.oblatia.app.common.util.StringUtil
import com.oblatia.framework.app.QuavolixFramework
import com.oblatia.sdk.core.FileUtils
import com.oblatia.sdk.core.HashUtils
import com.oblatia.sdk.core.StringUtils
import com.oblatia.seeyoubaby.baseservice.ModuleManager
import com.oblatia.seeyoubaby.circle.controller.upload.UploadConstants
import com.oblatia.seeyoubaby.common.constants.BabyConstants
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

@SuppressLint("UseKtx", "Recycle")
object UriFileCopier {

    /**
     * Filled in init. openUriStream uses the MATCH_* codes to pick how a contacts-provider Uri is
     * opened, and any other Uri matches NO_MATCH.
     */
    private val URI_MATCHER: UriMatcher
    private const val MATCH_LOOKUP = 1
    private const val MATCH_PHOTO = 2
    private const val MATCH_CONTACT = 3
    private const val MATCH_DISPLAY_PHOTO = 4
    private const val MATCH_PHONE_LOOKUP = 5

    /**
     * Passed to decodeBitmap in the HEIC path. A sample size of 2 halves each dimension, so a
     * 4032x3024 image decodes to 2016x1512, about a quarter of the pixels.
     */
    object SampleSizeListener : ImageDecoder.OnHeaderDecodedListener {
        override fun onHeaderDecoded(
            decoder: ImageDecoder,
            info: ImageDecoder.ImageInfo,
            source: ImageDecoder.Source
        ) {
            // 输出图像大小减半
            decoder.setTargetSampleSize(2)
        }
    }

    init {
        URI_MATCHER = UriMatcher(UriMatcher.NO_MATCH)
        // Lookup Uris with or without a trailing contact id both map to MATCH_LOOKUP, so both are
        // resolved through lookupContact before their photo is opened.
        URI_MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/lookup/*/#", MATCH_LOOKUP)
        URI_MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/lookup/*", MATCH_LOOKUP)
        URI_MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", MATCH_PHOTO)
        URI_MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", MATCH_CONTACT)
        URI_MATCHER.addURI(
            ContactsContract.AUTHORITY,
            "contacts/#/display_photo",
            MATCH_DISPLAY_PHOTO
        )
        URI_MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", MATCH_PHONE_LOOKUP)
    }


    /**
     * 复制文件
     *
     * @param path     文件的 Uri 字符串或文件路径
     * @param salt     盐值，参与生成目标文件名
     * @param progress 进度回调函数
     */
    suspend fun copyFile(path: String, salt: Long = 0L, progress: (Float) -> Unit): HandleResult<String> {
        // Declared outside the try so that finally can close them. The HEIC path closes its own
        // output stream inline, and the plain-path branch opens nothing that is tracked here.
        var fileInputStream: InputStream? = null
        var fileOutputStream: FileOutputStream? = null
        var inputChannel: FileChannel? = null
        var outputChannel: FileChannel? = null
        try {
            UploadConstants.logMessage("复制 开始 -> $path")
            val createTime = System.currentTimeMillis()
            val uri = Uri.parse(path)
            // 没有 scheme 时按普通文件路径直接复制
            if (StringUtils.isEmpty(uri.scheme)) {
                try {
                    // This branch keeps the source's own file name instead of a hashed one. An
                    // IOException gives -1002, and any other exception falls through to the outer
                    // catch with -1001.
                    val fileName = FileUtils.getFileName(path)
                    val file = File(BabyConstants.getUploadDir(), fileName)
                    FileUtils.copy(File(path), file)
                    return HandleResult(true, "", "", path, file.absolutePath)
                } catch (e: IOException) {
                    return HandleResult(false, "-1002", e.message ?: "复制失败", path, "")
                }
            }
            // The name comes from the resolved path plus salt, so the same Uri and salt give the
            // same target. FileOutputStream truncates that target, so a repeated copy overwrites
            // it.
            val targetFile = getTargetFile(uri, salt) // 获取目标文件
            // 确保目录存在
            val parentFile = targetFile.parentFile!!
            // The target is always built inside the upload directory, so parentFile is non-null.
            // Creating the file first guarantees it exists even if nothing gets written to it.
            if (!parentFile.exists()) parentFile.mkdirs()
            if (!targetFile.exists()) targetFile.createNewFile()
            val application = QuavolixFramework.getApplication()
            val resolver = application.contentResolver
            // Only a FileNotFoundException triggers the path fallback, which returns -1004 if the
            // path lookup throws, -1005 for an empty path and -1006 for a missing or zero-length
            // file. fis may still be null when the resolver returns no stream.
            val fis: InputStream? = try {
                resolver.openUriStream(uri)
            } catch (notFound: FileNotFoundException) {
                // 无法直接打开时，改为通过文件路径读取
                val filePath = try {
                    getFilePathFromUri(QuavolixFramework.getContext(), uri)
                } catch (pathError: Exception) {
                    return HandleResult(false, "-1004", pathError.message ?: "复制失败", path, "")
                }
                if (TextUtils.isEmpty(filePath)) {
                    return HandleResult(false, "-1005", "filePath is null:${filePath} uri:${uri}", path, "")
                }
                val file = File(filePath!!)
                if (!file.exists() || file.length() == 0L) {
                    return HandleResult(false, "-1006", "file not exists:${filePath} uri:${uri} exists:${file.exists()} length:${file.length()}", path, "")
                }
                FileInputStream(filePath)
            }
            // Detection looks only at the resolved path, not the file content. A path ending in
            // ".HEIC" matches because the check ignores case, while a Uri with no resolvable path
            // is treated as not HEIC.
            if (isHeicUri(path)) {
                // 使用 ImageDecoder 进行格式转换
                UploadConstants.logMessage("复制 heic 方式")
                try {
                    fileInputStream = fis
                    // The whole source is read into memory before decoding. A null fis ends in the
                    // outer catch with -1001 rather than -1003, because only IOException is caught
                    // here.
                    val byteArray = fis?.readBytes()
                    val source = ImageDecoder.createSource(ByteBuffer.wrap(byteArray!!))
                    val bitmap = ImageDecoder.decodeBitmap(
                        source,
                        SampleSizeListener
                    )
                    val outputStream = FileOutputStream(targetFile)
                    // Quality 100 JPEG. buildFileName has already turned a .heic or .heif suffix
                    // into .jpeg, so the file name matches the content.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                    outputStream.flush()
                    outputStream.close()
                    bitmap.recycle()
                } catch (e: IOException) {
                    return HandleResult(false, "-1003", e.message ?: "复制失败", path, "")
                }
            } else if (!shouldCopyByChunk()) {
                // 普通的复制方式
                UploadConstants.logMessage("复制 普通拷贝 方式")
                // The chunk and plain paths need a FileInputStream. A stream of any other type
                // from openUriStream is replaced by a stream reopened over a file descriptor, and
                // the original fis is closed here.
                val fileInputStream1 = fis as? FileInputStream
                    ?: run { fis?.close(); ParcelFileDescriptor.AutoCloseInputStream(resolver.openFileDescriptor(uri, "r")!!) }
                fileInputStream = fileInputStream1
                val fileOutputStream2 = FileOutputStream(targetFile)
                fileOutputStream = fileOutputStream2
                // A 100 KB buffer. read returns -1 at end of stream, which ends the loop. This
                // path never calls progress.
                val buffer = ByteArray(1024 * 100)
                var len: Int
                while (fileInputStream1.read(buffer).also { len = it } != -1) {
                    fileOutputStream2.write(buffer, 0, len)
                }
            } else {
                // 使用 FileChannel 进行块拷贝
                UploadConstants.logMessage("复制 块拷贝 方式")
                val fileInputStream1 = (fis as? FileInputStream
                    ?: run { fis?.close(); ParcelFileDescriptor.AutoCloseInputStream(resolver.openFileDescriptor(uri, "r")!!) })
                fileInputStream = fileInputStream1
                inputChannel = fileInputStream1.channel
                val openFileDescriptor = FileOutputStream(targetFile)
                outputChannel = openFileDescriptor.channel
                fileOutputStream = openFileDescriptor
                // The direct buffer holds 200 KB. flip limits the buffer to the bytes just read so
                // that write sends only those, and clear reopens the full capacity for the next
                // read.
                val byteBuffer = ByteBuffer.allocateDirect(1024 * 200)
                // 可读取的总大小，用于计算进度
                val len: Long = fileInputStream1.available().toLong()
                var totalCount = 0f // 已写入的字节数
                // Progress fires about every tenth of the total. totalCount and len start as
                // available(), which for a 1,000,000-byte file gives percent = 100,000, so
                // callbacks come at roughly 10%, 20% and so on, plus a final one once totalCount
                // reaches len. If available() returns 0, no progress is reported.
                var percent = len / 10
                // count is multiplied by percent to give the next threshold, and it rises by at
                // most one per chunk.
                var count = 1
                while (inputChannel.read(byteBuffer) != -1) {
                    byteBuffer.flip()
                    totalCount += outputChannel.write(byteBuffer)
                    byteBuffer.clear()
                    // Traced for a 1,000,000-byte file with 204,800-byte chunks: each chunk passes
                    // count*percent, because count rises only once per chunk. The callbacks are
                    // therefore 0.2048, 0.4096, 0.6144, 0.8192 and finally 1.0.
                    if (len > 0 && (totalCount > count * percent || totalCount >= len)) {
                        count++
                        progress(totalCount / len)
                    }
                }
            }
            val endTime = System.currentTimeMillis()
            val file = File(targetFile.absolutePath)
            // The size is read back from disk and divided by 1,000,000, so 2,500,000 bytes logs as
            // 2.5M.
            val length = file.length()
            val size = length / (1 * 1000 * 1000.0f)
            UploadConstants.logMessage("复制 结束:${endTime - createTime} 大小:${size}M -> ${targetFile.absolutePath}")
            return HandleResult(true, "", "", path, targetFile.absolutePath)
        } catch (e: Exception) {
            // The catch-all for anything not handled earlier, such as a failed !! assertion or a
            // SecurityException from the resolver, returns -1001.
            return HandleResult(false, "-1001", e.message ?: "复制失败", path, "")
        } finally {
            // Closing a stream also closes the channel obtained from it. The channel closes that
            // follow then act on channels that are already closed.
            try {
                fileOutputStream?.close()
                fileInputStream?.close()
                inputChannel?.close()
                outputChannel?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Synchronized
    fun getTargetFile(uri: Uri, salt: Long = 0L): File {
        val context = QuavolixFramework.getContext()
        val path = getFilePathFromUri(context, uri)
        val fileName = StringUtil.extractFileName(path)
        return File(
            BabyConstants.getUploadDir(),
            buildFileName(fileName, salt)
        ) // 生成目标 File 对象
    }

    /**
     * 生成文件名
     */
    private fun buildFileName(path: String, salt: Long): String {
        // Example: "IMG_1.HEIC" keeps the suffix ".HEIC", which is later written as ".jpeg". A
        // name with no dot gets ".jpeg". The hash input here is "IMG_1.HEIC_<userId>_<salt>".
        val fileName = StringUtil.extractFileName(path)
        var suffix = ".jpeg"
        if(StringUtils.isNotEmpty(fileName)){
            val index = fileName.lastIndexOf(".")
            if(index != -1){
                suffix = fileName.subSequence(index, fileName.length).toString()
            }
        }
        val context = QuavolixFramework.getContext()
        val userId = ModuleManager.getAccount().getRealUserId(context)
        val builder = HashUtils.hash("${fileName}_${userId}_${salt}")
        // If the hash is empty, the name falls back to the current time in milliseconds plus the
        // user id, so it no longer repeats for the same source.
        if (StringUtils.isEmpty(builder)) {
            return "${System.currentTimeMillis()}_${userId}${suffix.replaceHeicExtension()}"
        }
        return "${builder}${suffix.replaceHeicExtension()}"
    }

    /**
     * 判断并替换文件后缀(heic 后缀转换为 jpeg)
     * */
    private fun String.replaceHeicExtension(): String {
        // Matching ignores case and replaces every occurrence, not only a trailing one. For
        // example, ".HEIF" becomes ".jpeg".
        return if (this.contains(".heic", true) || this.contains(".heif", true)) {
            this.replace(".heic", ".jpeg", true).replace(".heif", ".jpeg", true)
        } else this
    }
    /**
     * 判断 Uri 对应的文件是否为 heic/heif 格式
     * */
    private fun isHeicUri(uri: String): Boolean {
        val context = QuavolixFramework.getContext()
        // The Uri string is parsed and resolved again here, separately from getTargetFile.
        val path = getFilePath(context,uri)
        if (StringUtils.isEmpty(path)) {
            return false
        }
        return path!!.contains(".heic", true) || path.contains(".heif", true)
    }

    /**
     * 判断是否使用复制块的方式
     * 指定机型（EML-AL00，Android 10）上不使用块拷贝。
     */
    private fun shouldCopyByChunk(): Boolean {
       // Only an exact product match on API 29 takes the plain stream copy. Every other device
       // uses the chunk copy, which reports progress.
       val isExcludedDevice = Build.PRODUCT == "EML-AL00" && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
        return !isExcludedDevice
    }

    /**
     * 使用 ContentResolver 打开输入流，根据 Uri 的类型，特判处理联系人相关的文件输入流。
     * @param uri 从中打开输入流的 Uri
     * @return 输入流
     */
    @Throws(FileNotFoundException::class)
    private fun ContentResolver.openUriStream(uri: Uri): InputStream? {
        // NO_MATCH Uris and photo or display_photo Uris go straight to openInputStream. Lookup and
        // contact Uris are read as that contact's photo stream instead.
        when (URI_MATCHER.match(uri)) {
            UriMatcher.NO_MATCH -> {
                return openInputStream(uri)
            }

            MATCH_LOOKUP, MATCH_PHONE_LOOKUP -> {
                val updatedUri = lookupContact(this, uri)
                    ?: throw FileNotFoundException("Contact cannot be found")
                return openContactPhotoStream(this, updatedUri)
            }

            MATCH_CONTACT -> return openContactPhotoStream(this, uri)
            MATCH_PHOTO, MATCH_DISPLAY_PHOTO -> {}
            else -> {}
        }
        return openInputStream(uri)
    }

    private fun lookupContact(resolver: ContentResolver, phoneLookUpUri: Uri): Uri? {
        return ContactsContract.Contacts.lookupContact(resolver, phoneLookUpUri)
    }

    private fun openContactPhotoStream(
        cr: ContentResolver,
        contactUri: Uri
    ): InputStream? {
        // With preferHighres true, the full-size display photo is returned when the contact has
        // one, otherwise the thumbnail. The result is null when there is no photo.
        return ContactsContract.Contacts.openContactPhotoInputStream(cr, contactUri, true)
    }

    /**
     * 从 Uri 字符串获取文件路径
     *
     * @param uri 文件的 Uri 字符串
     * @return 文件的路径字符串
     */
    fun getFilePath(context: Context, uri: String): String? {
        val parseUri = Uri.parse(uri)
        return getFilePathFromUri(context, parseUri)
    }

    /**
     * 从 Uri 获取文件路径
     */
    fun getFilePathFromUri(context: Context, uri: Uri): String? {
        // 兼容其它媒体类型

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(
                context,
                uri
            )
        ) {
            // A document id such as "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg",
            // giving the external storage directory plus "/DCIM/a.jpg". Other volumes fall through
            // to null.
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                if (StringStartsPrimary(split[0])) {
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } else if (isDownloadsDocument(uri)) {
                val id = DocumentsContract.getDocumentId(uri)
                val uris = Uri.parse("content://downloads/public_downloads")
                // The downloads document id must parse as a Long. A non-numeric id returns
                // null.
                val longId = id.toLongOrNull() ?: return null
                return queryDataColumn(context, ContentUris.withAppendedId(uris, longId), null, null)
            } else if (isMediaDocument(uri)) {
                // An id such as "image:57" selects the Images collection and the row with _id=57.
                // Types other than image, video or audio leave contentUri null.
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                var contentUri: Uri? = null
                when (split[0]) {
                    "image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> {}
                }
                val sel = BaseColumns._ID + "=?"
                return queryDataColumn(context, contentUri, sel, arrayOf(split[1]))
            }
        } else {
            // Ordinary content Uris are queried for DATA. For the photos authority checked by
            // isGooglePhotosUri, the last path segment is returned as the path instead.
            if (uri.scheme.equals("content", true)) {
                return if (isGooglePhotosUri(uri)) uri.lastPathSegment else queryDataColumn(context, uri, null, null)
            } else if (uri.scheme == null || uri.scheme.equals("file", true)) {
                // a path with no scheme is the file's own path, as copyFile takes it
                return uri.path
            }
        }
        // Reached for document Uris of other authorities, non-primary storage volumes, and schemes
        // other than content or file.
        return null
    }

    private fun StringStartsPrimary(value: String) = value.equals("primary",true)


    /**
     * Runs the bare ContentResolver.query with its arguments in the same order as the join point's
     * args array.
     */
    @JvmStatic
    fun queryAroundBody(copier: UriFileCopier, resolver: ContentResolver, uri: Uri, projection: Array<String>?, selection: String?,
                        selectionArgs: Array<String>?, sortOrder: String?, joinPoint: JoinPoint): Cursor? =
        resolver.query(uri, projection, selection, selectionArgs, sortOrder)

    private fun queryDataColumn(
        context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val column: String = MediaStore.MediaColumns.DATA
        val projection = arrayOf(column)
        try {
            val resolver = context.contentResolver
            // The query runs through AspectjUtil's ContentResolver.query advice (MediaQueryAspect).
            val factory = Factory("UriFileCopier.kt", UriFileCopier::class.java)
            val call = factory.makeSJP("method-call", factory.makeMethodSig("11", "query", "android.content.ContentResolver",
                "android.net.Uri:[Ljava.lang.String;:java.lang.String:[Ljava.lang.String;:java.lang.String",
                "uri:projection:selection:selectionArgs:sortOrder", "", "android.database.Cursor"), 0)
            // sortOrder is passed as null. The closure array holds this, resolver, these five args
            // and the join point, and the handler's result is cast to Cursor?.
            val args = arrayOf<Any?>(uri!!, projection, selection, selectionArgs, null)
            val joinPoint = Factory.makeJP(call, this, resolver, args)
            cursor = AspectjUtil.aspectOf().handleGlobalContentResolver(
                MediaQueryAspect(arrayOf(this, resolver, *args, joinPoint)).linkClosureAndJoinPoint(4112)) as Cursor?
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read. A cursor without the DATA column throws from
                // getColumnIndexOrThrow, and finally still closes the cursor.
                val columnIndex: Int = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     *  媒体 URI 识别
     * */
    private fun isExternalStorageDocument(uri: Uri): Boolean {
        // These checks compare the authority exactly, so a Uri with no authority never matches.
        return "com.android.externalstorage.documents" == uri.authority
    }

    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    private fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }
}
