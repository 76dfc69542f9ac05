/*
 * Base for album viewer fragments that pass long clicks to the host, which must implement
 * ViewerFragmentListener or onAttach throws; onDetach clears the callback, so notifyLongClick then
 * does nothing.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum

import android.content.Context
import com.oblatia.seeyoubaby.common.ui.BabyBaseFragment

abstract class AlbumViewerFragment : BabyBaseFragment() {

    var callback: ViewerFragmentListener? = null
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is ViewerFragmentListener) {
            throw RuntimeException("$context must implement ViewerFragmentCallback")
        }
        this.callback = context
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    protected fun notifyLongClick() {
        callback?.onViewerFragmentLongClick()
    }
}
