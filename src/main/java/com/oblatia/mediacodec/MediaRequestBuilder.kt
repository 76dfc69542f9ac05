/*
 * Collects optional settings and callbacks for one media request, most of them null until
 * assigned. The path, uri, paths and uris setters turn their value into MediaSource objects, so
 * source and sources reflect whichever of these was assigned last.
 */
package com.oblatia.mediacodec

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.ap
import kotlinx.coroutines.cd

class MediaRequestBuilder(val context: Context) {

    var tag: String? = null
    var source: MediaSource? = null //资源路径
    var scope: cd? = null //任务绑定的协程
    var width: Int? = null
    var height: Int? = null
    var startPosition: Long? = null
    var duration: Long? = null
    var speed: Float? = null
    var muted: Boolean? = null
    var bitrate: Int? = null
    var frameRate: Int? = null
    var quality: Int? = null

    //任务执行进度
    var progressListener: ((ap, MediaProgressInfo, Float) -> Unit)? = null

    //任务完成回调
    var completeListener: ((ap) -> Unit)? = null
    var errorListener: ((ap, String) -> Unit)? = null

    var options: MediaProgressInfo? = null

    var path: String? = null
        set(value) {
            field = value
            // Overwrites source even if uri set it earlier, so whichever of path or uri is
            // assigned last decides it.
            this.source = MediaSource(field)
        }

    var uri: Uri? = null
        set(value) {
            field = value
            this.source = MediaSource(context, field)
        }

    // sources keep their previous value when null is set
    var uris: List<Uri>? = null
        set(value) {
            field = value
            field?.let { list -> this.sources = list.map { MediaSource(context, it) } }
        }

    var paths: List<String>? = null
        set(value) {
            field = value
            field?.let { list -> this.sources = list.map { MediaSource(it) } }
        }

    /**
     * Can be assigned directly, and a later non-null paths or uris replaces it.
     */
    var sources: List<MediaSource>? = null

    var loop: Boolean? = null

    /**
     * This is the only setting with a non-null default, true.
     */
    var enabled: Boolean = true
}
