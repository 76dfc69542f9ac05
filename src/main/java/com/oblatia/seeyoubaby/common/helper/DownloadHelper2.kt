/*
 * Checks through RxJava whether the MediaStore collection at uri holds an entry whose title equals
 * name. subscribe runs one query and reports the result through the emitter. The query is not
 * issued directly: it goes to AspectjUtil's content resolver handler with a join point built from
 * the static QUERY signature. queryContentResolver is the plain ContentResolver.query that is
 * finally run.
 */
package com.oblatia.seeyoubaby.common.helper

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.oblatia.framework.app.AppContext
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import com.oblatia.app.aspectj.AspectjUtil
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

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
            cursor = query(contentResolver, arrayOf(
                    MediaStore.Video.VideoColumns._ID,
                    MediaStore.Video.VideoColumns.DATA,
                    MediaStore.Video.VideoColumns.DISPLAY_NAME,
                    MediaStore.Video.VideoColumns.MIME_TYPE,
                    MediaStore.Video.VideoColumns.TITLE
            ), "${MediaStore.Images.Media.TITLE}=?", arrayOf(name))
            // A match emits Unit and no row gives an error. The onComplete that follows has no
            // effect after onError in RxJava 2's create emitter.
            if (cursor != null && cursor.moveToFirst()) emitter.onNext(Unit) else emitter.onError(NullPointerException("no media named $name"))
            emitter.onComplete()
        } catch (exception: Exception) {
            // Errors from the query reach the emitter only while it is still subscribed.
            if (!emitter.isDisposed) {
                emitter.onError(exception)
            }
        } finally {
            // The cursor is closed on every path, including when the query threw.
            cursor?.close()
        }
    }

    /** ContentResolver.query through the app's query aspect (MediaQueryInvoker runs it). */
    private fun query(resolver: ContentResolver, projection: Array<String>, selection: String, selectionArgs: Array<String>): Cursor? {
        val args = arrayOf<Any?>(uri, projection, selection, selectionArgs, null)
        // The array order matches queryContentResolver's parameters: this, resolver, uri,
        // projection, selection, selectionArgs, the null sort order, then the join point.
        return AspectjUtil.aspectOf().handleGlobalContentResolver(MediaQueryInvoker(arrayOf(this, resolver, *args,
                Factory.makeJP(QUERY, this, resolver, args))).linkClosureAndJoinPoint(4112)) as Cursor?
    }

    companion object {
        /**
         * A static join point for ContentResolver.query, built once, whose parameter list names
         * the five values held in args.
         */
        private val QUERY = Factory("DownloadHelper2.kt", DownloadHelper2::class.java).let {
            it.makeSJP("method-call", it.makeMethodSig("11", "query", "android.content.ContentResolver",
                    "android.net.Uri:[Ljava.lang.String;:java.lang.String:[Ljava.lang.String;:java.lang.String",
                    "uri:projection:selection:selectionArgs:sortOrder", "", "android.database.Cursor"), 0)
        }

        /** The advised query's body, run by MediaQueryInvoker. */
        @JvmStatic
        fun queryContentResolver(helper: DownloadHelper2, resolver: ContentResolver, uri: Uri, projection: Array<String>?,
                                 selection: String?, selectionArgs: Array<String>?, sortOrder: String?, joinPoint: JoinPoint): Cursor? =
                resolver.query(uri, projection, selection, selectionArgs, sortOrder)
    }
}
