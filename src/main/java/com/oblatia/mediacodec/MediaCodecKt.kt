/*
 * Configures a MediaRequestBuilder through a DSL block, then starts the work on an IO coroutine
 * and returns a ProgressInfo at once, before the work finishes. processVideo runs
 * FrameEncoder.transcode and processVideoAlt runs TrackUtils.prepare; otherwise the two paths are
 * the same.
 */
package com.oblatia.mediacodec

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun processVideo(context: Context, block: MediaRequestBuilder.() -> Unit): ProgressInfo? {
    val b = MediaRequestBuilder(context)
    b.block()
    return b.buildAndRun()
}

fun processVideoAlt(context: Context, block: MediaRequestBuilder.() -> Unit): ProgressInfo? {
    val b = MediaRequestBuilder(context)
    b.block()
    return b.buildAndRunAlt()
}

private fun MediaRequestBuilder.buildAndRun(): ProgressInfo {
    val c = this
    val p = ProgressInfo()
    c.setOptions(p)
    // The launched Job is kept on p, so the caller can reach the background work through the
    // returned object.
    p.job = CoroutineScope(Dispatchers.IO).launch {
        try {
            FrameEncoder.transcode(c)
        } catch (e: Exception) {
            // Inside launch, this is the coroutine scope; a null exception message is passed as an
            // empty string.
            c.errorListener?.invoke(this, e.message ?: "")
        }
    }
    return p
}

private fun MediaRequestBuilder.buildAndRunAlt(): ProgressInfo {
    val c = this
    val p = ProgressInfo()
    c.setOptions(p)
    p.job = CoroutineScope(Dispatchers.IO).launch {
        try {
            TrackUtils.prepare(c)
        } catch (e: Exception) {
            c.errorListener?.invoke(this, e.message ?: "")
        }
    }
    return p
}
