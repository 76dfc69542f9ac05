/*
 * Single-method functional interface, so a lambda can stand for a no-argument action.
 */
package com.oblatia.seeyoubaby.circle.info

fun interface ActionCallback {
    fun perform()
}
