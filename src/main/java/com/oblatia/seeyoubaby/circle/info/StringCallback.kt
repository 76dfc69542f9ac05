/*
 * Receives a single result string, which may be null.
 */
package com.oblatia.seeyoubaby.circle.info

interface StringCallback {
    fun onResult(value: String?)
}
