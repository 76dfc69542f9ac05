package com.oblatia.seeyoubaby.video.widget

/**
 * What [VideoSlider] reports, as times of the video in ms: a handle or the progress marker moving, the
 * marker let go, and the kept part once a handle or the strip is let go.
 */
interface VideoSliderListener {
    fun onVideoSliderProgressChange(time: Long)

    fun afterVideoSliderProgressChange(time: Long)

    fun onVideoSliderDurationChange(start: Long, end: Long)
}
