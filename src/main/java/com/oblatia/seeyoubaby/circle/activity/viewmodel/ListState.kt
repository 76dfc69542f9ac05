/*
 * Holds mutable progress, pause, done, position and item-count values for one list.
 */
package com.oblatia.seeyoubaby.circle.activity.viewmodel

class ListState(
    var progress: Int = 0,
    var donging: Boolean = false,
    var paused: Boolean = false,
    var pausedPosition: Int = -1,
    var done: Boolean = false,
    var positionStart: Int = -1,
    var itemCount: Int = 0
)
