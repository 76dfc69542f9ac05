/*
 * Writes a reversed copy of the source to an MP4 at builder.tag: video samples are read from the
 * end toward the start and muxed with timestamps that count up from zero, then audio is either
 * reversed the same way or copied forward. Progress goes to builder.progressListener, with video
 * filling 0 to 0.7, audio 0.7 to 1.0 and a final 1.0. Exceptions in the muxing block are logged,
 * not thrown, and the extractor and muxer are released in every case.
 */
package com.oblatia.mediacodec

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import com.oblatia.mediacodec.util.LoggerProvider
import kotlinx.coroutines.CoroutineScope
import java.nio.ByteBuffer

/**
 * With non-empty cutPoints, one video sample is taken at the sync point nearest each entry, from
 * the last entry to the first; with null or empty, the extractor steps backward through sync
 * samples instead.
 */
internal class TranscodeLambda(private val builder: MediaRequestBuilder, private val cutPoints: List<Long>?) {
    fun invoke(coroutineScope: CoroutineScope) {
        val metadataRetriever = MediaMetadataRetriever().apply { builder.source!!.applyToRetriever(this) }
        // The finally releases the retriever even when the value is null or not a number and !! or
        // toInt throws.
        val videoLength = try {
            metadataRetriever.extractMetadata(9)!!.toInt()
        } finally {
            metadataRetriever.release()
        }

        val videoExtractor = MediaExtractor().apply { builder.source!!.applyToExtractor(this) }
        val videoIndex = TrackUtils.findTrackIndex(videoExtractor,false)
        val audioIndex = TrackUtils.findTrackIndex(videoExtractor,true)
        // A negative audio index counts as no audio track, so the audio pass below never runs.
        val hasAudio = audioIndex >= 0

        val muxer = MediaMuxer(builder.tag!!, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        try {

        videoExtractor.selectTrack(videoIndex)
        val inputVideoFormat = videoExtractor.getTrackFormat(videoIndex)
        val videoDuration = inputVideoFormat.getLong(MediaFormat.KEY_DURATION)
        val muxerVideoIndex = muxer.addTrack(inputVideoFormat)

        var muxerAudioIndex = -1
        var audioDuration = 0L
        if (hasAudio) {
            val inputAudioFormat = videoExtractor.getTrackFormat(audioIndex)
            muxerAudioIndex = muxer.addTrack(inputAudioFormat)
            audioDuration = inputAudioFormat.getLong(MediaFormat.KEY_DURATION)
        }

        // Every track must be added before start, which is why the optional audio track is added
        // above first.
        muxer.start()

        // One direct buffer, sized from the video track's max input size, is reused for every
        // sample of both tracks.
        val byteBuffer = ByteBuffer.allocateDirect(inputVideoFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
        TrackUtils.seekToEnd(videoExtractor,videoIndex, videoLength)
        val videoBufferInfo = MediaCodec.BufferInfo()
        // -1 marks that no sample has been read yet; the first one read becomes the reference
        // time.
        var firstVideoPTS = -1L
            // Video samples are written from the end backwards, so timestamps count up from the last sample
            if (cutPoints != null && cutPoints.isNotEmpty()) {
                for (i in cutPoints.size - 1 downTo 0) {
                    val to = cutPoints[i]
                    videoExtractor.seekTo(to, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
                    val ts = videoExtractor.sampleTime
                    if (firstVideoPTS == -1L) {
                        firstVideoPTS = ts
                    }
                    // Example: if the first sample read was at 5,000,000 us and this one is at
                    // 4,960,000 us, it is written at 40,000 us.
                    videoBufferInfo.presentationTimeUs = firstVideoPTS - ts
                    videoBufferInfo.size = videoExtractor.readSampleData(byteBuffer, 0)
                    videoBufferInfo.flags = videoExtractor.sampleFlags
                    // A negative size means no sample could be read here, which ends the whole
                    // video pass.
                    if (videoBufferInfo.size < 0) {
                        break
                    }
                    muxer.writeSampleData(muxerVideoIndex, byteBuffer, videoBufferInfo)
                    builder.progressListener?.let { listener ->
                        var progress = videoBufferInfo.presentationTimeUs.toFloat() / videoDuration
                        if (progress > 1) {
                            progress = 1.0f
                        }
                        // Example: 2,500,000 us written of a 5,000,000 us duration gives 0.5 * 0.7
                        // = 0.35.
                        progress *= 0.7f
                        listener(coroutineScope, builder.options!!, progress)
                    }
                }
            } else {
                while (true) {
                    val ts = videoExtractor.sampleTime
                    if (firstVideoPTS == -1L) {
                        firstVideoPTS = ts
                    }
                    videoBufferInfo.presentationTimeUs = firstVideoPTS - ts
                    videoBufferInfo.size = videoExtractor.readSampleData(byteBuffer, 0)
                    videoBufferInfo.flags = videoExtractor.sampleFlags
                    if (videoBufferInfo.size < 0) {
                        break
                    }
                    muxer.writeSampleData(muxerVideoIndex, byteBuffer, videoBufferInfo)
                    builder.progressListener?.let { listener ->
                        var progress = videoBufferInfo.presentationTimeUs.toFloat() / videoDuration
                        if (progress > 1) {
                            progress = 1.0f
                        }
                        progress *= 0.7f
                        listener(coroutineScope, builder.options!!, progress)
                    }
                    // Stepping 10,000 us back and seeking to the previous sync point writes one
                    // sync sample per iteration; a target at or below zero ends the pass.
                    val from = ts - 10000L
                    if (from <= 0) {
                        break
                    }
                    videoExtractor.seekTo(from, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
                }
            }
            if (hasAudio) {
                // The video track is unselected so that reads from this extractor return only
                // audio samples.
                videoExtractor.unselectTrack(videoIndex)
                videoExtractor.selectTrack(audioIndex)
                var firstAudioPTS = -1L
                if (builder.loop == true) {
                    // This list shadows the constructor's cutPoints and is walked from last to
                    // first like the video cut points.
                    val cutPoints = TrackUtils.collectSampleTimes(videoExtractor)
                    for (i in cutPoints.size - 1 downTo 0) {
                        val to = cutPoints[i]
                        videoExtractor.seekTo(to, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
                        val ts = videoExtractor.sampleTime
                        if (firstAudioPTS == -1L) {
                            firstAudioPTS = ts
                        }
                        videoBufferInfo.presentationTimeUs = firstAudioPTS - ts
                        videoBufferInfo.size = videoExtractor.readSampleData(byteBuffer, 0)
                        videoBufferInfo.flags = videoExtractor.sampleFlags
                        if (videoBufferInfo.size < 0) {
                            break
                        }
                        muxer.writeSampleData(muxerAudioIndex, byteBuffer, videoBufferInfo)
                        builder.progressListener?.let { listener ->
                            var progress = videoBufferInfo.presentationTimeUs.toFloat() / audioDuration
                            if (progress > 1) {
                                progress = 1.0f
                            }
                            progress *= 0.3f
                            // Example: halfway through the audio gives 0.5 * 0.3 + 0.7 = 0.85.
                            progress += 0.7f
                            listener(coroutineScope, builder.options!!, progress)
                        }
                    }
                } else {
                    // Without loop, audio is copied forward from the start with its original
                    // timestamps and is not reversed.
                    videoExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
                    while (true) {
                        val ts = videoExtractor.sampleTime
                        // A sampleTime of -1 means the extractor has passed the last audio sample.
                        if (ts == -1L) {
                            break
                        }
                        videoBufferInfo.presentationTimeUs = ts
                        videoBufferInfo.size = videoExtractor.readSampleData(byteBuffer, 0)
                        videoBufferInfo.flags = videoExtractor.sampleFlags
                        if (videoBufferInfo.size < 0) {
                            break
                        }
                        muxer.writeSampleData(muxerAudioIndex, byteBuffer, videoBufferInfo)
                        builder.progressListener?.let { listener ->
                            var progress = videoBufferInfo.presentationTimeUs.toFloat() / audioDuration
                            if (progress > 1) {
                                progress = 1.0f
                            }
                            progress *= 0.3f
                            progress += 0.7f
                            listener(coroutineScope, builder.options!!, progress)
                        }
                        videoExtractor.advance()
                    }
                }
            }
            builder.progressListener!!(coroutineScope, builder.options!!, 1.0f)
        } catch (ex: Exception) {
            // Failures are only logged, so the caller returns normally with no error.
            LoggerProvider.getLogger()?.e(ex)
        } finally {
            // Both are released whether muxing finished or failed.
            videoExtractor.release()
            muxer.release()
        }
    }

}
