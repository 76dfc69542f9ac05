package com.oblatia.seeyoubaby.common.helper

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.oblatia.framework.app.AppContext
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class DownloadHelper2(val uri: Uri, val name: String) : ObservableOnSubscribe<Unit> {

    /**
     * Emits Unit when at least one row matches the name, then completes; when none matches the
     * emitter gets an error instead (RxJava 2 takes no null item).
     */
    override fun subscribe(emitter: ObservableEmitter<Unit>) {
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
            if (cursor != null && cursor.moveToFirst()) emitter.onNext(Unit) else emitter.onError(NullPointerException("no media named $name"))
            emitter.onComplete()
        } catch (exception: Exception) {
            // Errors are only sent to an emitter that hasn't been disposed.
            if (!emitter.isDisposed) {
                emitter.onError(exception)
            }
        } finally {
            // The cursor is closed on every path, including after an error.
            cursor?.close()
        }
    }
}
