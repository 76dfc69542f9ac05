/*
 * Walks a list of videos one at a time: currentIndex selects the video being edited, and
 * cropCurrentVideo records its crop range on transferObject, then advances the index.
 */
package com.oblatia.seeyoubaby.video

import android.arch.lifecycle.ViewModel
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem
import com.oblatia.seeyoubaby.baseservice.video.VideoEditTransferObject

class VideoEditViewModel : ViewModel() {


    var transferObject: VideoEditTransferObject? = null

    var currentIndex: Int = 0
        private set

    var cropped: Boolean = false
        private set

    fun getVideoCount(): Int = transferObject?.videoSize ?: 0

    /**
     * With three videos this is true at index 2; with no videos it never holds.
     */
    fun isLastVideo() = getVideoCount() - 1 == currentIndex

    fun getCurrentVideoPath(): String? = transferObject?.videoList?.getOrNull(currentIndex)

    fun getCurrentVideoItem(): SelectedItem? = transferObject?.getVideoItem(getCurrentVideoPath())

    fun deleteCurrentVideoPath(): String? = transferObject?.deleteVideoPath(currentIndex)

    fun cropCurrentVideo(start: Long, end: Long) {
        cropped = true
        transferObject?.setCropTime(getCurrentVideoPath(), start, end)
        // After the last video the index passes the end, so getCurrentVideoPath returns null.
        ++currentIndex
    }
}
