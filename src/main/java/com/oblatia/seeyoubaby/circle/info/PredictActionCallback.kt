/*
 * Defines callbacks for a predict action, fired plain, with a text link, or with a playing flag.
 */
package com.oblatia.seeyoubaby.circle.info

interface PredictActionCallback {
    fun onAction()

    fun onActionWithText(link: String?)

    fun onActionWithFlag(isPlaying: Boolean)
}
