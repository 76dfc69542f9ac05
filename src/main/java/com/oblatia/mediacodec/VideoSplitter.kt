/*
 * Builds a speed-changed output by splitting the source into files in a temporary cache directory
 * and joining those files into the output.
 */
package com.oblatia.mediacodec

import android.content.Context
import android.media.MediaCodec
import com.oblatia.mediacodec.util.LoggerProvider
import java.io.File

object VideoSplitter {
    suspend fun makeKichiku(context: Context,source:MediaSource,outputTag:String?,speed:Float,duration:Long){
        val startTime = System.currentTimeMillis()
        // The name includes the current time in milliseconds, so calls made in different
        // milliseconds get separate directories.
        val tempFile = File(context.cacheDir,"kichiku_${System.currentTimeMillis()}")
        tempFile.mkdir()
        try {
        val sourceRatio:Int = TrackUtils.countTracks(source)
        val files = try {
            LoggerProvider.getLogger()?.debug("切割视频+")
            TrackUtils.split(context, source,tempFile.absolutePath, duration, 500, sourceRatio,speed,0)
        }catch (e: MediaCodec.CodecException){
            LoggerProvider.getLogger()?.error(e)
            // retry the split with the fallback mode
            TrackUtils.split(context, source,tempFile.absolutePath, duration, 500, sourceRatio,speed,-1)
        }

        val sources = arrayListOf<MediaSource>()
        files.forEach {
            sources.add(MediaSource(it.absolutePath))
        }
        // A null outputTag throws here, after the split has run; the finally block still removes
        // the pieces.
        TrackUtils.join(context, sources,outputTag!!)

        val endTime = System.currentTimeMillis()
        // Elapsed time is converted to seconds, for example 2500 ms is logged as 2.5s.
        LoggerProvider.getLogger()?.error("鬼畜已完成,耗时:${(endTime-startTime)/1000f}s")
        } finally {
            tempFile.deleteRecursively()
        }
    }
}
