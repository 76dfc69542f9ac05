/*
 * Runnable that has VideoSplitter write the source from 0 to an end time into file; the end time
 * is the smaller of seconds and maxSeconds in milliseconds, e.g. 90 and 60 give 60000.
 */
package com.oblatia.mediacodec

import com.oblatia.mediacodec.util.VideoSplitter
import java.io.File
import java.io.IOException
import java.util.concurrent.CountDownLatch

internal class SplitTask(
    private val source: GlobalSearchResultAdapter,
    private val file: File,
    private val seconds: Int,
    private val maxSeconds: Int,
    private val latch: CountDownLatch
) : Runnable {

    override fun run() {
        try {
            val endTime = if (seconds > maxSeconds) {
                maxSeconds * 1000
            } else {
                seconds * 1000
            }
            VideoSplitter.split(source, file.absolutePath, 0, endTime)
        } catch (e1: IOException) {
            throw RuntimeException(e1)
        } finally {
            // Counting down in finally releases waiters even when the split throws.
            latch.countDown()
        }
    }
}
