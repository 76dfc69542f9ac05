/*
 * Holds a mutable page, size and timestamp, each starting at zero.
 */
package com.oblatia.seeyoubaby.circle.compress

internal class ProgressState {
    var page = 0
    var size = 0
    var timestamp: Long = 0
}
