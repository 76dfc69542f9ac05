/*
 * Callback receiving an integer event code and an optional untyped payload.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.data

interface EventListener {
    fun onEvent(event: Int, data: Any?)
}
