/*
 * Stand-in for the media codec video transcoding engine (a transcoder is an engine that is not
 * rebuilt here): it takes one transcoding job in the form its caller builds it and hands the source
 * video on unchanged, copied to the output path the caller names, instead of re-encoding it.
 */
package com.oblatia.mediacodec

import android.content.Context
import java.io.File
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * One transcoding job: the source file (path), the output file (tag), the cut (startPosition and
 * duration, in ms) and the listeners. The listeners run inside the job's scope, so they may launch
 * coroutines of their own. Progress is reported as a fraction from 0 to 1.
 */
class ClosureBuilder private constructor(val context: Context) : CoroutineScope {

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    var path: String? = null
    var tag: String? = null
    var startPosition: Long = 0L
    var duration: Long = 0L
    var progressListener: ((Job, Float) -> Unit)? = null
    var completeListener: (() -> Unit)? = null
    var errorListener: ((String) -> Unit)? = null

    private fun start(): Deferred<Unit> = async {
        try {
            val source = File(path ?: throw IOException("no source video"))
            if (!source.isFile) {
                throw IOException("no such video: ${source.path}")
            }
            val output = tag
            if (!output.isNullOrEmpty() && File(output).absolutePath != source.absolutePath) {
                source.copyTo(File(output), overwrite = true)
            }
            progressListener?.invoke(coroutineContext[Job]!!, 1f)
            completeListener?.invoke()
        } catch (e: IOException) {
            errorListener?.invoke(e.message ?: e.toString())
        }
    }

    companion object {

        /**
         * Starts the job that block describes; the result completes once the complete or the error
         * listener has run.
         */
        @JvmStatic
        fun build(context: Context, block: ClosureBuilder.() -> Unit): Deferred<Unit>? {
            return ClosureBuilder(context).apply(block).start()
        }
    }
}
