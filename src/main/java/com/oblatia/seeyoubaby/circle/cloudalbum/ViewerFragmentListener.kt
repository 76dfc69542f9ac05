package com.oblatia.seeyoubaby.circle.cloudalbum

import android.graphics.Rect

/**
 * What a page of the cloud album viewer tells the viewer activity that hosts it (AlbumViewerFragment
 * requires its host to implement this): a tap on the page, a long press, and the video page's
 * orientation switch; the host's side insets, which the video page's controls keep clear of.
 */
interface ViewerFragmentListener {
    val windowInsets: Rect

    fun onViewerFragmentClick()

    fun onViewerFragmentLongClick()

    fun onViewerOrientationSwitchClick()
}
