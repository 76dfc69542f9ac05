/*
 * Callback with separate hooks for a panel opening, closing and changing.
 */
package com.oblatia.seeyoubaby.common.widget

interface PanelStateListener {
    fun onPanelOpen()
    fun onPanelClose()
    fun onPanelStateChanged()
}
