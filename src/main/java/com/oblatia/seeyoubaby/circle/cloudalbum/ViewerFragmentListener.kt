package com.oblatia.seeyoubaby.circle.cloudalbum

/**
 * What a page of the cloud album viewer tells the viewer activity that hosts it (AlbumViewerFragment
 * requires its host to implement this): a tap on the page, a long press, and the video page's
 * orientation switch.
 */
interface ViewerFragmentListener {
    fun onViewerFragmentClick()

    fun onViewerFragmentLongClick()

    fun onViewerOrientationSwitchClick()
}
