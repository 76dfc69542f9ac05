package com.oblatia.seeyoubaby.circle.info

/**
 * Callback with no arguments and no result.
 */
interface ActionCallback {
    fun perform()
}
