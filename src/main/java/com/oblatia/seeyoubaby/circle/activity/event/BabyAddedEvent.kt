package com.oblatia.seeyoubaby.circle.activity.event

/**
 * The baby list has selected a baby that was just added; isFirstBaby tells whether it is the
 * user's first.
 */
class BabyAddedEvent {
    var isFirstBaby = false
}
