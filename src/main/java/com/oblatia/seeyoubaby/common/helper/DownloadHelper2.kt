package com.oblatia.seeyoubaby.common.helper

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.oblatia.framework.app.AppContext
import io.reactivex.w
import io.reactivex.x

internal class DownloadHelper2(val uri: Uri, val name: String) : x<Unit?> {

    /**
     * Emits Unit when at least one row matches the name, null when none match, then completes.
     */
    override fun a(emitter: w<Unit?>?) {
        var cursor: Cursor? = null
        try {
            val context = AppContext.getContext()
            val contentResolver = context.contentResolver
            cursor = contentResolver.query(uri, arrayOf(
                    MediaStore.Video.VideoColumns._ID,
                    MediaStore.Video.VideoColumns.DATA,
                    MediaStore.Video.VideoColumns.DISPLAY_NAME,
                    MediaStore.Video.VideoColumns.MIME_TYPE,
                    MediaStore.Video.VideoColumns.TITLE
            ), "${MediaStore.Images.Media.TITLE}=?", arrayOf(name), null)
            emitter?.a(if (cursor != null && cursor.moveToFirst()) Unit else null)
            emitter?.a()
        } catch (exception: Exception) {
            // Errors are only sent to an emitter that hasn't been disposed.
            if (emitter != null && !emitter.isDisposed) {
                emitter.a(exception)
            }
        } finally {
            // The cursor is closed on every path, including after an error.
            cursor?.close()
        }
    }
}
